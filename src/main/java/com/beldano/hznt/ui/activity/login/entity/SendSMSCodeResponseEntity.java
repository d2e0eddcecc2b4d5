package com.beldano.hznt.ui.activity.login.entity;

import java.io.Serializable;

/**
 * 发送短信验证码的返回, data.sms_uniqid 在校验验证码时回传
 */
public class SendSMSCodeResponseEntity implements Serializable {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String sms_uniqid;

        public String getSms_uniqid() {
            return sms_uniqid;
        }

        public void setSms_uniqid(String sms_uniqid) {
            this.sms_uniqid = sms_uniqid;
        }
    }
}
