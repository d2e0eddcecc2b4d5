/*
 * Surface view that drives an AliVcMediaPlayer whose life follows the surface: surfaceCreated
 * builds and prepares a player for the url set earlier, and surfaceDestroyed or destroy tears it
 * down. setUrl must be called before the surface is created, since an empty url makes creatPlayer
 * return without a player. Once prepared the player is told to play, and prepared, completed and
 * error events are passed to the optional OnPlayerListener. Public controls forward to the player
 * and do nothing while it is null.
 */
package com.beldano.hznt.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.beldano.myutil.system.common.LogUtil;

public class VideoPayerView extends SurfaceView {
    /**
     * Null until a surface exists with a non-empty url, and again after resetPlayer; the public
     * controls check for null or catch the failure.
     */
    private AliVcMediaPlayer aliVcMediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String url = "";

    /**
     * Before the surface is created, or after a reset, aliVcMediaPlayer is null and the duration
     * is 0.
     */
    public long getDuration() {
        return aliVcMediaPlayer != null ? aliVcMediaPlayer.getDuration() : 0;
    }

    /**
     * Optional; each event checks it for null before calling it.
     */
    private OnPlayerListener onPlayerListener;

    public interface OnPlayerListener {
        //准备播放
        void onPreparedListener();

        //播放完成
        void onCompletedListener();

        //播放错误
        void onErrorListener(int what, int extra);
    }

    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        this.onPlayerListener = onPlayerListener;
    }

    public VideoPayerView(Context context) {
        super(context);
        initSurfaceHolder();
    }

    public VideoPayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurfaceHolder();
    }

    public VideoPayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurfaceHolder();
    }

    /**
     * Each surfaceCreated builds a fresh player and each surfaceDestroyed releases it, so hiding
     * and showing the view prepares the url again.
     */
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
    private MediaPlayer.MediaPlayerInfoListener infoListener = new MediaPlayer.MediaPlayerInfoListener() {
        @Override
        public void onInfo(int what, int extras) {
            Log.e("阿里播放器：", "what:" + what + " extas:" + extras);
        }
    };
    private MediaPlayer.MediaPlayerErrorListener errorListener = new MediaPlayer.MediaPlayerErrorListener() {
        @Override
        public void onError(int what, int extras) {
            // The listener is called while the player still exists, before resetPlayer releases
            // it.
            if (onPlayerListener != null) {
                onPlayerListener.onErrorListener(what, extras);
            }
            resetPlayer();
            // Calls initSurfaceHolder again, which adds the callback to the holder once more; no
            // new player is built until the next surfaceCreated.
            initSurfaceHolder();
        }
    };

    public void setUrl(String url) {
        this.url = url;
    }

    private MediaPlayer.MediaPlayerCompletedListener completedListener = new MediaPlayer.MediaPlayerCompletedListener() {
        @Override
        public void onCompleted() {
            if (onPlayerListener != null) {
                onPlayerListener.onCompletedListener();
            }
        }
    };
    private MediaPlayer.MediaPlayerPreparedListener playerPreparedListener = new MediaPlayer.MediaPlayerPreparedListener() {
        @Override
        public void onPrepared() {
            if (onPlayerListener != null) {
                onPlayerListener.onPreparedListener();
            }
            // Plays only if the field still holds a player when this callback runs.
            if (aliVcMediaPlayer != null) {
                //开始播放
                aliVcMediaPlayer.play();
            }
            LogUtil.e("VideoPayerView", "开始播放");
        }
    };

    /**
     * Only sets up the holder and keeps the screen on while it is shown; playback waits for the
     * surface.
     */
    private void initSurfaceHolder() {
        surfaceHolder = getHolder();
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(callback);
    }

    public void recoverPlay() {
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.play();
        }
    }

    /**
     * progress is passed straight to the player's seekTo; no range check is made here.
     */
    public void seekTo(int progress) {
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.seekTo(progress);
        }
    }

    public void pause() {
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.pause();
        }
    }

    public void destroy() {
        resetPlayer();
    }

    private MediaPlayer.MediaPlayerSeekCompleteListener seekCompleteListener = new MediaPlayer.MediaPlayerSeekCompleteListener() {
        @Override
        public void onSeekCompleted() {
            LogUtil.e("------------", "快进");
        }
    };
    private MediaPlayer.MediaPlayerVideoSizeChangeListener videoSizeChangeListener = new MediaPlayer.MediaPlayerVideoSizeChangeListener() {
        @Override
        public void onVideoSizeChange(int width, int height) {
        }
    };

    private void creatPlayer() {
        try {
            // Checked before creating anything, so with an empty url the field stays null; a null
            // url throws here and is caught below.
            if (url.equals("")) {
                Log.e("VideoPayerView", "播放地址为空");
                return;
            }
            // The player is given this view, the one whose surface was just created.
            aliVcMediaPlayer = new AliVcMediaPlayer(getContext(), VideoPayerView.this);
            //准备监听器
            aliVcMediaPlayer.setErrorListener(errorListener);
            aliVcMediaPlayer.setCompletedListener(completedListener);
            aliVcMediaPlayer.setPreparedListener(playerPreparedListener);
            aliVcMediaPlayer.setSeekCompleteListener(seekCompleteListener);
            aliVcMediaPlayer.setVideoSizeChangeListener(videoSizeChangeListener);
            aliVcMediaPlayer.setInfoListener(infoListener);
            aliVcMediaPlayer.setDefaultDecoder(1);

            //准备
            aliVcMediaPlayer.setMediaType(MediaPlayer.MediaType.Vod);
            // The buffer limit of 3000 and the timeout of 5 * 1000 = 5000 are handed to the player
            // as they are.
            aliVcMediaPlayer.setMaxBufferDuration(3000);
            aliVcMediaPlayer.setTimeout(5 * 1000);
            aliVcMediaPlayer.prepareAndPlay(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrentPosition() {
        int position = 0;
        try {
            // A null player throws here and is caught, so the method returns 0 instead of checking
            // the field.
            position = aliVcMediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            position = 0;
        }

        return position;
    }

    public void setVolume(int volume) {
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.setVolume(volume);
        }
    }

    public boolean isPlaying() {
        if (aliVcMediaPlayer != null) {
            return aliVcMediaPlayer.isPlaying();
        }
        return false;
    }

    private void resetPlayer() {
        LogUtil.e("-----------", "释放播放器");
        // Pauses, stops and destroys, then nulls the field, so later calls see no player until the
        // surface is created again.
        if (aliVcMediaPlayer != null) {
            aliVcMediaPlayer.pause();
            aliVcMediaPlayer.stop();
            aliVcMediaPlayer.destroy();
            aliVcMediaPlayer = null;
        }
    }
}
