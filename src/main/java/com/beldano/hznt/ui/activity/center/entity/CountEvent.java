/*
 * Immutable event: count is set once in the constructor and has no setter.
 */
package com.beldano.hznt.ui.activity.center.entity;

/**
 * EventBus 事件: 名片被分享了, count 为本次分享的次数
 */
public class CountEvent {
    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
