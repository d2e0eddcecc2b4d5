// Stand-in for the Alivc live pusher (not served): a preview with no picture; the streaming service is not reachable, so starting a push reports a connection failure.
package com.alivc.live.pusher;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class AlivcLivePusher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlivcLivePushStats status = AlivcLivePushStats.INITIALIZED;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushNetworkListener networkListener;
    private AlivcLivePushBGMListener bgmListener;
    private boolean beautyOn;
    private int beautyWhite;
    private int beautyBuffing;
    private int beautyRuddy;

    public AlivcLivePusher() {
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        this.infoListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        this.errorListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        this.networkListener = listener;
    }

    public void setLivePushBGMListener(AlivcLivePushBGMListener listener) {
        this.bgmListener = listener;
    }

    public void startPreviewAysnc(SurfaceView surfaceView) {
        status = AlivcLivePushStats.PREVIEWED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) {
                    infoListener.onPreviewStarted(AlivcLivePusher.this);
                }
            }
        });
    }

    /**
     * The url is ignored and every start or reconnect ends in onConnectFail, so status never
     * becomes PUSHED here; isPushing therefore stays false, and pause, resume and stopPush change
     * nothing, unlike the SDK, where a successful push moves to PUSHED.
     */
    public void startPushAysnc(String url) {
        reportConnectFail();
    }

    public void reconnectPushAsync(String url) {
        reportConnectFail();
    }

    private void reportConnectFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (networkListener != null) {
                    networkListener.onConnectFail(AlivcLivePusher.this);
                }
            }
        });
    }

    public AlivcLivePushStats getCurrentStatus() {
        return status;
    }

    public boolean isPushing() {
        return status == AlivcLivePushStats.PUSHED || status == AlivcLivePushStats.PAUSED;
    }

    public void pause() {
        if (status == AlivcLivePushStats.PUSHED) {
            status = AlivcLivePushStats.PAUSED;
        }
    }

    public void resume() {
        if (status == AlivcLivePushStats.PAUSED) {
            status = AlivcLivePushStats.PUSHED;
        }
    }

    public void switchCamera() {
    }

    public void setBeautyOn(boolean on) {
        this.beautyOn = on;
    }

    public void setBeautyWhite(int value) {
        this.beautyWhite = value;
    }

    public void setBeautyBuffing(int value) {
        this.beautyBuffing = value;
    }

    public void setBeautyRuddy(int value) {
        this.beautyRuddy = value;
    }

    public void stopCamera() {
    }

    public void stopPush() {
        if (isPushing()) {
            status = AlivcLivePushStats.PREVIEWED;
        }
    }

    public void stopPreview() {
        if (status == AlivcLivePushStats.PREVIEWED) {
            status = AlivcLivePushStats.INITIALIZED;
        }
    }

    public void destroy() {
        status = AlivcLivePushStats.IDLE;
    }
}
