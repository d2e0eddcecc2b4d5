/*
 * Holds one page of the news list. The entity wraps a DataBean whose list has one ListBean per
 * row, and each row nests a UserBean for its author. Callers walk getData().getList(), check both
 * for null, then read each row's id, title, thumbnail, time, ad flag and author. The nested
 * classes are static and Serializable, so a row can be passed on through Java serialization on its
 * own.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表(分页): list 一页的资讯, create_time 秒, is_ad 是否为广告
 */
public class NewsListEntity extends ParentDoamin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Returned as the held reference, not a copy. Merging a further page into the returned
         * list changes this bean's list too.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private int article_id;
            private String title;
            /**
             * Null when unset. Check it before loading an image from it.
             */
            private String thumb;
            /**
             * Held as a long. An int tops out at 2147483647, and turning seconds into
             * milliseconds, for example 1600000000 × 1000 = 1600000000000, needs long arithmetic
             * anyway. Multiply by 1000L, not 1000, when the operand might be an int.
             */
            private long create_time;
            /**
             * Defaults to false, so a row whose flag is never set is treated as an ordinary item.
             * The getter reads isIs_ad because the boolean prefix "is" is added to the field name
             * as written.
             */
            private boolean is_ad;
            private UserBean user;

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

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * A separate nested type from the UserBean classes in the other news entities, even
             * though its three fields match NewsInfoEntity's. An instance cannot be assigned
             * across them, and the values must be copied one by one.
             */
            public static class UserBean implements Serializable {

                private int user_id;
                private String realname;
                private String head_pic;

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

                public String getHead_pic() {
                    return head_pic;
                }

                public void setHead_pic(String head_pic) {
                    this.head_pic = head_pic;
                }
            }
        }
    }
}
