/*
 * Wraps search results for news. data.list holds SearchNewsList items, each with an article id,
 * title, thumbnail, creation time, an ad flag and a minimal author. The nested User is local to
 * SearchNewsData and carries only the author's id and real name.
 */
package com.beldano.hznt.domain.contacts;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索资讯的结果; is_ad 表示这一条是广告
 */
public class SearchNewsObj extends com.beldano.hznt.domain.ParentDoamin implements Serializable {

    public SearchNewsData data;

    public SearchNewsData getData() {
        return data;
    }

    public void setData(SearchNewsData data) {
        this.data = data;
    }

    public static class SearchNewsData implements Serializable {

        public List<SearchNewsList> list;

        public List<SearchNewsList> getList() {
            return list;
        }

        public void setList(List<SearchNewsList> list) {
            this.list = list;
        }

        public static class SearchNewsList implements Serializable {

            public int article_id;
            public String title;
            /**
             * A single thumbnail string, unlike SoftWen.Shotwen, which carries image_list.
             */
            public String thumb;
            /**
             * A long, the same type as SoftWen.Shotwen.create_time.
             */
            public long create_time;
            /**
             * Boolean bean naming gives this field the getter isIs_ad, so renaming the field
             * changes that accessor name too.
             */
            public boolean is_ad;
            /**
             * Null until set, so reading user.realname needs a null check first.
             */
            public User user;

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

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public boolean isIs_ad() {
                return is_ad;
            }

            public void setIs_ad(boolean is_ad) {
                this.is_ad = is_ad;
            }

            public User getUser() {
                return user;
            }

            public void setUser(User user) {
                this.user = user;
            }
        }

        /**
         * This User is not the one in ReplyListObj or in the domain package. Code that handles
         * authors from several result types cannot share one class for them.
         */
        public static class User implements Serializable {

            public int user_id;
            public String realname;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }
        }
    }
}
