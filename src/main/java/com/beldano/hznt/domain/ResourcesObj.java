/*
 * One page of resource entries: Data holds total and the ResourcesInfo list. Each ResourcesInfo
 * carries two field sets at once, the resource fields (resource_id, keywords, time, total_click,
 * thumb_img, head_pic, nickname) and the ad_* fields, and type decides which set a reader uses;
 * the set left unused stays at 0 or null. Callers walk getData().getList() after null checks.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 资源列表; type -1 的一项是广告(ad_*)
 */
public class ResourcesObj extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Held apart from list, so list.size() counts the entries on this page while total is
         * whatever count was set.
         */
        public int total;
        public List<ResourcesInfo> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ResourcesInfo> getList() {
            return list;
        }

        public void setList(List<ResourcesInfo> list) {
            this.list = list;
        }

        public static class ResourcesInfo implements Serializable {

            public int resource_id;
            /**
             * Checked by value; an entry where type was never set reads 0, not -1, so by default
             * it is never taken for an ad.
             */
            public int type;
            public String keywords;
            /**
             * time and total_click are Strings, so they are shown as given and need parsing for
             * any arithmetic or numeric sorting; as text "9" sorts after "10".
             */
            public String time;
            public String total_click;
            public String thumb_img;
            public String head_pic;
            public String nickname;
            /**
             * Reads 0 whenever it was not set, as on an entry used only for its resource fields.
             */
            public int ad_id;
            public String ad_name;
            public String ad_pic;
            /**
             * Kept as a raw String; nothing here checks its form.
             */
            public String ad_link;

            public int getResource_id() {
                return resource_id;
            }

            public void setResource_id(int resource_id) {
                this.resource_id = resource_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTotal_click() {
                return total_click;
            }

            public void setTotal_click(String total_click) {
                this.total_click = total_click;
            }

            public String getThumb_img() {
                return thumb_img;
            }

            public void setThumb_img(String thumb_img) {
                this.thumb_img = thumb_img;
            }

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getAd_id() {
                return ad_id;
            }

            public void setAd_id(int ad_id) {
                this.ad_id = ad_id;
            }

            public String getAd_name() {
                return ad_name;
            }

            public void setAd_name(String ad_name) {
                this.ad_name = ad_name;
            }

            public String getAd_pic() {
                return ad_pic;
            }

            public void setAd_pic(String ad_pic) {
                this.ad_pic = ad_pic;
            }

            public String getAd_link() {
                return ad_link;
            }

            public void setAd_link(String ad_link) {
                this.ad_link = ad_link;
            }
        }
    }
}
