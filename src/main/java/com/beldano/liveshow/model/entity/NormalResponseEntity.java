/*
 * Extends ParentDoamin with a single string data field, reached through a plain getter and setter;
 * data stays null until it is set.
 */
package com.beldano.liveshow.model.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
/**
 * 通用接口返回：{"code":200,"msg":"...","data":"..."}，data 为简单字符串（如关注关系、状态）
 */
public class NormalResponseEntity extends ParentDoamin {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
