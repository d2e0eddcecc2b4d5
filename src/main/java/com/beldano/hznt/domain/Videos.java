/*
 * Holds a video-list response: Data pairs a count with a list of ArtList entries.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 *视频列表的内容
 */

public class Videos extends ParentDoamin implements Serializable{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{

        /**
         * Kept apart from art_list; nothing here ties it to art_list.size().
         */
        public int count;
        public List<ArtList> art_list;

    }

    public static class ArtList implements Serializable{

        public int art_id;
        public int user_id;
        public int type;
        public String media_list_id;
        /**
         * media_list and image_list are single Strings, not Lists, so any multiple values must be
         * split apart by the reader.
         */
        public String media_list;
        public String title;
        public String desc;
        public String image_list;
        public String link;
        public int card_id;
        public String content;
        public String thumb;
        public long create_time;
    }
}
