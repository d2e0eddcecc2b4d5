/*
 * Plays an on-demand video from the "url" intent extra into a SurfaceView using the Alibaba Cloud
 * player. initViews must run before initDatas because it creates mPlayer, which initDatas
 * configures and starts. onDestroy stops and then releases the player. The "thumb" extra is read
 * into a field.
 */
package com.beldano.hznt.ui.video;

import android.os.Bundle;
import android.view.SurfaceView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

public class AliVideoPlayer extends BaseActivity {

    private SurfaceView surfaceView;
    private AliVcMediaPlayer mPlayer;
    private String url;
    private String thumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_video_player);
        initViews();
        initDatas();
    }

    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.video_view);
        // 1.创建mediaPlayer对象
        mPlayer = new AliVcMediaPlayer(this, surfaceView);
        // 2.设置SurfaceView填充模式
        mPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        // Runs straight after the scale-to-fit call, so scale-to-fit-with-cropping is the mode
        // that takes effect.
        mPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }

    private void initDatas() {
        url = getIntent().getStringExtra("url");
        thumb = getIntent().getStringExtra("thumb");
        // 3.设置播放类型
        mPlayer.setMediaType(MediaPlayer.MediaType.Vod);
        // 4.设置播放解码方式
        mPlayer.setDefaultDecoder(0);
        // 5.在准备之前seek到0s处
        mPlayer.seekTo(0);
        //6. 准备并且播放(此接口设置在线播放地址)
        mPlayer.prepareAndPlay(url);
    }

    @Override
    protected void onDestroy() {
        // Stops playback before destroy releases the player.
        mPlayer.stop();
        mPlayer.destroy();
        super.onDestroy();
    }

}
