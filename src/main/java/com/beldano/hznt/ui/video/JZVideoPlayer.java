/*
 * Full-screen activity that plays one video url in a JzvdStd player and can save the file at that
 * url to the device's media library. The url arrives as the "url" extra, and onCreate loads a
 * thumbnail and starts playback. The save button runs download, whose callbacks store the shared
 * progress field and post message codes 1, 2 or 3 to mHandler, which updates progress_tv and shows
 * toasts. onDestroy clears mHandler before releasing all Jzvd players.
 */
package com.beldano.hznt.ui.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.util.DownloadUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class JZVideoPlayer extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener {
    private JzvdStd jz_std;
    private String url;
    private ImageView back_iv;
    private TextView tv_save;
    private TextView progress_tv;

    /**
     * The url travels only as the "url" extra, which initDatas reads back.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, JZVideoPlayer.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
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
    protected int getContentViewId() {
        return R.layout.activity_jzvideo_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initDatas and the two listener lines use the views it
        // finds.
        initView();
        initDatas();
        back_iv.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private void initView() {
        jz_std = findViewById(R.id.jz_std);
        back_iv = findViewById(R.id.back_iv);
        tv_save = findViewById(R.id.tv_save);
        progress_tv = findViewById(R.id.progress_tv);
    }

    private void initDatas() {
        url = getIntent().getStringExtra("url");
        // The thumbnail is requested from the remote url with a video snapshot query appended,
        // even when playback below uses a different source.
        HttpManager.loaderImage(jz_std.thumbImageView, url + "?x-oss-process=video/snapshot,t_1000,f_png,w_0,h_0", 0, 0, 0, 0);
        // A non-empty result from DownloadUtil.isFile(url) is played in place of the url; an empty
        // or null result falls back to playing the url itself.
        if (!TextUtils.isEmpty(DownloadUtil.isFile(url))) {
            jz_std.setUp(DownloadUtil.isFile(url), "");
        } else {
            jz_std.setUp(url, "");
        }
        jz_std.startVideo();
        LogUtil.e("-----------", url);
    }

    @Override
    public void onPause() {
        // Pauses the player before the activity's own pause handling; no onResume is overridden
        // here, so playback does not restart on its own.
        jz_std.onStatePause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing queued messages keeps handleMessage from touching progress_tv after destroy,
        // and nulling the field makes the download callbacks' null checks skip posting.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_save://保存图片视频
                download();
                break;
        }
    }

    /**
     * Last percent reported by onDownloading; message 3 carries no value, so handleMessage shows
     * whatever was stored most recently when it runs.
     */
    private int progress;
    /**
     * Created with no Looper argument, so it binds to the thread constructing the activity and
     * runs handleMessage there; both end codes 1 and 2 clear progress_tv.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://下载成功
                    progress_tv.setText("");
                    ToastUtils.makeLongMessage("保存成功");
                    break;
                case 2://下载失败
                    ToastUtils.makeLongMessage("保存失败");
                    progress_tv.setText("");
                    break;
                case 3://进度
                    progress_tv.setText(progress + "%");
                    break;
            }
        }
    };

    private void download() {
        String fileSuffix;           //文件 后缀
        try {
            // Takes the text from the last dot, e.g. ".../clip.mp4" gives ".mp4"; with no dot
            // lastIndexOf is -1, substring throws and the suffix becomes ".jpg".
            fileSuffix = url.substring(url.lastIndexOf("."));
        } catch (Exception e) {
            fileSuffix = ".jpg";
        }
        // Copied into a final local so the anonymous listener can read it.
        final String finalFileSuffix = fileSuffix;
        DownloadUtil.get().download(url, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                LogUtil.e("------", "下载完成");
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1);
                }
                // Only these exact spellings go to the image store; any other suffix, such as
                // ".mp4" or ".Png", is registered as a video.
                if (finalFileSuffix.equals(".jpg") || finalFileSuffix.equals(".png") || finalFileSuffix.equals(".jpeg") || finalFileSuffix.equals(".gif") || finalFileSuffix.equals(".JPG") || finalFileSuffix.equals(".PNG") || finalFileSuffix.equals(".JPEG")) {
                    try {
                        // A FileNotFoundException here is swallowed, so the success message
                        // already posted still stands.
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), path, "", null);
                    } catch (FileNotFoundException e) {
                    }
                } else {
                    // Builds the video row by hand: file name as title and display name, the
                    // current time for all three dates, the absolute path, the byte length and a
                    // MIME type from getVideoMimeType.
                    ContentResolver localContentResolver = getContentResolver();
                    File localFile = new File(path);
                    ContentValues localContentValues = new ContentValues();
                    localContentValues.put(MediaStore.Video.Media.TITLE, localFile.getName());
                    localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, localFile.getName());
                    localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                    localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis());
                    localContentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
                    localContentValues.put(MediaStore.Video.Media.DATA, localFile.getAbsolutePath());
                    localContentValues.put(MediaStore.Video.Media.SIZE, localFile.length());
                    localContentValues.put(MediaStore.Video.Media.MIME_TYPE, getVideoMimeType(path));

                    localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                }
                // Sent after either branch, so a scan is requested for the file at path as well.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
            }

            @Override
            public void onDownloading(int progress) {
                LogUtil.e("------", "下载进度：" + progress);
                // Stored on the activity field, not the parameter of the same name, so
                // handleMessage can read it.
                JZVideoPlayer.this.progress = progress;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onDownloadFailed() {
                LogUtil.e("------", "下载失败");
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Lowercases the path and returns "video/3gp" only when it ends in "3gp"; every other path,
     * e.g. "a.mkv", gets "video/mp4". Example: "clip.3GP" becomes "clip.3gp" and yields
     * "video/3gp".
     */
    private static String getVideoMimeType(String f) {
        String type = "video/mp4";
        String fileName = f.toLowerCase();
        if (!fileName.endsWith("mp4") && !fileName.endsWith("mpeg4") && fileName.endsWith("3gp")) {
            type = "video/3gp";
        }
        return type;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.e("-----------", "视频准备播放");
    }
}
