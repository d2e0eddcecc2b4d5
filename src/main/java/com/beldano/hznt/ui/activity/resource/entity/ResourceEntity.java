package com.beldano.hznt.ui.activity.resource.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 资源列表(分页): resources_list 一页的资源, record_total 总条数
 * 列表里一条资源的概要(发现页资源 tab 用)
 * 资源页列表项: 在概要之外带发布人/公司信息
 */
public class ResourceEntity implements Serializable {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private List<Resources_list> resources_list;
        private int record_total;

        public List<Resources_list> getResources_list() {
            return resources_list;
        }

        public void setResources_list(List<Resources_list> resources_list) {
            this.resources_list = resources_list;
        }

        public int getRecord_total() {
            return record_total;
        }

        public void setRecord_total(int record_total) {
            this.record_total = record_total;
        }

        public static class ResourcesBean implements Serializable {

            private int resource_id;
            private String service_list;
            private String total_click;
            private String keywords;
            private String time;
            private String thumb_img;

            public int getResource_id() {
                return resource_id;
            }

            public void setResource_id(int resource_id) {
                this.resource_id = resource_id;
            }

            public String getService_list() {
                return service_list;
            }

            public void setService_list(String service_list) {
                this.service_list = service_list;
            }

            public String getTotal_click() {
                return total_click;
            }

            public void setTotal_click(String total_click) {
                this.total_click = total_click;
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

            public String getThumb_img() {
                return thumb_img;
            }

            public void setThumb_img(String thumb_img) {
                this.thumb_img = thumb_img;
            }
        }

        public static class Resources_list extends ResourcesBean implements Serializable {

            private int is_corp;
            private String realname;
            private String corp_name;
            private String type_list;
            private int type_id;
            private String path;

            public int getIs_corp() {
                return is_corp;
            }

            public void setIs_corp(int is_corp) {
                this.is_corp = is_corp;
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

            public String getType_list() {
                return type_list;
            }

            public void setType_list(String type_list) {
                this.type_list = type_list;
            }

            public int getType_id() {
                return type_id;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }
}
