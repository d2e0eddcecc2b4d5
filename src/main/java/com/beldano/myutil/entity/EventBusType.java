/*
 * Carries one Constant.EventBusType value as a message object. There is no no-arg constructor, so
 * each instance starts with the value it was given, which may be null.
 */
package com.beldano.myutil.entity;

import com.beldano.myutil.Constant.Constant;

/**
 * Description: 消息中心, 某些操作需要
 */

public class EventBusType {

    private Constant.EventBusType eventBusType;
    public  EventBusType(Constant.EventBusType eventBusType) {
        this.eventBusType = eventBusType;
    }

    public Constant.EventBusType getEventBusType() {
        return eventBusType;
    }

    public void setEventBusType(Constant.EventBusType eventBusType) {
        this.eventBusType = eventBusType;
    }
}
