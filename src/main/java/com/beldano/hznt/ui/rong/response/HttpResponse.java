/*
 * Holds one HTTP exchange for TranscriptionDemo. The status code is always set; the body goes into
 * result when the status is below 400 and into message otherwise.
 */
package com.beldano.hznt.ui.rong.response;

/**
 * 一次HTTP请求的结果：状态码、响应内容，失败时的错误信息
 */
public class HttpResponse {
    private int status;
    private String result;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
