/*
 * Carries one group's details together with its member list and owner, where each member is a
 * nested Member object. All fields are public and also have getters and setters. Two nested
 * converters turn the member list, or a single Member, into bytes through ByteUtil and back, so
 * each can be stored as one value. By type, the list converter fits member_list and the single one
 * fits group_king.
 */
package com.beldano.myutil.db.entity;

import com.beldano.myutil.system.common.file.ByteUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 *
 * 群聊天好友列表、群成员信息 数据实体类
 *
 **/
public class GroupMemberInfoMetaData implements Serializable {

    private static final long serialVersionUID = 3596032249862593879L;

    public long group_id;//群id
    public int join_fee;// 进群金额
    public String group_name;//群名称
    public String group_notice;//群公告
    public int count;//群人数
    public String head_pic_path;//群头像
    public String my_group_name;//个人在群内的昵称
    public String qrcode;//群二维码
    public int be_gag;// 被禁言
    public int transmit_voice; // 私聊传送语音
    public int be_add_friend; // 添加好友
    public int group_invite; // 群内邀请
    public int be_in_group;//是否被邀请进群
    public List<Member> member_list;//成员列表
    public Member group_king;//群主信息
    public int my_group_role;//用户在群内的角色

    /**
     * Set only by the full constructor or setCache_time; nothing here compares it with the current
     * time.
     */
    public long cache_time;//缓存时间

    /**
     * Assigns the member_list reference as passed, so the caller and this object share the same
     * list.
     */
    public GroupMemberInfoMetaData(long group_id, int join_fee, String group_name, String group_notice, int count, String head_pic_path, String my_group_name, String qrcode, int be_gag, int transmit_voice, int be_add_friend, int group_invite, int be_in_group, List<Member> member_list, Member group_king, int my_group_role, long cache_time) {
        this.group_id = group_id;
        this.join_fee = join_fee;
        this.group_name = group_name;
        this.group_notice = group_notice;
        this.count = count;
        this.head_pic_path = head_pic_path;
        this.my_group_name = my_group_name;
        this.qrcode = qrcode;
        this.be_gag = be_gag;
        this.transmit_voice = transmit_voice;
        this.be_add_friend = be_add_friend;
        this.group_invite = group_invite;
        this.be_in_group = be_in_group;
        this.member_list = member_list;
        this.group_king = group_king;
        this.my_group_role = my_group_role;
        this.cache_time = cache_time;
    }

    /**
     * Leaves member_list and group_king null, not empty.
     */
    public GroupMemberInfoMetaData() {
    }

    public int getJoin_fee() {
        return join_fee;
    }

    public void setJoin_fee(int join_fee) {
        this.join_fee = join_fee;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_notice() {
        return group_notice;
    }

    public void setGroup_notice(String group_notice) {
        this.group_notice = group_notice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getHead_pic_path() {
        return head_pic_path;
    }

    public void setHead_pic_path(String head_pic_path) {
        this.head_pic_path = head_pic_path;
    }

    public String getMy_group_name() {
        return my_group_name;
    }

    public void setMy_group_name(String my_group_name) {
        this.my_group_name = my_group_name;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getBe_gag() {
        return be_gag;
    }

    public void setBe_gag(int be_gag) {
        this.be_gag = be_gag;
    }

    public int getTransmit_voice() {
        return transmit_voice;
    }

    public void setTransmit_voice(int transmit_voice) {
        this.transmit_voice = transmit_voice;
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

    public int getBe_in_group() {
        return be_in_group;
    }

    public void setBe_in_group(int be_in_group) {
        this.be_in_group = be_in_group;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<Member> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<Member> member_list) {
        this.member_list = member_list;
    }

    public Member getGroup_king() {
        return group_king;
    }

    public void setGroup_king(Member group_king) {
        this.group_king = group_king;
    }

    public int getMy_group_role() {
        return my_group_role;
    }

    public void setMy_group_role(int my_group_role) {
        this.my_group_role = my_group_role;
    }

    public long getCache_time() {
        return cache_time;
    }

    public void setCache_time(long cache_time) {
        this.cache_time = cache_time;
    }

    /**
     * 群成员数据中被抽取的Member类
     * 被抽取的群成员类单独放在这里
     */
    public static class Member implements Serializable {

        /**
         * Java serialization checks this value when reading a Member back. Changing it makes
         * Members serialized under the old value fail to load through that mechanism.
         */
        private static final long serialVersionUID = 3596032249862593679L;
        public int user_id;//好友id
        public String path;

        public String nickname;//昵称
        public String remark;//备注
        public String username;//用户名
        public String group_nickname;//群昵称

        public int status;//状态
        public int level;//等级
        public String header;//首字母
        public int select_tag;// 是否选中
        public int layoutType;//画面种类
        public int tag;//标签字段，此处不使用
        public int role;//角色

        public String head_pic_path;

        /**
         * Two Members are equal when both user_id and role match; nickname, select_tag and every
         * other field are ignored. As a result, contains, indexOf and remove on member_list find a
         * member by these two fields alone. For example, a member with user_id 7 and role 1 equals
         * another with user_id 7 and role 1 even if their names differ, but not one with user_id 7
         * and role 2.
         */
        @Override
        public boolean equals(Object obj) {

            // Null is never equal, and the same reference is always equal; both checks run before
            // any field is compared.
            if (obj == null) return false;

            if (this == obj) return true;

            Member member = (Member) obj;

            return this.user_id == member.user_id && this.role == member.role;
        }

        /**
         * Prints only user_id, nickname, username, select_tag and header, and wraps select_tag in
         * quotes even though it is an int.
         */
        @Override
        public String toString() {
            return "Member{" +
                    "user_id=" + user_id +
                    ", nickname='" + nickname + '\'' +
                    ", username='" + username + '\'' +
                    ", select_tag='" + select_tag + '\'' +
                    ", header='" + header + '\'' +
                    '}';
        }
    }


    /**
     * Converts a whole List of Member, the type of member_list, to bytes and back.
     */
    public static class GroupMemberInfoConverter implements PropertyConverter<List<GroupMemberInfoMetaData.Member>, byte[]> {

        @Override
        public List<Member> convertToEntityProperty(byte[] datebaseValue) {
            // Null in gives null out on both sides, so an absent list is never turned into an
            // empty one.
            if (datebaseValue == null) {
                return null;
            }
            // The cast only checks that the decoded object is a List. Whether its elements are
            // Members shows up only when they are read.
            return (List<Member>) ByteUtil.byteArrayToObject(datebaseValue);
        }

        @Override
        public byte[] convertToDatabaseValue(List<Member> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return ByteUtil.objectToByteArray(entityProperty);
        }
    }

    /**
     * Converts a single Member, matching the type of group_king, to bytes and back.
     */
    public static class GroupMemberInfoMetaDataConverter implements PropertyConverter<GroupMemberInfoMetaData.Member, byte[]> {

        @Override
        public Member convertToEntityProperty(byte[] datebaseValue) {
            // Same null handling as the list converter: null stays null in both directions.
            if (datebaseValue == null) {
                return null;
            }
            return (Member) ByteUtil.byteArrayToObject(datebaseValue);
        }

        @Override
        public byte[] convertToDatabaseValue(Member entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return ByteUtil.objectToByteArray(entityProperty);
        }
    }

}
