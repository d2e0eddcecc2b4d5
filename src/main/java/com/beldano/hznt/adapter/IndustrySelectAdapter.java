package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldano.hznt.domain.SelectTrade;

import java.util.List;

/**
 * 选择行业的列表, 每行一个行业名
 */
public class IndustrySelectAdapter extends MyBaseAdapter<SelectTrade.Trade> {

    public IndustrySelectAdapter(Context context, List<SelectTrade.Trade> list) {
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
    protected void bindView(View view, int position, SelectTrade.Trade item) {
        TextView tv = (TextView) view;
        tv.setText(item.value);
        tv.setTextColor(0xFF333333);
    }
}
