/*
 * Holds a category tree. data wraps a list of top-level Trade nodes, and each node may hold child
 * nodes of the same type, with parent_id pointing back up by trade_id.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TradeObj extends ParentDoamin implements Serializable {
    private static final long serialVersionUID = 9158562071650528477L;

    private TradeData data;

    public TradeData getData() {
        return data;
    }

    public void setData(TradeData data) {
        this.data = data;
    }

    public static class TradeData implements Serializable{
        private static final long serialVersionUID = -1556822266549830378L;
        /**
         * Starts as an empty ArrayList, so reading it before any fill gives no entries rather than
         * null.
         */
        public List<Trade> list = new ArrayList<>();


    }

    public static class Trade implements Serializable {
        private static final long serialVersionUID = 5209961542808382216L;
        public String ico;
        public String trade_name;
        public int trade_id;
        public int parent_id;
        /**
         * Unlike list above, child is not initialised, so it stays null for a node whose children
         * were never set.
         */
        public List<Trade> child;
    }
}
