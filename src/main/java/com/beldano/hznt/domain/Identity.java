/*
 * Carries two yes-or-no states, identity verification and payment password, three levels deep
 * under data and result. Callers must check data and result for null before reading either flag.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 实名认证和支付密码的状态
 */
public class Identity extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean implements Serializable {

            /**
             * Reads false both when the reply says no and when the field was never set, because
             * booleans start false; the two cases cannot be told apart here.
             */
            public boolean identity_status;
            public boolean pwd_status;

            public boolean isIdentity_status() {
                return identity_status;
            }

            public void setIdentity_status(boolean identity_status) {
                this.identity_status = identity_status;
            }

            public boolean isPwd_status() {
                return pwd_status;
            }

            public void setPwd_status(boolean pwd_status) {
                this.pwd_status = pwd_status;
            }
        }
    }
}
