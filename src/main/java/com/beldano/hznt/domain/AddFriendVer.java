/*
 * Groups the fields of a friend request: the target user, friend group, source code, message,
 * remark and group id.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

public class AddFriendVer implements Serializable {
    public String type;
    public int friendgroup_id;
    public String user_id_b;
    public int source;//1我的分享请求名片
    public String msg;
    public String remark; // 验证消息备注
    public int group_id;
}
