package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldano.hznt.domain.SearchInfo;

import java.util.List;

/**
 * 搜索结果里的名片: 每行显示名片名
 */
public class FindCardListAdapter extends MyBaseAdapter<SearchInfo.CardList> {

    public FindCardListAdapter(Context context, List<SearchInfo.CardList> list) {
        super(context, list);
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
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    protected void bindView(View view, int position, SearchInfo.CardList item) {
        ((TextView) view).setText(item.card_name);
    }
}
