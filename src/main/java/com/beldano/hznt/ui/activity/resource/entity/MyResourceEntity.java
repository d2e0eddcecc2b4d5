/*
 * Holds the parsed "my resources" reply as a code, data and msg envelope, whose Data wraps a list
 * of resource rows. Each Resources_list row carries an id, a corporate flag, person and company
 * names, a position, service and type text, a path and a short name. Every member is a plain field
 * with a getter and setter. Nothing is validated or converted, so unset ints read 0 and unset
 * objects read null.
 */
package com.beldano.hznt.ui.activity.resource.entity;

import java.util.List;

/**
 * 我的资源
 */
public class MyResourceEntity {

    /**
     * Status number of the reply; as an int it reads 0 when the source never set it.
     */
    private int code;
    /**
     * Stays null when the reply carries no data, so callers must check it before reaching the
     * list.
     */
    private Data data;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public static class Data {
        /**
         * Stays null rather than empty when never set, so iterating it needs a null check first.
         */
        private List<Resources_list> resources_list;

        public void setResources_list(List<Resources_list> resources_list) {
            this.resources_list = resources_list;
        }

        public List<Resources_list> getResources_list() {
            return resources_list;
        }

        public static class Resources_list {
            /**
             * Numeric id of one resource; 0 when absent, which is also the int default.
             */
            private int resource_id;
            /**
             * Kept as an int rather than a boolean, so whatever number the source carries is held
             * unchanged.
             */
            private int is_corp;
            private String realname;
            private String corp_name;
            private String position;
            /**
             * Both service_list and type_list are single Strings despite their names, so any
             * splitting into items is left to the caller.
             */
            private String service_list;
            private String type_list;
            private String path;
            private String shortname;

            public void setResource_id(int resource_id) {
                this.resource_id = resource_id;
            }

            public int getResource_id() {
                return resource_id;
            }

            public void setIs_corp(int is_corp) {
                this.is_corp = is_corp;
            }

            public int getIs_corp() {
                return is_corp;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getRealname() {
                return realname;
            }

            public void setCorp_name(String corp_name) {
                this.corp_name = corp_name;
            }

            public String getCorp_name() {
                return corp_name;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getPosition() {
                return position;
            }

            public void setService_list(String service_list) {
                this.service_list = service_list;
            }

            public String getService_list() {
                return service_list;
            }

            public void setType_list(String type_list) {
                this.type_list = type_list;
            }

            public String getType_list() {
                return type_list;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getPath() {
                return path;
            }

            public void setShortname(String shortname) {
                this.shortname = shortname;
            }

            public String getShortname() {
                return shortname;
            }
        }
    }
}
