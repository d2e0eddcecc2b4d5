/*
 * Keeps observers in an insertion-ordered list and, on notifyObserver, passes the same map to each
 * one's update in that order.
 */
package com.beldano.hznt.ui.activity.resource.observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyResourceSubject implements ResourceSubject {
    private List<UpdateResourceObserver> observers = new ArrayList();

    @Override
    public void addObserver(UpdateResourceObserver o) {
        // Duplicates are kept, so an observer added twice is notified twice.
        observers.add(o);
    }

    @Override
    public void removeObserver(UpdateResourceObserver o){
        observers.remove(o);
    }
    @Override
    public void notifyObserver(Map<String,String> map) {
        for (UpdateResourceObserver observer : observers){
            observer.update(map);
        }
    }
}
