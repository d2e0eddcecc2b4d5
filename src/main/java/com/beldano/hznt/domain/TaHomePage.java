/*
 * Holds a home-page response: Data pairs one Introduction record with a list of DirectSeeding
 * entries.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 他人首页
 */
public class TaHomePage extends ParentDoamin implements Serializable {
    private Data data;
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{
        public Introduction introduction;
        /**
         * Stays null when never set, so readers should check it before iterating.
         */
        public List<DirectSeeding> direct_seeding;
    }

    /**
     * Ids, levels and the sex and rela fields are ints, while names, desc and path are Strings;
     * this class does not define what the int codes mean.
     */
    public static class Introduction implements Serializable{
        public int user_id;
        public int user_type;
        public int vip_level;
        public int sex;
        public String nickname;
        public String username;
        public String desc;
        public String path;
        public int rela;
    }

    public static class DirectSeeding implements Serializable{
        public int user_id;
        public String title;
        public String link;
        public long live_begin;
        public int total_click;
        public String path;
    }
}
