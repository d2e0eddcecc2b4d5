package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

/**
 * 每行只有一段文字的列表适配器基类: 子类给出每项显示的文字(getText);
 * 可选中的列表在 bindView 里再调 markSelected
 */
public abstract class TextRowAdapter<T> extends MyBaseAdapter<T> {

    public TextRowAdapter(Context context, List<T> list) {
        super(context, list);
    }

    protected abstract CharSequence getText(T item);

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        return newTextRow(context, 14);
    }

    @Override
    protected void bindView(View view, int position, T item) {
        TextView tv = (TextView) view;
        tv.setText(getText(item));
        tv.setTextColor(0xFF333333);
    }

    /**
     * 一行文字, 四周留 padDp 的边距, 15sp
     */
    protected static TextView newTextRow(Context context, int padDp) {
        TextView tv = new TextView(context);
        int pad = (int) (padDp * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * 选中的行蓝字、行尾打勾; 未选中的黑字、不打勾
     */
    protected static void markSelected(TextView tv, boolean selected) {
        tv.setTextColor(selected ? 0xFF2A8CF0 : 0xFF333333);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? android.R.drawable.checkbox_on_background : 0, 0);
    }
}
