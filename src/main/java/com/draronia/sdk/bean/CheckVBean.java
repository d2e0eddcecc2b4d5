/*
 * Code/message pair with the same two constructors, accessors and toString layout as AdviceBean.
 */
package com.draronia.sdk.bean;

/**
 * 校验验证码的返回：code、message
 */
public class CheckVBean {

    /**
     * Both fields stay null when the empty constructor is used and no setter is called.
     */
    private String code;
    private String message;

    public CheckVBean() {
    }

    public CheckVBean(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "CheckVBean{" + "code=" + code + ", " + "message=" + message + "}";
    }
}
