/*
 * Maps each course kind to a fixed int code, 1 to 3, through its public type field.
 */
package com.beldano.hznt.ui.activity.live.bean;

public enum CourseType {

    LIVE(1),
    VIDEO(2),
    OFFLINE(3);

    public int type;

    CourseType(int mtype) {
        this.type = mtype;
    }
}
