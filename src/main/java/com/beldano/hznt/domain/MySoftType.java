/*
 * Maps two document states to int codes: DRAFT to 1 and PUBLISH to 2.
 */
package com.beldano.hznt.domain;

/**
 * 我的法律文书
 */

public enum MySoftType {
    DRAFT(1),// 草稿
    PUBLISH(2);// 发布
    public int type;

    MySoftType(int type) {
        this.type = type;
    }
}
