/*
 * Contract for a subject that registers and removes observers and broadcasts a string map to them.
 */
package com.beldano.hznt.ui.activity.resource.observer;

import java.util.Map;

/**
 * 需求界面被观察者
 */
public interface ResourceSubject {
    void addObserver(UpdateResourceObserver o);
    void removeObserver(UpdateResourceObserver o);
    void notifyObserver(Map<String, String> map);
}
