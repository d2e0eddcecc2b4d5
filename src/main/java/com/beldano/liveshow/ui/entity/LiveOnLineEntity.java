package com.beldano.liveshow.ui.entity;

public class LiveOnLineEntity {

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

        private int line_sum;
        private int fans_count;

        public int getLine_sum() {
            return line_sum;
        }

        public void setLine_sum(int line_sum) {
            this.line_sum = line_sum;
        }

        public int getFans_count() {
            return fans_count;
        }

        public void setFans_count(int fans_count) {
            this.fans_count = fans_count;
        }
    }
}
