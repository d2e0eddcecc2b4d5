/*
 * Plain data holder for an int diamond_user and a String key, each read and written through its
 * own getter and setter.
 */
package com.beldano.hznt.ui.activity.center.entity;

public class DiamondQrCodeEntity {

    private int diamond_user;
    private String key;

    public int getDiamond_user() {
        return diamond_user;
    }

    public void setDiamond_user(int diamond_user) {
        this.diamond_user = diamond_user;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
