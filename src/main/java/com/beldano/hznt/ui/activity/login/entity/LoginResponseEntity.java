package com.beldano.hznt.ui.activity.login.entity;

import com.beldano.hznt.domain.ParentDoamin;

/**
 * 登录接口返回: code / msg / data(登录用户信息)
 */
public class LoginResponseEntity extends ParentDoamin {

    private LoginUserEntity data;

    public LoginUserEntity getData() {
        return data;
    }

    public void setData(LoginUserEntity data) {
        this.data = data;
    }
}
