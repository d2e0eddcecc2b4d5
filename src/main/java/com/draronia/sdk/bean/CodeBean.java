/*
 * Code/message pair plus a validateCode string. There is only an empty constructor, so all three
 * fields are filled through setters.
 */
package com.draronia.sdk.bean;

/**
 * 获取验证码的返回：code、message，成功时带 validateCode
 */
public class CodeBean {

    private String code;
    private String message;
    /**
     * Null unless setValidateCode is called; toString includes it, so printing the bean shows the
     * code.
     */
    private String validateCode;

    public CodeBean() {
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

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    @Override
    public String toString() {
        return "CodeBean{" + "code=" + code + ", " + "message=" + message + ", " + "validateCode=" + validateCode + "}";
    }
}
