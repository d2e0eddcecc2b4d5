/*
 * Builds its layout in code as a black FrameLayout holding one full-size SurfaceView. It reads the
 * playback URL and the autoplay flag from the intent and finishes at once when the URL is missing
 * or empty. The player's lifetime follows the surface: surfaceCreated creates and configures an
 * AliVcMediaPlayer, surfaceDestroyed releases it, and onDestroy releases it again in case the
 * surface callback did not run. A null mPlayer means no player exists, so repeated create or
 * release calls have no effect.
 */
package com.beldano.liveshow.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;

/**
 * 播放直播回放：intent 的 "url" 为回放地址，"isplay" 为 true 时画面准备好即开始播放，
 * 播放结束后关闭页面
 */
public class PlayerActivity extends AppCompatActivity {

    private SurfaceView surfaceView;
    private AliVcMediaPlayer mPlayer;
    private String url;
    private boolean isPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        url = getIntent().getStringExtra("url");
        isPlay = getIntent().getBooleanExtra("isplay", false);
        // Returns before the surface callback is registered, so no player is ever created for a
        // missing URL.
        if (url == null || url.length() == 0) {
            finish();
            return;
        }
        // Keeps the screen on while the surface is shown, so playback is not interrupted by screen
        // timeout.
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                createPlayer();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                releasePlayer();
            }
        });
    }

    private void createPlayer() {
        // Keeps the existing player if surfaceCreated fires again while one is still alive.
        if (mPlayer != null) {
            return;
        }
        mPlayer = new AliVcMediaPlayer(this, surfaceView);
        mPlayer.setMediaType(MediaPlayer.MediaType.Vod);
        mPlayer.setDefaultDecoder(0);
        mPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        mPlayer.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            @Override
            public void onError(int what, int extra) {
                // An error only shows a toast; the page stays open.
                Toast.makeText(PlayerActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
            }
        });
        mPlayer.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                // The page closes as soon as playback reaches the end.
                finish();
            }
        });
        // With isplay false the player is created and configured, but no URL is loaded.
        if (isPlay) {
            mPlayer.prepareAndPlay(url);
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            // Stops, detaches the surface and destroys the player, then nulls the field so the
            // later onDestroy call does nothing.
            mPlayer.stop();
            mPlayer.releaseVideoSurface();
            mPlayer.destroy();
            mPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases before super.onDestroy in case the surface was never destroyed first.
        releasePlayer();
        super.onDestroy();
    }
}
