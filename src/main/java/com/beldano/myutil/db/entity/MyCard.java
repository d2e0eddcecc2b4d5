/*
 * Stores, for each user, a cached CardGroup.CardGroupInfo and the time it was cached, with the
 * nullable boxed myUserId as the identifying field. The nested converter turns that CardGroupInfo
 * into bytes through ByteUtil and restores it, so the whole card group data is kept as one value.
 */
package com.beldano.myutil.db.entity;

import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.system.common.file.ByteUtil;

import java.io.Serializable;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 *
 * 我的名片 存库信息  取出是自己的名片分组列表
 *
 **/
public class MyCard implements Serializable {

    private static final long serialVersionUID = 3384103798131008797L;

    private Long myUserId;//用户id
    /**
     * Any long is accepted, and no staleness rule lives in this class; nothing here compares the
     * value with the current time.
     */
    private long cache_time;//缓存时间

    private CardGroup.CardGroupInfo data;

    public MyCard(Long myUserId, long cache_time, CardGroup.CardGroupInfo data) {
        this.myUserId = myUserId;
        this.cache_time = cache_time;
        this.data = data;
    }

    public MyCard() {

    }

    public Long getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(Long myUserId) {
        this.myUserId = myUserId;
    }

    public long getCache_time() {
        return cache_time;
    }

    public void setCache_time(long cache_time) {
        this.cache_time = cache_time;
    }

    public CardGroup.CardGroupInfo getData() {
        return data;
    }

    public void setData(CardGroup.CardGroupInfo data) {
        this.data = data;
    }


    public static class CardGroupConverter implements PropertyConverter<CardGroup.CardGroupInfo, byte[]> {

        @Override
        public CardGroup.CardGroupInfo convertToEntityProperty(byte[] datebaseValue) {
            // Null maps to null in both directions, so a user with no card group data reads back
            // as null rather than as an empty object.
            if (datebaseValue == null) {
                return null;
            }
            return (CardGroup.CardGroupInfo) ByteUtil.byteArrayToObject(datebaseValue);
        }

        @Override
        public byte[] convertToDatabaseValue(CardGroup.CardGroupInfo entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return ByteUtil.objectToByteArray(entityProperty);
        }

    }

}
