/*
 * Holds the parsed detail reply for one resource, using the same code, data and msg envelope as
 * the list replies. Here Data wraps a single Resources_info object instead of a list.
 * Resources_info adds contact and account fields, numeric ids and an image list on top of the
 * list-row fields. All members are plain fields with getters and setters. Values are stored
 * exactly as set, with no checks and no defaults beyond Java's 0 and null.
 */
package com.beldano.hznt.ui.activity.resource.entity;

import java.util.LinkedList;

/*
 * Json数据实体
 * 根据资源ID获取资源详情
 */
public class ResourceDetailsEntity {

    /**
     * Status number of the reply; reads 0 if never set.
     */
    private int code;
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
         * One detail object, not a list; null when the reply carries no data.
         */
        private Resources_info resources_info;


        public void setResources_info(Resources_info resources_info) {
            this.resources_info = resources_info;
        }

        public Resources_info getResources_info() {
            return resources_info;
        }

        public static class Resources_info {
            private int resource_id;
            private String realname;
            private String mobile;
            private int is_corp;
            private String position;
            private String corp_name;
            private String type_list;
            private String service_list;
            private String shortname;
            /**
             * Typed as LinkedList, so the setter accepts only that class. The getter hands back
             * the stored reference itself, so a caller that edits the returned list changes this
             * entity too.
             */
            private LinkedList<UploadPictureEntity> image_list;
            /**
             * Plain int id held apart from image_list; setting one never updates the other.
             */
            private int touxiang_id;
            /**
             * Int id; reads 0 when absent.
             */
            private int cid;
            private String path;

            /**
             * Java lets a method use a field declared further down, which is why this accessor can
             * read remark before its declaration.
             */
            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * user_id and rong_id are Strings while resource_id is an int, so these two keep their
             * text exactly as received, including leading zeros or non-digit characters.
             */
            private String user_id;
            private String rong_id;
            private String remark;
            /**
             * type_id and service_id are single ints, held next to the type_list and service_list
             * strings. Each form is stored on its own, so setting one never changes the other.
             */
            private int type_id;
            private int service_id;

            /**
             * Only stores the value; nothing here rejects zero or negative ids.
             */
            public void setResource_id(int resource_id) {
                this.resource_id = resource_id;
            }

            public int getResource_id() {
                return resource_id;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getRealname() {
                return realname;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getRong_id() {
                return rong_id;
            }

            public void setRong_id(String rong_id) {
                this.rong_id = rong_id;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMobile() {
                return mobile;
            }

            public void setIs_corp(int is_corp) {
                this.is_corp = is_corp;
            }

            public int getIs_corp() {
                return is_corp;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getPosition() {
                return position;
            }

            public void setCorp_name(String corp_name) {
                this.corp_name = corp_name;
            }

            public String getCorp_name() {
                return corp_name;
            }

            public void setType_list(String type_list) {
                this.type_list = type_list;
            }

            public String getType_list() {
                return type_list;
            }

            public void setService_list(String service_list) {
                this.service_list = service_list;
            }

            public String getService_list() {
                return service_list;
            }

            public void setShortname(String shortname) {
                this.shortname = shortname;
            }

            public String getShortname() {
                return shortname;
            }


            /**
             * Returns null when no images were set.
             */
            public LinkedList<UploadPictureEntity> getImage_list() {
                return image_list;
            }

            public void setImage_list(LinkedList<UploadPictureEntity> image_list) {
                this.image_list = image_list;
            }

            public void setTouxiang_id(int touxiang_id) {
                this.touxiang_id = touxiang_id;
            }

            public int getTouxiang_id() {
                return touxiang_id;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getPath() {
                return path;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public int getType_id() {
                return type_id;
            }

            public void setService_id(int service_id) {
                this.service_id = service_id;
            }

            public int getService_id() {
                return service_id;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public int getCid() {
                return cid;
            }
        }
    }
}
