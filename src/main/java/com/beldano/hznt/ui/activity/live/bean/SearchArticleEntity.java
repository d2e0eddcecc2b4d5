/*
 * Response for one page of an article search; the payload wraps a single public list of
 * ArticleEntity.
 */
package com.beldano.hznt.ui.activity.live.bean;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索软文(分页): data.list 一页的软文
 */
public class SearchArticleEntity extends ParentDoamin implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Public with no accessors; null unless the payload sets it.
         */
        public List<ArticleEntity> list;
    }
}
