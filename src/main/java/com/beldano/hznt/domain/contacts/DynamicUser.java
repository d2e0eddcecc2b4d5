/*
 * Describes who published a post or comment: user id, real name, avatar path, job position,
 * company and trade names, and a VIP level.
 */
package com.beldano.hznt.domain.contacts;

import java.io.Serializable;

/**
 * 动态/评论里发布者的信息
 */
public class DynamicUser implements Serializable {

    public int user_id;
    public String realname;
    public String head_pic;
    public String position;
    public String corp_name;
    public String trade_name;
    /**
     * Defaults to 0 when unset, so 0 cannot be told apart from a missing level. The same holds for
     * user_id.
     */
    public int vip_level;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
