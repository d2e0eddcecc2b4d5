/*
 * Contract for a subject that keeps search observers and pushes each query to them.
 */
package com.beldano.hznt.ui.activity.resource.observer;

public interface LiveSearchSubject {
    void addObserver(UpdateLiveSearchObserver o);

    void removeObserver(UpdateLiveSearchObserver o);

    void notifyObserver(String query);
}
