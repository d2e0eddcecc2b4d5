package com.beldano.hznt.ui.activity.card.entity;

import java.io.Serializable;

/**
 * 保存名片的结果
 */
public class CardEntity implements Serializable {

    private int code;
    private String msg;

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
}
