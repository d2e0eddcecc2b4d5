/*
 * Models card-box data: CardGroup holds one CardGroupInfo in data, which carries a cache_time and
 * a list of Card groups, and each group lists CardInfo entries for single cards. Every nested type
 * is Serializable with a fixed serialVersionUID, and each exposes public fields that are read and
 * written directly rather than through accessors.
 */
package com.beldano.myutil.db.domain;

import com.beldano.myutil.system.ossutils.ParentDoamin;

import java.io.Serializable;
import java.util.List;

/**
 * 名片盒数据实体
 */
public class CardGroup extends ParentDoamin implements Serializable {

    /**
     * A fixed value lets serialized objects stay readable after compatible class changes; altering
     * it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -528037754512149251L;
    private CardGroupInfo data;

    public CardGroupInfo getData() {
        return data;
    }

    public void setData(CardGroupInfo data) {
        this.data = data;
    }

    public static class CardGroupInfo implements Serializable {

        private static final long serialVersionUID = -2366741061234678474L;
        public long cache_time;
        public List<Card> card_group_list;
    }


    public static class Card implements Serializable {

        private static final long serialVersionUID = 4269740987926114759L;
        public int cardgroup_id;
        /**
         * record_total is its own field, not computed from the size of card_list, so the two can
         * disagree.
         */
        public int record_total;
        public String group_name;
        public List<CardInfo> card_list;
        public int tag;
        public String desc;
        public int collect_id;
    }


    /**
     * This nested type is distinct from the top-level CardInfo class in the same package; inside
     * CardGroup the simple name CardInfo refers to this one.
     */
    public static class CardInfo implements Serializable {

        private static final long serialVersionUID = 8281161409191225606L;

        public int collect_id;
        public int privacy;
        //名片id
        public int card_id;
        public String temp_id;
        //头像
        public String head_pic_path;
        //昵称
        public String nickname;
        //真实姓名
        public String realname;
        public String remark;
        //职位
        public String position;
        //公司名称
        public String corp_name;
        //手机号
        public String mobile;
        //电话号
        public String phone;
        //邮箱
        public String email;
        //QQ号
        public String qq;

        public int area_id;
        public String address;
        public String username;
        public boolean is_friend;
        public long create_time;
        public long update_time;
        public String card_name;
        public String wechat;
        public String website;
        public String corp_address;
        public int zipcode;
        public int realname_validated;
        public int user_id;
        public String tag_list;
    }
}
