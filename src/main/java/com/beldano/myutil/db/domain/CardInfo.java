/*
 * Models the detail of one business card: CardInfo wraps a Data object whose public fields
 * describe the holder, the company and images. Data also holds a single CardModel, a list of
 * CardModel values, a nested Card with its own copy of much of the same contact and company data,
 * and a TagList list. Card carries its own tag_list of TagList too. Every nested type is
 * Serializable and is filled by assigning its public fields directly.
 */
package com.beldano.myutil.db.domain;

import com.beldano.myutil.system.ossutils.ParentDoamin;

import java.io.Serializable;
import java.util.List;

/**
 * 名片信息实体类
 */
public class CardInfo extends ParentDoamin implements Serializable {

    /**
     * A fixed value keeps serialized CardInfo objects readable after compatible changes; altering
     * it makes earlier serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 8775963229990340497L;

    private Data data ;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Many fields here repeat ones in Card, for example mobile, email and corp_name, and nothing
     * in this class keeps the two copies in step.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = -2333844667993034530L;

        public String bg_pic_path ;
        public int area_id ;
        public int zipcode ;
        public int privacy ;
        public int be_default ;
        public int head_pic ;
        public int corp_trade ;
        public int user_id ;
        /**
         * bg_pic is an int here but a String in Card, so a value cannot be copied between the two
         * without conversion.
         */
        public int bg_pic ;
        public String head_pic_path ;
        public String corp_bgpic ;
        public String temp_id ;
        public List<CardModel> cardmodel_list ;
        /**
         * card_model holds one CardModel and cardmodel_list holds several; nothing here ties the
         * single one to an entry of the list.
         */
        public CardModel card_model ;
        public String corp_shortname ;
        public String other_data ;
        public String area_name ;
        public String trade_name ;
        public String remark ;
        public String corp_introduce ;
        public String corp_turnover ;
        public String corp_size ;
        public String corp_desc ;
        public String address ;
        public String mobile ;
        public String phone ;
        public String position ;
        public String website ;
        public String wechat ;
        public String qq ;
        public String email ;
        public String corp_name ;
        public Card card_info ;
        public String username ;
        public String user_pic ;
        public String product_list ;
        public String corp_address ;
        public String corp_product ;
        public String corp_pic ;
        public int card_id;
        /**
         * The times in Data are long, while CardModel stores its create, update and delete times
         * as int.
         */
        public long create_time;
        public long update_time;
        public long delete_time;
        public String nickname ;
        
        /**
         * Uses the same TagList type as Card.tag_list and stays null until assigned, since no
         * default list is created.
         */
        public List<TagList> tag_list;

