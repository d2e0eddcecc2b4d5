package com.beldano.hznt.ui.activity.find.entity;

import java.util.Map;

/**
 * 发现页内部通过 EventBus 传递的事件: code 说明事件类型("0" 位置变了, map 里是新位置;
 * "4" 评论有变化; "5" 回复有变化), map 是附带的参数
 */
public class MessageEvent {

    /**
     * The map reference is stored as passed, with no copy and no null check.
     */
    private Map<String, String> map;
    /**
     * Compare code with equals(), as in "4".equals(event.getCode()).
     */
    private String code;

    public MessageEvent(Map<String, String> map, String code) {
        this.map = map;
        this.code = code;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public String getCode() {
        return code;
    }
}
