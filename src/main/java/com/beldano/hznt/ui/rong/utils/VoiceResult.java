/*
 * Holds a parsed transcription task: its id, its status and, once finished, a list of recognized
 * text segments. The outer class and Result are both Serializable, so an instance can be carried
 * in an Intent or a Bundle.
 */
package com.beldano.hznt.ui.rong.utils;

import java.io.Serializable;
import java.util.List;

/**
 * 语音转文字任务的结果：status 为 SUCCEED 时 result 按时间先后给出识别出的每一段文字
 */
public class VoiceResult implements Serializable {

    private String id;
    private String status;
    private List<Result> result;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result implements Serializable {

        /**
         * Field and accessor names keep the underscored JSON key names, so a name-based parser can
         * map them without annotations.
         */
        private long begin_time;
        private long end_time;
        private int channel_id;
        private String text;

        public long getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(long begin_time) {
            this.begin_time = begin_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
