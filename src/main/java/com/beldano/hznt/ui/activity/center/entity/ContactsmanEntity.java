/*
 * Holds a parsed ranking response in three nested layers: the outer object wraps one Data, Data
 * wraps a list of card_entity, and each card_entity carries one person's card text, counters and
 * flags. Nothing here checks or derives a value, so every member is a plain field with a getter
 * and setter, and callers read back exactly what was stored. The nested classes are Serializable,
 * so a Data or a single card can be put into Intent or Bundle extras.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 人脉榜: card_list 一页名片; is_like/is_friend/is_vip/is_realname 为 0/1 标志
 */
public class ContactsmanEntity extends ParentDoamin {

    /**
     * Null until it is set or filled from a response that has this key, so callers must check it
     * before calling getCard_list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Java serialization of a Data also writes card_list, so it succeeds only when the stored List
     * implementation is itself Serializable, as ArrayList is.
     */
    public static class Data implements Serializable {

        /**
         * A null list (key absent) and an empty list (a page with no cards) are different states
         * for a caller.
         */
        private List<card_entity> card_list;

        public List<card_entity> getCard_list() {
            return card_list;
        }

        public void setCard_list(List<card_entity> card_list) {
            this.card_list = card_list;
        }

        /**
         * The class name stays lower-case as it is; renaming a field here changes which key a
         * name-matching JSON parser fills.
         */
        public static class card_entity implements Serializable {

            /**
             * Both ids are primitives, so a missing key leaves 0, which a caller cannot tell apart
             * from a real id of 0.
             */
            private int card_id;
            private int user_id;
            /**
             * The text fields stay null when their keys are missing, so views that display them
             * get null.
             */
            private String realname;
            private String head_pic;
            private String position;
            private String corp_name;
            private String corp_address;
            private String corp_introduce;
            /**
             * The counters are plain ints copied from the response; nothing here increments them,
             * so a local like or forward changes them only through the setters.
             */
            private int click_num;
            private int like_num;
            private int forward_num;
            /**
             * A missing flag reads as 0, the unset case, so an absent key and an explicit 0 look
             * the same.
             */
            private int is_like;
            private int is_friend;
            private int is_vip;
            private int is_realname;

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

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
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

            public String getCorp_address() {
                return corp_address;
            }

            public void setCorp_address(String corp_address) {
                this.corp_address = corp_address;
            }

            public String getCorp_introduce() {
                return corp_introduce;
            }

            public void setCorp_introduce(String corp_introduce) {
                this.corp_introduce = corp_introduce;
            }

            public int getClick_num() {
                return click_num;
            }

            public void setClick_num(int click_num) {
                this.click_num = click_num;
            }

            public int getLike_num() {
                return like_num;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public int getForward_num() {
                return forward_num;
            }

            public void setForward_num(int forward_num) {
                this.forward_num = forward_num;
            }

            public int getIs_like() {
                return is_like;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public int getIs_friend() {
                return is_friend;
            }

            public void setIs_friend(int is_friend) {
                this.is_friend = is_friend;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(int is_vip) {
                this.is_vip = is_vip;
            }

            public int getIs_realname() {
                return is_realname;
            }

            public void setIs_realname(int is_realname) {
                this.is_realname = is_realname;
            }
        }
    }
}
