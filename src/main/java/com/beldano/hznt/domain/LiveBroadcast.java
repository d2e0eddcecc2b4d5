/*
 * Holds one live-listing response: title, content, redId and a time string on the outer object,
 * plus a nested LiveBroadcastInfo carrying two lists of Live entries. Every nested class is
 * Serializable so the whole object graph can go through Java serialization, which would otherwise
 * throw NotSerializableException.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 直播实体类
 */
public class LiveBroadcast extends ParentDoamin implements Serializable {
    private String title;
    private String content;
    private int redId;
    /**
     * Kept as a String, unlike Live.create_time, which is a long, so the two cannot be compared
     * without parsing.
     */
    private String time;
    private LiveBroadcastInfo data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRedId() {
        return redId;
    }

    public void setRedId(int redId) {
        this.redId = redId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public LiveBroadcastInfo getData() {
        return data;
    }

    public void setData(LiveBroadcastInfo data) {
        this.data = data;
    }

    /**
     * Both lists use the same Live type, and either stays null when never set, so readers should
     * check before iterating.
     */
    public static class LiveBroadcastInfo implements Serializable {
        public List<Live> LiveVideo;
        public List<Live> liveCollege;
    }

    /**
     * Also used by SearchInfo.Data.live, so changing a field here changes search results too.
     */
    public static class Live implements Serializable {
        public int article_id;
        public String user_id;
        public long create_time;
        public String title;
        public String path;
        public String type;
        public String content;
        public String hlsurl;
        public String httppurl;
        public String pushurl;
        public String rtmpurl;
        public String thumb;
        public int enter_pwd;
        public String rong_roomid;
    }
}
