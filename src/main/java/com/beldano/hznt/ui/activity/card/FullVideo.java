/*
 * Plays the video at the URL given in the "videoUrl" extra, with a media controller, and closes
 * the screen on any touch of the video. Playback is stopped when the activity is destroyed.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

public class FullVideo extends BaseActivity {
    private VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        video=(VideoView)findViewById(R.id.video);
        Intent intent=getIntent();
        if (intent!=null){
            String videoUrl=intent.getStringExtra("videoUrl");
            Uri uri = Uri.parse(videoUrl);
            video.setMediaController(new MediaController(this));
            video.setVideoURI(uri);
            video.start();
            video.requestFocus();
        }

        // Any touch on the video finishes the activity. Returning false leaves the event
        // unconsumed, so the view can still handle it.
        video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FullVideo.this.finish();
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        video.destroyDrawingCache();
        // Stops playback before the superclass teardown, so the player does not keep running after
        // the screen is gone.
        video.stopPlayback();
        super.onDestroy();
    }
}
