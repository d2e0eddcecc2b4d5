// Stand-in for the Alivc live recorder (not served): a camera preview with no picture; the streaming service is not reachable, so a recording connects and is closed at once.
package com.alibaba.livecloud.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.Map;

public class AlivcMediaRecorder {

    private static final int STATUS_CONNECTING = 1;
    private static final int STATUS_CLOSED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnNetworkStatusListener networkStatusListener;
    private OnRecordStatusListener recordStatusListener;
    private OnLiveRecordErrorListener recordErrorListener;
    private int flags;

    public void init(Context context) {
    }

    public void setOnNetworkStatusListener(OnNetworkStatusListener listener) {
        this.networkStatusListener = listener;
    }

    public void setOnRecordStatusListener(OnRecordStatusListener listener) {
        this.recordStatusListener = listener;
    }

    public void setOnRecordErrorListener(OnLiveRecordErrorListener listener) {
        this.recordErrorListener = listener;
    }

    public void prepare(Map<String, Object> params, Surface surface) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recordStatusListener != null) {
                    recordStatusListener.onDeviceAttach();
                }
            }
        });
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void setPreviewSize(int width, int height) {
    }

    public void focusing(float x, float y) {
    }

    public void setZoom(float scaleFactor) {
    }

    public void switchCamera() {
    }

    /**
     * The url is ignored: this stub always reports status 1 and then 4 at once on the main thread,
     * where the SDK would push to the url and report its real connection state.
     */
    public void startRecord(String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (networkStatusListener != null) {
                    networkStatusListener.onConnectionStatusChange(STATUS_CONNECTING);
                    networkStatusListener.onConnectionStatusChange(STATUS_CLOSED);
                }
            }
        });
    }

    public void stopRecord() {
    }

    public void reset() {
    }
}
