/*
 * Wraps one user's profile as data.userinfo, reusing the UserInfo type from
 * com.beldano.myutil.db.entity; Java serialization of this object also requires UserInfo to be
 * Serializable, since the field is not transient.
 */
package com.beldano.hznt.domain;

import com.beldano.myutil.db.entity.UserInfo;
import java.io.Serializable;

/**
 * 某个用户的资料
 */
public class ChatFriendInfo extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public UserInfo userinfo;

        public UserInfo getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserInfo userinfo) {
            this.userinfo = userinfo;
        }
    }
}
