/*
 * Caches one friend of a user: ids, several int attributes, and name and avatar strings. It
 * implements Parcelable so instances can travel through an Android Parcel. writeToParcel writes
 * the fields in a fixed order, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order. The short constructor fills only the two user ids, nickname
 * and avatar path, while the long one sets every field including id.
 */
package com.beldano.myutil.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 缓存好友信息 实体类
 *
 **/
public class FriendInfo implements Parcelable {

    /**
     * Leaves id null, every int field at 0, and remark, username and realname null.
     */
    public FriendInfo(long myUserId, long friendId, String nickname, String head_pic_path) {
        this.myUserId = myUserId;
        this.friendId = friendId;
        this.nickname = nickname;
        this.head_pic_path = head_pic_path;
    }

    public FriendInfo(Long id, long myUserId, long friendId, int follow, int rela, int vip_level, int source, String remark, String username, String nickname, String realname, String head_pic_path) {
        this.id = id;
        this.myUserId = myUserId;
        this.friendId = friendId;
        this.follow = follow;
        this.rela = rela;
        this.vip_level = vip_level;
        this.source = source;
        this.remark = remark;
        this.username = username;
        this.nickname = nickname;
        this.realname = realname;
        this.head_pic_path = head_pic_path;
    }

    public FriendInfo() {
    }

    /**
     * Omits id and vip_level, so two objects that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "FriendInfo{" +
                "myUserId=" + myUserId +
                ", friendId=" + friendId +
                ", follow=" + follow +
                ", rela=" + rela +
                ", source=" + source +
                ", remark='" + remark + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", realname='" + realname + '\'' +
                ", head_pic_path='" + head_pic_path + '\'' +
                '}';
    }

    private long myUserId;
    private long friendId;
    private int follow;//是否关注
    private int rela;//好友关系
    private int vip_level;//会员等级
    private int source;//来源方式
    private String remark;//好友备注
    private String username;//用户名
    private String nickname;//昵称
    private String realname;//真实姓名
    private String head_pic_path;//头像路径

    /**
     * Public and boxed. It is written with writeValue below, so a null id survives the parcel
     * round trip.
     */
    public Long id;//自增id


    public long getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(long myUserId) {
        this.myUserId = myUserId;
    }

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getRela() {
        return rela;
    }

    public void setRela(int rela) {
        this.rela = rela;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHead_pic_path() {
        return head_pic_path;
    }

    public void setHead_pic_path(String head_pic_path) {
        this.head_pic_path = head_pic_path;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in FriendInfo(Parcel) field for field.
     * Adding, removing or reordering a write without the matching read shifts every later value,
     * so for example an int could be read where a long was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the value's type along with it, so null is written and read back as
        // null. writeLong could not carry null.
        dest.writeValue(this.id);
        dest.writeLong(this.myUserId);
        dest.writeLong(this.friendId);
        dest.writeInt(this.follow);
        dest.writeInt(this.rela);
        dest.writeInt(this.vip_level);
        dest.writeInt(this.source);
        // writeString accepts null, and readString returns it as null.
        dest.writeString(this.remark);
        dest.writeString(this.username);
        dest.writeString(this.nickname);
        dest.writeString(this.realname);
        dest.writeString(this.head_pic_path);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    protected FriendInfo(Parcel in) {
        // readValue uses the given class loader to rebuild what writeValue stored, so the id comes
        // back as a Long or as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.myUserId = in.readLong();
        this.friendId = in.readLong();
        this.follow = in.readInt();
        this.rela = in.readInt();
        this.vip_level = in.readInt();
        this.source = in.readInt();
        this.remark = in.readString();
        this.username = in.readString();
        this.nickname = in.readString();
        this.realname = in.readString();
        this.head_pic_path = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; createFromParcel delegates
     * to the Parcel constructor above.
     */
    public static final Creator<FriendInfo> CREATOR = new Creator<FriendInfo>() {
        @Override
        public FriendInfo createFromParcel(Parcel source) {
            return new FriendInfo(source);
        }

        @Override
        public FriendInfo[] newArray(int size) {
            return new FriendInfo[size];
        }
    };
}
