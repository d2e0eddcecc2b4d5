/*
 * Keeps observers in an ArrayList and pushes each query to them in the order they were added.
 */
package com.beldano.hznt.ui.activity.resource.observer;

import java.util.ArrayList;
import java.util.List;

public class MyLiveSearchSubject implements LiveSearchSubject {

    private List<UpdateLiveSearchObserver> observers;

    public MyLiveSearchSubject() {
        observers = new ArrayList<UpdateLiveSearchObserver>();
    }

    //添加订阅者
    @Override
    public void addObserver(UpdateLiveSearchObserver o) {
        // Duplicates are kept, so an observer added twice is updated twice and needs two removals.
        observers.add(o);
    }

    //移除订阅者
    @Override
    public void removeObserver(UpdateLiveSearchObserver o) {
        observers.remove(o);
    }

    //更新订阅者
    @Override
    public void notifyObserver(String query) {
        for (UpdateLiveSearchObserver updateLiveSearchObserver : observers) {
            updateLiveSearchObserver.update(query);
        }
    }
}
