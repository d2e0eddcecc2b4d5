/*
 * Holds one page of account history: Data carries the page's Record list together with the current
 * page number and the total page count, and each Record holds an order number, title, amount,
 * direction flag and time. Values are stored as received and nothing is computed here.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 收支明细(分页): record 一页的记录, income 2 收入/其他 支出, record_total 总页数
 */
public class OrderInfoEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private List<Record> record;
        /**
         * page and record_total together tell a caller whether to load more: at page 2 of
         * record_total 3 one page remains, and at page 3 none remain.
         */
        private int record_total;
        private int page;

        public List<Record> getRecord() {
            return record;
        }

        public void setRecord(List<Record> record) {
            this.record = record;
        }

        public int getRecord_total() {
            return record_total;
        }

        public void setRecord_total(int record_total) {
            this.record_total = record_total;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public static class Record implements Serializable {

            private String order_no;
            private String title;
            /**
             * The direction comes from income, not from this value; nothing here makes the amount
             * negative for spending.
             */
            private long money;
            /**
             * Any value other than 2 counts as spending, including the 0 left by a missing key.
             */
            private int income;
            /**
             * A long stored as received, with no unit conversion here.
             */
            private long create_time;

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public long getMoney() {
                return money;
            }

            public void setMoney(long money) {
                this.money = money;
            }

            public int getIncome() {
                return income;
            }

            public void setIncome(int income) {
                this.income = income;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }
        }
    }
}
