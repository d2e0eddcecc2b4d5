/*
 * Holds process-wide OSS state: the client, bucket and app-server endpoint (set together by
 * setOss), the URL host for uploaded objects, the request codes that route upload replies, and
 * success code 200.
 */
package com.beldano.myutil.system.ossutils;

import com.alibaba.sdk.android.oss.OSS;

/**
 * OSS常量
 */

public class OSSConst {
    /**
     * 上传的命令
     */
    public final static int UPLOAD_FILE = 1120;
    public final static int UPLOAD_FILE_PATH = 1121;
    public final static int UPLOAD_BITMAP = 1122;
    /**
     * 后台返回成功的Code
     */
    public final static int CODE_OK = 200;
    public static String ossFileUrlHost;
    private static OSS oss;

    public static OSS getOss() {
        return oss;
    }



    public static String bucket;
    public static String upload_file;

    /**
     * OssUpload reads the client, bucket and endpoint from here, so this must run before any
     * upload.
     */
    public static void setOss(OSS oss, String bucket, String upload_file) {
        OSSConst.oss = oss;
        OSSConst.bucket = bucket;
        OSSConst.upload_file = upload_file;
    }
}
