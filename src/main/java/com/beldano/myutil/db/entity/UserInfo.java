/*
 * Large user profile record whose fields are public and are also wrapped by getters and setters,
 * so callers may use either. The 34-argument constructor fills every field except card_id, which
 * stays at 0 and can only be set by direct field access, because no accessor exists for it. The
 * class is Serializable and has no transient fields, so Java serialization carries card_id along
 * with the rest.
 */
package com.beldano.myutil.db.entity;

import java.io.Serializable;

/**
 * 用户资料（greenDAO 实体，表 USER_INFO；card_id 不入库）
 */
public class UserInfo implements Serializable {

    /**
     * Boxed Long, so it is null on an object built with the no-arg constructor; unboxing
     * getUser_id() into a long would then throw NullPointerException.
     */
    public Long user_id;
    /**
     * Text fields such as this one start as null, not as an empty string, until they are set.
     */
    public String username;
    public String email;
    public String mobile;
    public String nickname;
    public String realname;
    /**
     * The int flags and codes from here on keep raw values exactly as given; this class checks no
     * range and defines no constants for them.
     */
    public int sex;
    /**
     * birthday is an int, not a date type, so any conversion is left to callers.
     */
    public int birthday;
    /**
     * head_pic and blog_bg are ints kept apart from the String fields head_pic_path and
     * blog_bg_path; setting one does not change the other.
     */
    public int head_pic;
    public int blog_bg;
    public int rong_id;
    public String head_pic_path;
    public String blog_bg_path;
    /**
     * is_friend and is_fans are ints rather than booleans, and this class interprets neither.
     */
    public int is_friend;
    public int is_fans;
    /**
     * media_list is kept as a single String, not a list; any parsing happens outside this class.
     */
    public String media_list;
    public String corp_name;
    public String corp_address;
    public String friend_remark;
    public String desc;
    public int vip_level;
    /**
     * vip_end is an int, while live_begin and live_end below are longs, so they cannot all be
     * handled with the same type.
     */
    public int vip_end;
    public int can_live;
    public long live_begin;
    public long live_end;
    public int friend_source;
    public int realname_validated;
    public int is_teacher;
    public int be_nearby;
    /**
     * card_finish_ratio is a plain int, stored as given without any clamping.
     */
    public int card_finish_ratio;
    /**
     * live_status and online_status are separate ints, so one can change without the other.
     */
    public int live_status;
    public int online_status;
    public String position;
    /**
     * cache_time is set only through the constructor or setCache_time; nothing in this class
     * updates it automatically.
     */
    public long cache_time;
    /**
     * Declared last and absent from the full constructor, so objects built by either constructor
     * carry 0 here.
     */
    public int card_id;//名片id，不入库

    /**
     * Argument order follows field order from user_id to cache_time; adjacent arguments of the
     * same type, such as sex and birthday, can be swapped without a compile error.
     */
    public UserInfo(Long user_id, String username, String email, String mobile, String nickname, String realname, int sex, int birthday, int head_pic, int blog_bg, int rong_id, String head_pic_path, String blog_bg_path, int is_friend, int is_fans, String media_list, String corp_name, String corp_address, String friend_remark, String desc, int vip_level, int vip_end, int can_live, long live_begin, long live_end, int friend_source, int realname_validated, int is_teacher, int be_nearby, int card_finish_ratio, int live_status, int online_status, String position, long cache_time) {
        this.user_id = user_id;
        this.username = username;
        this.email = email;
        this.mobile = mobile;
        this.nickname = nickname;
        this.realname = realname;
        this.sex = sex;
        this.birthday = birthday;
        this.head_pic = head_pic;
        this.blog_bg = blog_bg;
        this.rong_id = rong_id;
        this.head_pic_path = head_pic_path;
        this.blog_bg_path = blog_bg_path;
        this.is_friend = is_friend;
        this.is_fans = is_fans;
        this.media_list = media_list;
        this.corp_name = corp_name;
        this.corp_address = corp_address;
        this.friend_remark = friend_remark;
        this.desc = desc;
        this.vip_level = vip_level;
        this.vip_end = vip_end;
        this.can_live = can_live;
        this.live_begin = live_begin;
        this.live_end = live_end;
        this.friend_source = friend_source;
        this.realname_validated = realname_validated;
        this.is_teacher = is_teacher;
        this.be_nearby = be_nearby;
        this.card_finish_ratio = card_finish_ratio;
        this.live_status = live_status;
        this.online_status = online_status;
        this.position = position;
        this.cache_time = cache_time;
    }

