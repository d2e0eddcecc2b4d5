/*
 * Holds a list of circle members. data wraps a list of CircleList entries, each pairing a card id,
 * a relation code and a value count with the member's DynamicUser. CircleData and CircleList are
 * inner (non-static) classes, so each instance is tied to an instance of its enclosing class.
 */
package com.beldano.hznt.domain.contacts;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

public class CircleUserObj  extends ParentDoamin implements Serializable {
    public CircleData data;

    public CircleData getData() {
        return data;
    }

    public void setData(CircleData data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, a CircleData can only be created through an existing
     * CircleUserObj, for example obj.new CircleData().
     */
    public class CircleData {
        /**
         * Starts null until setList is called.
         */
        public List<CircleList> list;

        public List<CircleList> getList() {
            return list;
        }

        public void setList(List<CircleList> list) {
            this.list = list;
        }

        /**
         * Also non-static, so creating one needs a CircleData instance.
         */
        public class CircleList {
            public int card_id;// 名片ID
            public int relation;// 关系
            public int relation_number;// 价值数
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
