/*
 * Lists one giver's gifts directly under data, each entry holding a gift name, image path, count,
 * amount and time.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 某人打赏的礼物明细; moeny 以汇豆的 1/10 计
 */
public class LiveRewordDetaileBeen extends ParentDoamin implements Serializable {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public String goods_name;
        public String gift_path;
        /**
         * A count kept separate from moeny; nothing here multiplies the two.
         */
        public int number;
        /**
         * Amount in tenths of the coin unit, so 25 means 2.5 coins; integer division by 10 would
         * drop the .5, so convert to a decimal type before display.
         */
        public int moeny;
        /**
         * Kept as long; this class does not set its unit.
         */
        public long create_time;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGift_path() {
            return gift_path;
        }

        public void setGift_path(String gift_path) {
            this.gift_path = gift_path;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getMoeny() {
            return moeny;
        }

        public void setMoeny(int moeny) {
            this.moeny = moeny;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
