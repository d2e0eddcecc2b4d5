/*
 * Wraps the replies under one comment. data.list holds ReplyList items, each with its text, praise
 * count, whether the current user praised it, the replier (user) and the person replied to
 * (reply_user). Both people use the nested User declared inside ReplyData. That class is separate
 * from com.beldano.hznt.domain.User and from DynamicUser and has only id, name, company, position
 * and avatar.
 */
package com.beldano.hznt.domain.contacts;

import java.io.Serializable;
import java.util.List;

/**
 * 一条评论下的回复; reply_user 是被回复的人(没有时 realname 为空)
 */
public class ReplyListObj extends com.beldano.hznt.domain.ParentDoamin implements Serializable {

    public ReplyData data;

    public ReplyData getData() {
        return data;
    }

    public void setData(ReplyData data) {
        this.data = data;
    }

    public static class ReplyData implements Serializable {

        public List<ReplyList> list;

        public List<ReplyList> getList() {
            return list;
        }

        public void setList(List<ReplyList> list) {
            this.list = list;
        }

        public static class ReplyList implements Serializable {

            public int reply_id;
            public String content;
            /**
             * Set independently of self_praise. Code that toggles one locally must update the
             * other itself.
             */
            public int total_praise;
            /**
             * Boolean bean naming gives this field the getter isSelf_praise.
             */
            public boolean self_praise;
            /**
             * User here resolves to ReplyData.User declared below, not to
             * com.beldano.hznt.domain.User.
             */
            public User user;
            /**
             * Null until set, so reading reply_user.realname needs a null check first.
             */
            public User reply_user;

            public int getReply_id() {
                return reply_id;
            }

            public void setReply_id(int reply_id) {
                this.reply_id = reply_id;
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

            public User getUser() {
                return user;
            }

            public void setUser(User user) {
                this.user = user;
            }

            public User getReply_user() {
                return reply_user;
            }

            public void setReply_user(User reply_user) {
                this.reply_user = reply_user;
            }
        }

        /**
         * A static nested type, so it can be created without a ReplyData instance. Unlike
         * DynamicUser, it has no trade_name or vip_level.
         */
        public static class User implements Serializable {

            public int user_id;
            public String realname;
            public String corp_name;
            public String position;
            public String head_pic;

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
