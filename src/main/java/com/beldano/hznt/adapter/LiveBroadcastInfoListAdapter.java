package com.beldano.hznt.adapter;

import android.content.Context;

import com.beldano.hznt.domain.LiveInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 直播详情里的往期目录: 每行标题和开播时间
 */
public class LiveBroadcastInfoListAdapter extends TextRowAdapter<LiveInfo.PastCatalg> {

    public LiveBroadcastInfoListAdapter(Context context, List<LiveInfo.PastCatalg> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getText(LiveInfo.PastCatalg item) {
        String time = item.live_begin > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.live_begin * 1000L)) : "";
        return item.title + (time.length() > 0 ? "\n" + time : "");
    }
}
