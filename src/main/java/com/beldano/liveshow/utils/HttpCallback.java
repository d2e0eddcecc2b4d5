/*
 * Callback for a request: onsuccess gets the result object and onerror gets an error string.
 */
package com.beldano.liveshow.utils;

public interface HttpCallback {
    public void onsuccess(Object object);
    public void onerror(String object);
}
