/*
 * Combined search result: DataBean has four SectionBean parts, renmai, resource, article and
 * video, sharing one shape of total plus list. All four lists use the same ListBean, so each row
 * carries the union of fields for every section, and any field a section does not set stays 0 or
 * null. SearchSubObj reuses this ListBean, so changing it changes both results.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 综合搜索: 人脉/资源/文章/视频 各一段, 每段 total 条数和前几条 list; 视频的 pay_money 以分计, user_buyed 1 表示已购买
 */
public class SearchObj extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Any of the four sections may be null when unset, so check each before reading total or
         * list.
         */
        public SectionBean renmai;
        public SectionBean resource;
        public SectionBean article;
        public SectionBean video;

        public SectionBean getRenmai() {
            return renmai;
        }

        public void setRenmai(SectionBean renmai) {
            this.renmai = renmai;
        }

        public SectionBean getResource() {
            return resource;
        }

        public void setResource(SectionBean resource) {
            this.resource = resource;
        }

        public SectionBean getArticle() {
            return article;
        }

        public void setArticle(SectionBean article) {
            this.article = article;
        }

        public SectionBean getVideo() {
            return video;
        }

        public void setVideo(SectionBean video) {
            this.video = video;
        }
    }

    public static class SectionBean implements Serializable {

        /**
         * total and list are separate: list.size() gives the rows held here, total the count that
         * was set.
         */
        public int total;
        public List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    public static class ListBean implements Serializable {

        /**
         * The row's own key, read in the context of the section it came from; user_id is a
         * separate field.
         */
        public int id;
        public int user_id;
        public String title;
        public String position;
        public String pic;
        public int total_click;
        /**
         * An int, not a boolean, so callers test it against numbers.
         */
        public int is_friend;
        /**
         * A long in fen; for example 1990 means 19.90 yuan, and plain integer division by 100
         * drops the fen part (1990 / 100 = 19).
         */
        public long pay_money;
        /**
         * A long compared by value; 0 when unset.
         */
        public long user_buyed;
        /**
         * An int read by value; 0 when unset.
         */
        public int is_full_money;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getTotal_click() {
            return total_click;
        }

        public void setTotal_click(int total_click) {
            this.total_click = total_click;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public void setIs_friend(int is_friend) {
            this.is_friend = is_friend;
        }

        public long getPay_money() {
            return pay_money;
        }

        public void setPay_money(long pay_money) {
            this.pay_money = pay_money;
        }

        public long getUser_buyed() {
            return user_buyed;
        }

        public void setUser_buyed(long user_buyed) {
            this.user_buyed = user_buyed;
        }

        public int getIs_full_money() {
            return is_full_money;
        }

        public void setIs_full_money(int is_full_money) {
            this.is_full_money = is_full_money;
        }
    }
}
