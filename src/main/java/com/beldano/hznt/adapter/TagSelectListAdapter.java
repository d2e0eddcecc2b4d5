package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldano.hznt.domain.CorpTag;

import java.util.List;

/**
 * 公司标签多选列表: tag 为 1 的是已选中的, 显示勾
 */
public class TagSelectListAdapter extends MyBaseAdapter<CorpTag.Tag> {

    public TagSelectListAdapter(Context context, List<CorpTag.Tag> list) {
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
    protected void bindView(View view, int position, CorpTag.Tag item) {
        TextView tv = (TextView) view;
        tv.setText(item.tag_name);
        boolean selected = item.tag == 1;
        tv.setTextColor(selected ? 0xFF2A8CF0 : 0xFF333333);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? android.R.drawable.checkbox_on_background : 0, 0);
    }
}
