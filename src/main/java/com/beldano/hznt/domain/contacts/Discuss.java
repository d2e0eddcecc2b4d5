/*
 * Describes one comment: its id, text, praise and reply counts, whether the current user praised
 * it, its creation time and the commenting user. Each field is public and has a plain getter and
 * setter.
 */
package com.beldano.hznt.domain.contacts;

public class Discuss {
    public int discuss_id;// 评论ID；
    public String content;// 评论内容；
    public int total_praise;// 点赞数；
    public int total_reply;// 回复数；
    /**
     * Defaults to false when never set.
     */
    public boolean self_praise;// 自己是否点赞；true是false否；
    /**
     * The creation time is a String here, whereas DynamicDetail and the message list keep
     * create_time as a long, so the two cannot be compared directly.
     */
    public String create_time;// 创建时间；
    public DynamicUser user;// 评论用户信息；

    public int getDiscuss_id() {
        return discuss_id;
    }

    public void setDiscuss_id(int discuss_id) {
        this.discuss_id = discuss_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTotal_praise() {
        return total_praise;
    }

    public void setTotal_praise(int total_praise) {
        this.total_praise = total_praise;
    }

    public int getTotal_reply() {
        return total_reply;
    }

    public void setTotal_reply(int total_reply) {
        this.total_reply = total_reply;
    }

    public boolean isSelf_praise() {
        return self_praise;
    }

    public void setSelf_praise(boolean self_praise) {
        this.self_praise = self_praise;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public DynamicUser getUser() {
        return user;
    }

    public void setUser(DynamicUser user) {
        this.user = user;
    }
}
