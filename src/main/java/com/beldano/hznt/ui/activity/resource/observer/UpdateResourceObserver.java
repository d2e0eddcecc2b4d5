/*
 * Callback that receives the string map a subject broadcasts to its observers.
 */
package com.beldano.hznt.ui.activity.resource.observer;

import java.util.Map;

/**
 * 需求界面观察者
 */
public interface UpdateResourceObserver {
    void update(Map<String, String> map);
}
