/*
 * Uploads one local file to OSS in 1 MB parts, then registers it with the app server, reporting to
 * a HeadResult on the main thread. uploadFiles stores the listener, checks the file, builds an
 * object key under the user's video folder and starts the async upload. Progress and failures are
 * posted through the main-thread handler. On OSS success it posts the file details to the
 * upload-file endpoint, and responses turns the reply into result({id, path}) or onFailed. One
 * instance holds one listener, so a second uploadFiles replaces the first's callbacks.
 */
package com.beldano.hznt.utils.ossutils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.domain.UpLoad;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 大文件(视频)分片上传到OSS，上传完成后通知APP服务器登记文件，
 * 结果通过 HeadResult 返回：result({文件id, 文件地址})、onProgress、onFailed
 */
public class OssMultipartUpload {

    /**
     * Request code tagging the registration call; responses ignores replies carrying any other
     * code.
     */
    private static final int REQUEST_UPLOAD_FILE = 72;
    // 分片大小 1M
    private static final long PART_SIZE = 1024 * 1024;

    /**
     * Main-looper handler that moves OSS callbacks, which may arrive off the main thread, onto the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OSSAsyncTask task;
    private HeadResult headResult;
    /**
     * Size captured before the upload so the registration request can report it.
     */
    private long fileSize;

    public void uploadFiles(final OssUploadFileBody body, HeadResult result) {
        headResult = result;
        final String filePathUrl = body.getUploadFilePath();
        // An empty path or missing file fails with 40010 before anything is sent; the callback is
        // still posted, so it arrives asynchronously.
        if (TextUtils.isEmpty(filePathUrl) || !new File(filePathUrl).exists()) {
            notifyFailed(40010, "文件不存在");
            return;
        }
        File file = new File(filePathUrl);
        fileSize = file.length();
        String suffix = "";
        // The extension keeps its dot, e.g. "clip.mp4" gives ".mp4"; a name without a dot gets
        // none.
        int idx = file.getName().lastIndexOf(".");
        if (idx >= 0) {
            suffix = file.getName().substring(idx);
        }
        // 文件上传路径格式“rm+用户id+/video/年月/时间戳+文件后缀名”
        String time = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date());
        // For user 15 uploading clip.mp4 the key is "rm15/video/" + yyyyMM + "/" + current
        // milliseconds + ".mp4"; getUserInfo must be set here.
        String objectKey = "rm" + MyApplication.getUserInfo().getUser_id() + "/video/" + time + "/" + System.currentTimeMillis() + suffix;

        MultipartUploadRequest request = new MultipartUploadRequest(MyApplication.bucket, objectKey, filePathUrl);
        // With 1 MB parts, a 10.5 MB file goes up in 11 parts.
        request.setPartSize(PART_SIZE);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, final long currentSize, final long totalSize) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (headResult != null) {
                            headResult.onProgress(currentSize, totalSize);
                        }
                    }
                });
            }
        });
        task = MyApplication.getOSS().asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                String filename = request.getObjectKey();
                String path = MyApplication.ossFileUrlHost + filename;
                // Extension without the dot, e.g. "mp4"; for a key with no dot lastIndexOf is -1
                // and the whole key is used.
                String ext = filename.substring(filename.lastIndexOf(".") + 1);
                // 上传成功后通知APP自己的服务器
                HttpManager.volleyPost(UrlEntity.getUploadFile(),
                        HttpManager.getMap("is_cloud_storage", "1", "driver", "aliyun", "bucket", request.getBucketName(),
                                "filename", filename, "size", String.valueOf(fileSize), "thumb", "", "path", path,
                                "ext", ext, "md5_1", body.getMd5_1()),
                        responses, REQUEST_UPLOAD_FILE);
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // A service error overrides a client error: code 40011 when the server side
                // failed, otherwise 40010 with the client message or the generic text.
                int code = 40010;
                String msg = "上传失败";
                if (clientException != null) {
                    msg = clientException.getMessage();
                }
                if (serviceException != null) {
                    code = 40011;
                    msg = serviceException.getMessage();
                }
                notifyFailed(code, msg);
            }
        });
    }

    /**
     * Does nothing before the first upload has started.
     */
    public void cancelUpload() {
        if (task != null) {
            task.cancel();
        }
    }

    private void notifyFailed(final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (headResult != null) {
                    headResult.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Handles only the registration reply. Success needs code 200 and a data object, whose id and
     * path go out as a two-element array; other replies and network errors report 40012.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            if (requestCode != REQUEST_UPLOAD_FILE || headResult == null) {
                return;
            }
            UpLoad upLoad = JsonManager.parseJson(response, UpLoad.class);
            if (upLoad != null && upLoad.getCode() == 200 && upLoad.getData() != null) {
                headResult.result(new String[]{String.valueOf(upLoad.getData().id), upLoad.getData().path});
            } else {
                // Uses the server's msg when the body parsed, otherwise a generic failure text.
                headResult.onFailed(40012, upLoad == null ? "上传失败" : upLoad.getMsg());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            if (headResult != null) {
                headResult.onFailed(40012, "上传失败");
            }
        }
    };
}
