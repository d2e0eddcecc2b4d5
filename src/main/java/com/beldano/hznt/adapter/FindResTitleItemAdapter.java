package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.domain.TradeObj;
import com.beldano.hznt.utils.ImageUrl;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 发现页资源顶部的行业宫格(一页 8 个): 每格是行业图标加行业名
 */
public class FindResTitleItemAdapter extends MyBaseAdapter<TradeObj.Trade> {

    public FindResTitleItemAdapter(Context context, List<TradeObj.Trade> list) {
        super(context, list);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (8 * density);
        item.setPadding(0, pad, 0, pad);
        item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = (int) (36 * density);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));

        TextView name = new TextView(context);
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(0xFF333333);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (6 * density);
        item.addView(name, lp);
        return item;
    }

    @Override
    protected void bindView(View view, int position, TradeObj.Trade item) {
        LinearLayout layout = (LinearLayout) view;
        ImageView icon = (ImageView) layout.getChildAt(0);
        TextView name = (TextView) layout.getChildAt(1);
        name.setText(item.trade_name);
        Glide.with(context).load(ImageUrl.getUrl(item.ico)).dontAnimate().into(icon);
    }
}
