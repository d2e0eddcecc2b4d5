/*
 * xUtils DbUtils entity mapped by annotations to the CallRecord table, with its int id inherited
 * from EntityBase.
 */
package com.beldano.myutil.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 通话记录（xUtils DbUtils 表）：同一号码同一天的拨打合并为一条并累计次数
 */
@Table(name = "CallRecord")
public class CallRecord extends EntityBase implements Serializable {

    @Column(column = "user_id")
    private long user_id;//持有人id
    @Column(column = "name")
    private String name;
    @Column(column = "phone")
    private String phone;
    @Column(column = "time")
    private long time;//最近一次拨打的时间戳
    /**
     * An int here, whereas CallHistory stores its count as a long.
     */
    @Column(column = "count")
    private int count;//拨打次数

    /**
     * Accessor names keep the underscore of the field, matching the column name.
     */
    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
