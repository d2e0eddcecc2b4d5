/*
 * Holds a response whose data is a plain list of MyBookAllInfo rather than a wrapper object.
 * MyBook reuses MyBookAllInfo for user_info_list and Group.friend_list, so a field change here
 * reaches those lists.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 所有的名片列表
 */
public class MyBookAll extends ParentDoamin implements Serializable {
    private List<MyBookAllInfo> data;

    public List<MyBookAllInfo> getData() {
        return data;
    }

    public void setData(List<MyBookAllInfo> data) {
        this.data = data;
    }

    /**
     * Carries several distinct ids (contact_id, user_id, rong_id, user_id_b, friend_id,
     * phone_user_id), each an int that stays 0 when never set.
     */
    public static class MyBookAllInfo implements Serializable {
        public String nickname;
        public String name;
        public String username;
        public int contact_id;
        public String header;
        public String group_nickname;
        public int user_id;
        public int rong_id;
        public String head_pic_path;
        public int role;
        public int select_tag;
        public String mobile;
        public String phone;
        public int group_id;
        public int user_id_b;
        public int friend_id;
        public int tag;
        public int phone_user_id;
        public int rela;
        public String remark;
        public String realname;
        public int vip_level;
        public int follow;
        public int source;
    }
}
