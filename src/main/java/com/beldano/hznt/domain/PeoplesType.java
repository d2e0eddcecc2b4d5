/*
 * Maps two contact list kinds to int codes: RECOMMEND to 1 and NEARBY to 2.
 */
package com.beldano.hznt.domain;

/**
 * 我的人脉类型
 */

public enum PeoplesType {
    RECOMMEND(1),// 人脉推荐
    NEARBY(2);// 附近好友

    public int type;

    PeoplesType(int type) {
        this.type = type;
    }
}
