/*
 * Immutable event carrying one int type; it has no setter, so each switch creates a new event.
 */
package com.beldano.liveshow.ui.entity;

/**
 * 切换清晰度的事件（EventBus）：type 1 标清，2 高清，3 超清
 */
public class DefinitionEvent {

    private int type;

    public DefinitionEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
