/*
 * Holds the monthly groups directly as the data list, with no wrapper object. Each DataBean has a
 * month label and its PayBean items, and each item has a point name and its own month text.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 通讯服务消费记录, 按月分组: months 月份, list 当月每笔记录
 */
public class PayListEntity extends ParentDoamin {

    /**
     * Null when the key is absent; groups keep the order they were received in.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * A String label; nothing here parses it or sorts groups by it.
         */
        private String months;
        private List<PayBean> list;

        public String getMonths() {
            return months;
        }

        public void setMonths(String months) {
            this.months = months;
        }

        public List<PayBean> getList() {
            return list;
        }

        public void setList(List<PayBean> list) {
            this.list = list;
        }

        public static class PayBean implements Serializable {

            private String point_name;
            /**
             * Each item repeats a months string, and nothing checks that it matches its group's
             * months.
             */
            private String months;

            public String getPoint_name() {
                return point_name;
            }

            public void setPoint_name(String point_name) {
                this.point_name = point_name;
            }

            public String getMonths() {
                return months;
            }

            public void setMonths(String months) {
                this.months = months;
            }
        }
    }
}
