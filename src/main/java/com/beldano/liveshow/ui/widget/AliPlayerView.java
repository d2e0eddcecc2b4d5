/*
 * Plays a live stream on this view's own surface. The surface callbacks tie the player's life to
 * the surface: a player is built when the surface is created and released when it is destroyed. It
 * is also released on error, on completion, or through destroy(). The URL is read only when the
 * player is built, so setLiveUrl must come first. The prepared callback starts playback. Error,
 * completion and prepared events go to the optional OnPlayerListener before this view acts on
 * them.
 */
package com.beldano.liveshow.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

public class AliPlayerView extends SurfaceView {
    /**
     * Null whenever no player exists: creatPlayer assigns it, resetPlayer nulls it, and isPlaying
     * checks for null.
     */
    private AliVcMediaPlayer aliVcMediaPlayer;
    private SurfaceHolder surfaceHolder;
    private OnPlayerListener onPlayerListener;
    /**
     * Starts as the empty string so the equals("") check in creatPlayer has a value before any
     * setLiveUrl call.
     */
    private String liveUrl = "";

    public AliPlayerView(Context context) {
        super(context);
        initAliPlayerView();
    }

    public AliPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAliPlayerView();
    }

    public AliPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAliPlayerView();
    }

    public interface OnPlayerListener {
        void onErrorListener(int what, int extra);

        void onCompletedListener();

        void onPreparedListener();
    }

    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        this.onPlayerListener = onPlayerListener;
    }

    /**
     * Takes effect only the next time creatPlayer runs, on a later surface creation; a running
     * player keeps its old URL.
     */
    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    /**
     * 初始化sufaceView
     */
    public void initAliPlayerView() {
        surfaceHolder = getHolder();
        surfaceHolder.setKeepScreenOn(true);
        // From here on, surface creation and destruction create and release the player.
        surfaceHolder.addCallback(callback);
    }

    /**
     * The holder callback stays registered, so if the surface is created again later, a fresh
     * player is built.
     */
    public void destroy() {
        resetPlayer();
    }


    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            creatPlayer();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            resetPlayer();
        }
    };

    private MediaPlayer.MediaPlayerErrorListener errorListener = new MediaPlayer.MediaPlayerErrorListener() {
        @Override
        public void onError(int what, int extra) {
            // The outer listener is told first, while the failed player still exists; the player
            // is then released and the holder set up again. A new player appears only on a later
            // surfaceCreated.
            if (onPlayerListener != null) {
                onPlayerListener.onErrorListener(what, extra);
            }
            resetPlayer();
            initAliPlayerView();
        }
    };

    private MediaPlayer.MediaPlayerCompletedListener completedListener = new MediaPlayer.MediaPlayerCompletedListener() {
        @Override
        public void onCompleted() {
            // The player is released right after the listener call, so isPlaying returns false
            // from then on.
            if (onPlayerListener != null) {
                onPlayerListener.onCompletedListener();
            }
            resetPlayer();
            LogUtil.e("AliPlayerView", "播放完成");
            ToastUtils.makeLongMessage("播放完成");
        }
    };


    private MediaPlayer.MediaPlayerPreparedListener playerPreparedListener = new MediaPlayer.MediaPlayerPreparedListener() {
        @Override
        public void onPrepared() {
            // The listener is told before play() is called, so it sees the prepared state before
            // playback begins.
            if (onPlayerListener != null) {
                onPlayerListener.onPreparedListener();
            }
            aliVcMediaPlayer.play();
            LogUtil.e("AliPlayerView", "开始播放");
        }
    };

    private MediaPlayer.MediaPlayerSeekCompleteListener seekCompleteListener = new MediaPlayer.MediaPlayerSeekCompleteListener() {
        @Override
        public void onSeekCompleted() {

        }
    };


    private MediaPlayer.MediaPlayerVideoSizeChangeListener videoSizeChangeListener = new MediaPlayer.MediaPlayerVideoSizeChangeListener() {
        @Override
        public void onVideoSizeChange(int width, int height) {

        }
    };

    private void creatPlayer() {
        try {
            // Passing this view binds the player's output to this surface. Any exception in this
            // block is printed and swallowed, which can leave a player assigned but never
            // prepared.
            aliVcMediaPlayer = new AliVcMediaPlayer(getContext(), this);
            aliVcMediaPlayer.setErrorListener(errorListener);
            aliVcMediaPlayer.setCompletedListener(completedListener);
            aliVcMediaPlayer.setPreparedListener(playerPreparedListener);
            aliVcMediaPlayer.setSeekCompleteListener(seekCompleteListener);
            aliVcMediaPlayer.setVideoSizeChangeListener(videoSizeChangeListener);
            aliVcMediaPlayer.setDefaultDecoder(1);
            aliVcMediaPlayer.setMediaType(MediaPlayer.MediaType.Live);
            aliVcMediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            aliVcMediaPlayer.setMaxBufferDuration(3000);
            aliVcMediaPlayer.setTimeout(5000);
            // With no URL the player is still built and configured, but it is never prepared, so
            // no callback fires and isPlaying stays false.
            if (liveUrl.equals("")) {
                Log.e("AliPlayerView", "播放地址为空");
            } else {
                aliVcMediaPlayer.prepareAndPlay(liveUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        // Returns false when no player exists, for example before the surface is created or after
        // an error or completion.
        return aliVcMediaPlayer != null ? aliVcMediaPlayer.isPlaying() : false;
    }


    private void resetPlayer() {
        // Steps run as pause, stop, release the surface, then destroy. Nulling the field
        // afterwards makes repeat calls harmless, for example destroy() followed by
        // surfaceDestroyed.
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.pause();
            aliVcMediaPlayer.stop();
            aliVcMediaPlayer.releaseVideoSurface();
            aliVcMediaPlayer.destroy();
            aliVcMediaPlayer = null;
        }
    }


}
