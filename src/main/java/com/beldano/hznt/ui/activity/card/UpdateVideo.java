/*
 * Edits an existing video entry on a card. The entry and card id come from the launching intent,
 * the current video plays in a loop, and the user can change the title and optionally pick a
 * replacement file. On send, Post either resubmits the entry's stored link and media id, or first
 * uploads the picked file through OssUpload and lets the upload callback submit the values it
 * returns. Both paths post to CARD_UPLOAD_VIDEO with the same request code and share one response
 * handler. That handler closes the screen on a code 200 reply and otherwise shows the server's
 * message.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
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
import com.beldano.hznt.domain.Videos;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.SelectFile;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;

import java.util.Map;

public class UpdateVideo extends BaseActivity implements View.OnClickListener {


    private LinearLayout rt;
    private VideoView videoView;
    /**
     * Entry being edited, read from the "artList" extra; its art_id identifies the entry in both
     * submit paths.
     */
    private Videos.ArtList artList;
    private EditText et_content;
    private int card_id;
    /**
     * Local path of a newly picked video; it stays null until onActivityResult sets it, and Post
     * uploads only when it is non-empty.
     */
    private String path = null;
    /**
     * Progress overlay created only on the upload path, which is why both response callbacks hide
     * it only when it is non-null.
     */
    private View dialog;

    /**
     * Upload callback: the first array element is sent as media_list and the second as link, with
     * the title read from the text field at the moment the upload finishes.
     */
    private OssUpload.HeadResult result = new OssUpload.HeadResult() {
        @Override
        public void result(String[] value) {
            LogUtil.e("**********", "上传视频返回:" + value[1]);
            // Only arrays with two or more elements lead to a submit.
            if (value != null && value.length > 1) {
                String title = et_content.getText().toString();
                String link = value[1];
                String media_list = value[0];
                Map<String, String> map = VolleyManager.getMap("art_id", String.valueOf(artList.art_id), "card_id", String.valueOf(card_id), "title", title, "link", link, "media_list", media_list);
                VolleyManager.volleyPost(UrlEntity.CARD_UPLOAD_VIDEO, map, responses, HttpRequestCode.CARD_UPLOAD_VIDEO);
            }
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {

        }
    };
    /**
     * Handles replies for both submit paths, which share the CARD_UPLOAD_VIDEO request code.
     */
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
                    // A reply that does not parse gives null, which shows nothing and leaves the
                    // screen open.
                    if (doamin != null && doamin.getCode() == 200) {
                        finish();
                    } else {
                        if (doamin != null)
                            Toast.makeText(UpdateVideo.this, doamin.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            if (dialog != null) {
                dialog.setVisibility(View.GONE);
            }
            Toast.makeText(UpdateVideo.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_video);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        videoView.setOnClickListener(this);
    }

    private void initDatas() {
        Intent intent = getIntent();
        // If the extra is absent this is null, and no title or video is loaded.
        artList = (Videos.ArtList) intent.getSerializableExtra("artList");
        // Defaults to 0 when the launching intent carries no "card_id".
        card_id = intent.getIntExtra("card_id", 0);
        if (artList != null) {
            et_content.setText(artList.title);
            videoView.setVideoURI(Uri.parse(artList.media_list));
            // Restarting on completion makes the preview loop until the screen closes.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
            videoView.start();
        }
    }


    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        videoView = (VideoView) findViewById(R.id.videoView);
        et_content = (EditText) findViewById(R.id.et_content);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.btn_send:
                String content = et_content.getText().toString();
                // TextUtils.isEmpty checks only for null or zero length, so a title of "   "
                // passes and is submitted.
                if (TextUtils.isEmpty(content))
                    Toast.makeText(getApplicationContext(), "请输入标题....", Toast.LENGTH_SHORT).show();
                else {
                    Post();
                }
                break;
            case R.id.update_video:
                SelectFile.selectVideo(this);
                break;

        }
    }

    /**
     * Chooses the submit path from path. With no file picked, link carries artList.media_list and
     * media_list carries artList.media_list_id, so the entry keeps its current video and only the
     * title changes.
     */
    private void Post() {
        if (TextUtils.isEmpty(path)) {
            String title = et_content.getText().toString();
            Map<String, String> map = VolleyManager.getMap("art_id", String.valueOf(artList.art_id), "card_id", String.valueOf(card_id), "title", title, "link", artList.media_list, "media_list", artList.media_list_id);
            VolleyManager.volleyPost(UrlEntity.CARD_UPLOAD_VIDEO, map, responses, HttpRequestCode.CARD_UPLOAD_VIDEO);

        } else {
            // The overlay is built with the application context, sized to the display and added
            // over the layout before the upload starts. It stays visible until a response callback
            // hides it.
            dialog = new ProgressLayout(MyApplication.getInstance());
            addContentView(dialog, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
            // The upload runs asynchronously; the submit happens later inside the result callback.
            OssUpload.uploadFiles(path, result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves path and the preview as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 3 is handled; any other successful result leaves path
                // unchanged.
                case 3:
                    // Setting path here is what switches Post to the upload branch.
                    path = SelectFile.getVideoPath(requestCode, resultCode, data, UpdateVideo.this);
                    videoView.setVideoURI(Uri.parse(path));
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            videoView.start();
                        }
                    });
                    videoView.start();
                    break;
            }
            LogUtil.d("*******图片的路径", path);
        }

        super.onActivityResult(requestCode,resultCode,data);
    }
}
