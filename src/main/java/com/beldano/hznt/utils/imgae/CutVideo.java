/*
 * Extracts a video's first frame with MediaMetadataRetriever, either as a cached JPEG file or as a
 * Bitmap delivered later. getImagePath runs on the caller's thread, stores the frame in the app
 * cache folder under the path's MD5, and reuses it on later calls. getBitmap extracts on a new
 * thread and posts the result to the main thread. Both go through getFrame, which returns null on
 * any failure and releases the retriever every time.
 */
package com.beldano.hznt.utils.imgae;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.myutil.system.common.string.MD5;

import java.io.File;
import java.util.HashMap;

/**
 * 截取视频第一帧作为缩略图
 */
public class CutVideo {

    public interface ResultBitmap {
        /**
         * @param bitmap 第一帧，截取失败时为null
         */
        void getBitmap(Bitmap bitmap);
    }

    /**
     * 本地视频的缩略图文件路径：第一次调用时截取第一帧保存为jpg，之后直接返回该文件；失败返回null
     */
    public static String getImagePath(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        // Files in the cache dir can be removed by the system; the frame is then extracted again
        // on the next call.
        File dir = new File(MyApplication.getInstance().getCacheDir(), "video_thumb");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, MD5.getStringMD5(videoPath) + ".jpg");
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        Bitmap bitmap = getFrame(videoPath);
        if (bitmap == null) {
            return null;
        }
        // Quality 90; writeJpeg returns null when writing fails, so callers get null for both
        // extraction and write errors.
        return ViewToImageUtil.writeJpeg(bitmap, file, 90, "CutVideo", "保存视频缩略图失败：");
    }

    /**
     * 在子线程截取视频(网络地址或本地路径)第一帧，在主线程回调
     */
    public static void getBitmap(Context context, final String url, final ResultBitmap resultBitmap) {
        // The handler is bound to the main looper, so the callback lands on the UI thread
        // whichever thread calls getBitmap; context is not used.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = getFrame(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultBitmap != null) {
                            resultBitmap.getBitmap(bitmap);
                        }
                    }
                });
            }
        }.start();
    }

    private static Bitmap getFrame(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Web addresses go through the overload that takes a URL and header map; plain paths
            // use the file-path overload.
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            LogUtil.e("CutVideo", "截取视频缩略图失败：" + path);
            return null;
        } finally {
            try {
                // Releasing in finally frees the retriever even after a failure; errors from
                // release itself are only printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
