/*
 * Models one page of published resources as reply, data, list. Each entry carries an id, keywords,
 * author name, creation time, thumbnail, click count and three int flags. Nothing here merges
 * pages, so a caller loading more must append each page's list itself.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我发布的资源(分页); expire 1 表示已过期
 */
public class MyPublishResObj extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public List<ResItemBean> resources_list;

        public List<ResItemBean> getResources_list() {
            return resources_list;
        }

        public void setResources_list(List<ResItemBean> resources_list) {
            this.resources_list = resources_list;
        }
    }

    public static class ResItemBean implements Serializable {

        public int resource_id;
        public String keywords;
        public String realname;
        /**
         * Stored as int; scale it by 1000L, as the find list does, before using it as
         * milliseconds, so 1500000000 gives 1500000000000.
         */
        public int create_time;
        public String thumb_img;
        /**
         * The click count arrives as a string and must be parsed before any arithmetic or
         * ordering; compared as text, "9" sorts after "10".
         */
        public String total_click;
        /**
         * is_recommend and already_top are int flags whose meaning is not fixed here; both read 0
         * when the reply leaves them out.
         */
        public int is_recommend;
        public int already_top;
        /**
         * 1 means expired per the class comment; the field is 0 when unset, so a missing field
         * reads as not expired.
         */
        public int expire;

        public int getResource_id() {
            return resource_id;
        }

        public void setResource_id(int resource_id) {
            this.resource_id = resource_id;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getThumb_img() {
            return thumb_img;
        }

        public void setThumb_img(String thumb_img) {
            this.thumb_img = thumb_img;
        }

        public String getTotal_click() {
            return total_click;
        }

        public void setTotal_click(String total_click) {
            this.total_click = total_click;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(int is_recommend) {
            this.is_recommend = is_recommend;
        }

        public int getAlready_top() {
            return already_top;
        }

        public void setAlready_top(int already_top) {
            this.already_top = already_top;
        }

        public int getExpire() {
            return expire;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }
    }
}
