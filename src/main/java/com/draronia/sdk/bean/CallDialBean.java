/*
 * Result holder for a callback call that carries caller, called and callId alongside code and
 * message. Its three constructors fill none, two or all five fields. The two-argument form leaves
 * the call details null. toString lists all five fields.
 */
package com.draronia.sdk.bean;

/**
 * 回拨呼叫的返回：code、message，以及主叫、被叫号码和本次呼叫的 id
 */
public class CallDialBean {

    private String code;
    private String message;
    private String caller;
    private String called;
    /**
     * Null unless it is set by the five-argument constructor or by setCallId.
     */
    private String callId;

    public CallDialBean() {
    }

    public CallDialBean(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Arguments run code, message, caller, called, callId; all are Strings, so a swapped pair
     * still compiles without warning.
     */
    public CallDialBean(String code, String message, String caller, String called, String callId) {
        this.code = code;
        this.message = message;
        this.caller = caller;
        this.called = called;
        this.callId = callId;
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

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCalled() {
        return called;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    @Override
    public String toString() {
        return "CallDialBean{" + "code=" + code + ", " + "message=" + message + ", " + "caller=" + caller + ", " + "called=" + called + ", " + "callId=" + callId + "}";
    }
}
