package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldano.hznt.domain.ReportCode;

import java.util.List;

/**
 * 举报类型列表, 每行一个举报原因
 */
public class ReportTypeListAdapter extends MyBaseAdapter<ReportCode.Code> {

    public ReportTypeListAdapter(Context context, List<ReportCode.Code> list) {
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
    protected void bindView(View view, int position, ReportCode.Code item) {
        TextView tv = (TextView) view;
        tv.setText(item.value);
        tv.setTextColor(0xFF333333);
    }
}
