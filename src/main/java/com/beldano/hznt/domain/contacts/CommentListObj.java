/*
 * Wraps one page of comments on a post: data.list holds Discuss items. Both data and list are null
 * until set, so callers must tell an empty page from a missing one by checking for null.
 */
package com.beldano.hznt.domain.contacts;

import java.io.Serializable;
import java.util.List;

/**
 * 动态的评论(分页)
 */
public class CommentListObj extends com.beldano.hznt.domain.ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public List<Discuss> list;

        public List<Discuss> getList() {
            return list;
        }

        public void setList(List<Discuss> list) {
            this.list = list;
        }
    }
}
