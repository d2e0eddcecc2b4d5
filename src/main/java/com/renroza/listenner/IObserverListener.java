/*
 * Listener notified with an integer state value on each change.
 */
package com.renroza.listenner;

public interface IObserverListener {

    void notify(int state);
}
