package com.beldano.hznt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;

import java.util.List;

/**
 * 从群成员里挑人(禁言、设管理员、不可加好友的成员): 按首字母分段, 每行是勾选框、头像和昵称;
 * 勾选状态由 select_tag 决定(0 未选, 1 已选, 2 不可选), 点击由页面处理
 */
public class GroupAddGagAdapter extends MyBaseAdapter<GroupMemberInfoMetaData.Member> {

    public GroupAddGagAdapter(Context context, List<GroupMemberInfoMetaData.Member> list) {
        super(context, list);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        return GroupMemberListAtapter.newMemberRow(context, true);
    }

    @Override
    protected void bindView(View view, int position, GroupMemberInfoMetaData.Member item) {
        String name = !TextUtils.isEmpty(item.group_nickname) ? item.group_nickname
                : !TextUtils.isEmpty(item.nickname) ? item.nickname : item.username;
        GroupMemberListAtapter.bindMemberRow(context, view, item.tag == 0 ? item.header : null, item.path, name, "");
        GroupMemberListAtapter.bindCheck(view, item.select_tag);
    }
}
