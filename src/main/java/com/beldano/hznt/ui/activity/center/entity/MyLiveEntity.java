/*
 * Holds the user's list of live sessions. data is typed ResultEntity rather than Data, and its
 * mylive list holds MyLive rows with a title, picture path, link, playback flag, creation time and
 * click total. Every member is plain storage.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 我的直播列表: playback 1 表示有回放, total_click 播放次数
 */
public class MyLiveEntity extends ParentDoamin {

    private ResultEntity data;

    public ResultEntity getData() {
        return data;
    }

    public void setData(ResultEntity data) {
        this.data = data;
    }

    /**
     * Named ResultEntity rather than Data, unlike the sibling entities, but getData still returns
     * it.
     */
    public static class ResultEntity implements Serializable {

        private List<MyLive> mylive;

        public List<MyLive> getMylive() {
            return mylive;
        }

        public void setMylive(List<MyLive> mylive) {
            this.mylive = mylive;
        }

        public static class MyLive implements Serializable {

            private String title;
            private String path;
            private String link;
            /**
             * 0 when the key is absent, which reads as no replay.
             */
            private int playback;
            /**
             * A long whose unit the code does not fix; FindSearchListActivity multiplies its own
             * create_time values by 1000 before formatting them.
             */
            private long create_time;
            /**
             * A String, unlike the int counters in other entities, so numeric use needs parsing,
             * and Integer.parseInt throws NumberFormatException on null or non-numeric text.
             */
            private String total_click;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public int getPlayback() {
                return playback;
            }

            public void setPlayback(int playback) {
                this.playback = playback;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public String getTotal_click() {
                return total_click;
            }

            public void setTotal_click(String total_click) {
                this.total_click = total_click;
            }
        }
    }
}
