/*
 * Maps one row of the xUtils table named ChatGroupInfo2, which differs from the class name,
 * holding three long ids and eight int columns. The nine-argument constructor sets every field
 * except voiceMsg_transmit_state and join_fee. The ten-argument one delegates to it and then sets
 * voiceMsg_transmit_state. join_fee has no constructor parameter and is set only through
 * setJoin_fee.
 */
package com.beldano.myutil.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The mapping uses only this table name, not the class name, so rows stored under ChatGroupInfo2
 * are found only while this string stays the same.
 */
@Table(name = "ChatGroupInfo2")
public class ChatGroupInfo extends EntityBase implements Serializable {

    @Column(column = "my_user_id")
    private long my_user_id;
    @Column(column = "group_id")
    private long group_id;
    @Column(column = "grouper_id")
    private long grouper_id;
    @Column(column = "be_gag")
    private int be_gag;
    @Column(column = "be_add_friend")
    private int be_add_friend;
    @Column(column = "my_role")
    private int my_role;
    @Column(column = "be_in_group")
    private int be_in_group;
    @Column(column = "group_count")
    private int group_count;
    @Column(column = "group_invite")
    private int group_invite;
    @Column(column = "voiceMsg_transmit_state") // 语音信息通知开启状态，1-开，2-关
    private int voiceMsg_transmit_state;
    @Column(column = "join_fee") // 付费加群金额， 0表示不是付费加群
    private int join_fee;



    /**
     * Lets the xUtils database layer create the object by reflection before filling it from a row.
     * All ints start at 0, so join_fee reads as 0, which its column comment treats as not a paid
     * group.
     */
    public ChatGroupInfo() {
    }

    /**
     * Leaves voiceMsg_transmit_state and join_fee at 0. A 0 is neither the 1 nor the 2 listed in
     * the voiceMsg column comment, so a defined notice state needs the ten-argument constructor or
     * setVoiceMsg_transmit_state.
     */
    public ChatGroupInfo(long my_user_id, long group_id, long grouper_id, int be_gag,
                         int be_add_friend, int my_role, int be_in_group, int group_count, int group_invite){
        this.my_user_id = my_user_id;
        this.group_id = group_id;
        this.grouper_id = grouper_id;
        this.be_gag = be_gag;
        this.be_add_friend = be_add_friend;
        this.my_role = my_role;
        this.be_in_group = be_in_group;
        this.group_count = group_count;
        this.group_invite = group_invite;
    }
    public ChatGroupInfo(long my_user_id, long group_id, long grouper_id, int be_gag,
                         int be_add_friend, int my_role, int be_in_group, int group_count, int group_invite,
                         int voiceMsg_transmit_state){
        // Delegating keeps the nine shared assignments in one place. Because this(...) must be the
        // first statement, the extra field is set only after it returns.
        this(my_user_id, group_id, grouper_id, be_gag, be_add_friend, my_role, be_in_group, group_count, group_invite);
        this.voiceMsg_transmit_state = voiceMsg_transmit_state;
    }

    public int getVoiceMsg_transmit_state() {
        return voiceMsg_transmit_state;
    }

    public void setVoiceMsg_transmit_state(int voiceMsg_transmit_state) {
        this.voiceMsg_transmit_state = voiceMsg_transmit_state;
    }

    public long getMy_user_id() {
        return my_user_id;
    }

    public void setMy_user_id(long my_user_id) {
        this.my_user_id = my_user_id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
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

    public int getMy_role() {
        return my_role;
    }

    public void setMy_role(int my_role) {
        this.my_role = my_role;
    }

    public int getGroup_invite() {
        return group_invite;
    }

    public void setGroup_invite(int group_invite) {
        this.group_invite = group_invite;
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

    public int getJoin_fee() {
        return join_fee;
    }

    public void setJoin_fee(int join_fee) {
        this.join_fee = join_fee;
    }

    /**
     * Prints fields as name=value pairs with unquoted numbers, for example
     * ChatGroupInfo{my_user_id=5, group_id=9, ...}.
     */
    @Override
    public String toString() {
        return "ChatGroupInfo{" +
                "my_user_id=" + my_user_id +
                ", group_id=" + group_id +
                ", grouper_id=" + grouper_id +
                ", be_gag=" + be_gag +
                ", be_add_friend=" + be_add_friend +
                ", group_invite=" + group_invite +
                ", my_role=" + my_role +
                ", group_count=" + group_count +
                ", voiceMsg_transmit_state=" + voiceMsg_transmit_state +
                '}';
    }
}
