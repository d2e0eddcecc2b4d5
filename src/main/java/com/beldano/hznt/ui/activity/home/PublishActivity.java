/*
 * Lets the user compose a post from text plus images or a video, with an optional circle,
 * mentioned users and a map location, and then sends it to the server. Child screens report back
 * through onActivityResult, which fills mImageData, video_local_path, circle_ids and the location
 * label, and sets dynamic_type. Tapping publish branches on dynamic_type: images are compressed
 * with Luban on an IO thread and uploaded through OssUpload to resultList, while a video is
 * size-checked, optionally compressed natively, and uploaded to resultVideoList. Both upload
 * callbacks store the returned ids and then call publish, whose HTTP reply is handled by
 * responses. That handler resets the upload state through hideDialog(true).
 */
package com.beldano.hznt.ui.activity.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.example.yongdaxing.videocompressionjni.compressionJNI;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.PublishImageAdapter;
import com.beldano.hznt.dialog.ImageVideoSelectDialog;
import com.beldano.hznt.myview.MsgEditText;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.resource.entity.UploadPictureEntity;
import com.beldano.hznt.utils.GlideRoundTransform;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.hznt.utils.file.SaveFile;
import com.beldano.hznt.utils.imgae.CutVideo;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.DensityUtil;
import com.beldano.myutil.system.common.string.MD5;
import com.beldano.myutil.system.img.SelectFile;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;
import com.yho.image.imp.ImageSelectorUtils;
import com.yho.image.utils.FileSizeUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

