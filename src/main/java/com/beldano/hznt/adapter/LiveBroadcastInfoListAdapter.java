package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldano.hznt.domain.LiveInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 直播详情里的往期目录: 每行标题和开播时间
 */
public class LiveBroadcastInfoListAdapter extends MyBaseAdapter<LiveInfo.PastCatalg> {

    public LiveBroadcastInfoListAdapter(Context context, List<LiveInfo.PastCatalg> list) {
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
    protected void bindView(View view, int position, LiveInfo.PastCatalg item) {
        TextView tv = (TextView) view;
        String time = item.live_begin > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.live_begin * 1000L)) : "";
        tv.setText(item.title + (time.length() > 0 ? "\n" + time : ""));
        tv.setTextColor(0xFF333333);
    }
}
