/*
 * Fills one `album_video_recycle_item` row per `SubLiveBroadcast.Live` of an album. `convert` sets
 * a title, a category line and, for priced videos, a lock or unlock icon at the end of that line.
 */
package com.beldano.hznt.ui.activity.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CommonExtendAdapter;
import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.myutil.adapter.ViewHolder;

import java.util.List;

public class AlbumVideoItemAdapter extends CommonExtendAdapter<SubLiveBroadcast.Live> {
    public AlbumVideoItemAdapter(Context context, List<SubLiveBroadcast.Live> mDatas) {
        super(context, R.layout.album_video_recycle_item, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, SubLiveBroadcast.Live live) {
        // Falls back from title to nickname to an empty string, so a recycled row never keeps an
        // earlier item's text.
        holder.setText(R.id.tv_video_title, !TextUtils.isEmpty(live.title) ? live.title : (!TextUtils.isEmpty(live.nickname) ? live.nickname : ""));

        TextView tv_video_top = (TextView)holder.getView(R.id.tv_video_info);
        tv_video_top.setText(!TextUtils.isEmpty(live.cat_name) ? live.cat_name : "");

        // Only videos with `pay_money` above 0 get an icon. `user_pay` equal to 1 picks the unlock
        // drawable and any other value picks the lock. For example, `pay_money` 5 with `user_pay`
        // 0 shows the lock.
        if(live.pay_money > 0){
            Drawable drawablePay;
            if(live.user_pay == 1){
                drawablePay = mContext.getResources().getDrawable(R.drawable.icon_video_unlock);
            }else{
                drawablePay = mContext.getResources().getDrawable(R.drawable.icon_video_lock);
            }
            // `setCompoundDrawables` needs explicit bounds, so they are set to the drawable's
            // minimum size.
            drawablePay.setBounds(0, 0, drawablePay.getMinimumWidth(), drawablePay.getMinimumHeight());
            tv_video_top.setCompoundDrawables(null, null, drawablePay, null);
        }else {
            // Clearing is needed because a recycled row may still carry a lock icon.
            tv_video_top.setCompoundDrawables(null, null, null, null);
        }
    }
}
