/*
 * Holds a group-list response whose list reuses MyBook.Group, so its entries carry the same fields
 * as MyBook's group entries.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的分组列表
 */
public class MyGroup extends ParentDoamin implements Serializable {
    private MyGroupInfo data;

    public MyGroupInfo getData() {
        return data;
    }

    public void setData(MyGroupInfo data) {
        this.data = data;
    }

    public static class MyGroupInfo implements Serializable {
        public List<MyBook.Group> group_list;
    }
}
