package com.beldano.hznt.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.domain.CardInfo;

import java.util.List;

/**
 * 公司标签的网格: 每格一个带边框的标签名
 */
public class CompanyGridViewAdapter extends MyBaseAdapter<CardInfo.TagList> {

    public CompanyGridViewAdapter(Context context, List<CardInfo.TagList> list) {
        super(context, list);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(0xFF446CA3);
        int pad = (int) (6 * density);
        tv.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke((int) density, 0xFF446CA3);
        bg.setCornerRadius(12 * density);
        tv.setBackground(bg);
        return tv;
    }

    @Override
    protected void bindView(View view, int position, CardInfo.TagList item) {
        ((TextView) view).setText(item.tag_name);
    }
}
