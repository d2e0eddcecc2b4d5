/*
 * Maps the app server's upload reply: a status code read through getCode plus data holding the new
 * file's id and path.
 */
package com.beldano.myutil.system.ossutils;

import java.io.Serializable;

/**
 * 上传文件
 */

public class UpLoad extends ParentDoamin implements Serializable{

    private UpLoadInfo data;

    public UpLoadInfo getData() {
        return data;
    }

    public void setData(UpLoadInfo data) {
        this.data = data;
    }

    public static class UpLoadInfo {
        public int id;
        public String path;
    }
}
