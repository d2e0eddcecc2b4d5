/*
 * Models the users who praised a blog entry or article: data holds praise_list, and each Praise
 * carries one user's id, display fields and friendship flag. Praise is nested directly in
 * BlogPraise rather than inside Data, so other code refers to it as BlogPraise.Praise.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 动态/文章的点赞人列表
 */
public class BlogPraise extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Stays null until assigned; nothing here turns a missing list into an empty one, so
         * iterate only after a null check.
         */
        public List<Praise> praise_list;

        public List<Praise> getPraise_list() {
            return praise_list;
        }

        public void setPraise_list(List<Praise> praise_list) {
            this.praise_list = praise_list;
        }
    }

    public static class Praise implements Serializable {

        /**
         * user_id is an int here, while ChatSearchFriend keeps user_id as a String, so comparing
         * ids across the two needs a conversion.
         */
        public int user_id;
        public String nickname;
        public String head_pic;
        public String position;
        public String corp_name;
        public boolean is_friend;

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

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getCorp_name() {
            return corp_name;
        }

        public void setCorp_name(String corp_name) {
            this.corp_name = corp_name;
        }

        /**
         * The getter is isIs_friend because the JavaBeans rule for a boolean property prefixes is
         * to the capitalised field name is_friend.
         */
        public boolean isIs_friend() {
            return is_friend;
        }

        public void setIs_friend(boolean is_friend) {
            this.is_friend = is_friend;
        }
    }
}
