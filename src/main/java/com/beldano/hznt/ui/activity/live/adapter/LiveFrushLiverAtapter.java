/*
 * Binds `LiveBrushLiver.Liver` entries from the inherited `mDataList` into `item_brush_liver`
 * rows. Each row shows a name, a position line, a live-or-resting label with its icon above it,
 * and a round head picture. A tap on the row's container hands the whole item to the
 * `ItemClickListener`, which can be given in the constructor or set later through
 * `setItemClickListener`.
 */
package com.beldano.hznt.ui.activity.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ListBaseAdapter;
import com.beldano.hznt.adapter.SuperViewHolder;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.myutil.entity.LiveBrushLiver;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.util.GlideUtils;

public class LiveFrushLiverAtapter extends ListBaseAdapter<LiveBrushLiver.Liver> {

    private ItemClickListener mItemClickListener;



    public LiveFrushLiverAtapter(Context context) {
        super(context);
    }

    public LiveFrushLiverAtapter(Context context, ItemClickListener itemClickListener) {
        super(context);
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_brush_liver;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's item.
        final LiveBrushLiver.Liver item = mDataList.get(position);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvWork = (TextView) holder.getView(R.id.tv_work);
        TextView liveStatus = holder.getView(R.id.live_status);
        XCRoundRectImageView imageView = holder.getView(R.id.text_head_pic);

        // An empty nickname or position skips the `setText` call, so the view keeps whatever text
        // it already held.
        if (!TextUtils.isEmpty(item.nickname)) {
            tvName.setText(item.nickname);
        }
        if (!TextUtils.isEmpty(item.position)) {
            tvWork.setText(item.position);
        }
        // Only `live_status` equal to 1 counts as live. Every other value shows the resting label
        // and the no-living icon.
        if (item.live_status == 1) {
            liveStatus.setText("直播中");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_living);
            // The `WithIntrinsicBounds` variant sizes the icon itself and places it above the
            // text.
            liveStatus.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            liveStatus.setText("休息中");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_no_living);
            liveStatus.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        GlideUtils.loadCircleImageView(mContext, imageView, item.head_pic);

        LinearLayout llyt = holder.getView(R.id.llyt);
        // A new listener is attached on each bind, replacing the one left from the row's previous
        // item.
        llyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null when the one-argument constructor was used and no setter
                // call followed; clicks are then ignored.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(item);
                }
            }
        });

    }

    /**
     * Can be called after construction; rows already bound see the new listener at click time
     * because they read the field when tapped.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
