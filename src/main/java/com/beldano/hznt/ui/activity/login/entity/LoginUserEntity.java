/*
 * Models the signed-in user as a flat set of profile, payment, messaging and streaming fields on
 * top of a shared base class. It adds one lookup, getValueForKey, that maps a key string from
 * HttpRequestCode to a profile value. That lookup does not read this object's fields; it reads
 * them from the object returned by MyApplication.getUserInfo(). It therefore answers the same on
 * any instance and depends on that application-wide user being set first.
 */
package com.beldano.hznt.ui.activity.login.entity;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.myutil.system.common.LogUtil;

/**
 * The superclass is written fully qualified because it has the same simple name as this class, so
 * importing it would clash.
 */
public class LoginUserEntity extends com.beldano.myutil.entity.LoginUserEntity {

    /**
     * user_id and sex are Strings here, unlike the int user_id and sex in
     * CenterInfoEntity.User_index.
     */
    private String mobile;
    private String user_id;

    private String username;
    private String nickname;
    private String realname;
    private String sex;
    private String desc;
    private String shortname;
    private String level;
    /**
     * level_time and paypwd are the only primitive fields, so they read 0 when unset while every
     * other field reads null.
     */
    private int level_time;
    private String money;
    private String head_pic;
    private String smg_token;
    private String can_live;

    private int paypwd;

    private String voip_id;
    private String voip_end;

    private String rong_id; //融云id
    private String rong_token;
    private String rong_name;
    private String rong_roomid;

    private String ali_cid;
    private String httppurl;
    private String hlsurl;
    private String rtmpurl;
    private String pushurl;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealname() {
        return realname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getShortname() {
        return shortname;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel_time(int level_time) {
        this.level_time = level_time;
    }

    public int getLevel_time() {
        return level_time;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setSmg_token(String smg_token) {
        this.smg_token = smg_token;
    }

    public String getSmg_token() {
        return smg_token;
    }

    public void setCan_live(String can_live) {
        this.can_live = can_live;
    }

    public String getCan_live() {
        return can_live;
    }

    public void setPaypwd(int paypwd) {
        this.paypwd = paypwd;
    }

    public int getPaypwd() {
        return paypwd;
    }

    public void setRong_id(String rong_id) {
        this.rong_id = rong_id;
    }

    public String getRong_id() {
        return rong_id;
    }

    public String getVoip_id() {
        return voip_id;
    }

    public void setVoip_id(String voip_id) {
        this.voip_id = voip_id;
    }

    public String getVoip_end() {
        return voip_end;
    }

    public void setVoip_end(String voip_end) {
        this.voip_end = voip_end;
    }

    public void setRong_token(String rong_token) {
        this.rong_token = rong_token;
    }

    public String getRong_token() {
        return rong_token;
    }

    public void setRong_name(String rong_name) {
        this.rong_name = rong_name;
    }

    public String getRong_name() {
        return rong_name;
    }

    public void setRong_roomid(String rong_roomid) {
        this.rong_roomid = rong_roomid;
    }

    public String getRong_roomid() {
        return rong_roomid;
    }

    public void setAli_cid(String ali_cid) {
        this.ali_cid = ali_cid;
    }

    public String getAli_cid() {
        return ali_cid;
    }

    public void setHttppurl(String httppurl) {
        this.httppurl = httppurl;
    }

    public String getHttppurl() {
        return httppurl;
    }

    public void setHlsurl(String hlsurl) {
        this.hlsurl = hlsurl;
    }

    public String getHlsurl() {
        return hlsurl;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    public String getPushurl() {
        return pushurl;
    }

    /**
     * Compares KEY against each known key with equals in turn and returns the first match. KEY
     * must be non-null, or the first equals call throws NullPointerException. An unmatched key
     * returns the string "no_result", while a matched key whose field is unset returns null, so
     * callers can tell the two apart. KEY_NICK_NAME and KEY_NICKNAME are both "nickname" and both
     * reach the nickname branch.
     */
    public String getValueForKey(String KEY) {
        String value = "no_result";
        if (KEY.equals(HttpRequestCode.KEY_SMG_TOKEN)) {
            LogUtil.e("lurs", "KEY_SMG_TOKEN requested");
            // Each branch calls MyApplication.getUserInfo() afresh, so the result reflects
            // whatever user object is current at the moment of the call, not this instance.
            value = MyApplication.getUserInfo().getSmg_token();
        } else if (KEY.equals(HttpRequestCode.KEY_USER_ID)) {
            LogUtil.e("lurs", "KEY_USER_ID:" + MyApplication.getUserInfo().getUser_id());
            value = MyApplication.getUserInfo().getUser_id();
        } else if (KEY.equals(HttpRequestCode.KEY_NICKNAME)) {
            value = MyApplication.getUserInfo().getNickname();
        } else if (KEY.equals(HttpRequestCode.KEY_SEX)) {
            value = MyApplication.getUserInfo().getSex();
        } else if (KEY.equals(HttpRequestCode.KEY_SHORT_NAME)) {
            value = MyApplication.getUserInfo().getShortname();
        } else if (KEY.equals(HttpRequestCode.KEY_DESC)) {
            value = MyApplication.getUserInfo().getDesc();
        } else if (KEY.equals(HttpRequestCode.KEY_HEAD_PIC)) {
            // anything that is not an http(s) address is prefixed with the image host
            value = MyApplication.getUserInfo().getHead_pic();
            if (value != null && !value.startsWith("http")) {
                value = UrlEntity.IMAGEHOST + value;
            }
        } else if (KEY.equals(HttpRequestCode.KEY_MONEY)) {
            value = MyApplication.getUserInfo().getMoney();
        } else if (KEY.equals(HttpRequestCode.KEY_CAN_LIVE)) {
            value = MyApplication.getUserInfo().getCan_live();
        } else if (KEY.equals("level")) {
            value = MyApplication.getUserInfo().getLevel();
        } else if (KEY.equals(HttpRequestCode.KEY_USERNAME)) {
            value = MyApplication.getUserInfo().getUsername();
        } else if (KEY.equals(HttpRequestCode.KEY_REAL_NAME)) {
            value = MyApplication.getUserInfo().getRealname();
        }
        // Keys that have fields but no branch, such as "mobile" (KEY_PHONE), "rong_token" or
        // "pushurl", also come back as "no_result".
        return value;
    }

}
