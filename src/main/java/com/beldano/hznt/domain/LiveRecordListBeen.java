/*
 * Lists recorded videos directly under data. Each entry holds ids, title, thumbnail, playback URL,
 * length, category, status and a reject reason. Entries are plain public fields with getters and
 * setters and no checks, and the list is null until set.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 直播中心的录播视频列表
 */
public class LiveRecordListBeen extends ParentDoamin implements Serializable {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * rec_id and article_id are separate ids; nothing here links one to the other.
         */
        public int rec_id;
        public int article_id;
        public String title;
        public String thumb;
        public String record_url;
        /**
         * Length as an int; this class does not fix its unit, so display code must agree with the
         * reply on it.
         */
        public int duration;
        public String cat_name;
        /**
         * Status code whose values are defined outside this class; it reads 0 when unset.
         */
        public int status;
        /**
         * Null when the reply carries no reason, so display code must allow for that.
         */
        public String refuse_reason;

        public int getRec_id() {
            return rec_id;
        }

        public void setRec_id(int rec_id) {
            this.rec_id = rec_id;
        }

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getRecord_url() {
            return record_url;
        }

        public void setRecord_url(String record_url) {
            this.record_url = record_url;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRefuse_reason() {
            return refuse_reason;
        }

        public void setRefuse_reason(String refuse_reason) {
            this.refuse_reason = refuse_reason;
        }
    }
}
