/*
 * Holds the reply to a start-live request: the fields inherited from ParentDoamin plus a nested
 * Data object carrying an article id and a push URL, each behind a plain getter and setter.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
public class StartLiveResponseEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String article_id;
        /**
         * Kept as a raw string; nothing here checks its format or whether it is empty.
         */
        private String pushurl;

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getPushurl() {
            return pushurl;
        }

        public void setPushurl(String pushurl) {
            this.pushurl = pushurl;
        }
    }
}
