/*
 * Manages local copies of media. saveImg downloads a web image into an app folder once and reuses
 * it afterwards. The video helpers name compressed output after the source file's MD5, so a
 * finished compression can be found again. getDir picks external app storage when it is mounted,
 * falls back to internal storage, and creates the subfolder. Names are hashes, so one URL or one
 * video's content maps to one file name.
 */
package com.beldano.hznt.utils.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.beldano.hznt.utils.LogUtil;
import com.beldano.myutil.system.common.string.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 本地文件：网络图片保存到本地、压缩视频的输出文件(以原视频的MD5命名，压缩过的视频可直接复用)
 */
public class SaveFile {

    private static final String VIDEO_DIR = "compress_video";
    private static final String IMAGE_DIR = "save_image";

    public interface Callback {
        /**
         * @param response 保存后的本地路径，失败时为null
         */
        void onCallback(String response);
    }

    /**
     * 在子线程中把网络图片下载到本地，完成后在该子线程回调本地路径；本地路径直接回调
     */
    public static void saveImg(final String path, final Context context, final Callback callback) {
        // Anything not starting with "http" (a local path, null or "") is handed back at once on
        // the calling thread. Downloads instead call back on their worker thread.
        if (TextUtils.isEmpty(path) || !path.startsWith("http")) {
            callback.onCallback(path);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                String result = null;
                HttpURLConnection connection = null;
                try {
                    File dir = getDir(context, IMAGE_DIR);
                    // The name is the URL's MD5 plus its extension, so repeat saves of one URL hit
                    // the cache check below.
                    File file = new File(dir, MD5.getStringMD5(path) + getSuffix(path, ".jpg"));
                    // An empty file is treated as missing and is downloaded again.
                    if (file.exists() && file.length() > 0) {
                        result = file.getAbsolutePath();
                    } else {
                        connection = (HttpURLConnection) new URL(path).openConnection();
                        connection.setConnectTimeout(15000);
                        connection.setReadTimeout(15000);
                        // Any status other than 200 leaves result null.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = connection.getInputStream();
                            // Copying into a .tmp file and renaming only after the full copy keeps
                            // a half-written download from passing the exists-and-non-empty check.
                            // If the rename fails, result stays null.
                            File tmp = new File(dir, file.getName() + ".tmp");
                            OutputStream out = new FileOutputStream(tmp);
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                            out.close();
                            in.close();
                            if (tmp.renameTo(file)) {
                                result = file.getAbsolutePath();
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("SaveFile", "保存图片失败：" + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Called once per download attempt, success or failure, with null on any error.
                callback.onCallback(result);
            }
        }.start();
    }

    /**
     * 原视频(MD5为md5)已压缩过时返回压缩后的文件路径，否则返回null
     */
    public static String getExistOutVideoPath(Context context, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return null;
        }
        File file = new File(getDir(context, VIDEO_DIR), md5 + ".mp4");
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 压缩视频的输出路径：以原视频的MD5命名，读不到原视频时以时间命名
     */
    public static String getOutVideoFileName(Context context, String originalPath) {
        String md5 = MD5.getStreamMD5(originalPath);
        if (TextUtils.isEmpty(md5)) {
            // When the source can't be hashed, a time-based name is used, so getExistOutVideoPath
            // can't find that output later.
            md5 = "video_" + System.currentTimeMillis();
        }
        return new File(getDir(context, VIDEO_DIR), md5 + ".mp4").getAbsolutePath();
    }

    private static File getDir(Context context, String name) {
        File root = null;
        // External app storage is used only when media is mounted; if it is unmounted or
        // getExternalFilesDir returns null, the internal files dir is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(null);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String getSuffix(String url, String def) {
        int query = url.indexOf('?');
        String path = query > 0 ? url.substring(0, query) : url;
        int dot = path.lastIndexOf('.');
        // Accepts an extension only after the last slash and up to 5 characters including the dot.
        // ".../a.jpeg?x=1" gives ".jpeg", while ".../v1.2/img" gives the default because its dot
        // comes before the slash.
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
            return path.substring(dot);
        }
        return def;
    }
}