        public String corp_trade_name;
    }

    public static class CardModel implements Serializable {
        private static final long serialVersionUID = 2566835953210058969L;
        public int cardmodel_id ;
        public String cardmodel_name ;
        public String cardmodel_url ;// 名片的实体,包括地址和数据
        public String thumb ;
        public String desc ;
        /**
         * is_free, total_click and total_praise are plain ints with no checks, so any value,
         * negatives included, can be stored.
         */
        public int is_free ;
        public int total_click ;
        public int total_praise ;
        /**
         * These int fields cannot hold values above 2147483647, unlike the long time fields in
         * Data.
         */
        public int create_time ;
        public int update_time ;
        public int delete_time ;
        public String image_list ;
    }

    /**
     * This is the only nested type here without an explicit serialVersionUID, so Java computes one
     * from the class shape, and any field change alters it.
     */
    public static class TagList implements Serializable{
        public int tag_id;
        public String tag_name;
        public int parent_id;
    }

    /**
     * This class is distinct from CardGroup.Card and from the outer CardInfo; within this file the
     * name Card means this nested class, as used by Data.card_info.
     */
    public static class Card implements Serializable {
        private static final long serialVersionUID = -764303608078768330L;
        public int card_id ;
        public int zipcode;

        public int area_id ;
        public String area_name ;
        
        public int privacy ;
        public int be_default ;
        public int head_pic ;
        public int corp_trade ;
        public int user_id ;
        /**
         * corp_pic is an int here while Data.corp_pic is a String, and corp_pic_path below is a
         * separate String.
         */
        public int corp_pic ;
        public String card_name ;
        public String cardmodel_path ;
        public String corp_logo_path ;
        public String bg_pic_path ;
        public String corp_product_list ;
        public String temp_id ;
        public String realname ;
        public String corp_shortname ;
        public String corp_desc ;
        public String other_data ;
        public String trade_name ;
        public String head_pic_path ;
        public String remark ;
        public String corp_logo ;
        public String corp_address ;
        public String corp_product ;
        public String corp_turnover ;
        public String corp_size ;
        public String corp_introduce ;
        public String rong_id ;
        public String email ;
        public String address ;
        public String mobile ;
        public String phone ;
        public String position ;
        public String website ;
        public String wechat ;
        public String qq ;
        public String corp_name ;
        public String bg_pic ;
        public String corp_pic_path ;
        public boolean is_friend ;
        public boolean is_collect ;
        public List<TagList> tag_list ;
        public int realname_validated;
        public List<ProductSelect> corp_product_array;

        /**
         * This is a separate count, not computed from corp_product_array or from the
         * corp_product_list string.
         */
        public int corp_product_list_total;

        public String username;
        public int card_finish_ratio;
        
        //二维码路径
        public String qrcode_url;

        public String qrcode_web;

        /**
         * Builds a debug string by concatenation and leaves out cardmodel_path,
         * corp_product_array, corp_product_list_total, card_finish_ratio and qrcode_web, so a new
         * field appears only if it is added here by hand. tag_list prints through the list's own
         * toString, and TagList does not override toString, so each entry shows as its class name
         * and hash.
         */
        @Override
        public String toString() {
            return "Card{" +
                    "card_id=" + card_id +
                    ", area_id=" + area_id +
                    ", zipcode=" + zipcode +
                    ", privacy=" + privacy +
                    ", be_default=" + be_default +
                    ", head_pic=" + head_pic +
                    ", corp_trade=" + corp_trade +
                    ", user_id=" + user_id +
                    ", corp_pic=" + corp_pic +
                    ", card_name='" + card_name + '\'' +
                    ", corp_logo_path='" + corp_logo_path + '\'' +
                    ", bg_pic_path='" + bg_pic_path + '\'' +
                    ", corp_product_list='" + corp_product_list + '\'' +
                    ", temp_id='" + temp_id + '\'' +
                    ", realname='" + realname + '\'' +
                    ", corp_shortname='" + corp_shortname + '\'' +
                    ", corp_desc='" + corp_desc + '\'' +
                    ", other_data='" + other_data + '\'' +
                    ", area_name='" + area_name + '\'' +
                    ", trade_name='" + trade_name + '\'' +
                    ", head_pic_path='" + head_pic_path + '\'' +
                    ", remark='" + remark + '\'' +
                    ", corp_logo='" + corp_logo + '\'' +
                    ", corp_address='" + corp_address + '\'' +
                    ", corp_product='" + corp_product + '\'' +
                    ", corp_turnover='" + corp_turnover + '\'' +
                    ", corp_size='" + corp_size + '\'' +
                    ", corp_introduce='" + corp_introduce + '\'' +
                    ", rong_id='" + rong_id + '\'' +
                    ", email='" + email + '\'' +
                    ", address='" + address + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", phone='" + phone + '\'' +
                    ", position='" + position + '\'' +
                    ", website='" + website + '\'' +
                    ", wechat='" + wechat + '\'' +
                    ", qq='" + qq + '\'' +
                    ", corp_name='" + corp_name + '\'' +
                    ", bg_pic='" + bg_pic + '\'' +
                    ", corp_pic_path='" + corp_pic_path + '\'' +
                    ", is_friend=" + is_friend +
                    ", is_collect=" + is_collect +
                    ", tag_list=" + tag_list +
                    ", realname_validated=" + realname_validated +
                    ", username='" + username + '\'' +
                    ", qrcode_url='" + qrcode_url + '\'' +
                    '}';
        }
    }
}
