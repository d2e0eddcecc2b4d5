/*
 * Lets the user pick a video, preview it and post it with a title to the card given by the card_id
 * extra. The video picker opens as soon as the screen is created, and leaving it without a pick
 * closes the screen. Sending uploads the picked file through OssUpload behind a progress overlay.
 * Upload progress reaches the overlay through handler, and the upload result is posted to
 * CARD_UPLOAD_VIDEO, whose success closes the screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.SelectFile;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;

public class UpLoadVideo extends BaseActivity implements View.OnClickListener {
    private LinearLayout rt;
    private VideoView videoView;
    private EditText et_content;
    /**
     * Local path of the picked video, null until onActivityResult sets it; send does nothing while
     * it is empty.
     */
    private String path = null;
    /**
     * Card the video is posted to; 0 when the extra is missing.
     */
    private int card_id;
    /**
     * Progress overlay created by send; handler and responses use it, and handler expects it to
     * exist already.
     */
    private ProgressLayout dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load_video);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        // The picker's answer arrives in onActivityResult.
        SelectFile.selectVideo(this);
    }

    private void initDatas() {
        card_id = getIntent().getIntExtra("card_id", 0);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        videoView = (VideoView) findViewById(R.id.videoView);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.btn_send:
                // A click on btn_send needs a title; without one a hint is shown and nothing is
                // uploaded.
                String content = et_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getApplicationContext(), "请输入标题....", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                send();
                break;
        }
    }

    private void send() {
        if (!TextUtils.isEmpty(path)) {
            // A new overlay the size of the display is added on each send.
            dialog = new ProgressLayout(MyApplication.getInstance());
            this.addContentView(dialog, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
            OssUpload.uploadFiles(path, result);
        }
    }

    private OssUpload.HeadResult result = new OssUpload.HeadResult() {

        @Override
        public void result(String[] values) {
            // values[0] goes to the server as media_list and values[1] as link; with fewer than
            // two values no post is made.
            if (values != null && values.length > 1) {
                String title = et_content.getText().toString();
                String link = values[1];
                String media_list = values[0];
                VolleyManager.volleyPost(UrlEntity.CARD_UPLOAD_VIDEO, VolleyManager.getMap("card_id", String.valueOf(card_id), "title", title, "link", link, "media_list", media_list), responses, HttpRequestCode.CARD_UPLOAD_VIDEO);
            }

        }

        @Override
        public void onProgress(long currentSize, long totalSize) {
            // handler is null after onDestroy, so progress that arrives later is dropped. The
            // sizes travel as floats in a Bundle and are handled on the handler's thread.
            if (handler != null) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putFloat("currentSize", currentSize);
                bundle.putFloat("totalSize", totalSize);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    };
    /**
     * Created as a field while the activity is built, so it is bound to the main looper and runs
     * the overlay update there, whatever thread reports progress.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            float currentSize = data.getFloat("currentSize");
            float totalSize = data.getFloat("totalSize");
            dialog.setProgress(currentSize, totalSize);
        }
    };

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("*****名片上传视频返回", response);
            if (dialog != null) {
                dialog.setVisibility(View.GONE);
            }
            switch (requestCode) {
                case HttpRequestCode.CARD_UPLOAD_VIDEO:
                    ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
                    // On success the activity closes. Otherwise the server message is shown.
                    // Network errors hide the overlay and show a short message.
                    if (doamin != null && doamin.getCode() == 200) {
                        finish();
                    } else if (doamin != null) {
                        Toast.makeText(UpLoadVideo.this, doamin.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            if (dialog != null) {
                dialog.setVisibility(View.GONE);
            }
            Toast.makeText(UpLoadVideo.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                // Only request code 3 is handled; it reads the video path and previews it,
                // restarting at each end so the preview loops.
                switch (requestCode) {

                    case 3:
                        path = SelectFile.getVideoPath(requestCode, resultCode, data, this);
                        videoView.setVideoURI(Uri.parse(path));
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                videoView.start();
                            }
                        });
                        videoView.start();
                        break;
                }
                LogUtil.d("*******图片的路径", path);
            } else {
                // Any result other than RESULT_OK closes the screen, including a cancelled pick.
                finish();
            }
        } catch (Exception e) {

        }
        // Exceptions from reading or playing the pick are ignored, and super still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Clearing handler here is what stops onProgress from posting to a closing screen.
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
        super.onDestroy();
    }
}
