/*
 * Carries a filtered resource search reply: a data object holding resources_list, whose entries
 * each describe one resource. Each entry covers the publisher's name, company, position and
 * avatar, along with view count, images, keywords, area and times. The entity and both nested
 * classes implement Serializable, so a single SearchBean can be passed on in an Intent or Bundle.
 * It only stores values; its getters and setters do no checks or conversion.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

/**
 * description:条件筛选首页实体类
 */
public class SearchResultEntity extends ParentDoamin implements Serializable {


    /**
     * Null until set, so callers must check it before reading resources_list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null if never set, so callers should check it before iterating.
         */
        private List<SearchBean> resources_list;

        public List<SearchBean> getResources_list() {
            return resources_list;
        }

        public void setResources_list(List<SearchBean> resources_list) {
            this.resources_list = resources_list;
        }

        public static class SearchBean implements Serializable {

            /**
             * Stored as a String, so the count must be parsed before any arithmetic is done on it.
             */
            private String virtual_click;//浏览量

            private String thumb_img;//资源缩略图

            /**
             * resource_id and is_corp are primitive ints, so they read 0 when never set.
             */
            private int resource_id;//资源id
            private int is_corp;//是否认证
            private String head_pic;//用户头像
            private String realname;//用户名称
            private String corp_name;//公司名称
            private String position;//用户职位
            /**
             * A single String rather than a list, stored and returned as is.
             */
            private String image_list;//资源图片
            private String keywords;//关键词
            private String update_time;//更新时间
            private String time;//时间

            /**
             * Like image_list, this is kept as one String and is not parsed here.
             */
            private String type_list;

            private String service_list;

            /**
             * Free-form String; nothing here checks its value.
             */
            private String type;

            private String areaname;//地区
            /**
             * The accessors below return the stored values directly, with no defaults filled in.
             */
            public String getVirtual_click() {
                return virtual_click;
            }

            public void setVirtual_click(String virtual_click) {
                this.virtual_click = virtual_click;
            }
            public String getThumb_img() {
                return thumb_img;
            }

            public void setThumb_img(String thumb_img) {
                this.thumb_img = thumb_img;
            }

            public int getResource_id() {
                return resource_id;
            }

            public void setResource_id(int resource_id) {
                this.resource_id = resource_id;
            }

            public int getIs_corp() {
                return is_corp;
            }

            public void setIs_corp(int is_corp) {
                this.is_corp = is_corp;
            }

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getCorp_name() {
                return corp_name;
            }

            public void setCorp_name(String corp_name) {
                this.corp_name = corp_name;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getImage_list() {
                return image_list;
            }

            public void setImage_list(String image_list) {
                this.image_list = image_list;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getType_list() {
                return type_list;
            }

            public void setType_list(String type_list) {
                this.type_list = type_list;
            }

            public String getService_list() {
                return service_list;
            }

            public void setService_list(String service_list) {
                this.service_list = service_list;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getAreaname() {
                return areaname;
            }

            public void setAreaname(String areaname) {
                this.areaname = areaname;
            }
        }
    }
}
