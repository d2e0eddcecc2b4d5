/*
 * Bean for a WeChat prepay response, in which ResultData holds each prepay field as a string.
 * getPayReq copies those fields into a PayReq for the WeChat SDK. It works on the ResultData
 * passed to it, not on the data field, so callers pass getData() or another instance explicitly.
 * The resulting request is the kind SMGWechatPay stores for SMGPayEx to send.
 */
package com.beldano.pay.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信下单返回的预支付信息（返回内容里的 package 字段在解析前改名为 packet）
 */
public class WeChatPayInfoEntity extends ParentDoamin {

    private ResultData data;

    public ResultData getData() {
        return data;
    }

    public void setData(ResultData data) {
        this.data = data;
    }

    /**
     * 由预支付信息生成发给微信的支付请求
     */
    public PayReq getPayReq(ResultData data) {
        // data must be non-null, and any null field is copied as null. Fields map one to one, for
        // example appid to appId and prepayid to prepayId.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        // packet supplies packageValue; a field cannot be named package because that is a Java
        // keyword.
        req.packageValue = data.getPacket();
        req.nonceStr = data.getNoncestr();
        // The timestamp is passed on as the same string, with no numeric conversion.
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        return req;
    }

    /**
     * Plain holder in which every field is a String, including timestamp; the getters return
     * whatever was set, or null.
     */
    public static class ResultData {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packet;
        private String noncestr;
        private String timestamp;
        private String sign;
        /**
         * order_sn is not copied into the PayReq and is reachable only through its getter.
         */
        private String order_sn;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPacket() {
            return packet;
        }

        public void setPacket(String packet) {
            this.packet = packet;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }
    }
}
