/*
 * Wraps one integer result code. getMessage maps the three known constants to text and any other
 * value to a fallback text. toString joins them, e.g. "300401:" followed by that message.
 */
package com.welvetec;

/**
 * 呼叫转移结果码：300400 已开启，300401 已关闭，300402 转移号码为空
 */
public class ErrorCode {

    public static final int FORWARDING_ON = 300400;
    public static final int FORWARDING_OFF = 300401;
    public static final int EMPTY_NUMBER = 300402;

    private final int code;

    public ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        switch (code) {
            case FORWARDING_ON:
                return "呼叫转移已开启";
            case FORWARDING_OFF:
                return "呼叫转移已关闭";
            case EMPTY_NUMBER:
                return "转移号码为空";
            default:
                return "未知错误";
        }
    }

    @Override
    public String toString() {
        return code + ":" + getMessage();
    }
}
