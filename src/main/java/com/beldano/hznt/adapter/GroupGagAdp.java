package com.beldano.hznt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;

import java.util.List;

/**
 * 群里被禁言(或不准加好友)的成员宫格: 先是成员, 最后两格是"添加"和"删除"
 */
public class GroupGagAdp extends BaseAdapter {

    private final Context context;
    private final List<GroupMemberInfoMetaData.Member> list;

    public GroupGagAdp(Context context, List<GroupMemberInfoMetaData.Member> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size() + 2;
    }

    @Override
    public GroupMemberInfoMetaData.Member getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : GroupManagerAdp.newCell(context);
        if (position < list.size()) {
            GroupMemberInfoMetaData.Member member = list.get(position);
            String name = !TextUtils.isEmpty(member.group_nickname) ? member.group_nickname : member.nickname;
            String pic = !TextUtils.isEmpty(member.path) ? member.path : member.head_pic_path;
            GroupManagerAdp.bindMember(context, view, pic, name);
        } else {
            GroupManagerAdp.bindAction(view, position == list.size());
        }
        return view;
    }
}
