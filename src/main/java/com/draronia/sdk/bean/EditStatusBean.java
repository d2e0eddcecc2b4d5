/*
 * Code/message pair built either empty or with both values; toString prints both fields.
 */
package com.draronia.sdk.bean;

/**
 * 更改用户状态的返回：code、message
 */
public class EditStatusBean {

    /**
     * Stored as a String, and null when it was never set.
     */
    private String code;
    private String message;

    public EditStatusBean() {
    }

    public EditStatusBean(String code, String message) {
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
        return "EditStatusBean{" + "code=" + code + ", " + "message=" + message + "}";
    }
}
