/*
 * Models a user-profile reply: the fields inherited from ParentDoamin plus a data object that
 * wraps one UserInfo. UserInfo is a flat set of public fields filled directly by the parser.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;

import java.io.Serializable;

public class LiveUserInfo extends ParentDoamin implements Serializable {

    public static class Data implements Serializable {
        public UserInfo userinfo;

        public UserInfo getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserInfo userinfo) {
            this.userinfo = userinfo;
        }
    }

    private Data data;

    public LiveUserInfo.Data getData() {
        return data;
    }

    public void setData(LiveUserInfo.Data data) {
        this.data = data;
    }

    /**
     * Image fields come in pairs: head_pic and blog_bg are numbers, and head_pic_path and
     * blog_bg_path are strings. Flags such as is_fans and is_friend are ints, not booleans, so
     * callers compare them as numbers.
     */
    public static class UserInfo {
        public long user_id;
        public String rong_id;
        public String username;
        public String nickname;
        public String realname;
        public String mobile;
        public int sex;
        public long birthday;
        public long head_pic;
        public String head_pic_path;
        public long blog_bg;
        public String blog_bg_path;
        public String desc;
        public String corp_name;
        public String corp_address;
        public String position;
        public String email;
        public int vip_level;
        public long vip_end;
        public int realname_validated;
        public int is_fans;
        public int is_friend;
        public int be_nearby;
    }
}
