/*
 * Data holder for one pushed message. Type, code and msg are all Strings, so callers compare codes
 * as text, for example "3" rather than 3.
 */
package com.renroza.tool;

/**
 * VoIP 服务推送的消息：type 为 1 且 code 为 3 表示通信异常
 */
public class ReceiveMsg {

    private String type;
    private String code;
    private String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
