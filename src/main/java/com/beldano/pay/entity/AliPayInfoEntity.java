/*
 * Response bean that extends ParentDoamin and adds a single data field, whose nested ResultData
 * carries the order string.
 */
package com.beldano.pay.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;

/**
 * 支付宝下单返回：data.orderStr 为签好的订单信息
 */
public class AliPayInfoEntity extends ParentDoamin {

    /**
     * getData returns null until setData is called.
     */
    private ResultData data;

    public ResultData getData() {
        return data;
    }

    public void setData(ResultData data) {
        this.data = data;
    }

    public static class ResultData {
        private String orderStr;

        public String getOrderStr() {
            return orderStr;
        }

        public void setOrderStr(String orderStr) {
            this.orderStr = orderStr;
        }
    }
}
