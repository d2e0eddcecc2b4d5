/*
 * Models the sent red packet reply as one data holder with three parts: the sender's avatar,
 * totals of count and amount, and a list of packets. The totals and the list arrive side by side
 * in the reply. Nothing here sums the list to check the totals, so both should be shown from the
 * same reply to stay consistent.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我发出的红包: 统计和列表
 */
public class MySendRedPackageList extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * user, total and list are each null until set, so any one of them can be missing in a
         * partial reply.
         */
        public UserBean user;
        public TotalBean total;
        public List<ListBean> list;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public TotalBean getTotal() {
            return total;
        }

        public void setTotal(TotalBean total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class UserBean implements Serializable {

            public String head_pic;

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }
        }

        public static class TotalBean implements Serializable {

            public int send_redpacket_number;
            /**
             * Total amount as long; this class does not fix its unit, so display code must scale
             * it the same way as each packet's amount.
             */
            public long send_redpacket_amount;

            public int getSend_redpacket_number() {
                return send_redpacket_number;
            }

            public void setSend_redpacket_number(int send_redpacket_number) {
                this.send_redpacket_number = send_redpacket_number;
            }

            public long getSend_redpacket_amount() {
                return send_redpacket_amount;
            }

            public void setSend_redpacket_amount(long send_redpacket_amount) {
                this.send_redpacket_amount = send_redpacket_amount;
            }
        }

        public static class ListBean implements Serializable {

            public int redpacket_id;
            public String name;
            /**
             * Send time as long; its unit is not fixed here.
             */
            public long send_time;
            public long amount;
            /**
             * Status arrives only as text; there is no numeric code here to branch on.
             */
            public String status_string;
            /**
             * rob_number and number are two separate counts from the reply; nothing here relates
             * them or keeps either in range.
             */
            public int rob_number;
            public int number;

            public int getRedpacket_id() {
                return redpacket_id;
            }

            public void setRedpacket_id(int redpacket_id) {
                this.redpacket_id = redpacket_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public long getSend_time() {
                return send_time;
            }

            public void setSend_time(long send_time) {
                this.send_time = send_time;
            }

            public long getAmount() {
                return amount;
            }

            public void setAmount(long amount) {
                this.amount = amount;
            }

            public String getStatus_string() {
                return status_string;
            }

            public void setStatus_string(String status_string) {
                this.status_string = status_string;
            }

            public int getRob_number() {
                return rob_number;
            }

            public void setRob_number(int rob_number) {
                this.rob_number = rob_number;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }
    }
}
