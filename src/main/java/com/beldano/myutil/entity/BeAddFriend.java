/*
 * Maps one row of the xUtils table BeAddFriend to an object, with one @Column per field whose
 * column name matches the field name. Each row pairs the ids my_user_id and user_id with a
 * group_id, a nickname and a head_pic_path. The class is Serializable, so the same object can also
 * be passed whole between components.
 */
package com.beldano.myutil.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "BeAddFriend")
public class BeAddFriend extends EntityBase implements Serializable {

    @Column(column = "my_user_id")
    private long my_user_id;
    @Column(column = "group_id")
    private long group_id;
    @Column(column = "user_id")
    private long user_id;
    @Column(column = "nickname")
    private String nickname;
    @Column(column = "head_pic_path")
    private String head_pic_path;

    /**
     * Lets the xUtils database layer create an instance by reflection and then fill each column
     * field from a query row.
     */
    public BeAddFriend() {
    }

    /**
     * Arguments go to the fields in declaration order. The three ids are all long, so swapping two
     * of them compiles without warning.
     */
    public BeAddFriend(long my_user_id, long group_id, long user_id, String nickname, String head_pic_path) {
        this.my_user_id = my_user_id;
        this.group_id = group_id;
        this.user_id = user_id;
        this.nickname = nickname;
        this.head_pic_path = head_pic_path;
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

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_pic_path() {
        return head_pic_path;
    }

    public void setHead_pic_path(String head_pic_path) {
        this.head_pic_path = head_pic_path;
    }

    /**
     * Wraps the String fields in single quotes, so a null nickname prints as nickname='null' and
     * an empty one prints as nickname=''.
     */
    @Override
    public String toString() {
        return "BeAddFriend{" +
                "my_user_id=" + my_user_id +
                ", group_id=" + group_id +
                ", user_id=" + user_id +
                ", nickname='" + nickname + '\'' +
                ", head_pic_path='" + head_pic_path + '\'' +
                '}';
    }
}
