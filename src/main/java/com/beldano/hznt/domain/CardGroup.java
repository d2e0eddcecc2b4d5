/*
 * Holds groups of cards: CardGroupInfo lists Card groups, each with a name, description, tag and
 * record total plus its own card_list of CardInfo entries. The nested CardInfo is also the payload
 * type of AddCard and is a different class from the top-level CardInfo in the same package.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

public class CardGroup extends ParentDoamin implements Serializable{
    private CardGroupInfo data;

    public CardGroupInfo getData() {
        return data;
    }

    public void setData(CardGroupInfo data) {
        this.data = data;
    }


    public static class CardGroupInfo implements Serializable{
        public List<Card> card_group_list;
    };

    public static class Card implements Serializable{
        public int cardgroup_id;
        public String group_name;
        public String desc;
        public int collect_id;
        public int record_total;
        public int tag;
        public List<CardGroup.CardInfo> card_list;
    }

    /**
     * Outside CardGroup, the simple name CardInfo means the top-level class in this package, so
     * other code must write CardGroup.CardInfo, as AddCard does.
     */
    public static class CardInfo implements Serializable{



        public int collect_id;
        public String temp_id;
        public String phone;
        public String address;
        public String qq;
        public String wechat;
        public String email;
        public String remark;
        public String corp_name;
        public String corp_address;
        public int area_id;
        public int zipcode;
        public String position;
        public String website;
        public int user_id;
        public String username;
        public String nickname;
        public String realname;
        public long create_time;
        public long update_time;
        public String mobile;
        public int card_id;
        public String head_pic_path;
        public String tag_list;
    }
}
