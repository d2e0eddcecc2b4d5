/*
 * Wraps a list of card records; the element type is SelectCard.Card from another domain class, so
 * a change to that type changes what this list holds. Null until set.
 */
package com.beldano.hznt.domain;

import com.beldano.hznt.domain.SelectCard;
import java.io.Serializable;
import java.util.List;

/**
 * 附近的人(名片)
 */
public class NearbyPeople extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public List<SelectCard.Card> card_list;

        public List<SelectCard.Card> getCard_list() {
            return card_list;
        }

        public void setCard_list(List<SelectCard.Card> card_list) {
            this.card_list = card_list;
        }
    }
}
