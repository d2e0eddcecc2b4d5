/*
 * Search result holding two lists, friends and groups, each typed by another domain class
 * (MyBookAll.MyBookAllInfo and MyBook.Group); changing those types changes what this result can
 * hold. Either list may be null when not set, so check each on its own.
 */
package com.beldano.hznt.domain;

import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyBookAll;
import java.io.Serializable;
import java.util.List;

/**
 * 在好友和群里搜索
 */
public class Search extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public List<MyBookAll.MyBookAllInfo> friend_list;
        public List<MyBook.Group> group_list;

        public List<MyBookAll.MyBookAllInfo> getFriend_list() {
            return friend_list;
        }

        public void setFriend_list(List<MyBookAll.MyBookAllInfo> friend_list) {
            this.friend_list = friend_list;
        }

        public List<MyBook.Group> getGroup_list() {
            return group_list;
        }

        public void setGroup_list(List<MyBook.Group> group_list) {
            this.group_list = group_list;
        }
    }
}
