/*
 * Holds one comment on an article, or one reply under a comment, as a flat record of nine fields
 * with getters and setters. Unlike the entity classes it extends nothing and has no data wrapper,
 * so it inherits no fields and is read directly field by field. It is Serializable, and every
 * field is an int or a String, so Java serialization of an instance needs nothing else to be
 * Serializable.
 */
package com.beldano.hznt.ui.activity.find.entity;

import java.io.Serializable;

/**
 * 软文的一条评论(或评论下的一条回复): reply_id 评论编号, sub_reply_num 回复数, header_pic 评论人头像
 */
public class ReplyListBean implements Serializable {

    private int reply_id;
    private int user_id;
    private String nickname;
    private String position;
    private String corp_name;
    private String content;
    /**
     * Stored as a String rather than the long used by the news beans. It must be parsed before any
     * sorting or date arithmetic.
     */
    private String create_time;
    /**
     * A stored count that reads 0 when unset. Nothing here changes it when a reply is added, so a
     * caller that adds one locally must raise it itself, for example 3 to 4.
     */
    private int sub_reply_num;
    /**
     * The avatar field is named header_pic here but head_pic in the other beans, so a shared
     * helper cannot read both through one field or getter name.
     */
    private String header_pic;

    public int getReply_id() {
        return reply_id;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getSub_reply_num() {
        return sub_reply_num;
    }

    public void setSub_reply_num(int sub_reply_num) {
        this.sub_reply_num = sub_reply_num;
    }

    public String getHeader_pic() {
        return header_pic;
    }

    public void setHeader_pic(String header_pic) {
        this.header_pic = header_pic;
    }
}
