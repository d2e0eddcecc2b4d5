/*
 * Holds a cached card-group record for one user: a nullable id, a user id, a cache time and a
 * CardGroup.Card payload. The nested converter turns the payload into a byte array through
 * ByteUtil on write and back on read, so the database column holds one opaque blob rather than the
 * card's fields.
 */
package com.beldano.myutil.db.entity;

import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.system.common.file.ByteUtil;

import java.io.Serializable;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MyCardGroup implements Serializable {
    /**
     * Changing this value stops bytes written from the earlier form of this class from
     * deserializing.
     */
    private static final long serialVersionUID = 3596032249862593861L;

    public Long id;

    private long myUserId;

    private long cache_time;

    private CardGroup.Card data;

    public MyCardGroup(Long id, long myUserId, long cache_time, CardGroup.Card data) {
        this.id = id;
        this.myUserId = myUserId;
        this.cache_time = cache_time;
        this.data = data;
    }

    public MyCardGroup() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMyUserId() {
        return this.myUserId;
    }

    public void setMyUserId(long myUserId) {
        this.myUserId = myUserId;
    }

    public long getCache_time() {
        return this.cache_time;
    }

    public void setCache_time(long cache_time) {
        this.cache_time = cache_time;
    }

    public CardGroup.Card getData() {
        return this.data;
    }

    public void setData(CardGroup.Card data) {
        this.data = data;
    }


    /**
     * A null payload maps to a null column and back, so an entity without data round-trips without
     * calling ByteUtil.
     */
    public static class CardGroupConverter2 implements PropertyConverter<CardGroup.Card, byte[]> {

        @Override
        public CardGroup.Card convertToEntityProperty(byte[] databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // The cast throws ClassCastException if the stored bytes deserialize to some other
            // type.
            return (CardGroup.Card) ByteUtil.byteArrayToObject(databaseValue);
        }

        @Override
        public byte[] convertToDatabaseValue(CardGroup.Card entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return ByteUtil.objectToByteArray(entityProperty);
        }

    }

}
