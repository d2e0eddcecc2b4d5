/*
 * Holds a card-selection response: Data pairs a record_total with a list of Card records.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

public class SelectCard extends ParentDoamin implements Serializable{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{

        /**
         * Stored apart from card_list; nothing here makes it equal to card_list.size().
         */
        public int record_total;
        public List<Card> card_list;
    }

    public static class Card implements Serializable{
        public int card_id;
        public int user_id;
        public String corp_name;
        public String position;
        public String realname;
        public String head_pic_path;
        public String username;
        public String nickname;
        /**
         * distance is a String, not a number, so any numeric comparison needs parsing first.
         */
        public String distance;
        public String address;
        public int is_vip;
        public int is_realname;
        public String head_pic;
        public int is_friend;
    }
}
