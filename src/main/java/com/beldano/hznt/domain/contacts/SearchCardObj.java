/*
 * Holds card search results in the same three-level shape: the outer object, a ParentDoamin, keeps
 * a SearchCardList in data, which keeps a List of SearchCardContent entries, each with three int
 * fields and a DynamicUser. Fields are public, and the accessors only get or set them, with no
 * checks.
 */
package com.beldano.hznt.domain.contacts;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

public class SearchCardObj extends ParentDoamin implements Serializable{

    public SearchCardList data;

    public SearchCardList getData() {
        return data;
    }

    public void setData(SearchCardList data) {
        this.data = data;
    }

    public class SearchCardList{

        public List<SearchCardContent> list;

        public List<SearchCardContent> getList() {
            return list;
        }

        public void setList(List<SearchCardContent> list) {
            this.list = list;
        }

        /**
         * Inner class, so an instance needs an enclosing SearchCardList; user stays null and the
         * ints stay 0 until set.
         */
        public class SearchCardContent{

            public int card_id;
            public int relation;
            public int relation_number;
            public DynamicUser user;

            public int getCard_id() {
                return card_id;
            }

            public void setCard_id(int card_id) {
                this.card_id = card_id;
            }

            public int getRelation() {
                return relation;
            }

            public void setRelation(int relation) {
                this.relation = relation;
            }

            public int getRelation_number() {
                return relation_number;
            }

            public void setRelation_number(int relation_number) {
                this.relation_number = relation_number;
            }

            public DynamicUser getUser() {
                return user;
            }

            public void setUser(DynamicUser user) {
                this.user = user;
            }
        }

    }

}
