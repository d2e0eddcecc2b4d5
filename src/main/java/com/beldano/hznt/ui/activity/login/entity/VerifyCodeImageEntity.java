package com.beldano.hznt.ui.activity.login.entity;

import java.io.Serializable;

/**
 * 图形验证码: data.img_uniqid 校验时回传, data.img_path 图片地址
 */
public class VerifyCodeImageEntity implements Serializable {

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
        private String img_uniqid;
        private String img_path;

        public String getImg_uniqid() {
            return img_uniqid;
        }

        public void setImg_uniqid(String img_uniqid) {
            this.img_uniqid = img_uniqid;
        }

        public String getImg_path() {
            return img_path;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }
    }
}
