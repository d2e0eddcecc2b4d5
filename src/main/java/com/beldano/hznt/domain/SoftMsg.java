/*
 * Carries what is sent when an article is shared into a chat: the article id plus the image, title
 * and description shown for it. The no-argument constructor leaves article_id at 0 and the strings
 * null. The four-argument one fills every field in a single call.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 把文章分享到聊天时发送的内容(转成 JSON 放进消息里)
 */
public class SoftMsg implements Serializable {

    private int article_id;
    private String share_image;
    private String share_title;
    private String share_describe;

    public SoftMsg() {
    }

    /**
     * Image is the second argument and title the third. All three text arguments are strings, so a
     * call that swaps them still compiles.
     */
    public SoftMsg(int article_id, String share_image, String share_title, String share_describe) {
        this.article_id = article_id;
        this.share_image = share_image;
        this.share_title = share_title;
        this.share_describe = share_describe;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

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
}
