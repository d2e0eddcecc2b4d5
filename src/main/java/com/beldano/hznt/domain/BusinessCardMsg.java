/*
 * Holds one business card's id, username, card model path and image path, filled either through a
 * constructor or through the setters.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

public class BusinessCardMsg implements Serializable {

    private int card_id;
    private String username;
    private String cardmodel_path;
    private String img_path;

    /**
     * Leaves card_id at 0 and all three strings null until the setters run.
     */
    public BusinessCardMsg() {
    }

    /**
     * Leaves img_path null; callers that need the image must use the four-argument form or call
     * setImg_path.
     */
    public BusinessCardMsg(int card_id, String username, String cardmodel_path) {
        this.card_id = card_id;
        this.username = username;
        this.cardmodel_path = cardmodel_path;
    }

    public BusinessCardMsg(int card_id, String username, String cardmodel_path, String img_path) {
        this.card_id = card_id;
        this.username = username;
        this.cardmodel_path = cardmodel_path;
        this.img_path = img_path;
    }

    public int getCard_id() {
        return card_id;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCardmodel_path() {
        return cardmodel_path;
    }

    public void setCardmodel_path(String cardmodel_path) {
        this.cardmodel_path = cardmodel_path;
    }
}
