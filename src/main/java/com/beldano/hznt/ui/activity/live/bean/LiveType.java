/*
 * Enum with a single constant, COURSE, carrying the int code 1.
 */
package com.beldano.hznt.ui.activity.live.bean;

public enum LiveType {
    COURSE(1);

    public int type;

    LiveType(int mtype) {
        this.type = mtype;
    }
}
