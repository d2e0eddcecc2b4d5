/*
 * Plain Serializable holder for a blog id and an avatar path; unlike most classes here it does not
 * extend ParentDoamin, so it carries none of those fields.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 新消息提醒推送里带的内容
 */
public class NewMsgWarn implements Serializable {

    public int blog_id;
    public String head_pic;

    public int getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(int blog_id) {
        this.blog_id = blog_id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }
}
