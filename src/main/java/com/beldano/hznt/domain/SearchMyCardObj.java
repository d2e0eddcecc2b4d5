/*
 * Card search result where data is the list itself, not a wrapper, so callers iterate getData()
 * directly after a null check. Each ItemBean carries a card_id and the owner's user_id, name,
 * company and avatar path.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 在我的名片夹里搜索, 每项一张名片
 */
public class SearchMyCardObj extends ParentDoamin implements Serializable {

    public List<ItemBean> data;

    public List<ItemBean> getData() {
        return data;
    }

    public void setData(List<ItemBean> data) {
        this.data = data;
    }

    public static class ItemBean implements Serializable {

        /**
         * card_id and user_id are separate ints; both read 0 when unset.
         */
        public int card_id;
        public int user_id;
        public String realname;
        public String corp_name;
        /**
         * Named head_pic_path here rather than head_pic as in other classes, so shared display
         * code must read it by this name.
         */
        public String head_pic_path;

        public int getCard_id() {
            return card_id;
        }

        public void setCard_id(int card_id) {
            this.card_id = card_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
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

        public String getHead_pic_path() {
            return head_pic_path;
        }

        public void setHead_pic_path(String head_pic_path) {
            this.head_pic_path = head_pic_path;
        }
    }
}
