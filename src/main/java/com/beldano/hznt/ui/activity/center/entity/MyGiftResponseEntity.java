/*
 * Holds the received-gift summary: one Data with a list of gift kinds and a total amount. Each
 * Assets_goods row pairs a gift's id, name, unit price and picture path with how many were
 * received. The total arrives separately and is not computed from the rows.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 我收到的礼物: assets_goods 每种礼物及数量, money_count 折合金额
 */
public class MyGiftResponseEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private List<Assets_goods> assets_goods;
        /**
         * A long, wider than the int prices, and stored as received; nothing here sums shop_price
         * times count to check it.
         */
        private long money_count;

        public List<Assets_goods> getAssets_goods() {
            return assets_goods;
        }

        public void setAssets_goods(List<Assets_goods> assets_goods) {
            this.assets_goods = assets_goods;
        }

        public long getMoney_count() {
            return money_count;
        }

        public void setMoney_count(long money_count) {
            this.money_count = money_count;
        }

        public static class Assets_goods implements Serializable {

            private int goods_id;
            private String goods_name;
            /**
             * shop_price and count are ints, so a caller who multiplies them should widen to long
             * first, as (long) shop_price * count, to avoid int overflow on large values.
             */
            private int shop_price;
            private int count;
            /**
             * Stored as received, with no check of whether it is relative or absolute.
             */
            private String path;

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public int getShop_price() {
                return shop_price;
            }

            public void setShop_price(int shop_price) {
                this.shop_price = shop_price;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }
}
