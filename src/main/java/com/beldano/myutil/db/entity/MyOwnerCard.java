/*
 * Pairs a user id with a MyCardListEntity.DataBean payload. The nested converter stores that
 * payload as a ByteUtil byte array and restores it on read. It passes null through unchanged in
 * both directions.
 */
package com.beldano.myutil.db.entity;

import com.beldano.myutil.db.domain.MyCardListEntity;
import com.beldano.myutil.system.common.file.ByteUtil;

import java.io.Serializable;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MyOwnerCard implements Serializable {
    private static final long serialVersionUID = 2776369148931652907L;

    /**
     * A boxed Long, unlike the primitive user id in MyCardGroup, so it can be null.
     */
    private Long myUserId;

    private MyCardListEntity.DataBean data;


    public MyOwnerCard(Long myUserId, MyCardListEntity.DataBean data) {
        this.myUserId = myUserId;
        this.data = data;
    }

    public MyOwnerCard() {
    }

    public Long getMyUserId() {
        return this.myUserId;
    }

    public void setMyUserId(Long myUserId) {
        this.myUserId = myUserId;
    }

    public MyCardListEntity.DataBean getData() {
        return this.data;
    }

    public void setData(MyCardListEntity.DataBean data) {
        this.data = data;
    }


    public static class MyOwnerCardConverter implements PropertyConverter<MyCardListEntity.DataBean, byte[]> {

        @Override
        public MyCardListEntity.DataBean convertToEntityProperty(byte[] databaseValue) {
            if (null == databaseValue) {
                return null;
            }
            // Throws ClassCastException if the bytes deserialize to something other than a
            // DataBean.
            return (MyCardListEntity.DataBean) ByteUtil.byteArrayToObject(databaseValue);
        }

        @Override
        public byte[] convertToDatabaseValue(MyCardListEntity.DataBean entityProperty) {
            if (null == entityProperty) {
                return null;
            }
            return ByteUtil.objectToByteArray(entityProperty);
        }
    }


}
