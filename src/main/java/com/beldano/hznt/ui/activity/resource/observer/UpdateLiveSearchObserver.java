/*
 * Callback that receives each search query a subject pushes out.
 */
package com.beldano.hznt.ui.activity.resource.observer;

/**
 * 订阅者
 */
public interface UpdateLiveSearchObserver {
    void update(String query);
}
