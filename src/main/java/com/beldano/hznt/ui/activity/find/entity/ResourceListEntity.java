/*
 * Holds one page of the resource list. The entity wraps a DataBean whose list has one ListBean per
 * resource, and each row carries its keywords, click count, time, images and a nested UserBean for
 * the poster. Callers walk getData().getList(), check both for null, and then read each row. The
 * nested classes are static and Serializable, so a row can be serialized without its enclosing
 * entity.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 资源列表(分页): list 一页的资源, create_time 秒, image_list 资源图片地址
 */
public class ResourceListEntity extends ParentDoamin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Returned as the same reference that was set. A caller that appends the next page to it
         * grows this bean's list in place.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private int resource_id;
            private String keywords;
            /**
             * An int here but a String in ArticleInfoEntity, so a shared display method needs a
             * conversion for one of the two. It reads 0 when unset.
             */
            private int total_click;
            /**
             * Seconds, kept in a long. Multiply by 1000L for milliseconds, for example 1550000000
             * becomes 1550000000000, before building a java.util.Date.
             */
            private long create_time;
            /**
             * Null when unset and possibly empty, and returned without copying. Check size before
             * get(0), because an empty list throws IndexOutOfBoundsException.
             */
            private List<String> image_list;
            private UserBean user;

            public int getResource_id() {
                return resource_id;
            }

            public void setResource_id(int resource_id) {
                this.resource_id = resource_id;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public int getTotal_click() {
                return total_click;
            }

            public void setTotal_click(int total_click) {
                this.total_click = total_click;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public List<String> getImage_list() {
                return image_list;
            }

            public void setImage_list(List<String> image_list) {
                this.image_list = image_list;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * Separate from the other UserBean types despite having the same three fields. A value
             * from NewsListEntity or NewsInfoEntity cannot be stored here without copying each
             * field.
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
