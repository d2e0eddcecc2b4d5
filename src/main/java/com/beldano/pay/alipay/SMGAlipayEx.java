/*
 * Keeps one static order string shared across the process; each setOrderInfo call replaces the
 * previous value.
 */
package com.beldano.pay.alipay;

/**
 * 支付宝支付的订单信息（服务器签好的 orderStr），由 SMGPayEx.pay(0, ...) 使用
 */
public class SMGAlipayEx {

    private static String orderInfo;

    public static void setOrderInfo(String orderInfo) {
        SMGAlipayEx.orderInfo = orderInfo;
    }
}
