/*
 * Wraps a list of live broadcasts: the inherited ParentDoamin part plus a data block whose list
 * holds one Live per broadcast. Live is a flat record of public fields covering a broadcast's
 * text, link, counters, timing and pay settings, and only its toString adds behaviour. Every level
 * implements Serializable with a fixed serialVersionUID, so changing these fields affects objects
 * serialized before the change.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

public class SubLiveBroadcast extends ParentDoamin implements Serializable {
    private static final long serialVersionUID = -4081375107781105605L;
    private LiveBroadcastInfo data;

    public LiveBroadcastInfo getData() {
        return data;
    }

    public void setData(LiveBroadcastInfo data) {
        this.data = data;
    }

    public static class LiveBroadcastInfo implements Serializable{
        private static final long serialVersionUID = 5678496918014499471L;


        /**
         * The field is named list, but its accessors are getLive_list and setLive_list, so code
         * reading the field and code calling the accessors use different names for the same list.
         * It starts null.
         */
        public List<Live> list;

        public List<Live> getLive_list() {
            return list;
        }

        public void setLive_list(List<Live> live_list) {
            this.list = live_list;
        }
    }

    public static class Live implements Serializable {

        private static final long serialVersionUID = -68771906161917145L;

        public String user_id;
        public String article_id;
        public String title;
        public String desc;
        public String link;
        public int playback;
        // 直播间闭播（停止播放）
        public int is_endlive;

        public String thumb;
        public int type;
        public int total_click;
        public int total_discuss;
        public int total_audience;
        public long live_begin;
        public long live_end;
        public long create_time;
        public String username;
        public String nickname;
        public long user_pay;
        public String cat_name;

        public long is_full_money;
        /**
         * 单播，只有自己能看到
         */
        public int is_single;
        public String prebook_time;
        public long pay_money;
        public String enter_pwd;
        @Override
        public String toString() {
            return "Live{" +
                    "user_id='" + user_id + '\'' +
                    ", article_id='" + article_id + '\'' +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", link='" + link + '\'' +
                    ", playback=" + playback +

                    ", thumb='" + thumb + '\'' +
                    ", type=" + type +

                    ", is_endlive=" + is_endlive +
                    ", total_click=" + total_click +
                    ", total_discuss=" + total_discuss +
                    ", total_audience=" + total_audience +
                    ", live_begin=" + live_begin +
                    ", live_end=" + live_end +
                    ", create_time=" + create_time +
                    ", username='" + username + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", cat_name='" + cat_name + '\'' +
                    ", prebook_time='" + prebook_time + '\'' +
                    '}';
        }
    }
}
