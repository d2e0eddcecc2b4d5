// Stand-in for the cjt2325 camera library (not served): told when the camera can't be used.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
