/*
 * Models the profile reply as reply, data, info, where info holds the user's id, real name, avatar
 * and two status flags kept as ints. Any level is null when the reply omits it, so readers walk
 * data, then info, checking each for null.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 我的页面的个人信息
 */
public class Info extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean implements Serializable {

            public int user_id;
            public String realname;
            public String head_pic;
            /**
             * Kept as an int rather than a boolean; the shown code gives its values no meaning,
             * and a missing field reads as 0.
             */
            public int realname_validated;
            /**
             * Same int form as realname_validated; it is 0 when unset, so a missing field looks
             * the same as a value of 0.
             */
            public int is_vip;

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

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }

            public int getRealname_validated() {
                return realname_validated;
            }

            public void setRealname_validated(int realname_validated) {
                this.realname_validated = realname_validated;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(int is_vip) {
                this.is_vip = is_vip;
            }
        }
    }
}
