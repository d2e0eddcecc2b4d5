/*
 * Holds an ad list: a count and a list of AdList entries, each with an id, link, name, picture,
 * content text, status, media type and seat fields, all under one data object reached through
 * getData and setData.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

public class Ad extends ParentDoamin implements Serializable {
    private Ad.Data data;

    public Ad.Data getData() {
        return data;
    }

    public void setData(Ad.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        public int count;
        public List<AdList> ad_list;
    }

    public static class AdList implements Serializable{
        public int ad_id;
        public String ad_link;
        public String ad_name;
        public String ad_pic;
        public String content;
        public String expcontent;
        public int status;
        public int media_type;
        public int seat_id;
        public String seat_name;
    }
}
