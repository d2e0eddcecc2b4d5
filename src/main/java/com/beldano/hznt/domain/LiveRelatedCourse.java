/*
 * Wraps a list of CourseInfo entries, each describing a related live course with ids, long times,
 * counters, text fields and a link.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 相关直播
 */

public class LiveRelatedCourse extends ParentDoamin implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{
        public List<CourseInfo> list;
    }


    public static class CourseInfo implements Serializable{

        /**
         * head_pic and thumb are Strings here, unlike the int head_pic in
         * LiveCenterBeen.UserInfoBean.
         */
        public String head_pic;
        public long live_end;
        public int type;
        public long create_time;
        public int playback;
        public long live_begin;
        public int total_discuss;
        public String title;
        public long article_id;
        public String thumb;
        /**
         * user_id is a long here, wider than the int user_id used in the other classes.
         */
        public long user_id;
        public String link;
        public int total_click;
        public String desc;
        public int total_audience;
        public String nickname;
    }
}
