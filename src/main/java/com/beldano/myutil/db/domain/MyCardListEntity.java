/*
 * My business card list used when publishing a resource. The entity extends ParentDoamin, and data
 * holds a cache_time plus the list of cards. Every nested class is Serializable, because Java
 * serialization of the whole object needs every object it reaches to be serializable as well.
 */
package com.beldano.myutil.db.domain;

import com.beldano.myutil.system.ossutils.ParentDoamin;

import java.io.Serializable;
import java.util.List;

/**
 * 我的名片列表（发布资源时选择名片用），data 以 cache_time 标记缓存版本，整体存入本地数据库
 */
public class MyCardListEntity extends ParentDoamin implements Serializable {

    /**
     * Null when the reply has no data; getters below it are unreachable then.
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
         * Marks which version of the list this is; comparing it decides whether the cached copy is
         * current.
         */
        private long cache_time;
        /**
         * The list implementation must also be serializable, or serializing the whole entity
         * fails.
         */
        private List<MyCardListBean> list;

        public long getCache_time() {
            return cache_time;
        }

        public void setCache_time(long cache_time) {
            this.cache_time = cache_time;
        }

        public List<MyCardListBean> getList() {
            return list;
        }

        public void setList(List<MyCardListBean> list) {
            this.list = list;
        }

        /**
         * One card's fields; all are plain values with getters and setters.
         */
        public static class MyCardListBean implements Serializable {

            private String realname;
            private String mobile;
            private String corp_name;
            /**
             * Stored as an int, separate from the string head_pic_path below.
             */
            private int head_pic;
            private String head_pic_path;
            private String position;

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getCorp_name() {
                return corp_name;
            }

            public void setCorp_name(String corp_name) {
                this.corp_name = corp_name;
            }

            public int getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(int head_pic) {
                this.head_pic = head_pic;
            }

            public String getHead_pic_path() {
                return head_pic_path;
            }

            public void setHead_pic_path(String head_pic_path) {
                this.head_pic_path = head_pic_path;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }
        }
    }
}
