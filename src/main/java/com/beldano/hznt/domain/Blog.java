/*
 * Holds a page of blog posts: a record total and a list of BlogList posts, each carrying its text,
 * media, counters, author fields and two lists of DiscussList entries. Every nested class
 * implements Serializable, so the whole object graph can go through Java serialization.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

public class Blog extends ParentDoamin implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{
        public int record_total;
        public List<BlogList> blog_list;
    }

    public static class BlogList implements Serializable {
        public int blog_id;
        public int user_id;
        public String keywords;
        public int type;
        public String title;
        public String desc;
        public String content;
        /**
         * image_list, remind_list and media_list are single strings here, not List fields.
         */
        public String image_list;
        public String remind_list;
        public String rela;
        public String link;
        public int status;
        public long create_time;
        public int total_praise;
        public String media_list;
        public String thumb;
        public String nickname;
        public String head_pic;
        public List<DiscussList> discuss_list;
        /**
         * praise_list shares the DiscussList type with discuss_list, so entries in both lists
         * carry the same fields.
         */
        public List<DiscussList> praise_list;
        public int zan;
        public int total_click;
        public int total_discuss;
        public int share_id;
        public String user_id_b;
    }

    public static class DiscussList implements Serializable {
        public int reply_id;
        public int blog_id;
        public int user_id;
        public int reply_user_id;
        public String content;
        public long create_time;
        public int praise;
        public int status;
        public String nickname;
        public String reply_user_nickname;
    }
}
