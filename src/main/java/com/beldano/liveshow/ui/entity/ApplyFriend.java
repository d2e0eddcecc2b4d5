/*
 * Holds a parsed reply: a status code, a message, and a data object whose only field is the
 * integer rela.
 */
package com.beldano.liveshow.ui.entity;

import java.io.Serializable;

public class ApplyFriend implements Serializable {
    public int code;
    public String msg;
    public DataResult data;

    public int getCode() {
        return code;
    }

    public DataResult getData() {
        return data;
    }

    public static class DataResult implements Serializable{
        public int rela;
    }
}
