package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for a group and its members. Everything nested implements Serializable so a
 * whole instance can be serialized together.
 */
public class GroupMemberInfo extends ParentDoamin implements Serializable {

    /**
     * Within this file, the simple name Data refers to this nested class and hides
     * com.beldano.hznt.domain.Data. Use the fully qualified name to reach the lookup tables.
     */
    public static class Data implements Serializable {
        public String my_group_name;
        /**
         * The group owner is held separately from member_list.
         */
        public Member group_king;
        public List<Member> member_list;
        public int group_id;
        public String group_name;
        public String group_notice;
        public String head_pic_path;
        public int count;
        public String qrcode;
    }

    public static class Member implements Serializable {
        public String remark;
        public String username;
        public String header;
        public String path;
        public String nickname;
        public String head_pic_path;
        public int status;
        public int level;
        public int role;
        public int tag;
        public int select_tag;
        public int user_id;
        public String group_nickname;
    }

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
