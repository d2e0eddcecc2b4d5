// Stand-in for the Alivc player (not served): a player with no picture; no stream can be loaded here, so prepareAndPlay reports a loading error to its error listener.
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class AliVcMediaPlayer implements MediaPlayer {

    /** The player's code for a stream that failed to load. */
    private static final int ALIVC_ERR_LOADING_TIMEOUT = 4008;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayerInfoListener infoListener;
    private MediaPlayerErrorListener errorListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerSeekCompleteListener seekCompleteListener;
    private MediaPlayerVideoSizeChangeListener videoSizeChangeListener;
    private VideoScalingMode scalingMode;
    private MediaType mediaType;
    private int volume;
    private boolean destroyed;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
    }

    public void setInfoListener(MediaPlayerInfoListener listener) {
        this.infoListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        this.errorListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        this.completedListener = listener;
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setVideoSizeChangeListener(MediaPlayerVideoSizeChangeListener listener) {
        this.videoSizeChangeListener = listener;
    }

    public void setDefaultDecoder(int decoder) {
    }

    public void setMediaType(MediaType type) {
        this.mediaType = type;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        this.scalingMode = mode;
    }

    public void setMaxBufferDuration(int ms) {
    }

    public void setTimeout(int ms) {
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * The url is ignored: unless destroy has been called, every call ends in onError with 4008 on
     * the main thread, and the prepared, info and completed listeners are never called, unlike the
     * SDK player, which loads and plays the stream.
     */
    public void prepareAndPlay(String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && errorListener != null) {
                    errorListener.onError(ALIVC_ERR_LOADING_TIMEOUT, 0);
                }
            }
        });
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void seekTo(int position) {
    }

    /**
     * This stub always gives false here and 0 for duration and position, because nothing ever
     * plays.
     */
    public boolean isPlaying() {
        return false;
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public void releaseVideoSurface() {
    }

    public void destroy() {
        destroyed = true;
    }
}
