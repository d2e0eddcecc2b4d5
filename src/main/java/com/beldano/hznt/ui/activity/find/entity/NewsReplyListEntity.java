/*
 * Holds the replies under one news comment. The entity wraps a DataBean whose list has one
 * ListBean per reply, and each reply nests a UserBean for the person who wrote it. Callers walk
 * getData().getList().get(i), check each level for null, and use reply_user_id together with
 * getUser() to decide how a reply is labelled. The nested classes are static and Serializable.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 资讯一条评论下的回复列表: reply_user_id 被回复人(与 user 不同时显示"回复 xx")
 */
public class NewsReplyListEntity extends ParentDoamin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The getter hands back the stored list itself. Changes made through the returned
         * reference show up in this bean.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private int reply_id;
            /**
             * Compare this with user.getUser_id() only after checking user for null. For example,
             * 15 against 15 means the same person, while 15 against 22 means a reply to another
             * user. When both fields are unset they read 0 and 0 and compare equal.
             */
            private int reply_user_id;
            private String content;
            /**
             * Independent of self_praise. A local toggle must change both, for example
             * total_praise 2 to 3 when self_praise goes from false to true.
             */
            private int total_praise;
            private boolean self_praise;
            private UserBean user;

            public int getReply_id() {
                return reply_id;
            }

            public void setReply_id(int reply_id) {
                this.reply_id = reply_id;
            }

            public int getReply_user_id() {
                return reply_user_id;
            }

            public void setReply_user_id(int reply_user_id) {
                this.reply_user_id = reply_user_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getTotal_praise() {
                return total_praise;
            }

            public void setTotal_praise(int total_praise) {
                this.total_praise = total_praise;
            }

            public boolean isSelf_praise() {
                return self_praise;
            }

            public void setSelf_praise(boolean self_praise) {
                this.self_praise = self_praise;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * This UserBean adds corp_name, which the other news UserBean types lack. Because each
             * is declared in its own entity, code written for one of them does not compile against
             * another.
             */
            public static class UserBean implements Serializable {

                private int user_id;
                private String realname;
                private String corp_name;
                private String position;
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

                public String getCorp_name() {
                    return corp_name;
                }

                public void setCorp_name(String corp_name) {
                    this.corp_name = corp_name;
                }

                public String getPosition() {
                    return position;
                }

                public void setPosition(String position) {
                    this.position = position;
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
