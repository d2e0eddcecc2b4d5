/*
 * Holds the four values shared for an activity (title, description, image and link) as public
 * string fields with matching getters and setters, so callers can read or write either way.
 * Nothing is checked, and each field stays null until it is set.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 活动分享的参数: 标题, 描述, 图片, 链接
 */
public class ShareDataBean implements Serializable {

    public String share_title;
    public String share_describe;
    public String share_image;
    public String share_url;

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_describe() {
        return share_describe;
    }

    public void setShare_describe(String share_describe) {
        this.share_describe = share_describe;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
