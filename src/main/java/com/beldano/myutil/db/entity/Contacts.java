/*
 * Holds one friend group owned by a user: the group id, its name, a member count, the friend list
 * as a single string, and a nullable id. The two field-setting constructors differ only in whether
 * they set id, and toString prints every field.
 */
package com.beldano.myutil.db.entity;

/**
 *
 * 好友分组 实体类
 *
 **/
public class Contacts {

    /**
     * Leaves id null, for objects that have not been given an id yet.
     */
    public Contacts(long myUserId, long friendgroup_id, String group_name, int count, String friend_list) {
        this.myUserId = myUserId;
        this.friendgroup_id = friendgroup_id;
        this.group_name = group_name;
        this.count = count;
        this.friend_list = friend_list;
    }

    public Contacts(Long id, long myUserId, long friendgroup_id, String group_name, int count, String friend_list) {
        this.id = id;
        this.myUserId = myUserId;
        this.friendgroup_id = friendgroup_id;
        this.group_name = group_name;
        this.count = count;
        this.friend_list = friend_list;
    }

    public Contacts() {

    }


    @Override
    public String toString() {
        return "Contacts{" +
                "id=" + id +
                ",myUserId=" + myUserId +
                ", friendgroup_id=" + friendgroup_id +
                ", group_name='" + group_name + '\'' +
                ", count=" + count +
                ", friend_list='" + friend_list + '\'' +
                '}';
    }

    private long myUserId;//持有人id
    private long friendgroup_id;//好友分组id
    private String group_name;//分组名称
    /**
     * Stored as given; nothing here keeps it in step with friend_list.
     */
    private int count;//成员数量

    /**
     * Kept as one plain string that this class never parses or splits.
     */
    private String friend_list;//友人列表

    /**
     * Public and boxed, so it can be null and can be read or set without the accessors.
     */
    public Long id;//自增id


    public long getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(long myUserId) {
        this.myUserId = myUserId;
    }

    public long getFriendgroup_id() {
        return friendgroup_id;
    }

    public void setFriendgroup_id(long friendgroup_id) {
        this.friendgroup_id = friendgroup_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFriend_list() {
        return friend_list;
    }

    public void setFriend_list(String friend_list) {
        this.friend_list = friend_list;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
