/*
 * Downloads a file over HTTP with one shared OkHttp client and stores it in a download folder at
 * the root of external storage, under a name built from the URL. download queues the request
 * asynchronously and reports progress, success with the local path, or failure through an
 * OnDownloadListener. If a file already sits at that path, success is reported without reading the
 * response body. isFile lets callers check for such a stored copy without starting a request.
 */
package com.beldano.myutil.util;

import android.os.Environment;

import com.beldano.myutil.system.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件类
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private OkHttpClient okHttpClient;
    /**
     * A folder name that isExistDir resolves against the external storage root, not a full path.
     */
    private static final String saveDir = "download";

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
    }

    /**
     * @param url 下载连接
     * @param listener 下载监听
     */
    public void download(final String url,final OnDownloadListener listener) {
        LogUtil.e("------","文件本地路径："+saveDir);
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and OkHttp runs these callbacks on its own worker thread, so
        // the listener is called off the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // downPath is local to each response, so concurrent downloads keep their own path.
                byte[] buf = new byte[2048];
                int len = 0;
                //获取外部存储下的下载目录
                String savePath;
                try {
                    savePath = isExistDir(saveDir);
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                }
                 String downPath = savePath+"/"+getNameFromUrl(url);
                LogUtil.e("-----------","downPath:"+downPath);
                File file = new File(downPath);
                // The stored-file check comes before the status check, so an existing file is
                // reported as a success even when the server answered with an error.
                if (file.isFile()){
                    LogUtil.e("-----------","文件已经存在");
                    listener.onDownloadSuccess(downPath);
                    return;
                }
                // A non-success response is closed here because its body is never read; on the
                // success path the body stream is closed in the finally block.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                LogUtil.e("---------","下载的文件全路径：" + downPath);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File outFile = new File(savePath, getNameFromUrl(url));
                    fos = new FileOutputStream(outFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of contentLength read so far: 1024 of 4096 bytes gives 25.
                        // When the length is unknown, contentLength is -1 and the value comes out
                        // negative.
                        int progress = (int) (sum * 1.0f / total * 100);
                        listener.onDownloading(progress);
                        //下载中
                    }
                    // A failure partway through removes the partial file in the catch block, so
                    // later calls do not treat it as already downloaded.
                    fos.flush();
                    //下载完成
                    listener.onDownloadSuccess(downPath);

                } catch (Exception e) {
                    file.delete();
                    listener.onDownloadFailed();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Returns the local path when the file for this URL is already on disk, and otherwise an empty
     * string, which includes the case where the folder cannot be prepared.
     */
    public static String isFile(String url){
        String path = "";
        try {
            path = isExistDir(saveDir)+"/"+getNameFromUrl(url);
            LogUtil.e("-----------","downPath:"+path);
            File file = new File(path);
            if (file.isFile()){
                LogUtil.e("-----------","文件已经存在");
                return path;
            }
        } catch (IOException e) {
        }
        return "";
    }


    /**
     * 判断下载目录是否存在
     */
    private static String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        // mkdirs returns false when the folder already exists or cannot be made. createNewFile
        // then returns false for an existing entry or may throw IOException, and callers treat
        // that exception as a failure.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * 从下载连接中解析出文件名
     */
    private static String getNameFromUrl(String url) {
        // The URL must contain a dot, because lastIndexOf returns -1 otherwise and substring
        // throws. The suffix is everything after the last dot, including any query string.
        String suffix = url.substring(url.lastIndexOf("."));
        if (suffix.equals(".mp4") || suffix.equals(".3gp") || suffix.equals(".avi") || suffix.equals(".mov")){
            return url.replaceAll("[/:.?,-]", "")+suffix;
        }else if (suffix.contains("png")){
            return url.replaceAll("[/:.?,-]", "")+".png";
        }else if (suffix.contains("jpg")){
            return url.replaceAll("[/:.?,-]", "")+".jpg";
        }else {
            return url.replaceAll("[/:.?,-]", "") + ".jpeg";
        }

    }

    /**
     * onDownloading receives a percentage after every chunk is written; onDownloadSuccess receives
     * the local path.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
