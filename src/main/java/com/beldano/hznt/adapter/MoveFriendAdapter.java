package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldano.hznt.domain.MyBook;

import java.util.List;

/**
 * 移动好友到分组: 列出好友分组, tag 为 1 的是当前选中的分组
 */
public class MoveFriendAdapter extends MyBaseAdapter<MyBook.Group> {

    public MoveFriendAdapter(Context context, List<MyBook.Group> list) {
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
    protected void bindView(View view, int position, MyBook.Group item) {
        TextView tv = (TextView) view;
        tv.setText(item.group_name);
        boolean selected = item.tag == 1;
        tv.setTextColor(selected ? 0xFF2A8CF0 : 0xFF333333);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? android.R.drawable.checkbox_on_background : 0, 0);
    }
}
