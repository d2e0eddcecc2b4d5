/*
 * Carries one user's id, nickname and avatar path inside a Data wrapper on top of the ParentDoamin
 * part; getData() is null until set.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 用户的昵称和头像(融云用户信息用)
 */
public class NameHead extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Reads 0 when never set, so 0 cannot be told apart from a missing id.
         */
        public int user_id;
        public String nickname;
        public String head_pic;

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
    }
}
