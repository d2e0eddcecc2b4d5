/*
 * Holds one red packet's details as a response: an integer code plus a data block that pairs the
 * packet summary (InfoBean) with the list of people who took a share (UserInfo). Every object in
 * the tree implements Serializable, so the whole result can be passed or stored as one unit.
 * Nothing here computes or checks values. Callers read the summary for totals and counts and walk
 * the list for per-person rows, so the two parts agree only if whoever fills them keeps them in
 * step.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

public class RedPackageInfo implements Serializable {

    /**
     * Result code stored exactly as given; nothing here checks or interprets it.
     */
    private int code;
    /**
     * Stays null until setData is called, so readers should check it before reaching into info or
     * list.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the packet summary and its claim records; both fields start null.
     */
    public static class DataBean implements Serializable {

        private InfoBean info;

        /**
         * One entry per claim. getList hands back this same list object, so changes made through
         * it are seen by every holder of this DataBean.
         */
        private List<UserInfo> list;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public List<UserInfo> getList() {
            return list;
        }

        public void setList(List<UserInfo> list) {
            this.list = list;
        }

        /**
         * One person's claim on the packet. Its flag fields use 1 and 2 rather than 0 and 1, so an
         * int left at its default of 0 matches neither state and an unset flag can be told apart
         * from either answer.
         */
        public static class UserInfo implements  Serializable {
           private float sub_amount;// 个人领取的金额
           private int is_luck_king;// 手气最佳 2不是 1是
           private int rob_user_id;// 领取者id
           private String rob_user_name;// 领取者名称
           private String rob_user_avatar;// 领取者头像
           private long rob_time;// 领取时间
            /**
             * Leaves every numeric field at 0 and every string null until the setters fill them.
             */
            public UserInfo() {
                super();
            }

            public float getSub_amount() {
                return sub_amount;
            }

            public void setSub_amount(float sub_amount) {
                this.sub_amount = sub_amount;
            }

            public int getIs_luck_king() {
                return is_luck_king;
            }

            public void setIs_luck_king(int is_luck_king) {
                this.is_luck_king = is_luck_king;
            }

            public int getRob_user_id() {
                return rob_user_id;
            }

            public void setRob_user_id(int rob_user_id) {
                this.rob_user_id = rob_user_id;
            }

            public String getRob_user_name() {
                return rob_user_name;
            }

            public void setRob_user_name(String rob_user_name) {
                this.rob_user_name = rob_user_name;
            }

            public String getRob_user_avatar() {
                return rob_user_avatar;
            }

            public void setRob_user_avatar(String rob_user_avatar) {
                this.rob_user_avatar = rob_user_avatar;
            }

            public long getRob_time() {
                return rob_time;
            }

            public void setRob_time(long rob_time) {
                this.rob_time = rob_time;
            }
        }

        // 红包名称相关信息
        public static class InfoBean implements Serializable {

            /**
             * The packet id is kept as a String, while send_user_id and rob_user_id are ints, so
             * ids from the two sides cannot be compared without converting one of them.
             */
            private String redpacket_id;
            private String redpacket_name;
            private int redpacket_type;
            private int send_type;
            private int send_user_id;
            private String send_user_name;
            private String send_user_avatar;
            private int group_status;
            /**
             * Amounts are set and returned unchanged; no rounding or summing of the per-person
             * sub_amount values happens here.
             */
            private float redpacket_amount;// 红包总金额
            private float redpacket_rob_amount;// 红包总领取额
            /**
             * With redpacket_number 5 and redpacket_rob_number 3, two shares remain unclaimed; the
             * class stores both counts but never derives or checks that difference.
             */
            private int redpacket_number;// 红包个数
            private int redpacket_rob_number;// 已领取红包个数
            /**
             * Like is_luck_king, this flag uses 1 and 2, so a value of 0 means it was never set.
             */
            private int is_self_rob;// 自己是否领取?2 未领取 1 领取
            private float rob_amount;//自己抢的数目
            private int user_status;//红包用户状态 1可点击 2不能点击
            public InfoBean() {
                super();
            }

            public String getRedpacket_id() {
                return redpacket_id;
            }

            public int getUser_status() {
                return user_status;
            }

            public void setUser_status(int user_status) {
                this.user_status = user_status;
            }

            public void setRedpacket_id(String redpacket_id) {
                this.redpacket_id = redpacket_id;
            }

            public String getRedpacket_name() {
                return redpacket_name;
            }

            public void setRedpacket_name(String redpacket_name) {
                this.redpacket_name = redpacket_name;
            }

            public int getRedpacket_type() {
                return redpacket_type;
            }

            public void setRedpacket_type(int redpacket_type) {
                this.redpacket_type = redpacket_type;
            }

            public int getSend_type() {
                return send_type;
            }

            public void setSend_type(int send_type) {
                this.send_type = send_type;
            }

            public int getSend_user_id() {
                return send_user_id;
            }

            public void setSend_user_id(int send_user_id) {
                this.send_user_id = send_user_id;
            }

            public String getSend_user_name() {
                return send_user_name;
            }

            public void setSend_user_name(String send_user_name) {
                this.send_user_name = send_user_name;
            }

            public String getSend_user_avatar() {
                return send_user_avatar;
            }

            public void setSend_user_avatar(String send_user_avatar) {
                this.send_user_avatar = send_user_avatar;
            }

            public int getGroup_status() {
                return group_status;
            }

            public void setGroup_status(int group_status) {
                this.group_status = group_status;
            }

            public float getRedpacket_amount() {
                return redpacket_amount;
            }

            public void setRedpacket_amount(float redpacket_amount) {
                this.redpacket_amount = redpacket_amount;
            }

            public float getRedpacket_rob_amount() {
                return redpacket_rob_amount;
            }

            public void setRedpacket_rob_amount(float redpacket_rob_amount) {
                this.redpacket_rob_amount = redpacket_rob_amount;
            }

            public int getRedpacket_number() {
                return redpacket_number;
            }

            public void setRedpacket_number(int redpacket_number) {
                this.redpacket_number = redpacket_number;
            }

            public int getRedpacket_rob_number() {
                return redpacket_rob_number;
            }

            public void setRedpacket_rob_number(int redpacket_rob_number) {
                this.redpacket_rob_number = redpacket_rob_number;
            }

            public int getIs_self_rob() {
                return is_self_rob;
            }

            public void setIs_self_rob(int is_self_rob) {
                this.is_self_rob = is_self_rob;
            }

            public float getRob_amount() {
                return rob_amount;
            }

            public void setRob_amount(float rob_amount) {
                this.rob_amount = rob_amount;
            }
        }
    }
}
