/*
 * Holds the full detail of one card. Data combines one CardModel as card_model, a list of
 * CardModel entries, the Card itself as card_info, a tag list, and a flat set of many card and
 * company fields. Card repeats most of those fields and adds its own tag_list plus is_collect and
 * is_friend flags. CardModel describes a template with a thumbnail, URL, images and counters, and
 * TagList holds a tag id, name and parent_id. Every nested class implements Serializable, so the
 * List fields must hold serializable list implementations for Java serialization of the whole
 * object to succeed.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

public class CardInfo extends ParentDoamin implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Many fields here share a name with fields in Card but not always a type: bg_pic is an int
     * here but a String in Card, while head_pic is an int in both.
     */
    public static class Data implements Serializable{
        public List<CardModel> cardmodel_list;
        public CardModel card_model;
        public Card card_info;
        public List<TagList> tag_list;
        public String trade_name;
        public String product_list;
        public String corp_introduce;
        public String nickname;
        public String temp_id;
        public int corp_trade;
        public String corp_trade_name;
        public String user_pic;
        public int bg_pic;
        public String bg_pic_path;
        public int head_pic;
        public String head_pic_path;
        public int card_id;
        public String address;
        public int area_id;
        public String corp_address;
        public String area_name;
        public String corp_product;
        public String corp_shortname;
        public String corp_turnover;
        public String corp_name;
        public String corp_bgpic;
        public String corp_pic;
        public String username;
        public String phone;
        public String mobile;
        public String email;
        public String qq;
        public String position;
        public String wechat;
        public String website;
        public String corp_desc;
        public String corp_size;
        public String remark;
        public int zipcode;
        public long create_time;
        public long update_time;
        public long delete_time;
        public String other_data;
        public int be_default;
        public int user_id;
        public int privacy;
    }

    public static class CardModel implements Serializable{
        public int cardmodel_id;
        public String cardmodel_name;
        public String thumb;
        public String cardmodel_url;
        /**
         * These three timestamps are int, unlike the long create_time, update_time and delete_time
         * in Data, so they cannot hold values beyond the int range.
         */
        public int update_time;
        public int create_time;
        public int delete_time;
        public int is_free;
        public String desc;
        public String image_list;
        public int total_click;
        public int total_praise;
}

    public static class Card implements Serializable{
        public int card_id;
        public int user_id;
        public int be_default;
        public String trade_name;
        public String corp_product;
        public int corp_pic;
        public String corp_pic_path;
        public String corp_shortname;
        public String corp_turnover;
        public String corp_name;
        public int corp_trade;
        public String corp_desc;
        public String corp_introduce;
        public String corp_size;
        public String corp_logo;
        public String corp_logo_path;
        public String bg_pic;
        public String bg_pic_path;
        /**
         * corp_product_list is a String, like product_list in Data, not a List.
         */
        public String corp_product_list;
        public String card_name;
        public String temp_id;
        public String realname;
        public String position;
        public String mobile;
        public String phone;
        public String email;
        public String rong_id;
        public String address;
        public int area_id;
        public String website;
        public String corp_address;
        public String area_name;
        public int head_pic;
        public String head_pic_path;
        public int privacy;
        public String qq;
        public String remark;
        public String other_data;
        public String wechat;
        public int zipcode;
        /**
         * Card carries its own tag_list in addition to the one in Data; both use TagList.
         */
        public List<TagList> tag_list;
        public boolean is_collect;
        public boolean is_friend;
    }

    public static class TagList implements Serializable{
        public int tag_id;
        public String tag_name;
        public int parent_id;
    }
}
