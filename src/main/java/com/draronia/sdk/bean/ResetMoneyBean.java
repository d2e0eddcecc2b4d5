/*
 * Code/message pair plus endTime, which is kept as a raw string and never parsed into a date. The
 * two-argument constructor leaves endTime null.
 */
package com.draronia.sdk.bean;

/**
 * 充值/有效期查询的返回：endTime 为到期时间
 */
public class ResetMoneyBean {

    private String code;
    private String message;
    /**
     * The setter stores whatever string it receives, so any format check falls to the caller.
     */
    private String endTime;

    public ResetMoneyBean() {
    }

    public ResetMoneyBean(String code, String message) {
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "ResetMoneyBean{" + "code=" + code + ", " + "message=" + message + ", " + "endTime=" + endTime + "}";
    }
}
