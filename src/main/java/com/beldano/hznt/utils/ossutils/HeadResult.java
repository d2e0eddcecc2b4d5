package com.beldano.hznt.utils.ossutils;

/**
 * 文件上传结果回调：在 OssUpload.HeadResult(路径结果、进度) 的基础上增加失败回调，
 * 可直接传给 OssUpload.uploadFiles / OssMultipartUpload.uploadFiles
 */
public interface HeadResult extends OssUpload.HeadResult {

    /**
     * Receives the failures the base callback cannot report, with a code.
     */
    void onFailed(int code, String msg);
}
