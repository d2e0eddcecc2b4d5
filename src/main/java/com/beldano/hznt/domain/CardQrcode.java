/*
 * Models a card's QR code result: data carries the qrcode string with the holder's realname beside
 * it, both null until set, and both levels are Serializable.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 名片二维码
 */
public class CardQrcode extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Kept as a plain String; nothing here checks or converts its content.
         */
        public String qrcode;
        public String realname;

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }
}
