/*
 * Models user search results: data.list holds SearchFriendInfo entries, each with ids, names, head
 * picture, mobile, a friendship flag and a source value. SearchFriendInfo is nested directly in
 * ChatSearchFriend rather than in Data, so it can be built and passed on its own without a
 * surrounding result.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 按手机号/账号搜索用户的结果; SearchFriendInfo 也用来把一个用户带到资料页(source 表示来源)
 */
public class ChatSearchFriend extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public List<SearchFriendInfo> list;

        public List<SearchFriendInfo> getList() {
            return list;
        }

        public void setList(List<SearchFriendInfo> list) {
            this.list = list;
        }
    }

    public static class SearchFriendInfo implements Serializable {

        /**
         * user_id is a String here but an int in BlogPraise.Praise and in the card classes, so ids
         * from those must be converted before comparing, and Strings matched with equals, not ==.
         */
        public String user_id;
        public String username;
        public String nickname;
        /**
         * remark and nickname are separate Strings; nothing here picks one over the other when
         * both are set or one is null.
         */
        public String remark;
        public String head_pic;
        public String mobile;
        public boolean is_friend;
        /**
         * source is 0 until set, so a SearchFriendInfo built without assigning it carries 0.
         */
        public int source;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public boolean isIs_friend() {
            return is_friend;
        }

        public void setIs_friend(boolean is_friend) {
            this.is_friend = is_friend;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }
}
