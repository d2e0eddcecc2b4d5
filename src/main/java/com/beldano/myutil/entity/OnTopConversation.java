/*
 * Maps a row of the xUtils table OnTopConversation that records a loginUid, a conversationType, a
 * targetId and an isTop value, set by the four-argument constructor or by the setters.
 * conversationType and isTop are stored as long, so int values are widened when rows are built or
 * compared.
 */
package com.beldano.myutil.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "OnTopConversation")
public class OnTopConversation extends EntityBase implements Serializable {

    @Column(column = "loginUid")
    private String loginUid;
    @Column(column = "conversationType")
    private long conversationType;
    @Column(column = "targetId")
    private String targetId;
    @Column(column = "isTop")
    private long isTop;

    /**
     * Lets the xUtils database layer instantiate rows by reflection, after which the fields start
     * at null or 0 until filled.
     */
    public OnTopConversation() {
    }


    public String getLoginUid() {
        return loginUid;
    }

    public void setLoginUid(String loginUid) {
        this.loginUid = loginUid;
    }

    public long getConversationType() {
        return conversationType;
    }

    public void setConversationType(long conversationType) {
        this.conversationType = conversationType;
    }

    public long getIsTop() {
        return isTop;
    }

    public void setIsTop(long isTop) {
        this.isTop = isTop;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Assigns the four fields in parameter order. The two Strings, and likewise the two longs, can
     * be swapped without a compile error.
     */
    public OnTopConversation(String loginUid, long conversationType, String targetId, long isTop) {
        this.loginUid = loginUid;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.isTop = isTop;
    }
}
