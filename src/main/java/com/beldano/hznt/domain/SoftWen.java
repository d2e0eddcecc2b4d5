/*
 * Wraps an article response. Its data block can hold a list of articles (shotwen), the user's own
 * articles (MySoftWen) or the detail of one article (SoftWenInfo). All three use the same Shotwen
 * shape, so code that renders one article works on items from any of them. Whichever of the three
 * the response does not set stays null, so a caller must null-check the one it reads.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 文章: 列表(shotwen / MySoftWen)或详情(SoftWenInfo); status 是审核状态
 */
public class SoftWen extends ParentDoamin implements Serializable {

    /**
     * Null until set. Reaching any article list goes through this field first.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public List<Shotwen> shotwen;
        /**
         * The field name keeps its capital M. getMySoftWen and setMySoftWen are its accessors.
         */
        public List<Shotwen> MySoftWen;
        /**
         * Holds a single article rather than a list.
         */
        public Shotwen SoftWenInfo;

        public List<Shotwen> getShotwen() {
            return shotwen;
        }

        public void setShotwen(List<Shotwen> shotwen) {
            this.shotwen = shotwen;
        }

        public List<Shotwen> getMySoftWen() {
            return MySoftWen;
        }

        public void setMySoftWen(List<Shotwen> MySoftWen) {
            this.MySoftWen = MySoftWen;
        }

        public Shotwen getSoftWenInfo() {
            return SoftWenInfo;
        }

        public void setSoftWenInfo(Shotwen SoftWenInfo) {
            this.SoftWenInfo = SoftWenInfo;
        }
    }

    /**
     * Primitive fields default to 0 when never set. An article_id or user_id of 0 therefore cannot
     * be told apart from a missing value.
     */
    public static class Shotwen implements Serializable {

        public int article_id;
        public int cat_id;
        public String cat_name;
        public String title;
        public String desc;
        public String content;
        public String path;
        /**
         * A single string, not a list. Any splitting into separate images is left to the caller.
         */
        public String image_list;
        /**
         * Kept as long rather than int, so large timestamp values fit.
         */
        public long create_time;
        public int status;
        /**
         * Author fields sit on the article itself, so each item carries its own author id,
         * nickname and avatar path.
         */
        public int user_id;
        public String nickname;
        public String head_pic;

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

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }
    }
}
