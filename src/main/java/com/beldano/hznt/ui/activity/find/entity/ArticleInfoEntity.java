/*
 * Holds one page of the article list. The entity wraps a DataBean whose shotwen list has one
 * ShotwenBean per article row. Callers walk getData().getShotwen(), check both for null, then read
 * each row's id, title, category, click count, time and path.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 软文列表(分页): shotwen 一页的软文
 */
public class ArticleInfoEntity extends ParentDoamin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The getter returns the same reference that was set, not a copy, so a caller that adds to
         * or clears the returned list changes this bean too.
         */
        private List<ShotwenBean> shotwen;

        public List<ShotwenBean> getShotwen() {
            return shotwen;
        }

        public void setShotwen(List<ShotwenBean> shotwen) {
            this.shotwen = shotwen;
        }

        public static class ShotwenBean implements Serializable {

            private int article_id;
            private String title;
            private String cat_name;
            /**
             * Kept as a String, so sorting or summing clicks needs Integer.parseInt, which throws
             * NumberFormatException on null or non-digit text. ResourceListEntity stores its
             * total_click as an int, so the two cannot share numeric code unchanged.
             */
            private String total_click;
            private String time;
            private String path;

            public int getArticle_id() {
                return article_id;
            }

            public void setArticle_id(int article_id) {
                this.article_id = article_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public String getTotal_click() {
                return total_click;
            }

            public void setTotal_click(String total_click) {
                this.total_click = total_click;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }
}
