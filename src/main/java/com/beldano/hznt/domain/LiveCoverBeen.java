/*
 * Holds a list of live cover images, each a LiveCoverDeatil with ids, two long create times, an
 * image path and a boolean selection flag.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 首页直播  图片
 */

public class LiveCoverBeen extends ParentDoamin implements Serializable {

    private List<LiveCoverDeatil> data;

    public List<LiveCoverDeatil> getData() {
        return data;
    }

    public void setData(List<LiveCoverDeatil> data) {
        this.data = data;
    }

    /**
     * Prints data through List.toString, which calls each LiveCoverDeatil's toString; a null list
     * prints as data=null.
     */
    @Override
    public String toString() {
        return "LiveCoverBeen{" +
                "data=" + data +
                '}';
    }

    /**
     * As a non-static inner class, each LiveCoverDeatil needs an enclosing LiveCoverBeen to be
     * constructed and carries a reference to it.
     */
    public class LiveCoverDeatil implements Serializable {

        public long cover_id;
        public long cover_pic;
        public long create_time;
        public long up_create_time;
        public String cover_pic_path;
        //当前被选中的
        public boolean isChecked ;

        public long getCover_id() {
            return cover_id;
        }

        public void setCover_id(long cover_id) {
            this.cover_id = cover_id;
        }

        public long getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(long cover_pic) {
            this.cover_pic = cover_pic;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public long getUp_create_time() {
            return up_create_time;
        }

        public void setUp_create_time(long up_create_time) {
            this.up_create_time = up_create_time;
        }

        public String getCover_pic_path() {
            return cover_pic_path;
        }

        public void setCover_pic_path(String cover_pic_path) {
            this.cover_pic_path = cover_pic_path;
        }

        /**
         * The getter and the field share the name isChecked, which Java allows because fields and
         * methods live in separate namespaces.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Leaves out isChecked, so two covers that differ only in selection print the same text.
         */
        @Override
        public String toString() {
            return "LiveCoverDeatil{" +
                    "cover_id=" + cover_id +
                    ", cover_pic=" + cover_pic +
                    ", create_time=" + create_time +
                    ", up_create_time=" + up_create_time +
                    ", cover_pic_path='" + cover_pic_path + '\'' +
                    '}';
        }
    }

}
