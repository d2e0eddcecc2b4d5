package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldano.hznt.domain.Broadcast;

import java.util.List;

/**
 * 选择文章分类的列表, 每行一个分类名
 */
public class ArticleTypeSelectAdapter extends MyBaseAdapter<Broadcast.ArticleCat> {

    public ArticleTypeSelectAdapter(Context context, List<Broadcast.ArticleCat> list) {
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
    protected void bindView(View view, int position, Broadcast.ArticleCat item) {
        TextView tv = (TextView) view;
        tv.setText(item.cat_name);
        tv.setTextColor(0xFF333333);
    }
}
