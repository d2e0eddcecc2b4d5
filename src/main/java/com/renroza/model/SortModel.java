/*
 * Plain data holder for one phone contact, filled by ContactTools and ordered through its sort
 * letter by PinyinComparator. Fields keep Java defaults (null or 0) until set. toString prints
 * every field.
 */
package com.renroza.model;

/**
 * 通讯录中的一个联系人：sortLetters 为姓名拼音首字母（A-Z，其它为 #），
 * user_id 大于 0 表示该号码已注册本应用，card_id、is_collect 为对应名片及是否收藏
 */
public class SortModel {

    private String name;
    private String phoneNumber;
    /**
     * PinyinComparator treats null here like "#", so such a contact sorts last.
     */
    private String sortLetters;
    /**
     * Left at 0 by ContactTools, which sets only name, number and sort letter.
     */
    private int user_id;
    private String card_id;
    private int is_collect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    @Override
    public String toString() {
        return "SortModel{name=" + name + ", phoneNumber=" + phoneNumber + ", sortLetters=" + sortLetters
                + ", user_id=" + user_id + ", card_id=" + card_id + ", is_collect=" + is_collect + "}";
    }
}
