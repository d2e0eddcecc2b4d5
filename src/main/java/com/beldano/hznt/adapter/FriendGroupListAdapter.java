package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldano.hznt.domain.Group;

import java.util.List;

/**
 * 选择好友分组: 每行一个分组名, tag 为 1 的是当前选中的分组(打勾)
 */
public class FriendGroupListAdapter extends MyBaseAdapter<Group> {

    public FriendGroupListAdapter(Context context, List<Group> list) {
        super(context, list);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        TextView tv = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    protected void bindView(View view, int position, Group item) {
        TextView tv = (TextView) view;
        tv.setText(item.getName());
        boolean selected = item.getTag() == 1;
        tv.setTextColor(selected ? 0xFF2A8CF0 : 0xFF333333);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? android.R.drawable.checkbox_on_background : 0, 0);
    }
}
