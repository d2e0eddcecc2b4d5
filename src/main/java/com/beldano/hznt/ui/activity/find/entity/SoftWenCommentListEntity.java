/*
 * Models one page of an article's comment list: the payload pairs the page's items with the
 * overall count, so a caller can compare the items loaded so far against total_record to tell
 * whether more pages remain.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 软文评论列表(分页): article_reply_list 一页的评论, total_record 评论总数
 */
public class SoftWenCommentListEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private List<ReplyListBean> article_reply_list;
        /**
         * A primitive int, so it reads 0 rather than null when never set; with pages of 10 and
         * total_record 25, three pages cover every comment.
         */
        private int total_record;

        public List<ReplyListBean> getArticle_reply_list() {
            return article_reply_list;
        }

        public void setArticle_reply_list(List<ReplyListBean> article_reply_list) {
            this.article_reply_list = article_reply_list;
        }

        public int getTotal_record() {
            return total_record;
        }

        public void setTotal_record(int total_record) {
            this.total_record = total_record;
        }
    }
}
