package com.beldano.hznt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.domain.LiveBroadcast;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.utils.ImageUrl;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 直播课程网格: 每格封面图 + 标题
 */
public class LiveBroadcastGridAdapter extends MyBaseAdapter<LiveBroadcast.Live> {

    public LiveBroadcastGridAdapter(Context context, List<LiveBroadcast.Live> list) {
        super(context, list);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (4 * density);
        cell.setPadding(pad, pad, pad, pad);
        XCRoundRectImageView cover = new XCRoundRectImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (100 * density)));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(0xFF333333);
        title.setMaxLines(2);
        cell.addView(title);
        cell.setTag(new Holder(cover, title));
        return cell;
    }

    @Override
    protected void bindView(View view, int position, LiveBroadcast.Live item) {
        Holder holder = (Holder) view.getTag();
        holder.title.setText(item.title);
        Glide.with(context).load(ImageUrl.getUrl(item.path)).dontAnimate().into(holder.cover);
    }

    private static class Holder {
        final ImageView cover;
        final TextView title;

        Holder(ImageView cover, TextView title) {
            this.cover = cover;
            this.title = title;
        }
    }
}
