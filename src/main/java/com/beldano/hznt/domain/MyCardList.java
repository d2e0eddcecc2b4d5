/*
 * Lists the user's cards under data, each card an id with privacy and default flags stored as ints
 * and no checks.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的名片列表; be_default 1 是默认名片, privacy 2 是隐藏
 */
public class MyCardList extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public List<Card> card_list;

        public List<Card> getCard_list() {
            return card_list;
        }

        public void setCard_list(List<Card> card_list) {
            this.card_list = card_list;
        }
    }

    public static class Card implements Serializable {

        public int card_id;
        /**
         * 2 marks a hidden card per the class comment; the field is 0 when unset, and no value is
         * checked here.
         */
        public int privacy;
        /**
         * 1 marks the default card; nothing here enforces that only one card in the list carries
         * it.
         */
        public int be_default;

        public int getCard_id() {
            return card_id;
        }

        public void setCard_id(int card_id) {
            this.card_id = card_id;
        }

        public int getPrivacy() {
            return privacy;
        }

        public void setPrivacy(int privacy) {
            this.privacy = privacy;
        }

        public int getBe_default() {
            return be_default;
        }

        public void setBe_default(int be_default) {
            this.be_default = be_default;
        }
    }
}
