/*
 * Holds a contact-book response: MyBookInfo carries groups, friend groups, user entries of type
 * MyBookAll.MyBookAllInfo and a cache_time. Group is shared with MyGroup, so its shape affects
 * both.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的通讯录
 */
public class MyBook extends ParentDoamin implements Serializable {
    private MyBookInfo data;

    public MyBookInfo getData() {
        return data;
    }

    public void setData(MyBookInfo data) {
        this.data = data;
    }

    public static class MyBookInfo implements Serializable{
        public List<Group> group_list;
        public List<MyBookAll.MyBookAllInfo> user_info_list;
        public List<Group>  friend_group_list;
        public long cache_time;
    }

    /**
     * One class serves both group_list and friend_group_list, so it holds group fields and
     * friend-group fields (friendgroup_id, friend_list) side by side.
     */
    public static class Group implements Serializable{
        public int tag;
        public int group_id;
        public String group_name;
        public String desc;
        public String group_notice;
        public String head_pic_path;
        public int count;

        public int friendgroup_id;
        public List<MyBookAll.MyBookAllInfo> friend_list;

        public int role;
        public int be_gag;
        public int be_add_friend;
        public int select_tag;
    }
}
