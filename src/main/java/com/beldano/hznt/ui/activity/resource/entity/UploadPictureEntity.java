package com.beldano.hznt.ui.activity.resource.entity;

import java.io.Serializable;

/**
 * 上传的一张图片: id 服务器文件编号("0000" 是"添加"占位), path 图片地址, local_path 本地文件
 */
public class UploadPictureEntity implements Serializable {

    private String id;
    private String path;
    private String local_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }
}
