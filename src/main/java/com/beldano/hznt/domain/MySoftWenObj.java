/*
 * Holds one page of article records: the inherited ParentDoamin part, a Data wrapper, and inside
 * it a list of ItemBean rows. Callers reach the rows through getData().getMySoftWen(), and either
 * step returns null when nothing was set, so both need a check. Java serialization of the whole
 * tree works only while the concrete List and each element are Serializable too.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我发布的文章(分页); status 2 表示未通过审核
 */
public class MySoftWenObj extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * The capitalized name is used as it stands; renaming the field changes the serialized
         * form.
         */
        public List<ItemBean> MySoftWen;

        public List<ItemBean> getMySoftWen() {
            return MySoftWen;
        }

        public void setMySoftWen(List<ItemBean> MySoftWen) {
            this.MySoftWen = MySoftWen;
        }
    }

    /**
     * One article row. No serialVersionUID is declared, so Java computes one from the class shape;
     * adding, removing or retyping a field makes copies serialized earlier unreadable.
     */
    public static class ItemBean implements Serializable {

        public int article_id;
        public int cat_id;
        public String cat_name;
        public String title;
        public String desc;
        public String content;
        public String path;
        /**
         * A single String, not a List; splitting it into separate images happens outside this
         * class.
         */
        public String image_list;
        /**
         * A long, so large time values fit without int overflow; the unit is not fixed here.
         */
        public long create_time;
        /**
         * Compared by value; a row where status was never set also reads 0.
         */
        public int status;
        public String refuse_reason;
        /**
         * is_recommend and already_top are ints, not booleans, so callers test them against
         * numbers; both read 0 when unset.
         */
        public int is_recommend;
        public int already_top;

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public int getCat_id() {
            return cat_id;
        }

        public void setCat_id(int cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getImage_list() {
            return image_list;
        }

        public void setImage_list(String image_list) {
            this.image_list = image_list;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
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
    }
}
