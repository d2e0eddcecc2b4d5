/*
 * Maps a row of the xUtils table ChatContactsInfo with eleven columns: two long user ids, four int
 * attributes and five String fields for names, remark and avatar path. Each @Column name is a
 * fixed string equal to its field name, so renaming a Java field leaves the column unchanged.
 * Changing the column string, however, means it no longer matches the columns of a table that
 * already exists. The getters and setters only copy values, and toString renders all eleven fields
 * for logs.
 */
package com.beldano.myutil.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "ChatContactsInfo")
public class ChatContactsInfo extends EntityBase implements Serializable {

    @Column(column = "my_user_id")
    private long my_user_id;
    @Column(column = "user_id_b")
    private long user_id_b;
    @Column(column = "vip_level")
    private int vip_level;
    @Column(column = "follow")
    private int follow;
    @Column(column = "rela")
    private int rela;
    @Column(column = "source")
    private int source;
    @Column(column = "remark")
    private String remark;
    @Column(column = "username")
    private String username;
    @Column(column = "nickname")
    private String nickname;
    @Column(column = "realname")
    private String realname;
    @Column(column = "head_pic_path")
    private String head_pic_path;

    /**
     * Needed by the xUtils database layer, which instantiates the entity by reflection before
     * filling the columns from a row. Every numeric field then starts at 0 and every String at
     * null.
     */
    public ChatContactsInfo() {
    }

    /**
     * Parameters follow field declaration order. vip_level, follow, rela and source are four ints
     * in a row, so passing them in the wrong order compiles and silently stores swapped values.
     */
    public ChatContactsInfo(long my_user_id, long user_id_b, int vip_level,
                            int follow, int rela, int source, String remark,
                            String username, String nickname, String realname, String head_pic_path) {
        this.my_user_id = my_user_id;
        this.user_id_b = user_id_b;
        this.vip_level = vip_level;
        this.follow = follow;
        this.rela = rela;
        this.source = source;
        this.remark = remark;
        this.username = username;
        this.nickname = nickname;
        this.realname = realname;
        this.head_pic_path = head_pic_path;
    }

    public long getMy_user_id() {
        return my_user_id;
    }

    public void setMy_user_id(long my_user_id) {
        this.my_user_id = my_user_id;
    }

    public long getUser_id_b() {
        return user_id_b;
    }

    public void setUser_id_b(long user_id_b) {
        this.user_id_b = user_id_b;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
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
     * Strings are wrapped in single quotes. A null remark prints remark='null' and an empty one
     * prints remark='', so a null looks the same as the four-letter text null.
     */
    @Override
    public String toString() {
        return "ChatContactsInfo{" +
                "my_user_id=" + my_user_id +
                ", user_id_b=" + user_id_b +
                ", vip_level=" + vip_level +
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
}
