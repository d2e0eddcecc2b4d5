/*
 * Binds the user's live sessions to list rows, using the same inflate-once and ViewHolder-as-tag
 * reuse as the other list adapters. Each row shows the title and the cover image, loaded at a
 * requested 1000 by 1000. It also shows the creation time and the click total. The replay label
 * and play icon appear only when the playback flag equals 1. The stored creation time is
 * multiplied by 1000 before formatting, so it is treated as seconds and turned into milliseconds.
 */
package com.beldano.hznt.ui.activity.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.entity.MyLiveEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.List;

public class MyLiveAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference, and getView reads each position from it.
     */
    private List<MyLiveEntity.ResultEntity.MyLive> myLives;
    private LayoutInflater layoutInflater;

    public MyLiveAdapter(Context context, List<MyLiveEntity.ResultEntity.MyLive> myLives) {
        this.context = context;
        this.myLives = myLives;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return myLives.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyLiveEntity.ResultEntity.MyLive myLive = myLives.get(position);
        ViewHolder viewHolder;
        // Only new rows look up their views; recycled rows get their holder back from the tag set
        // here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.mylive_item_activity, null);
            viewHolder.iv_live_bg = (ImageView) convertView.findViewById(R.id.iv_live_bg);
            viewHolder.iv_play_live = (ImageView) convertView.findViewById(R.id.iv_play_live);
            viewHolder.tv_mylive_status = (TextView) convertView.findViewById(R.id.tv_mylive_status);
            viewHolder.tv_live_title = (TextView) convertView.findViewById(R.id.tv_live_title);
            viewHolder.tv_live_time = (TextView) convertView.findViewById(R.id.tv_live_time);
            viewHolder.tv_play_total = (TextView) convertView.findViewById(R.id.tv_play_total);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //直播标题
        viewHolder.tv_live_title.setText(myLive.getTitle());
        //判断是否有回放
        if (myLive.getPlayback() == 1) {//有回放
            // Both views are set in both branches because a recycled row may carry the state of
            // another session.
            viewHolder.tv_mylive_status.setVisibility(View.VISIBLE);
            viewHolder.iv_play_live.setVisibility(View.VISIBLE);
        } else {//无回放
            // GONE, unlike INVISIBLE, frees the space these views took, so rows without a replay
            // collapse around the title.
            viewHolder.tv_mylive_status.setVisibility(View.GONE);
            viewHolder.iv_play_live.setVisibility(View.GONE);
        }

        //直播间图片
        String path = myLive.getPath();
        path = ImageUrl.getUrl(path);
        VolleyManager.loaderImage(context, viewHolder.iv_live_bg, path, 1000, 1000);

        // The long literal 1000l makes the product a long. For example, 1500000000 seconds becomes
        // 1500000000000 milliseconds, which would overflow an int.
        long time = myLive.getCreate_time() * 1000l;
        LogUtil.e("MyLiveAdapter", "time:" + time);
        // "HH" is the 24-hour clock, so morning and evening times are told apart without an
        // AM/PM marker.
        viewHolder.tv_live_time.setText(DateFormatUtil.forString(time, "yyyy-MM-dd HH:mm:ss"));
        //播放次数
        viewHolder.tv_play_total.setText(myLive.getTotal_click());

        return convertView;
    }

    /**
     * Holds the six child views of one row, filled once when the row is inflated and reused on
     * every later bind.
     */
    class ViewHolder {
        ImageView iv_live_bg;
        TextView tv_live_time;
        ImageView iv_play_live;
        TextView tv_mylive_status;
        TextView tv_play_total;
        TextView tv_live_title;
    }
}
