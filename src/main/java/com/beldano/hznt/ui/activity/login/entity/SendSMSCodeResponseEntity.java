package com.beldano.hznt.ui.activity.login.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 发送短信验证码的返回, data.sms_uniqid 在校验验证码时回传
 */
public class SendSMSCodeResponseEntity extends ParentDoamin {

    private Data data;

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
