/*
 * Shake result: Data.data_list holds User entries with id, nickname, avatar and distance; User is
 * nested in Shake beside Data. The avatar field is head_img here, not head_pic.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 摇一摇摇到的人; distance 距离(米)
 */
public class Shake extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Sits inside data, so the full path is getData().getData_list(); either level can be
         * null.
         */
        public List<User> data_list;

        public List<User> getData_list() {
            return data_list;
        }

        public void setData_list(List<User> data_list) {
            this.data_list = data_list;
        }
    }

    public static class User implements Serializable {

        public int user_id;
        public String nickname;
        public String head_img;
        /**
         * A String, so it is shown as given and must be parsed before numeric sorting or
         * comparing; as text "100" sorts before "20".
         */
        public String distance;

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

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
