package com.beldano.liveshow.ui.entity;

public class OnLineEntity {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String is_leave;

        public String getIs_leave() {
            return is_leave;
        }

        public void setIs_leave(String is_leave) {
            this.is_leave = is_leave;
        }
    }
}
