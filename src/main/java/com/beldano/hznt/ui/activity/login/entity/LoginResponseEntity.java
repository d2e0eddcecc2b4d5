package com.beldano.hznt.ui.activity.login.entity;

import java.io.Serializable;

/**
 * 登录接口返回: code / msg / data(登录用户信息)
 */
public class LoginResponseEntity implements Serializable {

    private int code;
    private String msg;
    private LoginUserEntity data;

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

    public LoginUserEntity getData() {
        return data;
    }

    public void setData(LoginUserEntity data) {
        this.data = data;
    }
}
