/*
 * Wraps a user-profile response: data.user_info carries the user's numeric id, rong_id, username,
 * nickname and avatar path. The nesting goes response, then Data, then UserInfo, and each level is
 * null until set. A caller must check data before reading user_info.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 用户的融云资料(rong_id, 昵称, 头像)
 */
public class User extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public UserInfo user_info;

        public UserInfo getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfo user_info) {
            this.user_info = user_info;
        }
    }

    public static class UserInfo implements Serializable {

        /**
         * Numeric app id. rong_id below is a separate string id, and the two are not
         * interchangeable.
         */
        public int user_id;
        public String rong_id;
        public String username;
        public String nickname;
        /**
         * Named head_pic_path here, while SoftWen.Shotwen and DynamicUser call their avatar field
         * head_pic.
         */
        public String head_pic_path;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getRong_id() {
            return rong_id;
        }

        public void setRong_id(String rong_id) {
            this.rong_id = rong_id;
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

        public String getHead_pic_path() {
            return head_pic_path;
        }

        public void setHead_pic_path(String head_pic_path) {
            this.head_pic_path = head_pic_path;
        }
    }
}
