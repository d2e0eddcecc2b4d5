/*
 * Holds a user profile: identity and display fields, account values, rong_* and voip_* ids and
 * tokens, stream URLs and times, verification and card settings, and a nested System_info with
 * service keys and app ids. Fields are private and reached through plain getters and setters that
 * copy values without checks. Many values that look numeric, such as user_id, level, money and
 * can_live, are kept as String exactly as received, so callers parse them. Both this class and
 * System_info are Serializable with fixed serialVersionUIDs, so a whole profile can be stored or
 * passed between components.
 */
package com.beldano.myutil.entity;

import java.io.Serializable;

/**
 * @Description: 注册后台，登录返回的用户信息
 */


public class LoginUserEntity implements Serializable {
    /**
     * Keeping this value fixed lets a stored LoginUserEntity still deserialize after compatible
     * field additions. Changing it makes previously serialized profiles throw
     * InvalidClassException on read.
     */
    private static final long serialVersionUID = -732251975583314646L;

    private String user_id;
    private String username;
    private String shortname;
    private String realname;
    private String mobile;
    private String sex;
    private String level;
    private int level_time;
    private String money;
    private String nickname;
    private String head_pic;
    private String rong_id;
    private String rong_token;
    private String desc;
    private int paypwd;
    private String smg_token;
    private String can_live;
    private String rong_name;
    private String rong_roomid;
    private String ali_cid;  // 阿里推送的设备id
    private String httppurl;

    private String hlsurl; // hls观看地址
    private String rtmpurl;
    private String pushurl;
    private String voip_end;
    private long live_begin; // 开始直播时间戳
    private long live_end;
    private String voip_id;

    /**
     * An object that is never given this value reads 0, which is the not-verified state in the
     * field comment.
     */
    private int realname_validated; //实名认证中 0未认证，1个审核中，2不通过，-1通过
    private int is_teacher;

    private int card_id; //绑定的银行卡


    /**
     * The initializer makes 1 the starting value when the object is built through its constructor,
     * while the other int fields start at 0. Java deserialization restores the stored value
     * instead.
     */
    private int is_voip_phone = 1; //是否开通容联云(是否使用容联云通话 1为使用, 非1为不使用)

    /**
     * getSystem_info returns null until setSystem_info is called with an object.
     */
    private System_info system_info;


    /**
     * Must implement Serializable, because serializing a LoginUserEntity with a non-null
     * system_info would otherwise throw NotSerializableException. Its own fixed serialVersionUID
     * keeps stored nested data readable after compatible changes.
     */
    public static class System_info implements Serializable {

        private static final long serialVersionUID = -1165004099983366827L;

        /**
         * Each key and app id is held as a String with a plain getter and setter, and nothing here
         * validates or transforms it.
         */
        private String des_key;
        private String rongcloud_key;
        private String aliyun_key;
        private String aliyun_secret;
        private String weixin_appid;
        private String alipay_appid;

        public String getDes_key() {
            return des_key;
        }

        public void setDes_key(String des_key) {
            this.des_key = des_key;
        }

        public String getRongcloud_key() {
            return rongcloud_key;
        }

        public void setRongcloud_key(String rongcloud_key) {
            this.rongcloud_key = rongcloud_key;
        }

        public String getAliyun_key() {
            return aliyun_key;
        }

        public void setAliyun_key(String aliyun_key) {
            this.aliyun_key = aliyun_key;
        }

        public String getAliyun_secret() {
            return aliyun_secret;
        }

        public void setAliyun_secret(String aliyun_secret) {
            this.aliyun_secret = aliyun_secret;
        }

        public String getWeixin_appid() {
            return weixin_appid;
        }

        public void setWeixin_appid(String weixin_appid) {
            this.weixin_appid = weixin_appid;
        }

        public String getAlipay_appid() {
            return alipay_appid;
        }

        public void setAlipay_appid(String alipay_appid) {
            this.alipay_appid = alipay_appid;
        }
    }

    public System_info getSystem_info() {
        return system_info;
    }

    /**
     * Replaces the nested object as a whole, so passing null drops all six System_info values at
     * once.
     */
    public void setSystem_info(System_info system_info) {
        this.system_info = system_info;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public int getIs_teacher() {
        return is_teacher;
    }

    public void setIs_teacher(int is_teacher) {
        this.is_teacher = is_teacher;
    }

    public int getIs_voip_phone() {
        return is_voip_phone;
    }

    public void setIs_voip_phone(int is_voip_phone) {
        this.is_voip_phone = is_voip_phone;
    }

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

    /**
     * money is returned as text, so any arithmetic needs parsing first, for example turning
     * "12.50" into a number.
     */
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
     * Returns 0 until set, which the field comment lists as not verified, while -1 is the passed
     * state. A check for a passed verification therefore compares with -1 rather than testing for
     * a positive value.
     */
    public int getRealname_validated() {
        return realname_validated;
    }

    public void setRealname_validated(int realname_validated) {
        this.realname_validated = realname_validated;
    }

    /**
     * Returns 0 until set. live_begin and live_end are long while voip_end is a String, so the two
     * end values are read differently.
     */
    public long getLive_begin() {
        return live_begin;
    }

    public void setLive_begin(long live_begin) {
        this.live_begin = live_begin;
    }

    public long getLive_end() {
        return live_end;
    }

    public void setLive_end(long live_end) {
        this.live_end = live_end;
    }
}
