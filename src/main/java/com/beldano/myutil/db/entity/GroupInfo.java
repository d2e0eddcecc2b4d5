/*
 * Holds a user's cached view of one chat group: ids, name, avatar URL, owner id and several int
 * settings, plus a nullable id. The three field-setting constructors fill different subsets. The
 * two shorter ones set only the ids, name and avatar, one of them also setting my_role, while the
 * full one sets every field. Fields a constructor skips start at 0 or null and can be filled later
 * through the setters.
 */
package com.beldano.myutil.db.entity;

/**
 *
 * 群聊信息 实体类
 *
 **/
public class GroupInfo {

    /**
     * Leaves id null and every int field, including my_role, at 0.
     */
    public GroupInfo(long myUserId, long groupId, long grouper_id, String groupName, String groupHeadUrl) {
        this.myUserId = myUserId;
        this.groupId = groupId;
        this.grouper_id = grouper_id;
        this.groupName = groupName;
        this.groupHeadUrl = groupHeadUrl;
    }
    /**
     * Delegates to the five-argument constructor and then sets my_role, so the other int fields
     * still start at 0.
     */
    public GroupInfo(long myUserId, long groupId, long grouper_id, int role, String groupName, String groupHeadUrl) {
        this(myUserId, groupId, grouper_id, groupName,groupHeadUrl);
        this.my_role = role;
    }

    /**
     * The parameter order differs from the shorter constructors: grouper_id comes after the two
     * strings here instead of third. Because groupId and grouper_id are both long, swapping them
     * positionally still compiles.
     */
    public GroupInfo(Long id, long myUserId, long groupId, String groupName, String groupHeadUrl, long grouper_id, int be_gag, int be_add_friend, int group_invite, int my_role, int group_count, int be_in_group) {
        this.id = id;
        this.myUserId = myUserId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupHeadUrl = groupHeadUrl;
        this.grouper_id = grouper_id;
        this.be_gag = be_gag;
        this.be_add_friend = be_add_friend;
        this.group_invite = group_invite;
        this.my_role = my_role;
        this.group_count = group_count;
        this.be_in_group = be_in_group;

    }

    public GroupInfo() {
    }

    /**
     * Leaves out be_gag, be_add_friend, group_invite and be_in_group.
     */
    @Override
    public String toString() {
        return "GroupInfo{" +
                "id=" + id +
                ", myUserId=" + myUserId +
                ", groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", groupHeadUrl='" + groupHeadUrl + '\'' +
                ", grouper_id=" + grouper_id +
                ", my_role=" + my_role +
                ", group_count=" + group_count +
                '}';
    }

    /**
     * Public and boxed, so it can be null and is reachable without the accessors.
     */
    public Long id;//自增id

    private long myUserId;//持有人id
    private long groupId;//群组id
    private String groupName;//群名称
    private String groupHeadUrl;//群头像路径
    private long grouper_id;//群主id

    /**
     * This field and the int fields below are plain ints with no range check here; any value is
     * stored as given.
     */
    private int be_gag;//是否禁言
    private int be_add_friend;//是否能添加好友
    private int group_invite;//是否可以邀请好友
    private int my_role;//我的群角色
    private int group_count;//群数量
    private int be_in_group;//是否被邀请进群

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(long myUserId) {
        this.myUserId = myUserId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupHeadUrl() {
        return groupHeadUrl;
    }

    public void setGroupHeadUrl(String groupHeadUrl) {
        this.groupHeadUrl = groupHeadUrl;
    }

    public long getGrouper_id() {
        return grouper_id;
    }

    public void setGrouper_id(long grouper_id) {
        this.grouper_id = grouper_id;
    }

    public int getBe_gag() {
        return be_gag;
    }

    public void setBe_gag(int be_gag) {
        this.be_gag = be_gag;
    }

    public int getBe_add_friend() {
        return be_add_friend;
    }

    public void setBe_add_friend(int be_add_friend) {
        this.be_add_friend = be_add_friend;
    }

    public int getGroup_invite() {
        return group_invite;
    }

    public void setGroup_invite(int group_invite) {
        this.group_invite = group_invite;
    }

    public int getMy_role() {
        return my_role;
    }

    public void setMy_role(int my_role) {
        this.my_role = my_role;
    }

    public int getGroup_count() {
        return group_count;
    }

    public void setGroup_count(int group_count) {
        this.group_count = group_count;
    }

    public int getBe_in_group() {
        return be_in_group;
    }

    public void setBe_in_group(int be_in_group) {
        this.be_in_group = be_in_group;
    }
}
