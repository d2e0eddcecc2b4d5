/*
 * Wraps the result of fetching a WeChat article link. data holds its title, desc and content as
 * plain strings, each null until set.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 从微信文章链接抓取的标题/摘要/正文
 */
public class WXCon extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public String title;
        public String desc;
        /**
         * A single string. Any markup it carries passes through this class unchanged.
         */
        public String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
