package com.beldano.hznt.ui.activity.redpackage;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 我收到的红包(分页): list 每项是一次领取, rob_time 领取时间(秒), amount 金额(分); user 我的头像, total 收到的个数和总额(分)
 */
public class MyRedPackageList extends ParentDoamin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<ListBean> list;
        private UserBean user;
        private TotalBean total;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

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

        public static class ListBean implements Serializable {

            private int redpacket_id;
            private String user_name;
            private String user_avatar;
            private long rob_time;
            private int amount;

            public int getRedpacket_id() {
                return redpacket_id;
            }

            public void setRedpacket_id(int redpacket_id) {
                this.redpacket_id = redpacket_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public long getRob_time() {
                return rob_time;
            }

            public void setRob_time(long rob_time) {
                this.rob_time = rob_time;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }
        }

        public static class UserBean implements Serializable {

            private String head_pic;

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }
        }

        public static class TotalBean implements Serializable {

            private int rob_redpacket_number;
            private long rob_redpacket_amount;

            public int getRob_redpacket_number() {
                return rob_redpacket_number;
            }

            public void setRob_redpacket_number(int rob_redpacket_number) {
                this.rob_redpacket_number = rob_redpacket_number;
            }

            public long getRob_redpacket_amount() {
                return rob_redpacket_amount;
            }

            public void setRob_redpacket_amount(long rob_redpacket_amount) {
                this.rob_redpacket_amount = rob_redpacket_amount;
            }
        }
    }
}
