package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 我的银行卡列表和余额: data.bank_list 已绑定的卡, data.money 余额(分)
 */
public class BankEntity extends ParentDoamin {

    private ResultData data;

    public ResultData getData() {
        return data;
    }

    public void setData(ResultData data) {
        this.data = data;
    }

    public static class ResultData implements Serializable {

        private List<Bank_list> bank_list;
        private long money;

        public List<Bank_list> getBank_list() {
            return bank_list;
        }

        public void setBank_list(List<Bank_list> bank_list) {
            this.bank_list = bank_list;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public static class Bank_list implements Serializable {

            private int bank_id;
            private String bank_name;
            private String bank_type;
            private String bank_no;
            private String icon;

            public int getBank_id() {
                return bank_id;
            }

            public void setBank_id(int bank_id) {
                this.bank_id = bank_id;
            }

            public String getBank_name() {
                return bank_name;
            }

            public void setBank_name(String bank_name) {
                this.bank_name = bank_name;
            }

            public String getBank_type() {
                return bank_type;
            }

            public void setBank_type(String bank_type) {
                this.bank_type = bank_type;
            }

            public String getBank_no() {
                return bank_no;
            }

            public void setBank_no(String bank_no) {
                this.bank_no = bank_no;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
