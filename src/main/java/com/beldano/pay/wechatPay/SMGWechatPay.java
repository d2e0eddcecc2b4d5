/*
 * Shares one static PayReq: setPayReq replaces it, and getPayReq returns it, or null until it is
 * first set.
 */
package com.beldano.pay.wechatPay;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付的请求（由服务器返回的预支付信息生成），由 SMGPayEx.pay(1, ...) 发给微信
 */
public class SMGWechatPay {

    private static PayReq payReq;

    public static void setPayReq(PayReq payReq) {
        SMGWechatPay.payReq = payReq;
    }

    public static PayReq getPayReq() {
        return payReq;
    }
}
