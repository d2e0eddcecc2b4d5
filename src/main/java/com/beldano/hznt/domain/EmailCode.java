/*
 * Wraps the random token from a passed email-code check in a data holder.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 邮箱验证码校验通过后返回的 random, 用来设置新密码
 */
public class EmailCode extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Null until set; the shown code only stores and returns it and does not check its form.
         */
        public String random;

        public String getRandom() {
            return random;
        }

        public void setRandom(String random) {
            this.random = random;
        }
    }
}
