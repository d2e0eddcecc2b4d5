/*
 * Wraps a GroupMemberInfoMetaData in its data field and extends ParentDoamin, adding nothing else.
 * data stays null until setData is called.
 */
package com.beldano.myutil.db.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;

import java.io.Serializable;

/**
 *
 * 群聊天好友列表、群成员信息 顶层实体类
 *
 **/
public class GroupMemberInfo extends ParentDoamin implements Serializable {

    private static final long serialVersionUID = 3596032249812596379L;

    private GroupMemberInfoMetaData data;

    public GroupMemberInfoMetaData getData() {
        return data;
    }

    public void setData(GroupMemberInfoMetaData data) {
        this.data = data;
    }


}
