package com.beldano.hznt.ui.activity.login.entity;

/**
 *
 * @info:        生成的id
 */

public class MakerEntity {


    /**
     * code : 200
     * msg : 获取成功
     * data : {"user_id":"..."}
     */

    public int code;
    public String msg;
    public Data data;

    /**
     * Holds the user_id returned by the server.
     */
    public static class Data {
        public String user_id;
    }
}
