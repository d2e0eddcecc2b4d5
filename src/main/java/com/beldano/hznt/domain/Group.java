/*
 * Holds a friend group's name and selection flag, tag, which is 0 until set, plus a plain User
 * record with public fields and no accessors.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 好友分组的一项: 组名, tag 1 表示被选中; User 是发起群聊时选中的人
 */
public class Group implements Serializable {

    private String name;
    private int tag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Static, so a User can be created without any Group instance, and it shares no state with
     * one.
     */
    public static class User implements Serializable {
        public int user_id;
        public String nickname;
        public String head_pic;
    }
}
