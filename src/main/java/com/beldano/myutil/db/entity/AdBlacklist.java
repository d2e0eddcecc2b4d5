/*
 * Holds one ad blacklist record for a user, made of a boxed id, the owning user id, an ad id and a
 * timestamp. It offers plain getters and setters and has no logic of its own.
 */
package com.beldano.myutil.db.entity;

import java.io.Serializable;

/**
 *
 * 默认广告黑名单 实体类
 *
 **/
public class AdBlacklist implements Serializable {

    private static final long serialVersionUID = 7605249650199944163L;

    /**
     * Boxed so it can be null. The primitive fields are different: they default to 0 when the
     * no-argument constructor is used.
     */
    private Long id;

    private long myUserId;

    private int ad_id;//广告id

    private long timestamp;//时间戳


    public AdBlacklist(Long id, long myUserId, int ad_id, long timestamp) {
        this.id = id;
        this.myUserId = myUserId;
        this.ad_id = ad_id;
        this.timestamp = timestamp;
    }

    public AdBlacklist() {

    }


    public Long getId() {
        return id;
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

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


}
