/*
 * Stores a group's member list as one record: a nullable id plus a list of MyGroupMemberBean
 * objects. The nested converter serializes the whole list to a single byte array through ByteUtil
 * on write and rebuilds it on read. Members are never stored as separate rows or columns, so any
 * change to one member means writing the whole blob again.
 */
package com.beldano.myutil.db.entity;

import com.beldano.myutil.system.common.file.ByteUtil;
import com.beldano.myutil.system.ossutils.ParentDoamin;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MyGroupMemberInfo extends ParentDoamin implements Serializable {
    private static final long serialVersionUID = 3596032249862593867L;

    private Long id;

    private List<MyGroupMemberBean> data;

    public MyGroupMemberInfo(Long id, List<MyGroupMemberBean> data) {
        this.id = id;
        this.data = data;
    }

    public MyGroupMemberInfo() {
    }

    public List<MyGroupMemberBean> getData() {
        return data;
    }

    public void setData(List<MyGroupMemberBean> data) {
        this.data = data;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public static class MyGroupMemberInfoConverter implements PropertyConverter<List<MyGroupMemberBean>, byte[]> {

        @Override
        public List<MyGroupMemberBean> convertToEntityProperty(byte[] databaseValue) {
            if (null == databaseValue) {
                return null;
            }
            // The cast is unchecked and only proves the object is a List. A wrong element type
            // shows up later, as ClassCastException, when an element is used.
            return (List<MyGroupMemberBean>) ByteUtil.byteArrayToObject(databaseValue);
        }

        @Override
        public byte[] convertToDatabaseValue(List<MyGroupMemberBean> entityProperty) {
            if (null == entityProperty) {
                return null;
            }
            return ByteUtil.objectToByteArray(entityProperty);
        }
    }

    /**
     * Each element is serialized inside the list blob, so its serialVersionUID must stay fixed for
     * stored lists to read back.
     */
    public static class MyGroupMemberBean implements Serializable {

        private static final long serialVersionUID = 3596032249862593897L;

        public String group_nickname;
        public String friend_id;
        public int user_id;
        public int role;
        public int level;

    }

}
