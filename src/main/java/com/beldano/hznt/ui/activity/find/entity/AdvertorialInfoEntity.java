/*
 * Carries one article-detail response in three nested layers: the outer entity, which extends
 * ParentDoamin, wraps a DataBean, and that wraps a single AdvertorialInfoBean with the article
 * text, author fields and favourite state. Callers reach a value by walking
 * getData().getSoftWenInfo().getX(). Each step returns null until its setter has run, so every
 * level needs a null check. Both nested levels are static and Serializable, so they can be created
 * without an enclosing instance and written with Java serialization.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 软文详情: softWenInfo 软文内容及作者, is_fav_ed 1 表示我已收藏(fav_id 收藏编号)
 */
public class AdvertorialInfoEntity extends ParentDoamin {

    /**
     * Null until setData is called; no code here creates a DataBean by default.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private AdvertorialInfoBean softWenInfo;

        public AdvertorialInfoBean getSoftWenInfo() {
            return softWenInfo;
        }

        public void setSoftWenInfo(AdvertorialInfoBean softWenInfo) {
            this.softWenInfo = softWenInfo;
        }

        /**
         * Fields that are never set read 0 for the ints and null for the Strings. create_time is
         * kept as a String here, unlike the long value in the news entities, so it must be parsed
         * before any date arithmetic.
         */
        public static class AdvertorialInfoBean implements Serializable {

            private int article_id;
            private int user_id;
            private String nickname;
            private String head_pic;
            private String title;
            private String desc;
            private String content;
            private String path;
            private String create_time;
            /**
             * fav_id is an int here, but the collect response stores fav_id as a String, so
             * comparing them needs a conversion, for example Integer.parseInt("12") == 12.
             */
            private int fav_id;
            /**
             * The setter accepts any int, so the value flag described in the class comment is not
             * checked here, and an unset field reads 0.
             */
            private int is_fav_ed;

            public int getArticle_id() {
                return article_id;
            }

            public void setArticle_id(int article_id) {
                this.article_id = article_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }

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

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getFav_id() {
                return fav_id;
            }

            public void setFav_id(int fav_id) {
                this.fav_id = fav_id;
            }

            public int getIs_fav_ed() {
                return is_fav_ed;
            }

            public void setIs_fav_ed(int is_fav_ed) {
                this.is_fav_ed = is_fav_ed;
            }
        }
    }
}
