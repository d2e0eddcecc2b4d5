/*
 * Uploads local files or a bitmap to OSS, then registers each stored object with the app server
 * and hands the server-assigned IDs, and optionally paths, back to the caller. A list is handled
 * one file at a time. ossUpload takes the head of the shared list and puts it asynchronously; on
 * success it posts the object's metadata through Volley. The responses handler then drops the head
 * and calls ossUpload again. All batch state sits in static fields, so a second batch started
 * before the first ends would share and overwrite them.
 */
package com.beldano.myutil.system.ossutils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.request.RequestConst;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * OSS上传
 */

public class OssUpload {
    /**
     * The batch in progress, with the head being the file now uploading. Entries are removed in
     * place, so a list passed to a list overload shrinks as the batch runs.
     */
    private static List<String> urls;
    /**
     * Server IDs gathered as "id," pieces. The trailing comma is cut when the batch ends, so
     * "12,15," is reported as "12,15".
     */
    private static String fileIDs = "";
    /**
     * Server paths gathered the same way, only for HeadResult batches.
     */
    private static String filePath = "";
    /**
     * Total byte count from the latest progress event; it is sent to the app server as the size
     * field.
     */
    private static long fileSize;
    /**
     * Callback of the ID-only batch; it is cleared once it has been called.
     */
    private static Result result;
    /**
     * Callback for batches that also return paths and progress; the bitmap upload also uses it to
     * deliver its reply.
     */
    private static HeadResult headResult;

    /**
     * 单个文件上传
     *
     * @param filePath
     */
    public static void uploadFiles(String filePath, HeadResult headResult) {
        // A fresh one-element list lets the batch remove entries without touching caller data.
        List<String> mfilePaths = new ArrayList<>();
        mfilePaths.add(filePath);
        uploadFiles(mfilePaths, headResult);
    }

    /**
     * 集合文件上传
     *
     * @param filePaths
     */
    public static void uploadFiles(List<String> filePaths, HeadResult headResult) {
        // A null or empty list starts nothing, so the callback is never called.
        if (filePaths != null && filePaths.size() != 0) {
            ossUpload(filePaths, headResult);
        }
    }

    /**
     * 单个文件上传
     *
     * @param filePath
     * @param result
     */
    public static void uploadFiles(String filePath, Result result) {
        List<String> mfilePaths = new ArrayList<>();
        mfilePaths.add(filePath);
        uploadFiles(mfilePaths, result);
    }

    /**
     * 集合文件上传
     *
     * @param filePaths
     * @param result
     */
    public static void uploadFiles(List<String> filePaths, Result result) {
        // As above, a null or empty list never reaches the callback.
        if (filePaths != null && filePaths.size() != 0) {
            ossUpload(filePaths, result);
        }
    }

