/*
 * Stores one default card per user, identified by a nullable boxed myUserId, with the card held as
 * a CardInfo.Card object. The nested converter turns that card into bytes through ByteUtil and
 * back, so the whole card occupies one stored value.
 */
package com.beldano.myutil.db.entity;

import com.beldano.myutil.db.domain.CardInfo;
import com.beldano.myutil.system.common.file.ByteUtil;

import java.io.Serializable;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 *
 * 默认名片 实体类
 *
 **/
public class DefaultCardInfo implements Serializable {

    private static final long serialVersionUID = -5481998223987112143L;

    /**
     * Boxed, so an instance made with the no-argument constructor has a null user id.
     */
    private Long myUserId;

    private CardInfo.Card card_info;


    public DefaultCardInfo(Long myUserId, CardInfo.Card card_info) {
        this.myUserId = myUserId;
        this.card_info = card_info;
    }

    public DefaultCardInfo() {

    }

    public Long getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(Long myUserId) {
        this.myUserId = myUserId;
    }

    public CardInfo.Card getCard_info() {
        return card_info;
    }

    public void setCard_info(CardInfo.Card card_info) {
        this.card_info = card_info;
    }


    public static class DefaultCardConverter implements PropertyConverter<CardInfo.Card, byte[]> {

        @Override
        public CardInfo.Card convertToEntityProperty(byte[] datebaseValue) {
            // A null column gives a null card, and a null card is stored as null, so absence
            // round-trips unchanged.
            if (datebaseValue == null) {
                return null;
            }
            return (CardInfo.Card) ByteUtil.byteArrayToObject(datebaseValue);
        }

        @Override
        public byte[] convertToDatabaseValue(CardInfo.Card entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return ByteUtil.objectToByteArray(entityProperty);
        }
    }


}
