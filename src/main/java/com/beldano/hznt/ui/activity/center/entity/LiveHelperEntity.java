/*
 * Holds a parsed server reply: a numeric code, a message, and a Data object carrying a list of
 * Liveaide_list entries. Each entry has two user ids, a user type, sex, a nickname and a path. The
 * classes only store and return values, with no checks or defaults beyond Java's field defaults.
 */
package com.beldano.hznt.ui.activity.center.entity;

import java.util.List;

public class LiveHelperEntity {

    /**
     * Holds the reply's status code. It is 0 until it is set.
     */
    private int code;
    private Data data;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Data is a non-static inner class, so each instance belongs to an enclosing LiveHelperEntity
     * and cannot be created without one.
     */
    public class Data {
        private List<Liveaide_list> liveaide_list;

        public void setLiveaide_list(List<Liveaide_list> liveaide_list) {
            this.liveaide_list = liveaide_list;
        }

        public List<Liveaide_list> getLiveaide_list() {
            return liveaide_list;
        }

        /**
         * This class is also non-static and nested inside Data, so creating an entry needs a Data
         * instance.
         */
        public class Liveaide_list {

            /**
             * user_id_aide is stored as a String, while user_id is an int, so the two are not
             * directly comparable.
             */
            private String user_id_aide;
            /**
             * user_type and sex read as 0 when the reply never sets them.
             */
            private int user_type, sex;
            private String nickname;
            private int user_id;
            private String path;

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id_aide(String user_id_aide) {
                this.user_id_aide = user_id_aide;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUser_id_aide() {
                return user_id_aide;
            }

            public int getUser_type() {
                return user_type;
            }

            public String getNickname() {
                return nickname;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getPath() {
                return path;
            }
        }
    }
}