    /**
     * OSS文件上传
     *
     * @param filePaths
     * @param resul
     */
    private static void ossUpload(List<String> filePaths, Result resul) {
        // The list and callback go into statics because the OSS callbacks and the Volley handler
        // continue the batch through them.
        OssUpload.urls = filePaths;
        OssUpload.result = resul;
        // End of batch: the joined IDs are reported, or an empty string if every file was skipped,
        // and the statics are reset for the next batch.
        if (urls.size() <= 0) {
            //如果fileIDs为空的话，就不用截取
            if (fileIDs.length() > 0) {
                fileIDs = fileIDs.substring(0, fileIDs.length() - 1);
            }
            OssUpload.result.result(fileIDs);
            OssUpload.result = null;
            fileIDs = "";
            return;
        }
        // Only the head is handled now; the rest waits until this file is recorded or skipped.
        String url = urls.get(0);
        LogUtil.e("******文件URL", url);
        // Empty paths are dropped without any upload, and the next entry is tried.
        if (TextUtils.isEmpty(url)) {
            urls.remove(0);
            ossUpload(urls, result);
            return;
        }
        File file = new File(url);
        if (file != null && file.exists()) {
            //得到文件的后缀
            String suffix = "";
            // A directory exists but is not a file, so it keeps an empty suffix and falls to the
            // video branch.
            if (file.isFile()) {
                // A file name with no dot has no suffix.
                suffix = file.getName().lastIndexOf(".") >= 0 ? file.getName().substring(file.getName().lastIndexOf(".")) : "";
            }
            String finleTyep;
            // Only these four lowercase extensions count as images; any other, including ".JPG",
            // goes under /video/.
            if (suffix.equals(".jpg") || suffix.equals(".png") || suffix.equals(".jpeg") || suffix.equals(".gif")) {
                finleTyep = "/image/";
            } else {
                finleTyep = "/video/";
            }
            //文件传到OSS存储位置
            String objectKey = "rm" + RequestConst.user_id + finleTyep + DateFormatUtil.forString(System.currentTimeMillis(), "yyyyMM") + "/" + System.currentTimeMillis() + suffix;
            // The object key is "rm" + user id + "/image/" or "/video/" + yyyyMM + "/" + current
            // millis + suffix. For example, a PNG from user 42 goes to
            // rm42/image/<yyyyMM>/<millis>.png.
            PutObjectRequest put = new PutObjectRequest(OSSConst.bucket, objectKey, url);
            // 文件上传进度
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Keeps the total size for the size field sent on success.
                    fileSize = totalSize;
                    LogUtil.e("*****上传进度", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            // 异步上传OSS
            OSSConst.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    //请求文件的url:目录路径+下载文件的文件名
                    String filePathUrl = OSSConst.ossFileUrlHost + request.getObjectKey();
                    LogUtil.e("*****文件的绝对路径", filePathUrl);
                    String is_cloud_storage = "1";
                    String driver = "aliyun";
                    // Bucket and filename are read back from the request so the server record
                    // matches the stored object.
                    String bucket = request.getBucketName();
                    String filename = request.getObjectKey();
                    String size = String.valueOf(fileSize);
                    String path = OSSConst.ossFileUrlHost + request.getObjectKey();
                    // ext is the text after the last dot, so a key ending ".png" gives "png"; a
                    // key with no dot gives an empty ext.
                    String ext = filename.lastIndexOf(".") >= 0 ? filename.substring(filename.lastIndexOf(".")) : ".";
                    ext = ext.substring(1, ext.length());
                    String thumb;
                    if (filename.substring(0, 4).equals("img_")) {
                        thumb = path + "?x-oss-process=image/resize,w_50";
                    } else {
                        thumb = "";
                    }
                    // The next file is uploaded only after the app server answers for this one;
                    // the chain continues from responses under UPLOAD_FILE.
                    VolleyManager.volleyPost(RequestConst.context, OSSConst.upload_file,
                            VolleyManager.getParam("is_cloud_storage",is_cloud_storage,
                            "driver",driver,"bucket",bucket,"filename",filename,"size",size,"thumb",thumb,
                            "path", path,"ext",ext), responses, OSSConst.UPLOAD_FILE);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    LogUtil.e("*****上传失败", "----");
                    // A failed file is skipped and the batch goes on, on the main thread.
                    MyAPP.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Removing the head before recursing is what advances the batch;
                            // without it the same file would be uploaded again.
                            urls.remove(0);
                            ossUpload(urls, result);
                        }
                    });
                    // A client exception is local, such as a network error; a service exception
                    // carries the OSS error code and request id.
                    if (clientExcepion != null) {
                        LogUtil.e("****客户端异常", "----" + clientExcepion.getMessage());
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        LogUtil.e("****", serviceException.getErrorCode());
                        LogUtil.e("****", serviceException.getRequestId());
                        LogUtil.e("****", serviceException.getHostId());
                        LogUtil.e("****", serviceException.getRawMessage());
                    }
                }
            });
        } else {
            urls.remove(0);
            ossUpload(urls, result);
        }
    }

    /**
     * One Volley handler serves all three upload modes; the request code picks which callback and
     * which ossUpload overload the batch continues with.
     */
    private static VolleyManager.Responses responses = new VolleyManager.Responses() {

        @Override
        public void onResponse(String s, int requestCode) {
            switch (requestCode) {
                case OSSConst.UPLOAD_FILE:
                    // The reply is parsed into UpLoad; a null result is treated like a failed
                    // request.
                    UpLoad upLoad = JsonManager.parseJson(s, UpLoad.class);
                    // A non-200 code or unparsable JSON skips the file, as a failed request does.
                    if (upLoad == null || upLoad.getCode() != OSSConst.CODE_OK) {
                        // For a code of 500, onErrorResponse removes the head and recurses, and
                        // the block below does nothing because its code check fails.
                        onErrorResponse(null, requestCode);
                    }
                    if (upLoad != null) {
                        if (upLoad.getCode() == OSSConst.CODE_OK) {
                            LogUtil.e("*****上传到APP服务器返回结果", s);
                            // The new ID is appended with a trailing comma: ID 15 turns "12," into
                            // "12,15,".
                            int id = upLoad.getData().id;
                            fileIDs += id + ",";
                            // Removing only when entries remain keeps an empty list from throwing
                            // here; ossUpload then ends the batch.
                            if (urls != null && urls.size() > 0) {
                                urls.remove(0);
                            }
                            ossUpload(urls, result);
                        }
                    }
                    break;
                // Same flow as UPLOAD_FILE, but the path is gathered too and the batch continues
                // through the HeadResult overload.
                case OSSConst.UPLOAD_FILE_PATH:
                    UpLoad upLoad1 = JsonManager.parseJson(s, UpLoad.class);
                    if (upLoad1 == null || upLoad1.getCode() != OSSConst.CODE_OK) {
                        onErrorResponse(null, requestCode);
                    }
                    if (upLoad1 != null) {
                        if (upLoad1.getCode() == OSSConst.CODE_OK) {
                            LogUtil.e("*****上传到APP服务器返回结果", s);
                            int id1 = upLoad1.getData().id;
                            String path = upLoad1.getData().path;
                            fileIDs += id1 + ",";
                            filePath += path + ",";
                            urls.remove(0);
                            ossUpload(urls, headResult);
                        }
                    }
                    break;
                // The bitmap upload is a single request. Its ID and path go to headResult as a
                // two-element array, and no list is advanced. A bad reply here, or a Volley error
                // under this code, reaches no callback.
                case OSSConst.UPLOAD_BITMAP:
                    UpLoad upLoad3 = JsonManager.parseJson(s, UpLoad.class);
                    if (upLoad3 != null) {
                        if (upLoad3.getCode() == OSSConst.CODE_OK) {
                            LogUtil.e("*****上传到APP服务器返回结果", s);
                            String fileID = String.valueOf(upLoad3.getData().id);
                            String filePath1 = upLoad3.getData().path;
                            String[] strings = new String[]{fileID, filePath1};
                            LogUtil.e("*****strings", strings+"   --");
                            if (headResult != null) {
                                LogUtil.e("*****headResult!=null", strings+"   --");
                                headResult.result(strings);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            // A file the app server did not record is skipped and the batch goes on, as when its
            // upload to OSS fails.
            switch (requestCode) {
                case OSSConst.UPLOAD_FILE:
                    urls.remove(0);
                    ossUpload(urls, result);
                    break;
                // Same skip for path-collecting batches, continuing through the HeadResult
                // overload.
                case OSSConst.UPLOAD_FILE_PATH:
                    urls.remove(0);
                    ossUpload(urls, headResult);
                    break;
            }
        }
    };

    /**
     * OSS文件上传(带进度)
     *
     * @param filePaths
     */
    private static void ossUpload(List<String> filePaths, HeadResult resul) {
        // Works like the ID-only variant, but it also gathers server paths and forwards each
        // progress event to the callback. At the end it reports a two-element array of joined IDs
        // and joined paths.
        OssUpload.urls = filePaths;
        OssUpload.headResult = resul;
        // For example, after two files the caller gets {"12,15", "p1,p2"}; if every file was
        // skipped, it gets two empty strings.
        if (urls.size() <= 0) {
            //如果fileIDs和filePath为空的话，就不用截取
            if (fileIDs.length() > 0) {
                fileIDs = fileIDs.substring(0, fileIDs.length() - 1);
            }
            if (filePath.length() > 0) {
                filePath = filePath.substring(0, filePath.length() - 1);
            }
            String[] strings = new String[]{fileIDs, filePath};
            headResult.result(strings);
            headResult = null;
            fileIDs = "";
            filePath = "";
            return;
        }
        String url = urls.get(0);
        LogUtil.e("******文件URL", url);
        // Empty paths are skipped without a call to the progress callback.
        if (TextUtils.isEmpty(url)) {
            urls.remove(0);
            ossUpload(urls, headResult);
            return;
        }
        File file = new File(url);
        if (file != null && file.exists()) {
            //得到文件的后缀
            String suffix = "";
            if (file.isFile()) {
                suffix = file.getName().lastIndexOf(".") >= 0 ? file.getName().substring(file.getName().lastIndexOf(".")) : "";
            }
            String finleTyep;
            if (suffix.equals(".jpg") || suffix.equals(".png") || suffix.equals(".jpeg") || suffix.equals(".gif")) {
                // Here the type is joined to the user id without a slash, so keys look like
                // rm42img_<yyyyMM>/<millis>.png.
                finleTyep = "img_";
            } else {
                finleTyep = "video_";
            }
            //文件传到OSS存储位置
            String objectKey = "rm" + RequestConst.user_id + finleTyep + DateFormatUtil.forString(System.currentTimeMillis(), "yyyyMM") + "/" + System.currentTimeMillis() + suffix;
            PutObjectRequest put = new PutObjectRequest(OSSConst.bucket, objectKey, url);
            // 文件上传进度
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    fileSize = totalSize;
                    // Progress goes to the callback passed to this call (resul), not to the static
                    // field.
                    resul.onProgress(currentSize, totalSize);
                }
            });
            // 异步上传OSS
            OSSConst.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    //请求文件的url:目录路径+下载文件的文件名
                    String filePathUrl = OSSConst.ossFileUrlHost + request.getObjectKey();
                    LogUtil.e("*****文件的绝对路径", filePathUrl);
                    String is_cloud_storage = "1";
                    String driver = "aliyun";
                    String bucket = request.getBucketName();
                    String filename = request.getObjectKey();
                    String size = String.valueOf(fileSize);
                    String path = OSSConst.ossFileUrlHost + request.getObjectKey();
                    String ext = filename.lastIndexOf(".") >= 0 ? filename.substring(filename.lastIndexOf(".")) : ".";
                    ext = ext.substring(1, ext.length());
                    String thumb;
                    if (filename.substring(0, 4).equals("img_")) {
                        thumb = path + "?x-oss-process=image/resize,w_50";
                    } else {
                        thumb = "";
                    }
                    // UPLOAD_FILE_PATH routes the reply to the branch that gathers both ID and
                    // path.
                    VolleyManager.volleyPost(RequestConst.context, OSSConst.upload_file,
                            VolleyManager.getParam("is_cloud_storage",is_cloud_storage,
                            "driver",driver,"bucket",bucket,"filename",filename,"size",size,"thumb",thumb,
                            "path", path,"ext",ext), responses, OSSConst.UPLOAD_FILE_PATH);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    LogUtil.e("*****上传失败", "----");
                    // A failed file is skipped and the batch goes on, on the main thread.
                    MyAPP.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Skipping the failed file lets the batch finish and still call
                            // headResult with whatever succeeded.
                            urls.remove(0);
                            ossUpload(urls, headResult);
                        }
                    });
                    if (clientExcepion != null) {
                        LogUtil.e("****客户端异常", "----" + clientExcepion.getMessage());
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        LogUtil.e("****", serviceException.getErrorCode());
                        LogUtil.e("****", serviceException.getRequestId());
                        LogUtil.e("****", serviceException.getHostId());
                        LogUtil.e("****", serviceException.getRawMessage());
                    }
                }
            });
        } else {
            urls.remove(0);
            ossUpload(urls, headResult);
        }
    }

    /**
     * 文件上传并返回ID和路径并带进度
     *
     * @param result
     */
    public static void ossUpload(Bitmap bitmap, HeadResult result) {
        // Stored so the UPLOAD_BITMAP reply can reach this caller. If a path-collecting batch is
        // running, this replaces its callback.
        headResult = result;
        //文件转换
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is compressed as JPEG at quality 100 in memory; the bytes are uploaded
        // directly and no file is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte imge[] = out.toByteArray();
        //文件传到OSS存储位置
        String objectKey = "rm" + RequestConst.user_id + "/image/" + DateFormatUtil.forString(System.currentTimeMillis(), "yyyyMM") + "/" + System.currentTimeMillis() + ".jpg";
        // This constructor takes the byte array in place of a local file path.
        PutObjectRequest put = new PutObjectRequest(OSSConst.bucket, objectKey, imge);
        // 文件上传进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Each progress event is passed straight to the caller.
                result.onProgress(currentSize, totalSize);

                LogUtil.e("*****上传进度", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // 异步上传OSS
        OSSConst.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult putObjectResult) {
                //请求文件的url:目录路径+下载文件的文件名
                String filePathUrl = OSSConst.ossFileUrlHost + request.getObjectKey();
                LogUtil.e("*****文件的绝对路径", filePathUrl);
                String is_cloud_storage = "1";
                String driver = "aliyun";
                String bucket = request.getBucketName();
                String filename = request.getObjectKey();
                String size = String.valueOf(fileSize);
                String path = OSSConst.ossFileUrlHost + request.getObjectKey();
                // The key always ends in ".jpg", so ext is "jpg".
                String ext = filename.substring(filename.lastIndexOf("."));
                ext = ext.substring(1, ext.length());
                String thumb;
                // Bitmap keys always contain "/image/", so a thumbnail link 50 pixels wide is
                // always sent.
                if (filename.contains("/image/")) {
                    thumb = path + "?x-oss-process=image/resize,w_50";
                } else {
                    thumb = "";
                }

                // If a list batch finished in the meantime and cleared headResult, the callback
                // from this call is put back so the reply can reach it.
                if (headResult == null) {
                    Log.e("*******", "headResult为空");
                    headResult = result;
                }
                VolleyManager.volleyPost(RequestConst.context, OSSConst.upload_file,
                        VolleyManager.getParam("is_cloud_storage",is_cloud_storage,
                        "driver",driver,"bucket",bucket,"filename",filename,"size",size,"thumb",thumb,
                        "path", path,"ext",ext), responses, OSSConst.UPLOAD_BITMAP);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // On failure the caller receives no result; only the progress events stop.
                LogUtil.e("*****上传失败", "----");
                if (clientExcepion != null) {
                    LogUtil.e("****客户端异常", "----" + clientExcepion.getMessage());
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.e("****", serviceException.getErrorCode());
                    LogUtil.e("****", serviceException.getRequestId());
                    LogUtil.e("****", serviceException.getHostId());
                    LogUtil.e("****", serviceException.getRawMessage());
                }
            }
        });

    }

    /**
     * Receives the comma-joined server IDs once per list batch.
     */
    public interface Result {
        void result(String fileIds);
    }

    /**
     * Receives {ids, paths} for a list or {id, path} for a bitmap, plus byte progress of the
     * current upload.
     */
    public interface HeadResult {
        void result(String[] strings);

        void onProgress(long currentSize, long totalSize);
    }
}
