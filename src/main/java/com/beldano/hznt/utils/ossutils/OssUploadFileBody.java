/*
 * Holds one upload entry: the local file path that OssUpload2 uploads and the md5_1 value it sends
 * to the app server afterwards; OssUpload2 never reads md5_2.
 */
package com.beldano.hznt.utils.ossutils;

import java.io.Serializable;

/**
 * 上传文件实体类
 */
public class OssUploadFileBody implements Serializable {
    private static final long serialVersionUID = -613343149446212229L;

    private String uploadFilePath;//需要上传的本机文件路径
    private String md5_1;// 文件的md5校验码
    private String md5_2;

    /**
     * The path may be empty or name a missing file; OssUpload2 then skips the entry.
     */
    public OssUploadFileBody(String filePath1, String md5_1) {
        this.uploadFilePath = filePath1;
        this.md5_1 = md5_1;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getMd5_1() {
        return md5_1;
    }

    public void setMd5_1(String md5_1) {
        this.md5_1 = md5_1;
    }

    public String getMd5_2() {
        return md5_2;
    }

    public void setMd5_2(String md5_2) {
        this.md5_2 = md5_2;
    }
}