    /**
     * Leaves object fields null and numeric fields 0, the starting state that the setters then
     * fill in one by one.
     */
    public UserInfo() {
    }

    /**
     * Returns the boxed value unchanged, which may be null.
     */
    public Long getUser_id() {
        return this.user_id;
    }

    /**
     * Accepts null, which clears the id.
     */
    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return this.realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getBirthday() {
        return this.birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getHead_pic() {
        return this.head_pic;
    }

    public void setHead_pic(int head_pic) {
        this.head_pic = head_pic;
    }

    public int getBlog_bg() {
        return this.blog_bg;
    }

    public void setBlog_bg(int blog_bg) {
        this.blog_bg = blog_bg;
    }

    public int getRong_id() {
        return this.rong_id;
    }

    public void setRong_id(int rong_id) {
        this.rong_id = rong_id;
    }

    /**
     * Returns the path string as stored, independent of getHead_pic().
     */
    public String getHead_pic_path() {
        return this.head_pic_path;
    }

    public void setHead_pic_path(String head_pic_path) {
        this.head_pic_path = head_pic_path;
    }

    public String getBlog_bg_path() {
        return this.blog_bg_path;
    }

    public void setBlog_bg_path(String blog_bg_path) {
        this.blog_bg_path = blog_bg_path;
    }

    public int getIs_friend() {
        return this.is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public int getIs_fans() {
        return this.is_fans;
    }

    public void setIs_fans(int is_fans) {
        this.is_fans = is_fans;
    }

    public String getMedia_list() {
        return this.media_list;
    }

    public void setMedia_list(String media_list) {
        this.media_list = media_list;
    }

    public String getCorp_name() {
        return this.corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public String getCorp_address() {
        return this.corp_address;
    }

    public void setCorp_address(String corp_address) {
        this.corp_address = corp_address;
    }

    public String getFriend_remark() {
        return this.friend_remark;
    }

    public void setFriend_remark(String friend_remark) {
        this.friend_remark = friend_remark;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getVip_level() {
        return this.vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getVip_end() {
        return this.vip_end;
    }

    public void setVip_end(int vip_end) {
        this.vip_end = vip_end;
    }

    public int getCan_live() {
        return this.can_live;
    }

    public void setCan_live(int can_live) {
        this.can_live = can_live;
    }

    public long getLive_begin() {
        return this.live_begin;
    }

    public void setLive_begin(long live_begin) {
        this.live_begin = live_begin;
    }

    public long getLive_end() {
        return this.live_end;
    }

    public void setLive_end(long live_end) {
        this.live_end = live_end;
    }

    public int getFriend_source() {
        return this.friend_source;
    }

    public void setFriend_source(int friend_source) {
        this.friend_source = friend_source;
    }

    public int getRealname_validated() {
        return this.realname_validated;
    }

    public void setRealname_validated(int realname_validated) {
        this.realname_validated = realname_validated;
    }

    public int getIs_teacher() {
        return this.is_teacher;
    }

    public void setIs_teacher(int is_teacher) {
        this.is_teacher = is_teacher;
    }

    public int getBe_nearby() {
        return this.be_nearby;
    }

    public void setBe_nearby(int be_nearby) {
        this.be_nearby = be_nearby;
    }

    public int getCard_finish_ratio() {
        return this.card_finish_ratio;
    }

    public void setCard_finish_ratio(int card_finish_ratio) {
        this.card_finish_ratio = card_finish_ratio;
    }

    public int getLive_status() {
        return this.live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public int getOnline_status() {
        return this.online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Returns whatever was last stored; no age check is made against the current time.
     */
    public long getCache_time() {
        return this.cache_time;
    }

    public void setCache_time(long cache_time) {
        this.cache_time = cache_time;
    }
}