/**
 * Serves as the click listener for every view wired in initListener. The media mode in
 * dynamic_type ("0" for none, "1" for video, "2" for images) decides which of the camera and
 * gallery buttons is enabled, and whether publishing is allowed.
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id given to the placeholder entry that hideDialog(true) puts into uploadPictureList.
     * getPictureIDStr skips any entry with this id when it builds image_ids.
     */
    public static final String DEFAULT_PIC_ID = "0000";
    private ImageView iv_back, iv_video_close, iv_location_close, iv_take_photo, iv_choose_photo, iv_remind, iv_location;
    private TextView tv_publish, tv_group, tv_location;
    private MsgEditText ed_content;
    private GridView gridview;
    private ProgressLayout layout;
    private PublishImageAdapter imageAdapter;
    /**
     * Backing list for the grid adapter. Real images are maps with isImage=true and an image_src
     * path. A single isImage=false map, the add tile, is appended once; new images are inserted at
     * index 0, so the add tile stays last.
     */
    private List<HashMap<String, Object>> mImageData = new ArrayList<>();
    /**
     * Local files of the upload in progress, reused for both images and video. resultList pairs
     * its entries with the returned ids by index.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Paths of the compressed image files that are actually handed to OssUpload. It is rebuilt on
     * each compression pass.
     */
    private List<String> tempPathList = new ArrayList<>();
    /**
     * Ids and URLs from the last image upload, split from the comma-joined strings the upload
     * callback returns.
     */
    private String[] fileIDs;
    private String[] fileUrls;
    /**
     * Uploaded images collected for the next publish. It grows with each image upload and is
     * cleared and reseeded with one placeholder only by hideDialog(true).
     */
    private List<UploadPictureEntity> uploadPictureList = new ArrayList<>();
    /**
     * Guards the add tile so it is appended to mImageData only once, however many times images are
     * added.
     */
    private boolean isAddImage = false;
    private JCVideoPlayerStandard jc_video;
    private RelativeLayout rl_video;
    private LinearLayout ll_location, ll_group, ll_all;
    private ScrollView scrollView;
    private String current_group = "";
    /**
     * "0" means no media has been chosen yet. The publish click refuses to continue in that state.
     */
    private String dynamic_type = "0";//1:视频 2：图片
    private String video_local_path = "";
    /**
     * First id returned by the video upload. publish sends it as media_ids.
     */
    private String video_ids = "";
    /**
     * Normalised to an empty string in initData when the launching intent carries no circle_id.
     */
    private String circle_ids = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    /**
     * The image grid and the video panel both start hidden. onActivityResult shows one of them
     * once media has been chosen.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_video_close =  findViewById(R.id.iv_video_close);
        iv_location_close =  findViewById(R.id.iv_location_close);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        iv_choose_photo = (ImageView) findViewById(R.id.iv_choose_photo);
        iv_remind = (ImageView) findViewById(R.id.iv_remind);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        tv_group = (TextView) findViewById(R.id.tv_group);
        ed_content = (MsgEditText) findViewById(R.id.ed_content);
        gridview = (GridView) findViewById(R.id.gridview);
        jc_video = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        ll_location = findViewById(R.id.ll_location);
        ll_group = findViewById(R.id.ll_group);
        tv_location = findViewById(R.id.tv_location);
        scrollView = findViewById(R.id.scrollView);
        iv_location = findViewById(R.id.iv_location);
        ll_all = findViewById(R.id.ll_all);
        gridview.setVisibility(View.GONE);
        rl_video.setVisibility(View.GONE);
    }

    /**
     * The group name from the intent is optional; without it the label keeps its layout text. The
     * grid uses 3 columns, which matches the row count computed in onActivityResult.
     */
    private void initData() {
        current_group = getIntent().getStringExtra("group_name");
        circle_ids = getIntent().getStringExtra("circle_id");
        circle_ids = circle_ids == null ? "" : circle_ids;
        if (current_group != null) {
            tv_group.setText(current_group);
        }
        imageAdapter = new PublishImageAdapter(this, mImageData);
        gridview.setNumColumns(3);
        gridview.setAdapter(imageAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        iv_location_close.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_choose_photo.setOnClickListener(this);
        iv_remind.setOnClickListener(this);
        ll_group.setOnClickListener(this);
        iv_video_close.setOnClickListener(this);
        // Grid callbacks: the add tile opens the photo picker, and the delete action removes an
        // entry by its adapter position.
        imageAdapter.setImageOperaListener(new PublishImageAdapter.ImageOperaListener() {
            @Override
            public void addImage() {
                choosePhoto();
            }

            @Override
            public void deleteImage(int position) {
                // The position indexes mImageData directly, which works because the add tile is
                // always the last entry.
                mImageData.remove(position);
                imageAdapter.setmData(mImageData);
                // A size of 1 means only the add tile is left. The camera button is re-enabled and
                // the screen returns to the no-media state, so publish is refused again.
                if (mImageData.size() == 1) {
                    //拍照可点
                    iv_take_photo.setImageResource(R.drawable.releasedy_shooting);
                    iv_take_photo.setEnabled(true);
                    dynamic_type = "0";
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent i = null;
        switch (view.getId()) {
            case R.id.tv_publish:
                // getTransString is the text form that publish sends as content, so a post with no
                // text is rejected before any upload starts.
                if (ed_content.getTransString().length() == 0) {
                    Toast.makeText(this, "请继续编辑文字", Toast.LENGTH_SHORT).show();
                    ed_content.setError("请继续编辑文字");
                    return;
                }
                //图片视频判断
                if (dynamic_type.equals("0")) {
                    Toast.makeText(this, "请继续选择照片或视频", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (dynamic_type.equals("2")) {
                        //上传图片
                        uploadPicture();
                    } else if (dynamic_type.equals("1")) {
                        //上传视频
                        uploadVideo();
                    } else {
                        publish();
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_photo:
                // When permissions are missing, getPermissions only asks for them and returns
                // false. The capture screen is then opened from onRequestPermissionsResult after a
                // full grant.
                if (getPermissions()) {
                    i = new Intent(PublishActivity.this, PhotoVideoActivity.class);
                    startActivityForResult(i, 99);
                }
                break;
            case R.id.iv_choose_photo:
                initImageVideoSelectDialog();
                break;
            case R.id.iv_remind:
                // Opens the mention picker. Its comma-joined ids and names come back under request
                // code 88.
                i = new Intent(this, ChooseCardActivity.class);
                startActivityForResult(i, 88);
                break;
            case R.id.ll_group:
                // Passes the current group name and circle ids to the chooser, which returns them
                // under the same extra keys for request code 66.
                i = new Intent(this, ChooseGroupActivity.class);
                i.putExtra("group_name", current_group);
                i.putExtra("circle_id", circle_ids);
                startActivityForResult(i, 66);
                break;
            case R.id.iv_video_close:
                // Drops the shown video and returns to the no-media state, so the gallery button
                // is enabled again.
                rl_video.setVisibility(View.GONE);
                iv_choose_photo.setImageResource(R.drawable.releasedy_photo);
                //图片可点
                iv_choose_photo.setEnabled(true);
                dynamic_type = "0";
                break;
            case R.id.ll_location:
                // Opens the map picker only when all four permissions are already held. Its result
                // comes back under request code 214.
                if (getPermissions())
                    startActivityForResult(new Intent(this, SelectMapLocationActivity.class), 214);
                break;
            case R.id.iv_location_close:
                // Restores the default label. publish sends an empty location whenever the label
                // text equals this default.
                iv_location.setImageResource(R.drawable.icon_weizhi);
                tv_location.setText("显示位置");
                tv_location.setTextColor(Color.parseColor("#A7ABB6"));
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66://选择群组
                    // Expects the chooser to return a non-null group_name. An empty name restores
                    // the placeholder label instead of showing a group.
                    current_group = data.getStringExtra("group_name");
                    circle_ids = data.getStringExtra("circle_id");
                    if (current_group.length() == 0) {
                        tv_group.setText("选择圈子");
                    } else {
                        tv_group.setText(current_group);
                    }
                    break;
                case 88://选择关注
                    String group_user_ids = data.getStringExtra("group_user_ids");
                    String group_user_names = data.getStringExtra("group_user_names");
                    // The ids and names are parallel comma-separated lists and must have the same
                    // count and order. For example, ids "7,9" with names "Ann,Bob" add two
                    // @-spans.
                    String[] ids = group_user_ids.split(",");
                    String[] names = group_user_names.split(",");
                    for (int i = 0; i < ids.length; i++) {
                        ed_content.addAtSpan("@", names[i], ids[i]);
                    }
                    break;
                case 99://相机视频界面返回
                    // A non-empty url means the capture screen recorded a video, and the bitmap
                    // extra is then its thumbnail. An empty url means a photo was taken, stored at
                    // that same bitmap path.
                    String url = data.getStringExtra("url");
                    String path = data.getStringExtra("bitmap");
                    Log.e("xiaolitest", "url地址：" + url);
                    if (url.length() > 0) {
                        //视频
                        dynamic_type = "1";
                        video_local_path = url;
                        iv_choose_photo.setImageResource(R.drawable.releasedy_photo_disabled);
                        //图片不可点
                        iv_choose_photo.setEnabled(false);
                        gridview.setVisibility(View.GONE);
                        rl_video.setVisibility(View.VISIBLE);
                        jc_video.setUp(url, 1);
                        jc_video.titleTextView.setText("");
                        jc_video.fullscreenButton.setVisibility(View.GONE);
                        Glide
                                .with(this)
                                .load(new File(path))
                                .transform(new GlideRoundTransform(this, 10))
                                .into(jc_video.thumbImageView);
                    } else {
                        //图片
                        dynamic_type = "2";
                        iv_take_photo.setImageResource(R.drawable.releasedy_shooting_disabled);
                        //拍照不可点
                        iv_take_photo.setEnabled(false);
                        gridview.setVisibility(View.VISIBLE);
                        rl_video.setVisibility(View.GONE);
                        // The first image added also appends the add tile at the end of the list.
                        if (!isAddImage) {
                            isAddImage = true;
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("isImage", false);
                            mImageData.add(map);
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("isImage", true);
                        map.put("image_src", path);
                        // The new photo goes in at index 0, so it appears ahead of earlier images
                        // and the add tile stays last.
                        mImageData.add(0, map);
                        imageAdapter.setmData(mImageData);
                        // The grid height is ceil(entries / 3) rows of 114dp. For example, 3
                        // images plus the add tile make 4 entries, so ceil(4/3) = 2 rows, or
                        // 228dp, plus 23dp top and 18dp side margins.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                DensityUtil.dip2px(this, 114) * (int) Math.ceil(((double) mImageData.size() / 3.00)));
                        params.topMargin = DensityUtil.dip2px(this, 23);
                        params.leftMargin = DensityUtil.dip2px(this, 18);
                        params.rightMargin = DensityUtil.dip2px(this, 18);
                        gridview.setLayoutParams(params);
                    }
                    break;
                case SelectFile.LOCAL_REQUEST_CODE://选择视频
                    // LOCAL_REQUEST_CODE is what SelectFile.selectVideo uses. The picked video
                    // replaces any earlier one, and its thumbnail is derived from the video path.
                    String videoPath = SelectFile.getVideoPath(requestCode, resultCode, data, this);
                    Log.e("xiaolitest", "选择视频返回：" + videoPath);
                    dynamic_type = "1";
                    video_local_path = videoPath;
                    iv_choose_photo.setImageResource(R.drawable.releasedy_photo_disabled);
                    //图片不可点
                    iv_choose_photo.setEnabled(false);
                    gridview.setVisibility(View.GONE);
                    rl_video.setVisibility(View.VISIBLE);
                    jc_video.setUp(videoPath, 1);
                    jc_video.titleTextView.setText("");
                    jc_video.fullscreenButton.setVisibility(View.GONE);
                    Glide
                            .with(this)
                            .load(new File(CutVideo.getImagePath(videoPath)))
                            .transform(new GlideRoundTransform(this, 10))
                            .into(jc_video.thumbImageView);
                    break;
                case 2001://选择照片
                    // Each selected path is inserted at index 0, so the selection order is
                    // reversed. A pick of [a, b, c] gives [c, b, a, add tile] on an empty grid.
                    ArrayList<String> imageSelectorList = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);

                    if (imageSelectorList != null && imageSelectorList.size() > 0) {
                        gridview.setVisibility(View.VISIBLE);
                        rl_video.setVisibility(View.GONE);
                        for (int i = 0; i < imageSelectorList.size(); i++) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("isImage", true);
                            map.put("image_src", imageSelectorList.get(i));
                            mImageData.add(0, map);
                        }
                        if (!isAddImage) {
                            isAddImage = true;
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("isImage", false);
                            mImageData.add(map);
                        }
                        imageAdapter.setmData(mImageData);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                DensityUtil.dip2px(this, 114) * (int) Math.ceil(((double) mImageData.size() / 3.00)));
                        params.topMargin = DensityUtil.dip2px(this, 23);
                        params.leftMargin = DensityUtil.dip2px(this, 18);
                        params.rightMargin = DensityUtil.dip2px(this, 18);
                        gridview.setLayoutParams(params);
                    }
                    // A size above 1 means at least one real image besides the add tile. If the
                    // picker returned nothing and there were no earlier images, the mode stays
                    // unchanged.
                    if (mImageData.size() > 1) {
                        //上传图片
                        dynamic_type = "2";
                        //拍照不可点
                        iv_take_photo.setImageResource(R.drawable.releasedy_shooting_disabled);
                        iv_take_photo.setEnabled(false);
                    }
                    break;
                case 214://地图位置选择返回
                    String city = data.getStringExtra("city");
                    String district = data.getStringExtra("district");
                    String district_detail = data.getStringExtra("district_detail");
                    // An empty city counts as no location. Otherwise the label joins city,
                    // district and detail with a middle dot and is shown in the selected colour.
                    if (!TextUtils.isEmpty(city)) {
                        iv_location.setImageResource(R.drawable.releasedy_address_selected);
                        tv_location.setText(city + "·" + district + "·" + district_detail);
                        tv_location.setTextColor(Color.parseColor("#2881ff"));
                    } else {
                        iv_location.setImageResource(R.drawable.icon_weizhi);
                        tv_location.setText("显示位置");
                        tv_location.setTextColor(Color.parseColor("#A7ABB6"));
                    }
                    break;
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadPicture() {
        // The progress dialog stays up until an upload or publish callback hides it.
        showDialog();
        paths.clear();
        // Only entries with image_src are real images, so the add tile is skipped.
        for (HashMap<String, Object> map : mImageData) {
            if (map.containsKey("image_src")) {
                paths.add(map.get("image_src").toString());
            }
        }
        compressWithRx(paths);
    }

    /**
     * 上传视频
     */
    private void uploadVideo() {
        showDialog();
        // The size is requested in unit 3, which the log labels as megabytes. Files above 20 are
        // compressed first; smaller ones are uploaded as they are.
        double sizeVideo = FileSizeUtil.getFileOrFilesSize(video_local_path, 3);
        LogUtil.e("------", "视频的大小: " + sizeVideo + "MB  " + sizeVideo);
        if (sizeVideo > 20.00) {
            // The MD5 of the file content keys the compressed-output cache, so the same video is
            // compressed at most once.
            String md5 = MD5.getStreamMD5(video_local_path);
            compressionVideo(video_local_path, md5);
            LogUtil.e("------", "压缩");
        } else {
            // Uses the single-path overload of uploadFiles, which does not touch the paths list.
            OssUpload.uploadFiles(video_local_path, resultVideoList);
            LogUtil.e("------", "不压缩");
        }
    }

    /**
     * 压缩视频
     */
    private void compressionVideo(String path, String md5) {
        // A non-null temp_path is an earlier compressed output for the same MD5, and it is
        // uploaded without compressing again.
        String temp_path = SaveFile.getExistOutVideoPath(this, md5);
        if (temp_path != null) {//已压缩过视频
            double tempVideoSize = FileSizeUtil.getFileOrFilesSize(temp_path, 3);
            LogUtil.e("xiaolitest", "已压缩过直接上传: " + tempVideoSize + "MB  " + temp_path);
            paths.clear();
            paths.add(temp_path);
            //直接上传
            OssUpload.uploadFiles(paths, resultVideoList);
        } else {
            double OldVideoSize = FileSizeUtil.getFileOrFilesSize(path, 3);
            LogUtil.e("xiaolitest", "压缩前文件大小: " + OldVideoSize + "MB  " + path);
            //还没压缩过
            final String outputPath = SaveFile.getOutVideoFileName(this, path);
            compressionJNI.getInstance().startCompress(path, outputPath, new compressionJNI.XVideoHandleCallBack() {
                @Override
                public void onProgress(double progress, String params) {
                    LogUtil.e("xiaolitest", "压缩文件进度: " + params);
                }

                @Override
                public void onComplete(compressionJNI.XVideoHandleType type) {
                    // Compression finished, so the smaller output file is the one uploaded.
                    double newVideoSize = FileSizeUtil.getFileOrFilesSize(outputPath, 3);
                    LogUtil.e("xiaolitest", "压缩后文件大小: " + newVideoSize + "MB  " + outputPath);
                    paths.clear();
                    paths.add(outputPath);
                    //直接上传
                    OssUpload.uploadFiles(paths, resultVideoList);
                }

                @Override
                public void onFailed(compressionJNI.XVideoHandleType type) {
                    //直接上传原视频
                    paths.clear();
                    paths.add(video_local_path);
                    OssUpload.uploadFiles(paths, resultVideoList);
                }
            });
        }

    }

    private void showDialog() {
        // Each call creates a new ProgressLayout and keeps only the newest in layout. hideDialog
        // can therefore hide only the last one shown.
        layout = new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
    }

    /**
     * isCancel=true is used after the publish reply. It cancels any OSS upload still running and
     * resets uploadPictureList to a single placeholder entry, so the next image upload starts from
     * an empty id list.
     */
    private void hideDialog(boolean isCancel) {
        if (layout != null)
            layout.setVisibility(View.GONE);
        if (isCancel) {
            OssUpload.cancelUpload();
            uploadPictureList.clear();
            UploadPictureEntity entity = new UploadPictureEntity();
            entity.setId(DEFAULT_PIC_ID);
            entity.setPath("");
            uploadPictureList.add(entity);
        }
    }

    /**
     * 上传OSS
     */
    private HeadResult resultList = new HeadResult() {

        @Override
        public void onProgress(long currentSize, long totalSize) {
        }

        @Override
        public void result(String[] results) {
            fileIDs = results[0].split(",");
            fileUrls = results[1].split(",");
            if (fileIDs.length <= 0) {
                ToastUtils.makeShortMessage("上传失败，请重试");
            } else {
                // Pairs by index. For example, ids "11,12" with URLs "u1,u2" and paths [p1, p2]
                // give two entities, (p1, 11, u1) and (p2, 12, u2). Ids beyond paths.size() are
                // dropped.
                for (int i = 0; i < fileIDs.length; i++) {
                    if (i < paths.size()) {
                        UploadPictureEntity entity = new UploadPictureEntity();
                        entity.setLocal_path(paths.get(i));
                        entity.setId(fileIDs[i]);
                        entity.setPath(fileUrls[i]);
                        uploadPictureList.add(entity);
                    }
                }
                // The upload dialog is hidden before publish opens its own dialog.
                hideDialog(false);
                publish();
            }
        }

        @Override
        public void onFailed(int failedTag, String e) {
            // A failed upload stops here, and publish is not called.
            hideDialog(false);
            ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail) + "," + e);
        }
    };

    /**
     * 上传OSS视频
     */
    private HeadResult resultVideoList = new HeadResult() {

        @Override
        public void onProgress(long currentSize, long totalSize) {
        }

        @Override
        public void result(String[] results) {
            String[] ids = results[0].split(",");
            if (ids.length <= 0) {
                ToastUtils.makeShortMessage("上传失败，请重试");
            } else {
                video_ids = ids[0];
                hideDialog(false);
                publish();
            }
        }

        @Override
        public void onFailed(int failedTag, String e) {
            hideDialog(false);
            ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail) + "," + e);
        }
    };

    /**
     * Flowable.just emits on the calling thread. observeOn(io) moves the blocking Luban
     * compression off the UI thread, and the second observeOn returns to the main thread for the
     * upload call and the list updates.
     */
    private void compressWithRx(List<String> paths) {
        Flowable.just(paths)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        return Luban.with(PublishActivity.this)
                                .load(list)
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        // The predicate returns false for empty paths and for
                                        // paths ending in .gif (in any letter case), so those
                                        // files are not compressed.
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                    }
                                })
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> list) throws Exception {
                        // Cleared first so that a retry uploads only this pass's compressed files.
                        tempPathList.clear();
                        for (File file : list) {
                            tempPathList.add(file.getPath());
                        }
                        // 上传oss
                        OssUpload.uploadFiles(tempPathList, resultList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Compression errors end the flow here, with no upload and no publish.
                        hideDialog(false);
                        ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail));
                    }
                });
    }

    /**
     * Builds the image_ids value from uploadPictureList. Entries whose id is DEFAULT_PIC_ID are
     * left out, so after a reset only the ids added by later uploads are sent.
     */
    private String getPictureIDStr() {
        if (uploadPictureList.size() == 1 && uploadPictureList.get(0).getPath().equals(DEFAULT_PIC_ID))
            return "";
        StringBuilder stb = new StringBuilder();
        for (int i = 0; i < uploadPictureList.size(); i++) {
            UploadPictureEntity entity = uploadPictureList.get(i);
            if (entity.getId().equals(DEFAULT_PIC_ID))
                continue;
            stb.append(entity.getId());
            if (i < uploadPictureList.size())
                stb.append(",");
        }
        String str = stb.toString();
        return str.substring(0, str.length());
    }

    /**
     * 获取该activity需要的权限
     *
     * @return 是否已获得权限
     */
    private boolean getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                ||ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    100);

            return false;
        } else {
            return true;
        }
    }

    /**
     * 申请权限回调
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 请求的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        switch (requestCode) {
            case 100: { // 权限申请回调
                if (grantResults.length >= 1) {
                    int writeResult = grantResults[0];
                    boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限
                    int recordPermissionResult = grantResults[1];
                    boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;//录音权限
                    int cameraResult = grantResults[2];
                    boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;//照相权限
                    int fineLocationResult = grantResults[3];
                    boolean fineLocationGranted = fineLocationResult == PackageManager.PERMISSION_GRANTED;//精准定位权限
                    if (!writeGranted || !recordPermissionGranted || !cameraGranted || !fineLocationGranted) {
                        Toast.makeText(PublishActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(PublishActivity.this, PhotoVideoActivity.class);
                        startActivityForResult(i, 99);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 视频图片选择
     */
    private void initImageVideoSelectDialog() {
        new ImageVideoSelectDialog(this, new ImageVideoSelectDialog.OnClick() {
            @Override
            public void image() {
                choosePhoto();
            }

            @Override
            public void video() {
                SelectFile.selectVideo(PublishActivity.this);
            }
        }).show(ll_all);
    }

    /*选择照片*/
    private void choosePhoto() {
        // The condition reduces to size < 10, where the size counts the add tile. The pick limit
        // is 10 − size once the tile exists: 3 images plus the tile give 10 − 4 = 6 more, for a
        // total of 9. An empty list gives 9.
        if ((mImageData.size() > 0 && mImageData.size() < 10) || mImageData.size() == 0) {
            // READ_EXTERNAL_STORAGE is requested through Acp. A denial does nothing, so the picker
            // simply does not open.
            Acp.getInstance(this).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .setDeniedDialogState(false)
                            .setDeniedMessage(getString(R.string.external_state))
                            .build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            ImageSelectorUtils.show(PublishActivity.this, 2,
                                    true, (mImageData.size() > 0 ? 10 - mImageData.size()
                                            : 9 - mImageData.size()));
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                        }
                    });
        } else {
            showToast("最多只能上传9张图片");
        }
    }

    /**
     * 发布帖子
     */
    private void publish() {
        // The request tag 344 is what responses uses to recognise the reply. Longitude is index 0
        // and latitude is index 1 of LocationUtils.getLngAndLat.
        showDialog();
        Map<String, String> map = HttpManager.getMap(
                "dynamic_type", dynamic_type,
                "image_ids", getPictureIDStr(),
                "media_ids", video_ids,
                "circle_ids", circle_ids,
                "content", ed_content.getTransString(),
                "longitude",String.valueOf(LocationUtils.getLngAndLat()[0]),
                "latitude",String.valueOf(LocationUtils.getLngAndLat()[1]),
        "location",(tv_location.getText().toString().equals("显示位置")?"":tv_location.getText().toString()));
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/create"),
                map, responses, 344);

    }

    /**
     * Both the success and error paths call hideDialog(true) first, which cancels uploads and
     * resets the uploaded-image list. A code of 200 finishes the screen; any other code shows the
     * server's msg. A parse failure is only printed, after the dialog has already been hidden.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            if (tag == 344) {
                try {
                    hideDialog(true);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Toast.makeText(PublishActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PublishActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("xiaolitest", response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {
            if (tag == 344) {
                hideDialog(true);
                Toast.makeText(PublishActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
