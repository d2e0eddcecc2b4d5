package com.beldano.liveshow.model.entity;

/**
 * 通用接口返回：{"code":200,"msg":"...","data":"..."}，data 为简单字符串（如关注关系、状态）
 */
public class NormalResponseEntity {

    private int code;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
