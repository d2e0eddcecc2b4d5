/*
 * Callback fired when the notification item at an index is accepted.
 */
package com.beldano.hznt.interfaces;

/**
 * 通知点击接口
 *
 */

public interface Notifcation {
    void accept(int i);
}
