/*
 * Holds the list of people the user follows: one Data wraps the my_follow list, and each row
 * carries two ids plus the nickname, description, sex and picture path shown for that person. The
 * entity only stores values, with no checks or derived fields.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 我关注的人列表; user_id_b 是被关注的人
 */
public class FollowsEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private List<My_follow> my_follow;

        public List<My_follow> getMy_follow() {
            return my_follow;
        }

        public void setMy_follow(List<My_follow> my_follow) {
            this.my_follow = my_follow;
        }

        /**
         * Has the same simple name as FansEntity.Data.My_follow but is a separate type, so one
         * cannot be assigned to the other.
         */
        public static class My_follow implements Serializable {

            /**
             * Of the two ids on a row, code that targets the followed person must read user_id_b;
             * reading user_id picks a different id.
             */
            private int user_id;
            private int user_id_b;
            private String nickname;
            private String desc;
            /**
             * sex is an int that defaults to 0 when absent, and no mapping to labels exists here.
             */
            private int sex;
            /**
             * Stored as received, with no check of whether it is relative or absolute.
             */
            private String path;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getUser_id_b() {
                return user_id_b;
            }

            public void setUser_id_b(int user_id_b) {
                this.user_id_b = user_id_b;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }
}
