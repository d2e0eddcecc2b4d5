/*
 * Holds a user's phone, company and name alongside code and message, with an empty constructor and
 * one that sets all five fields. toString prints every field in declaration order.
 */
package com.draronia.sdk.bean;

/**
 * 用户详情：号码、公司、姓名
 */
public class UserDetail {

    private String code;
    private String phone;
    private String company;
    private String name;
    private String message;

    public UserDetail() {
    }

    /**
     * Arguments run code, phone, company, name, message, with message last, unlike the other beans
     * here where it follows code. All are Strings, so a mix-up compiles silently.
     */
    public UserDetail(String code, String phone, String company, String name, String message) {
        this.code = code;
        this.phone = phone;
        this.company = company;
        this.name = name;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "UserDetail{" + "code=" + code + ", " + "phone=" + phone + ", " + "company=" + company + ", " + "name=" + name + ", " + "message=" + message + "}";
    }
}
