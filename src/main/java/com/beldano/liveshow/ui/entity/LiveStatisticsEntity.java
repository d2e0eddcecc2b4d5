/*
 * Holds a statistics response. Its data carries live_long as a String and three int totals:
 * view_total, new_fans and gift_value_hd. The duration is kept unparsed, so it must be converted
 * before any arithmetic, while the ints read 0 when unset.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
public class LiveStatisticsEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String live_long;
        private int view_total;
        private int new_fans;
        private int gift_value_hd;

        public String getLive_long() {
            return live_long;
        }

        public void setLive_long(String live_long) {
            this.live_long = live_long;
        }

        public int getView_total() {
            return view_total;
        }

        public void setView_total(int view_total) {
            this.view_total = view_total;
        }

        public int getNew_fans() {
            return new_fans;
        }

        public void setNew_fans(int new_fans) {
            this.new_fans = new_fans;
        }

        public int getGift_value_hd() {
            return gift_value_hd;
        }

        public void setGift_value_hd(int gift_value_hd) {
            this.gift_value_hd = gift_value_hd;
        }
    }
}
