// Stand-in for the Alivc live pusher (not served): told of background music playback.
package com.alivc.live.pusher;

public interface AlivcLivePushBGMListener {
    void onStarted();

    void onStoped();

    void onPaused();

    void onResumed();

    void onProgress(long curPosMs, long durationMs);

    void onCompleted();

    void onDownloadTimeout();

    void onOpenFailed();
}
