/*
 * Plain holder for a shared live message with an article id, image URL, title and description. The
 * no-argument constructor leaves the Strings null and the id 0, for code that creates the object
 * first and fills it through setters. The four-argument constructor sets every field at once.
 */
package com.beldano.liveshow.ui.entity;

/**
 * 分享给人脉的直播消息内容（转成 JSON 放进 RongLiveMsg）
 */
public class LiveMsg {

    private int article_id;
    private String image_url;
    private String title;
    private String desc;

    public LiveMsg() {
    }

    /**
     * The three String arguments are image URL, title and description, in that order; they are
     * easy to swap.
     */
    public LiveMsg(int article_id, String image_url, String title, String desc) {
        this.article_id = article_id;
        this.image_url = image_url;
        this.title = title;
        this.desc = desc;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
