/*
 * Holds an upload response whose data is an UpLoadInfo with an id and a path, all Serializable so
 * the result can go through Java serialization.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 上传实体类
 */
public class UpLoad extends ParentDoamin implements Serializable {
    private UpLoadInfo data;

    public UpLoadInfo getData() {
        return data;
    }

    public void setData(UpLoadInfo data) {
        this.data = data;
    }

    /**
     * Like the outer class, this class is Serializable.
     */
    public static class UpLoadInfo implements Serializable {
        public int id;
        public String path;
    }
}
