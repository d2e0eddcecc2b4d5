package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 服务器返回数据的公共部分：code(200 成功) 和 msg(提示信息)，各接口实体在此基础上加 data
 */
public class ParentDoamin implements Serializable {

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
