/*
 * Records, for each owning user, a long time value for one cache item identified by an int type,
 * plus a nullable id. The constructor without id leaves it null, the other sets all four fields,
 * and toString prints all of them.
 */
package com.beldano.myutil.db.entity;

/**
 *
 * 好友分组缓存时间类型 实体类
 *
 **/
public class ContactsCacheTime {

    public ContactsCacheTime(long myUserId, int cache_time_type, long cache_time) {
        this.myUserId = myUserId;
        this.cache_time_type = cache_time_type;
        this.cache_time = cache_time;
    }

    public ContactsCacheTime(Long id, long myUserId, int cache_time_type, long cache_time) {
        this.id = id;
        this.myUserId = myUserId;
        this.cache_time_type = cache_time_type;
        this.cache_time = cache_time;
    }

    public ContactsCacheTime() {

    }

    /**
     * Public and boxed, so it can be null and is reachable without getId.
     */
    public Long id;//自增id

    private long myUserId;//持有人id
    /**
     * Nothing here keeps a myUserId and cache_time_type pair unique; two objects holding the same
     * pair are independent.
     */
    private int cache_time_type;//通讯录缓存某一项的唯一标示
    /**
     * Any long is accepted; no unit or range is enforced here.
     */
    private long cache_time;//通讯录缓存某一项的时间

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

    public int getCache_time_type() {
        return cache_time_type;
    }

    public void setCache_time_type(int cache_time_type) {
        this.cache_time_type = cache_time_type;
    }

    public long getCache_time() {
        return cache_time;
    }

    public void setCache_time(long cache_time) {
        this.cache_time = cache_time;
    }

    @Override
    public String toString() {
        return "ContactsCacheTime{" +
                "id=" + id +
                ", myUserId=" + myUserId +
                ", cache_time_type=" + cache_time_type +
                ", cache_time=" + cache_time +
                '}';
    }
}
