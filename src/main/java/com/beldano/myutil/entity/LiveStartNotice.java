/*
 * Carries one live-start notice as a plain Serializable value: a user id, name and head picture,
 * an article id, a type string, content text and an int notice type. It declares no constructor,
 * so every field starts at 0 or null until its setter runs.
 */
package com.beldano.myutil.entity;

import java.io.Serializable;

public class LiveStartNotice implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible changes such as
     * adding a field. Changing it makes older serialized forms fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2196405794801385099L;
    private int user_id;
    private String user_name;
    private String head_pic;
    private String article_id;
    private String type;
    private String content;
    private int liveNoticeType ;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLiveNoticeType() {
        return liveNoticeType;
    }

    public void setLiveNoticeType(int liveNoticeType) {
        this.liveNoticeType = liveNoticeType;
    }

    /**
     * Quotes the five String fields, so a null content prints as content='null'.
     */
    @Override
    public String toString() {
        return "LiveStartNotice{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", head_pic='" + head_pic + '\'' +
                ", article_id='" + article_id + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", liveNoticeType=" + liveNoticeType +
                '}';
    }
}
