package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.domain.Group;

import java.util.List;

/**
 * 选择好友分组: 每行一个分组名, tag 为 1 的是当前选中的分组(打勾)
 */
public class FriendGroupListAdapter extends TextRowAdapter<Group> {

    public FriendGroupListAdapter(Context context, List<Group> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getText(Group item) {
        return item.getName();
    }

    @Override
    protected void bindView(View view, int position, Group item) {
        super.bindView(view, position, item);
        markSelected((TextView) view, item.getTag() == 1);
    }
}
