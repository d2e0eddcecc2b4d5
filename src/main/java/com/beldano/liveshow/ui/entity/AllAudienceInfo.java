/*
 * Holds an audience-list response with code, msg and data. Data carries total, fans_total and a
 * list of UserInfo. Because UserInfo extends MemberRequestEntity's user type, these lists can be
 * passed wherever that type is expected.
 */
package com.beldano.liveshow.ui.entity;

import java.util.List;

public class AllAudienceInfo {

    /**
     * Unlike most responses here, this class declares code and msg itself instead of extending
     * ParentDoamin.
     */
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * These fields are public and also have setters, so callers can write them either way.
         */
        public int total;
        public int fans_total;
        public List<UserInfo> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getFans_total() {
            return fans_total;
        }

        public void setFans_total(int fans_total) {
            this.fans_total = fans_total;
        }

        public List<UserInfo> getList() {
            return list;
        }

        public void setList(List<UserInfo> list) {
            this.list = list;
        }
    }

    /**
     * 直播间观众，与 MemberRequestEntity 的观众同一结构（顶部头像列表共用 RoomTopAdapter）
     */
    public static class UserInfo extends MemberRequestEntity.ResultEntity.UserEntity {

    }

    public static class NumCalc {

    }
}
