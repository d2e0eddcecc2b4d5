package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框输入前缀时的推荐关键词列表: 每行一个关键词
 */
public class SearchRecommendAdapter extends TextRowAdapter<String> {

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
        TextView tv = newTextRow(context, 12);
        tv.setSingleLine(true);
        tv.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        tv.setCompoundDrawablePadding((int) (12 * context.getResources().getDisplayMetrics().density));
        return tv;
    }

    @Override
    protected CharSequence getText(String item) {
        return item;
    }
}
