/*
 * People search page: Data holds total and a list of People rows, each with user_id, card_id,
 * name, position, company, avatar path and is_friend. People is nested in SearchPeoplesObj itself,
 * beside Data. Callers walk getData().getList() after checking both for null.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索人脉的结果, total 总条数
 */
public class SearchPeoplesObj extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Held apart from list, so list.size() counts only the rows present while total is the
         * count that was set.
         */
        public int total;
        public List<People> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<People> getList() {
            return list;
        }

        public void setList(List<People> list) {
            this.list = list;
        }
    }

    public static class People implements Serializable {

        public int user_id;
        /**
         * Reads 0 when no card id was set, the same value a missing id would have.
         */
        public int card_id;
        public String realname;
        public String position;
        public String corp_name;
        public String head_pic;
        /**
         * An int, so callers test its value rather than treating it as a boolean; it reads 0 when
         * unset.
         */
        public int is_friend;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getCard_id() {
            return card_id;
        }

        public void setCard_id(int card_id) {
            this.card_id = card_id;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getCorp_name() {
            return corp_name;
        }

        public void setCorp_name(String corp_name) {
            this.corp_name = corp_name;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public void setIs_friend(int is_friend) {
            this.is_friend = is_friend;
        }
    }
}
