/*
 * Uploads a queue of local files one at a time to OSS object storage, registers each uploaded
 * object with the app's own server, and reports the collected server ids and paths. ossUpload
 * takes the head of the shared list and puts it asynchronously. On success it posts the object
 * details, and the response handler appends the returned id and path, removes the head and calls
 * ossUpload again, so the chain only advances after the server confirms. All state is static, so a
 * new call replaces the list and callback of any batch in progress. When the list empties, result
 * receives {ids, paths}; any failure calls onFailed and clears the accumulated values.
 */
package com.beldano.hznt.utils.ossutils;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.domain.UpLoad;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OssUpload2 {
    private static final String TAG = "OssUpload2";
    /**
     * Holds only the most recent put; cancelUpload and waitUntilFinished act on this task alone.
     */
    private static OSSAsyncTask task;
    /**
     * Set from totalSize by the progress callback and read in onSuccess as the reported size;
     * clear() never resets it, so a file with no progress event reports the previous value.
     */
    private static long fileSize;// 文件大小
    /**
     * Set on every ossUpload call and nulled by clear(); the server response handler reads it to
     * continue the chain or report failure.
     */
    private static HeadResult headResult;// 监听
    private static List<OssUploadFileBody> uploadList;
    /**
     * Both strings are comma-terminated lists; after ids 5 and 9 fileIDs is "5,9," and the final
     * trim gives "5,9".
     */
    private static String filePath = "";// 文件路径
    private static String fileIDs = "";// 文件的id

    /**
     * Wraps the body in a fresh list, so the caller has no list that later gets emptied.
     */
    public static void uploadFiles(OssUploadFileBody body, HeadResult result) {
        List<OssUploadFileBody> list = new ArrayList<>();
        list.add(body);
        uploadFiles(list, result);
    }

    /**
     * A null or empty list returns at once and result is never called.
     */
    public static void uploadFiles(List<OssUploadFileBody> bodys, HeadResult result) {
        if (bodys == null || bodys.size() == 0) return;
        ossUpload(bodys, result);
    }


    /* list:要上传的文件列表
     * result:结果回调接口
     * */
    private static void ossUpload(List<OssUploadFileBody> list, HeadResult result) {
        // Keeps the caller's list itself, and entries are removed from it as uploads finish, so
        // the caller's list is emptied.
        uploadList = list;
        headResult = result;

        if (list.size() <= 0) {
            // If nothing was registered (for example every entry was skipped), this returns
            // without calling result or clearing.
            if (fileIDs.length() > 0 && filePath.length() > 0) {//是否已从服务器取得过文件id
                fileIDs = fileIDs.substring(0, fileIDs.length() - 1);// 截取最后的一个逗号
                filePath = filePath.substring(0, filePath.length() - 1);// 截取最后的一个逗号
                // Index 0 holds the ids and index 1 the paths, both in upload order.
                String[] results = new String[]{fileIDs, filePath};
                if (headResult != null) {
                    headResult.result(results);
                }
                clear();
            }
            return;
        }

        OssUploadFileBody ossUploadFileBody = uploadList.get(0);
        final String filePathUrl = ossUploadFileBody.getUploadFilePath();
        LogUtil.e("******文件URL", filePathUrl);
        // Entries with an empty path or a missing file are dropped and the next entry is tried at
        // once, without any callback for the skipped one.
        if (TextUtils.isEmpty(filePathUrl)) {//文件路径为空,直接下一个上传过程
            uploadList.remove(0);
            ossUpload(uploadList, headResult);
            return;
        }

        // 从文件路径筛选出文件
        File file = new File(filePathUrl);
        if (!file.exists()) {// 文件在本地不存在
            uploadList.remove(0);
            ossUpload(uploadList, headResult);
            return;
        }

        // 上传文件的后缀名
        String suffix = "";
        // The suffix keeps its dot: "clip.mp4" gives ".mp4", and a name without a dot gives "".
        if (file.isFile()) {
            int idx = file.getName().lastIndexOf(".");
            if (idx >= 0) {
                suffix = file.getName().substring(idx);
            }
        }

        // 文件类型目录路径
        String fileDir = "/video/";// 非图片时默认是video文件类型
        // The match is exact and case-sensitive, so ".Gif" or ".webp" is stored under the video
        // directory.
        if (suffix.equals(".jpg") || suffix.equals(".png") || suffix.equals(".jpeg") || suffix.equals(".gif") || suffix.equals(".JPG") || suffix.equals(".PNG") || suffix.equals(".JPEG")) {
            // 图片类型
            fileDir = "/image/";// 图片类型目录
        }

        // 文件上传路径格式“rm+用户id+/文件类型/年月/时间戳+文件后缀名”
        String time = DateFormatUtil.forString(System.currentTimeMillis(), "yyyyMM");
        // "rm12/video/202003/2003251403.mp4"
        String fileUploadUrl = "rm" + MyApplication.getUserInfo().getUser_id() + fileDir + time + "/" + System.currentTimeMillis() + suffix;

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(MyApplication.bucket, fileUploadUrl, filePathUrl);

        // 文件上传过程回调 异步上传，设置callback
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Remembered so that onSuccess can send the file size to the app server.
                fileSize = totalSize;
                if (result != null) {
                    // Progress reaches the callback on the main thread, via postTaskSafely.
                    postTaskSafely(new Runnable() {
                        @Override
                        public void run() {
                            result.onProgress(currentSize, totalSize);
                        }
                    });
                    LogUtil.e("OssUpload", "*****上传进度 currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            }
        });

        // 文件上传结果回调 异步上传，设置callback
        task = MyApplication.getOSS().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.e("*****文件的绝对路径", MyApplication.ossFileUrlHost + request.getObjectKey());
                //上传成功后通知APP自己的服务器 关联正在填写的资料
                String bucket = request.getBucketName();
                String filename = request.getObjectKey();
                // 文件大小
                String size = String.valueOf(fileSize);
                // 缩略图地址为空
                String thumb = "";
                // 上传文件地址（空间域名+文件名）
                String path = MyApplication.ossFileUrlHost + request.getObjectKey();
                // 文件扩展名 “mp4”
                String ext = filename.lastIndexOf(".") >= 0 ? filename.substring(filename.lastIndexOf(".")) : ".";
                // Drops the leading dot: ".mp4" becomes "mp4", and the "." fallback for a key
                // without a dot becomes "".
                ext = ext.substring(1, ext.length());

                // 判断是否为图片格式，若为图片格式，路径后面要拼接?x-oss-process=image/resize,w_50把图片变为缩略图
                if (filename.contains("/image/")) {
                    // 上传的为图片，生成缩略图地址
                    thumb = path + "?x-oss-process=image/resize,w_50";
                }

                //文件md5_1
                String md5_1 = ossUploadFileBody.getMd5_1();

                LogUtil.e(TAG, "*****上传到自己的服务器: is_cloud_storage:1 driver:aliyun bucket:" + bucket + " filename:" + filename + " size:" + size + " thumb:" + thumb + " path:" + path + " ext:" + ext + " md5_1:" + md5_1);
                // Request code 71 routes the reply to the responses handler below, which registers
                // the id and starts the next upload.
                HttpManager.volleyPost(UrlEntity.getUploadFile(),
                        HttpManager.getMap("is_cloud_storage", "1", "driver", "aliyun", "bucket", bucket, "filename", filename, "size", size, "thumb", thumb, "path", path, "ext", ext, "md5_1", md5_1),
                        responses, 71);

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtil.e("*****上传失败", "----");
                String msg = "上传失败";
                // 40010 is a client-side failure and 40011 a service failure; the service code
                // wins if both are present. 40012 is used when registering with the app server fails.
                int code = 40010;
                // 请求异常
                if (clientException != null) {
                    LogUtil.e("****客户端异常", "----" + clientException.getMessage());
                    clientException.printStackTrace();
                    msg = clientException.getMessage();
                }
                // 服务异常
                if (serviceException != null) {
                    LogUtil.e("****", serviceException.getErrorCode());
                    LogUtil.e("****", serviceException.getRequestId());
                    LogUtil.e("****", serviceException.getHostId());
                    LogUtil.e("****", serviceException.getRawMessage());
                    code = 40011;
                    msg = serviceException.getMessage();
                }

                // Unlike success, a failure ends the batch: the remaining entries stay in
                // uploadList and are not uploaded.
                if(result!=null){
                    int finalCode = code;
                    String finalMsg = msg;
                    postTaskSafely(new Runnable() {
                        @Override
                        public void run() {
                            result.onFailed(finalCode, finalMsg);
                        }
                    });
                }
                // Drops the ids and paths already registered in this batch, so they are never
                // reported.
                clear();
            }
        });
    }

    /**
     * Runs r at once when called on the main thread, otherwise hands it to the handler from
     * MyAPP.getHandler().
     */
    public static void postTaskSafely(Runnable r) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            r.run();
        } else {
            MyAPP.getHandler().post(r);
        }
    }

    /**
     * Leaves uploadList, task and fileSize untouched.
     */
    private static void clear() {
        headResult = null;
        fileIDs = "";
        filePath = "";
    }

    public static void cancelUpload() {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Blocks the calling thread until the current put finishes.
     */
    public static void waitUntilFinished() {
        if (task != null) {
            task.waitUntilFinished();
        }
    }

    /**
     * One shared handler for every server registration in the chain; it ignores any request code
     * other than 71.
     */
    private static HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            if (requestCode == 71) {
                UpLoad upLoad = JsonManager.parseJson(response, UpLoad.class);
                if (upLoad != null) {
                    // Only code 200 with parsed data continues the chain; any other code reports
                    // 40012 with the server's message.
                    if (upLoad.getCode() == 200) {
                        LogUtil.e("*****上传到APP服务器返回结果", response);
                        // 接收上传成功文件服务器返回的id和路径
                        final int id = upLoad.getData().id;
                        final String path = upLoad.getData().path;
                        // 接收成功后一直拼接
                        fileIDs += id + ",";
                        filePath += path + ",";
                        // The head is removed only after the server confirms it, and then the next
                        // entry is uploaded.
                        if (uploadList != null && uploadList.size() > 0) {
                            uploadList.remove(0);
                        }
                        ossUpload(uploadList, headResult);
                    } else {//和自己的服务器交互过程中有异常
                        if (headResult != null) {
                            String msg = upLoad.getMsg();
                            // These failures call headResult directly rather than through
                            // postTaskSafely, so they run on the thread that delivers the
                            // response.
                            headResult.onFailed(40012, msg);
                        }
                        clear();
                    }
                } else {
                    if (headResult != null) {
                        headResult.onFailed(40012, "上传失败");
                    }
                    clear();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            if (requestCode == 71) {
                // A network error while registering ends the batch with 40012, like a rejected
                // response.
                if (headResult != null) {
                    headResult.onFailed(40012, "上传失败");
                }
                clear();
            }
        }
    };
}
