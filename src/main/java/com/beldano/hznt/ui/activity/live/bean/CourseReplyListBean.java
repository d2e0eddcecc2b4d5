/*
 * Serializable holder for one course comment: the reply and author ids, the author's nickname and
 * avatar, the text, and a creation time.
 */
package com.beldano.hznt.ui.activity.live.bean;

import java.io.Serializable;

/**
 * 课程评论列表里的一条评论: 评论人、内容和时间(秒)
 */
public class CourseReplyListBean implements Serializable {

    /**
     * Primitive ints default to 0 when never set, so 0 cannot be told apart from a missing id.
     */
    private int reply_id;
    private int user_id;
    private String nickname;
    private String head_pic;
    private String content;
    /**
     * A long in seconds, so multiply by 1000 before building a java.util.Date, e.g. 1500000000
     * becomes 1500000000000 ms.
     */
    private long create_time;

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

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
