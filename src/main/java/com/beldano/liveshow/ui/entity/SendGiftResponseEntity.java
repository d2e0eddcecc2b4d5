/*
 * Holds the reply to a send-gift request: the fields inherited from ParentDoamin plus a nested
 * Data object with two integer amounts and a goods id string. Each value sits behind a plain
 * getter and setter pair.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
public class SendGiftResponseEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * An absent data object leaves getData() returning null, so callers must check it before
     * reading any amount.
     */
    public static class Data {

        private int money;
        private int money_reward;
        private String goods_id;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getMoney_reward() {
            return money_reward;
        }

        public void setMoney_reward(int money_reward) {
            this.money_reward = money_reward;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }
    }
}
