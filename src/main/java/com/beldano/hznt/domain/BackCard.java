/*
 * Models the bound bank cards offered at withdrawal as three nested levels: the outer object holds
 * data, data holds list, and each ListBean is one card. Every level implements Serializable, which
 * Java serialization needs for each object it reaches through a non-transient field.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 提现时可选的已绑定银行卡; tag 1 表示当前选中(本地用)
 */
public class BackCard extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            /**
             * The card id is a String, so match cards with equals rather than ==.
             */
            public String id;
            public String bank_name;
            public String card_no_suffix;
            public String bank_logo;
            /**
             * An int that starts at 0 on every new ListBean, so no card carries the value 1 until
             * code sets it.
             */
            public int tag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBank_name() {
                return bank_name;
            }

            public void setBank_name(String bank_name) {
                this.bank_name = bank_name;
            }

            public String getCard_no_suffix() {
                return card_no_suffix;
            }

            public void setCard_no_suffix(String card_no_suffix) {
                this.card_no_suffix = card_no_suffix;
            }

            public String getBank_logo() {
                return bank_logo;
            }

            public void setBank_logo(String bank_logo) {
                this.bank_logo = bank_logo;
            }

            public int getTag() {
                return tag;
            }

            public void setTag(int tag) {
                this.tag = tag;
            }
        }
    }
}
