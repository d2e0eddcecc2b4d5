/*
 * Delivers a local video to the server and reports its id and URL to a listener, skipping work
 * where it can. checkVideo hashes the original file and asks the server whether a file with that
 * MD5 already exists; if it does, the existing id and path are used at once. Otherwise
 * compressionVideo reuses a compressed copy saved earlier for that MD5 or compresses the file now,
 * and uploadVideo sends the result as a multipart upload. Both success paths end in showVideo,
 * which dismisses the progress dialog and calls the listener. Compression or upload failures
 * dismiss the dialog and show a toast instead.
 */
package com.beldano.hznt.utils;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.example.yongdaxing.videocompressionjni.compressionJNI;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.utils.file.SaveFile;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssMultipartUpload;
import com.beldano.hznt.utils.ossutils.OssUploadFileBody;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.MD5;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.ossutils.UpLoad;
import com.yho.image.utils.FileSizeUtil;

public class UploadVideoHelper {

    /**
     * This default is replaced by the constructor's tag argument when that argument is not null.
     */
    private String TAG = "UploadVideoHelper";
    private Activity activity;
    private ProgressLayout dialog;
    /**
     * This may be null, in which case results are only logged.
     */
    private UploadVideoListener uploadVideoListener;

    public interface UploadVideoListener {
        void onUploadComplete(String videoId, String videoUrl);
    }

    public UploadVideoHelper(final Activity activity, ProgressLayout dialog, UploadVideoListener uploadVideoListener, String tag) {
        this.activity = activity;
        this.dialog = dialog;
        this.uploadVideoListener = uploadVideoListener;
        if (tag != null) {
            TAG = tag;
        }
    }

    public void checkVideo(final String originalPath) {
        // The hash of the original, uncompressed file is computed on the calling thread before the
        // request is sent. It is the key for both the server lookup and the local compressed-copy
        // lookup.
        final String md5 = MD5.getStreamMD5(originalPath);

        String url = UrlEntity.hostUrl("rm/api_upload/get_file_by_md5");

        HttpManager.volleyPost(url, HttpManager.getMap("md5_1", md5), new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int errorNo) {
                try {
                    UpLoad upLoad = JsonManager.parseJson(result, UpLoad.class);
                    // Only code 200 counts as found. If getData() returns null, the resulting
                    // exception is caught below and the file is compressed and uploaded instead.
                    if (upLoad != null && upLoad.getCode() == 200) {
                        String videoId = String.valueOf(upLoad.getData().id);
                        String videoUrl = upLoad.getData().path;
                        LogUtil.e("=========", "获取oss上已存在文件 videoId:" + videoId + " video_url:" + videoUrl);
                        showVideo(videoId, videoUrl);
                    } else {
                        LogUtil.e(TAG, "oss尚不存在此文件: originalPath:" + originalPath + " md5_1:" + md5);
                        compressionVideo(originalPath, md5);
                    }
                } catch (Exception e) {
                    // Any failure to read the response, including bad JSON, falls back to
                    // compressing and uploading.
                    LogUtil.e(TAG, "获取oss上已存在文件error: " + e.getMessage());
                    LogUtil.e(TAG, "oss尚不存在此文件: originalPath:" + originalPath + " md5_1:" + md5);
                    compressionVideo(originalPath, md5);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int errorNo) {
                LogUtil.e("**********", "请求码:" + errorNo);
                LogUtil.e("**********", "异常原因:" + error.getMessage());
                // A network error is treated like "not found", so the upload is still attempted.
                compressionVideo(originalPath, md5);
            }
        }, 328);
    }

    private void compressionVideo(final String originalPath, final String originFileMD5) {
        // A compressed copy already saved for this MD5 is uploaded directly, so a repeated upload
        // of the same video skips compression.
        String existOutVideoPath = SaveFile.getExistOutVideoPath(activity, originFileMD5);
        if (existOutVideoPath != null) {
            LogUtil.e("**********", "已压缩过直接上传: " + FileSizeUtil.getFileOrFilesSize(existOutVideoPath, 3) + "MB  " + existOutVideoPath);
            uploadVideo(existOutVideoPath, originFileMD5);
        } else {
            // The size is only logged and does not affect the flow.
            double size = FileSizeUtil.getFileOrFilesSize(originalPath, 3);
            LogUtil.e(TAG, "压缩前文件大小: " + size + "MB  " + originalPath);
            final String outputPath = SaveFile.getOutVideoFileName(activity, originalPath);

            // Compression runs asynchronously, and the upload starts only from onComplete.
            compressionJNI.getInstance().startCompress(originalPath, outputPath, new compressionJNI.XVideoHandleCallBack() {
                @Override
                public void onComplete(compressionJNI.XVideoHandleType type) {
                    double outSize = FileSizeUtil.getFileOrFilesSize(outputPath, 3);
                    LogUtil.e(TAG, "压缩后文件大小: " + outSize + "MB  " + outputPath);
                    uploadVideo(outputPath, originFileMD5);
                }

                @Override
                public void onProgress(double percent, String message) {
                    // Progress is only logged; the dialog is not updated.
                    LogUtil.e(TAG, "压缩文件进度: " + message);
                }

                @Override
                public void onFailed(compressionJNI.XVideoHandleType type) {
                    // Failure ends the flow here, and the listener is never called.
                    hideDialog();
                    LogUtil.e(TAG, "压缩文件失败");
                    ToastUtils.makeShortMessage(activity.getResources().getString(R.string.compress_fail));
                }
            });
        }
    }

    private void uploadVideo(String path, String originFileMD5) {
        LogUtil.e(TAG, "开始上传视频 path:" + path + " originFileMD5:" + originFileMD5);
        // The upload carries the MD5 of the original file rather than of the compressed output,
        // which is the same value checkVideo queries.
        OssUploadFileBody ossfile = new OssUploadFileBody(path, originFileMD5);
        OssMultipartUpload multipartUpload = new OssMultipartUpload();
        // The outcome arrives through the headResult field.
        multipartUpload.uploadFiles(ossfile, headResult);
    }

    /**
     * This single callback instance is shared by every upload started from this helper.
     */
    private HeadResult headResult = new HeadResult() {
        @Override
        public void result(String[] strings) {
            // The callback expects the id at index 0 and the URL at index 1. With fewer than two
            // entries nothing happens: the dialog stays open and the listener is not called.
            if (strings != null && strings.length > 1) {
                String videoId = strings[0];
                String videoUrl = strings[1];
                showVideo(videoId, videoUrl);
            }
        }

        @Override
        public void onProgress(long currentSize, long TotalSize) {
        }

        @Override
        public void onFailed(int code, String msg) {
            hideDialog();
            // The failure message from the upload is appended after a comma to the localized
            // upload-failure text.
            ToastUtils.makeShortMessage(activity.getResources().getString(R.string.upload_fail) + "," + msg);
        }
    };

    private void showVideo(String videoId, String videoUrl) {
        // Both the "already on the server" path and the fresh-upload path end here.
        LogUtil.e(TAG, "展示视频:  videoId:" + videoId + " video_url:" + videoUrl);
        hideDialog();
        if (uploadVideoListener != null) {
            uploadVideoListener.onUploadComplete(videoId, videoUrl);
        }
    }

    private void showDialog() {
        // The dialog is optional, so both helpers check it for null.
        if (dialog != null) {
            dialog.show();
        }
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
