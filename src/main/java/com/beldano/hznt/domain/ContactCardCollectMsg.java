/*
 * Holds one card id, set in the constructor and only read afterwards, since no setter exists.
 */
package com.beldano.hznt.domain;

/**
 * EventBus 事件: 通讯录里的一张名片被收藏了
 */
public class ContactCardCollectMsg {

    private int card_id;

    public ContactCardCollectMsg(int card_id) {
        this.card_id = card_id;
    }

    public int getCard_id() {
        return card_id;
    }
}
