/*
 * Holds a group-info response: RongGroupInfo wraps a user_id and one Group record, both
 * Serializable.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 群信息
 */
public class RongGroup extends ParentDoamin implements Serializable {

    private RongGroupInfo data;

    public RongGroupInfo getData() {
        return data;
    }

    public void setData(RongGroupInfo data) {
        this.data = data;
    }

    public static class RongGroupInfo implements Serializable{
        /**
         * A String here, while Group.user_id below is an int, so comparing the two needs a
         * conversion.
         */
        public String user_id;
        public Group group;
    }

    public static class Group implements Serializable{
        public int type;
        public String group_id;
        public String group_name;
        public int user_id;
        public long update_time;
        public long create_time;
    }
}
