/*
 * Models the scrolling announcement text as a ParentDoamin subclass whose data field holds one
 * Data object carrying the content string, and both levels implement Serializable so they
 * serialize together.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 发现页顶部的滚动公告文字
 */
public class AdText extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
