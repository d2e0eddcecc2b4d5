/*
 * Holds a trade-list response whose Trade entries can nest further Trade lists, forming a tree of
 * any depth.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 获取行业列表
 */
public class SelectTrade extends ParentDoamin implements Serializable {
    private SelectTradeInfo data;

    public SelectTradeInfo getData() {
        return data;
    }

    public void setData(SelectTradeInfo data) {
        this.data = data;
    }

    public static class SelectTradeInfo implements Serializable {
        public List<Trade>  trade_list;

    }
    public static class Trade implements Serializable {
        public int id;
        public int trade_id;
        public String value;
        public String code;
        /**
         * Stays null when never set, so code walking the tree must check it before recursing.
         */
        public List<Trade> trade;
    }
}
