/*
 * Holds a live-detail response: Data bundles the main Info record, a list of LiveCollege entries
 * and a list of PastCatalg entries. Each nested type is Serializable so the whole graph can go
 * through Java serialization.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 *直播详情实体类
 */

public class LiveInfo extends ParentDoamin implements Serializable{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{

        public List<LiveCollege> liveCollege;
        public Info info;
        public List<PastCatalg> past_catalog;

    }

    public static class Info implements Serializable{

        public int user_id;
        public int vip_level;
        public String nickname;
        public String username;
        public String desc;
        public String position;
        public String title;
        public String path;
        public String link;
        public long live_begin;
        public int total_click;
        public String remark;
        public int cat_id;
        public int user_type;
        public int playback;
        /**
         * A String here, while LiveCollege.article_id and LiveBroadcast.Live.article_id are int,
         * so matching ids across these types needs a conversion.
         */
        public String article_id;
        public String rong_roomid;
        public int type;
        public int live_status;
        public int create_time;
        public int live_type;

        /**
         * The only setter in Info; since live_type is public, calling it and assigning the field
         * directly have the same effect.
         */
        public void setLive_type(int live_type) {
            this.live_type = live_type;
        }
    }

    public static class LiveCollege implements Serializable{

        public int article_id;
        public String title;
        public String path;
        public String link;
        public int user_id;
        public String username;
        public String userThumb;
    }

    public static class PastCatalg implements Serializable{

        public int article_id;
        public String title;
        public String link;
        /**
         * Three long time values; nothing in this class checks the order of live_begin and
         * live_end.
         */
        public long live_time;
        public long live_begin;
        public long live_end;
    }
}
