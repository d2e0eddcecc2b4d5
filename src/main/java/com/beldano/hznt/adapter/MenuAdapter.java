package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldano.hznt.domain.MenuItem;

import java.util.List;

/**
 * 标题栏右上角弹出菜单的列表: 每行左边图标、右边文字
 */
public class MenuAdapter extends MyBaseAdapter<MenuItem> {

    public MenuAdapter(Context context, List<MenuItem> list) {
        super(context, list);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        int pad = (int) (12 * density);
        tv.setPadding(pad, pad, pad * 2, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setCompoundDrawablePadding(pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(0xFF333333);
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    protected void bindView(View view, int position, MenuItem item) {
        TextView tv = (TextView) view;
        tv.setText(item.getText());
        tv.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
    }
}
