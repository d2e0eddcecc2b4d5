/*
 * Holds the top-level trade list: one Data whose list holds Trade items of id and name, with no
 * checks applied.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 行业分类(一级): 每项 trade_id 编号, trade_name 名称
 */
public class IndustryCategoryEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * The order is the order received; nothing here sorts the list or removes duplicate
         * trade_id values.
         */
        private List<Trade> list;

        public List<Trade> getList() {
            return list;
        }

        public void setList(List<Trade> list) {
            this.list = list;
        }

        public static class Trade implements Serializable {

            /**
             * A primitive int, so a missing key reads as trade_id 0.
             */
            private int trade_id;
            private String trade_name;

            public int getTrade_id() {
                return trade_id;
            }

            public void setTrade_id(int trade_id) {
                this.trade_id = trade_id;
            }

            public String getTrade_name() {
                return trade_name;
            }

            public void setTrade_name(String trade_name) {
                this.trade_name = trade_name;
            }
        }
    }
}
