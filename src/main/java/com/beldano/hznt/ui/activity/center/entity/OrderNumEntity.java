/*
 * Holds the reply to placing an order: one Data with the order number, the amount as text and the
 * callback path, stored without checks.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 下单返回: order_no 订单号, account 金额, callback_url 支付结果回调地址(相对地址)
 */
public class OrderNumEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private String order_no;
        /**
         * The amount is text, so any arithmetic needs parsing first, and parsing fails on null or
         * non-numeric values.
         */
        private String account;
        /**
         * Because it is relative, a host must be prepended before it is used as a full URL.
         */
        private String callback_url;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getCallback_url() {
            return callback_url;
        }

        public void setCallback_url(String callback_url) {
            this.callback_url = callback_url;
        }
    }
}
