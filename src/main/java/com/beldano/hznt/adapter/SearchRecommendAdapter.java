package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框输入前缀时的推荐关键词列表: 每行一个关键词
 */
public class SearchRecommendAdapter extends MyBaseAdapter<String> {

    public SearchRecommendAdapter(Context context, List<String> list) {
        super(context, list);
    }

    /**
     * 换成新的关键词(传入的可以是正在显示的同一个 list)
     */
    public void setmData(List<String> data) {
        if (data != list) {
            List<String> copy = new ArrayList<>();
            if (data != null) {
                copy.addAll(data);
            }
            list = copy;
        }
        notifyDataSetChanged();
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(0xFF333333);
        tv.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        tv.setCompoundDrawablePadding(pad);
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    protected void bindView(View view, int position, String item) {
        ((TextView) view).setText(item);
    }
}
