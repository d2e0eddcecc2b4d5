/*
 * Maps a row of the xUtils table GroupManagerInfo that links a my_user_id and a group_id to one
 * group_manager_id and its name. equals defines identity by the three ids alone. Code that
 * compares or removes instances through equals, such as List.contains or List.remove, therefore
 * treats records with the same ids but different names as the same.
 */
package com.beldano.myutil.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "GroupManagerInfo")
public class GroupManagerInfo extends EntityBase implements  Serializable {

    @Column(column = "my_user_id")
    private long my_user_id;
    @Column(column = "group_id")
    private int group_id;
    @Column(column = "group_manager_id")
    private long group_manager_id;
    @Column(column = "group_manager_name")
    private String group_manager_name;

    /**
     * Used by the xUtils database layer to instantiate rows by reflection before setting the four
     * columns.
     */
    public GroupManagerInfo() {
    }

    public GroupManagerInfo(long my_user_id, int group_id, long group_manager_id, String group_manager_name) {
        this.my_user_id = my_user_id;
        this.group_id = group_id;
        this.group_manager_id = group_manager_id;
        this.group_manager_name = group_manager_name;
    }

    public long getMy_user_id() {
        return my_user_id;
    }

    public void setMy_user_id(long my_user_id) {
        this.my_user_id = my_user_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public long getGroup_manager_id() {
        return group_manager_id;
    }

    public void setGroup_manager_id(long group_manager_id) {
        this.group_manager_id = group_manager_id;
    }

    public String getGroup_manager_name() {
        return group_manager_name;
    }

    public void setGroup_manager_name(String group_manager_name) {
        this.group_manager_name = group_manager_name;
    }

    /**
     * A null argument returns false before the cast, and the same reference returns true without
     * any comparison. Otherwise the three ids are compared in turn and group_manager_name is never
     * read, so (1, 7, 42, "A") equals (1, 7, 42, "B").
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        GroupManagerInfo that = (GroupManagerInfo) o;
        if (my_user_id != that.my_user_id) return false;
        if (group_id != that.group_id) return false;
        return group_manager_id == that.group_manager_id;
    }

    @Override
    public String toString() {
        return "GrouperInfo{" +
                "my_user_id=" + my_user_id +
                ", group_id=" + group_id +
                ", group_manager_id=" + group_manager_id +
                ", group_manager_name='" + group_manager_name + '\'' +
                '}';
    }
}
