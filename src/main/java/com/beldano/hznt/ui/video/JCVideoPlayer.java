/*
 * Plays one video full screen with the Jzvd player. onCreate reads the url, thumb and name extras
 * and closes at once if url is empty. Otherwise it sets up the player, loads the cover with Glide
 * and starts playback. Back, pause and destroy are routed to Jzvd's static helpers, so the player
 * can leave full screen, pause and release.
 */
package com.beldano.hznt.ui.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * 全屏播放一个视频。
 * extras: url 视频地址（必填）, thumb 封面图地址, name 标题；其余（user_id, from）由调用方附带，这里不用。
 */
public class JCVideoPlayer extends BaseActivity implements View.OnClickListener {
    private JzvdStd videoView;
    private ImageView backIv;

    @Override
    protected int getContentViewId() {
        return R.layout.ui2_jcvideo_player;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected boolean isOccupyStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = (JzvdStd) findViewById(R.id.ui2_jc_video);
        backIv = (ImageView) findViewById(R.id.ui2_jc_back_iv);
        backIv.setOnClickListener(this);

        String url = getIntent().getStringExtra("url");
        String thumb = getIntent().getStringExtra("thumb");
        String name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(url)) {
            // Returns right after finish, so setUp is never called with an empty address.
            finish();
            return;
        }
        // A missing name becomes an empty title.
        videoView.setUp(url, name == null ? "" : name);
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(this).load(thumb).into(videoView.thumbImageView);
        }
        videoView.startVideo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui2_jc_back_iv) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // true means Jzvd handled the back press itself, for example by leaving full screen, so
        // the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses the active player when the screen leaves the foreground.
        Jzvd.goOnPlayOnPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases every player, so none keeps playing after the screen closes.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }
}
