/*
 * Holds one response as plain mutable state: a top-level int code and String msg plus a Data
 * object, which carries three int counts and a nested User_index with profile fields. Nothing here
 * validates or converts values, and every field keeps its Java default (0 or null) until its
 * setter runs. Callers reading getData().getUser_index() must therefore handle null at each level.
 */
package com.beldano.hznt.ui.activity.login.entity;

public class CenterInfoEntity {

    /**
     * Primitive int, so an unset code reads as 0 rather than null.
     */
    private int code;
    private Data data;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }


    /**
     * Data is a non-static inner class, so each instance is tied to an enclosing CenterInfoEntity;
     * outside code must create it as outer.new Data(), not new Data().
     */
    public class Data {

        private User_index user_index;
        /**
         * The three counts are primitive ints and read 0 when never set, so a zero count and a
         * missing one look the same.
         */
        private int my_fans;
        private int follow;
        private int goods;

        public void setUser_index(User_index user_index) {
            this.user_index = user_index;
        }

        public User_index getUser_index() {
            return user_index;
        }

        public void setMy_fans(int my_fans) {
            this.my_fans = my_fans;
        }

        public int getMy_fans() {
            return my_fans;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getFollow() {
            return follow;
        }

        public void setGoods(int goods) {
            this.goods = goods;
        }

        public int getGoods() {
            return goods;
        }

        /**
         * Also non-static and nested inside Data, so constructing one needs a Data instance, as in
         * data.new User_index().
         */
        public class User_index {

            private String nickname;
            private String path;
            /**
             * sex and user_id are int here, while LoginUserEntity holds sex and user_id as String,
             * so moving values between the two needs explicit parsing or formatting.
             */
            private int sex;
            private int user_type;
            private String position;
            private String vip_level;
            private String voip_id;
            private String voip_end;
            private int user_id;
            /**
             * can_live is a String here, the same type as the can_live field in LoginUserEntity.
             */
            private String can_live;

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getSex() {
                return sex;
            }

            public String getCan_live() {
                return can_live;
            }

            public void setCan_live(String can_live) {
                this.can_live = can_live;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getNickname() {
                return nickname;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getPath() {
                return path;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getPosition() {
                return position;
            }

            public String getVip_level() {
                return vip_level;
            }

            public void setVip_level(String vip_level) {
                this.vip_level = vip_level;
            }

            public String getVoip_id() {
                return voip_id;
            }

            public void setVoip_id(String voip_id) {
                this.voip_id = voip_id;
            }

            public String getVoip_end() {
                return voip_end;
            }

            public void setVoip_end(String voip_end) {
                this.voip_end = voip_end;
            }
        }
    }
}
