/*
 * Shows the video list of one card, lets an eligible user add videos, and reports the list size
 * back to the screen that opened it. onCreate reads the card id and ownership flag from the intent
 * and binds the adapter to the shared videoses list. Get posts the card id, and updateUI refills
 * that same list from the JSON reply. Adding a video starts in an overlay sheet, goes through a
 * permission request and file selection, and ends in onActivityResult, which forwards the chosen
 * path to the upload screen. Both back paths return result code 18004.
 */
package com.beldano.hznt.ui.activity.card;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.VideoListAdapter;
import com.beldano.hznt.domain.Videos;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.img.SelectFile;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名片视频
 */
public class CardVideoListActivity extends BaseActivity implements View.OnClickListener {
    private VideoListAdapter adapter;
    private ListView listView;
    private LinearLayout video_manage;
    /**
     * Owned by this activity and handed to the adapter by reference, so updateUI refills it in
     * place instead of replacing it.
     */
    private List<Videos.ArtList> videoses;
    private String card_id;
    private String is_my_card;
    private RelativeLayout ts;
    private TextView empty_text;
    public static final int GET_MANAGE = 10001;
    /**
     * Path of the last picked or recorded video, set in onActivityResult and returned to the
     * caller on back.
     */
    private String currPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card_id = getIntent().getStringExtra("card_id");
        is_my_card = getIntent().getStringExtra("is_my_card");
        initViews();
        initDatas();
        adapter = new VideoListAdapter(mContext, videoses);
        listView.setAdapter(adapter);
        video_manage.setOnClickListener(this);
        // Only the flag value "2" shows the add button and the edit action; any other value hides
        // the add button.
        if (is_my_card.equals("2")) {//	单位用户
            setRightTv("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CardVideoListActivity
                            .this, VideoManage.class);
                    intent.putExtra("card_id", card_id + "");
                    // The manage screen returns under GET_MANAGE, and onActivityResult then
                    // reloads the list.
                    startActivityForResult(intent, GET_MANAGE);
                }
            });
            video_manage.setVisibility(View.VISIBLE);
        } else {
            video_manage.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on every resume, so it also reloads after returning from the upload
        // or external-link screens.
        Get();
    }

    @Override
    protected void onClickBackBtn() {
        Intent data = new Intent();
        // The count is sent as a string, for example "3" for three rows.
        data.putExtra("videoCount", adapter.getCount() + "");
        data.putExtra("currPath", currPath);
        // 18004 is the result code the calling screen receives; onKeyDown sends the same extras.
        setResult(18004, data);
        finish();
    }

    /**
     * Replies are routed by the integer tag given to volleyPost; errors are ignored, so a failed
     * request leaves the current list as it was.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int method) {
            switch (method) {
                case 51:
                    LogUtil.e("=============CardVideoListActivity=============", result);
                    updateUI(result);
                    break;
            }

        }

        @Override
        public void onErrorResponse(VolleyError error, int method) {

        }
    };

    public void Get() {
        LogUtil.e("=====Get====card_id============", card_id);
        Map<String, String> parm = new HashMap<>();
        // The only request parameter is the card id, which String.valueOf turns into "null" if the
        // extra was absent.
        parm.put("card_id", String.valueOf(card_id));
        HttpManager.volleyPost(UrlEntity
                .hostUrl("rm/api_card/card_art_list"), parm, responses, 51);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        video_manage = (LinearLayout) findViewById(R.id.video_manage);
        ts = (RelativeLayout) findViewById(R.id.ts);
        empty_text = (TextView) findViewById(R.id.empty_text);
    }

    private void initDatas() {
        videoses = new ArrayList<>();
    }

    private void updateUI(String result) {
        try {
            // If parsing throws, the catch runs before clear, so the old rows stay on screen.
            Videos videos = JsonManager.parseJson(result, Videos.class);
            // Clearing comes before the code check, so any reply that is not code 200 empties the
            // list and shows the empty hint.
            videoses.clear();
            if (videos != null && videos.getCode() == 200) {
                if (videos.getData() != null && videos.getData().art_list != null) {
                    videoses.addAll(videos.getData().art_list);
                }
            }
            adapter.notifyDataSetChanged();
            // The ts layout is the empty-state hint, for example visible after a reply with code
            // 200 and an empty art_list.
            if (videoses.size() == 0) {
                ts.setVisibility(View.VISIBLE);
            } else {
                ts.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.e("**************", "名片详细资料中：视频的碎片中的碎片出异常了！");
        }

    }

    @Override
    protected void setupTitleLayout() {
        setTitle("单位视频");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_manage:// 加号
                showPhotoDialog();
                break;
            // Choosing a video from files first asks for RECORD_AUDIO; a denial does nothing.
            case R.id.tv_video:
                photoView.setVisibility(View.GONE);
                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission
                        .RECORD_AUDIO).setDeniedDialogState(false).setDeniedMessage(mContext.getString(R.string
                        .record_audio)).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        SelectFile.selectVideo(CardVideoListActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });
                break;
            case R.id.clear:
                photoView.setVisibility(View.GONE);
                break;
            // Recording asks for CAMERA, and the sheet is hidden only once the permission is
            // granted.
            case R.id.tv_film:
                Acp.getInstance(CardVideoListActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest
                        .permission.CAMERA).setDeniedDialogState(false).setDeniedMessage(getString(R.string
                        .external_state)).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        SelectFile.startVideo(CardVideoListActivity.this);
                        photoView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });

                break;
            case R.id.linearLayout:
                photoView.setVisibility(View.GONE);
                break;
            // An external link skips file selection and opens its own upload screen with the card
            // id.
            case R.id.tv_link://外链
                photoView.setVisibility(View.GONE);
                Intent intent = new Intent(this, UpLoadVideoUrl.class);
                intent.putExtra("card_id", card_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Inflated on first use and hidden with GONE afterwards, so the same overlay and its listeners
     * are reused.
     */
    View photoView;

    private void showPhotoDialog() {
        if (photoView == null) {
            photoView = View.inflate(this, R.layout.card_add_video_dialog,
                    null);
            // The sheet is laid over the activity content at full display size, not shown as a
            // dialog window.
            addContentView(photoView, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width,
                    WindowManage.getDispaly(this).height));
            photoView.findViewById(R.id.linearLayout).setOnClickListener(this);
            photoView.findViewById(R.id.clear).setOnClickListener(this);
            photoView.findViewById(R.id.tv_film).setOnClickListener(this);
            photoView.findViewById(R.id.tv_video).setOnClickListener(this);
            photoView.findViewById(R.id.tv_link).setOnClickListener(this);
            photoView.findViewById(R.id.bottom_layout).setAnimation(
                    AnimationUtils.loadAnimation(this,
                            R.anim.anim_share_layout));
        } else {
            photoView.setVisibility(View.VISIBLE);
        }
        // The slide animation is set on every call so the bottom panel animates each time the
        // sheet opens.
        photoView.findViewById(R.id.bottom_layout).setAnimation(
                AnimationUtils.loadAnimation(this,
                        R.anim.anim_share_layout));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 3 takes the path from SelectFile.getVideoPath; code 4 reads the
                // static SelectFile.FILE_PATH.
                case 3:
                    currPath = SelectFile.getVideoPath(requestCode, resultCode, data, this);
                    break;
                case 4:
                    currPath = SelectFile.FILE_PATH;
                    break;
                // Returns early so that a manage result never starts an upload.
                case GET_MANAGE://从管理界面返回，刷新视频列表
                    Get();
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
            }

            // Reached only for request codes 3 and 4, or for an unmatched code with the previous
            // currPath.
            Intent intent = new Intent(this, UpLoadVideo.class);
            intent.putExtra("card_id", card_id);
            intent.putExtra("currPath", currPath);
            startActivity(intent);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats onClickBackBtn so the hardware back key sends the same count and path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("videoCount", adapter.getCount() + "");
            data.putExtra("currPath", currPath);
            setResult(18004, data);
            finish();
        }
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_card_video_list;
    }

    @Override
    public void setStatusBar() {

    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
