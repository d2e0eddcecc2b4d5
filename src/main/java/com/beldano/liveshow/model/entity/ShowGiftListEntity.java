/*
 * Mutable record for one gift waiting to be shown. Every field has a setter, so the count, sender,
 * show flag and gift id can be changed in place after construction.
 */
package com.beldano.liveshow.model.entity;

/**
 * 一条待显示的礼物：谁送的、礼物 id、数量（gift_id 为 1 时 gift_counts 是打赏的汇豆数）
 */
public class ShowGiftListEntity {

    private int gift_counts;
    private String user_name;
    private boolean is_show;
    private int gift_id;

    /**
     * The arguments run count, name, show flag, gift id; the two ints are easy to swap, so check
     * the order when calling.
     */
    public ShowGiftListEntity(int gift_counts, String user_name, boolean is_show, int gift_id) {
        this.gift_counts = gift_counts;
        this.user_name = user_name;
        this.is_show = is_show;
        this.gift_id = gift_id;
    }

    public int getGift_counts() {
        return gift_counts;
    }

    public void setGift_counts(int gift_counts) {
        this.gift_counts = gift_counts;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }
}
