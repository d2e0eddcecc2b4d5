/*
 * Wraps a fans response in the same shape as FollowsEntity: one Data holds the my_follow list, and
 * each entry holds one fan's id, nickname, description, sex, relation flag and picture path. Every
 * member is plain storage with no checks.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 我的粉丝列表; rela 1 表示我也关注了对方
 */
public class FansEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * The list keeps the name my_follow even though it lists fans, and a name-matching parser
         * needs that exact name.
         */
        private List<My_follow> my_follow;

        public List<My_follow> getMy_follow() {
            return my_follow;
        }

        public void setMy_follow(List<My_follow> my_follow) {
            this.my_follow = my_follow;
        }

        /**
         * Has the same simple name as FollowsEntity.Data.My_follow but is a different type, so
         * code that uses both must qualify each one by its enclosing class.
         */
        public static class My_follow implements Serializable {

            private int user_id;
            private String nickname;
            private String desc;
            /**
             * sex has no mapping to labels here, and a missing key leaves 0.
             */
            private int sex;
            /**
             * A missing rela key leaves 0, which reads as not following back.
             */
            private int rela;
            /**
             * Stored exactly as received, with no check of whether it is relative or absolute.
             */
            private String path;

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

            public int getRela() {
                return rela;
            }

            public void setRela(int rela) {
                this.rela = rela;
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
