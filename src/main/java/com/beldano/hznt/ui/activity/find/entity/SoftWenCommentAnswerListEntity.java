/*
 * Wraps one page of replies under a single article comment; the payload holds a list of
 * ReplyListBean, the same item type the top-level comment list uses.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 一条软文评论下的回复列表(分页)
 */
public class SoftWenCommentAnswerListEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Stays null unless set, so callers should null-check it before iterating or reading its
         * size.
         */
        private List<ReplyListBean> article_subreply_list;

        public List<ReplyListBean> getArticle_subreply_list() {
            return article_subreply_list;
        }

        public void setArticle_subreply_list(List<ReplyListBean> article_subreply_list) {
            this.article_subreply_list = article_subreply_list;
        }
    }
}
