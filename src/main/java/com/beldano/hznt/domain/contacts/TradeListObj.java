/*
 * Wraps a list of people in the same trade. data.list holds TradeContent items, each with an id,
 * name, avatar, company, position and trade name, plus two ints: relation_number and relation.
 * Every level is null until set, so callers must null-check data and list before iterating.
 */
package com.beldano.hznt.domain.contacts;

import java.io.Serializable;
import java.util.List;

/**
 * 同行业的人; relation 是与我的关系
 */
public class TradeListObj extends com.beldano.hznt.domain.ParentDoamin implements Serializable {

    public TradeList data;

    public TradeList getData() {
        return data;
    }

    public void setData(TradeList data) {
        this.data = data;
    }

    public static class TradeList implements Serializable {

        public List<TradeContent> list;

        public List<TradeContent> getList() {
            return list;
        }

        public void setList(List<TradeContent> list) {
            this.list = list;
        }

        public static class TradeContent implements Serializable {

            /**
             * Primitive ints default to 0 when unset, so a user_id of 0 may mean the value was
             * missing.
             */
            public int user_id;
            public String realname;
            public String head_pic;
            public String corp_name;
            public String position;
            public String trade_name;
            /**
             * Set independently of relation.
             */
            public int relation_number;
            /**
             * This class defines no constants for relation's values, so callers compare raw ints.
             */
            public int relation;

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

            public String getCorp_name() {
                return corp_name;
            }

            public void setCorp_name(String corp_name) {
                this.corp_name = corp_name;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getTrade_name() {
                return trade_name;
            }

            public void setTrade_name(String trade_name) {
                this.trade_name = trade_name;
            }

            public int getRelation_number() {
                return relation_number;
            }

            public void setRelation_number(int relation_number) {
                this.relation_number = relation_number;
            }

            public int getRelation() {
                return relation;
            }

            public void setRelation(int relation) {
                this.relation = relation;
            }
        }
    }
}
