/*
 * Holds a login reply: code and message plus loginToken, clientNumber and auth_token, all as
 * strings. There is only an empty constructor, so every field is filled through setters. toString
 * prints every field, including both tokens.
 */
package com.draronia.sdk.bean;

/**
 * 注册登录的返回：登录 token、client 号码与接口鉴权 auth_token
 */
public class LoginBean {

    private String code;
    private String message;
    private String loginToken;
    private String clientNumber;
    /**
     * The underscore name carries into its accessors, getAuth_token and setAuth_token.
     */
    private String auth_token;

    public LoginBean() {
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

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getClientNumber() {
        return clientNumber;
    }

    public void setClientNumber(String clientNumber) {
        this.clientNumber = clientNumber;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    @Override
    public String toString() {
        return "LoginBean{" + "code=" + code + ", " + "message=" + message + ", " + "loginToken=" + loginToken + ", " + "clientNumber=" + clientNumber + ", " + "auth_token=" + auth_token + "}";
    }
}
