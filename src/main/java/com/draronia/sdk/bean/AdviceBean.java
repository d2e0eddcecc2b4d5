/*
 * Plain code/message holder with an empty constructor and one that sets both fields; toString
 * prints both.
 */
package com.draronia.sdk.bean;

/**
 * 接口通用返回：code 为 "0" 表示成功，message 为提示信息
 */
public class AdviceBean {

    /**
     * Stored as a String, so it is compared as text rather than as a number.
     */
    private String code;
    private String message;

    public AdviceBean() {
    }

    public AdviceBean(String code, String message) {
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
        return "AdviceBean{" + "code=" + code + ", " + "message=" + message + "}";
    }
}
