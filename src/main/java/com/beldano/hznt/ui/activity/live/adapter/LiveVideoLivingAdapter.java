/*
 * Displays SubLiveBroadcast.Live entries as item_live_video_living cards. Each card has a cover, a
 * title with an optional key icon, the nickname, the view count, the category, an optional
 * live-status badge and an optional paid/purchased marker. The status badge is considered only
 * when the adapter was built with isShowLiveStatus true. addAll drops entries whose is_endlive is
 * 1 or 3 before a range insert, while addAllAndRefresh appends unfiltered and redraws every row.
 * As a result, the text status badge can appear only for rows added through addAllAndRefresh. Rows
 * alternate margins by position parity and report taps to the optional ItemClickListener.
 */
package com.beldano.hznt.ui.activity.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoLivingAdapter extends RecyclerView.Adapter<LiveVideoLivingAdapter.LiveViewHolder> {
    private List<SubLiveBroadcast.Live> products = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    private Context context;
    /**
     * Stays false unless the two-argument constructor sets it, so by default no status badge is
     * shown.
     */
    private boolean isShowLiveStatus;

    public LiveVideoLivingAdapter() {

    }

    public LiveVideoLivingAdapter(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Chains to the listener constructor first, so both fields are set.
     */
    public LiveVideoLivingAdapter(boolean isShowLiveStatus, ItemClickListener listener) {
        this(listener);
        this.isShowLiveStatus = isShowLiveStatus;
    }


    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for binding, which needs it for Glide, the padding dimension and the key drawable.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_live_video_living, parent, false);
        return new LiveViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        final SubLiveBroadcast.Live live = products.get(position);
        // The cover uses the same circle-image helper as the other adapters, at 300 by 200.
        GlideUtils.loadAlSizeCircleImageView(context, holder.cover, live.thumb, 300, 200);

        if (!TextUtils.isEmpty(live.title)) {
            holder.title.setText(live.title);
        }
        if (!TextUtils.isEmpty(live.nickname)) {
            holder.author_iv.setText(live.nickname);
        }
        //显示观看人数
        holder.countTv.setText(String.valueOf(live.total_click));
        if (!TextUtils.isEmpty(live.cat_name)) {
            holder.infoTv.setText(live.cat_name);
        }


        // Every branch sets the visibility of both the text badge and the icon badge. Otherwise a
        // recycled holder would keep the badge of the item it showed last. Only type 4 items can
        // show a badge.
        if (isShowLiveStatus) {

            if (live.type == 4) {
                //is_endlive 为 1、3 时显示文字状态，为 4 时显示图标状态，其余都不显示
                if (live.is_endlive != 1 && live.is_endlive != 3) {
                    if (live.is_endlive != 4) {
                        holder.live_status_tv.setVisibility(View.GONE);
                        holder.live_status_iv.setVisibility(View.GONE);
                    } else {
                        holder.live_status_iv.setVisibility(View.VISIBLE);
                        holder.live_status_tv.setVisibility(View.GONE);
                    }
                } else {
                    holder.live_status_tv.setVisibility(View.VISIBLE);
                    holder.live_status_iv.setVisibility(View.GONE);
                }

            } else {
                holder.live_status_tv.setVisibility(View.GONE);
                holder.live_status_iv.setVisibility(View.GONE);
            }
        }else {
            holder.live_status_tv.setVisibility(View.GONE);
            holder.live_status_iv.setVisibility(View.GONE);
        }


        // All three conditions must hold: is_single is not 1, type is 1 and pay_money is positive.
        // For example, type 1, is_single 0 and pay_money 5 shows icon_video_purchased when
        // user_pay is 1 and icon_charge otherwise. A type 4 item hides the marker whatever its
        // price.
        if (live.is_single!=1&&live.type==1 && live.pay_money > 0) {
            holder.video_change.setVisibility(View.VISIBLE);
            holder.video_change.setBackgroundResource(live.user_pay==1 ? R.drawable.icon_video_purchased : R.drawable.icon_charge);
        } else {
            holder.video_change.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        // Uses the same parity rule as the related-course list: with a padding of 16px, even rows
        // get 16,8,8,8 and odd rows 8,8,16,8.
        if (position % 2 == 0) {
            params.setMargins(padding, padding / 2, padding / 2, padding / 2);
        } else {
            params.setMargins(padding / 2, padding / 2, padding, padding / 2);
        }

        holder.itemView.setLayoutParams(params);

        // The final Live captured here is what the listener receives; with no listener set, taps
        // do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(live);
                }
            }
        });

        //设置了进入密码时，标题左侧显示钥匙图标
        if (!TextUtils.isEmpty(live.enter_pwd)) {
            // Both branches set the compound drawables, so a recycled row drops a key icon left by
            // a previous item that had a password.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.enter_pwd), null, null, null);
        }else {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    public void addAll(List<SubLiveBroadcast.Live> list) {
        // Removes matching entries from the caller's list itself. After a removal, i is stepped
        // back so the element that shifted into slot i is also checked. For is_endlive values
        // [1,3,0], index 0 is removed twice and only the 0 entry remains.
        try {//过滤掉 is_endlive 为 1 或 3 的条目
            for (int i = 0; i < list.size(); i++) {
                final SubLiveBroadcast.Live live = list.get(i);
                if (live.is_endlive == 1 || live.is_endlive == 3) {
                    list.remove(i);
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both lastIndex and list.size() are read after filtering, so the notified range matches
        // exactly what was appended. A list that was filtered to empty adds nothing and notifies
        // nothing.
        int lastIndex = products.size();
        if (products.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    /**
     * Skips the is_endlive filter and redraws every row instead of a range.
     */
    public void addAllAndRefresh(List<SubLiveBroadcast.Live> list) {
        if (products.addAll(list)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself; direct edits to it are not announced.
     */
    public List<SubLiveBroadcast.Live> get() {
        return products;
    }

    public void clear() {
        if (products != null) {
            products.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the eight child views of a card, including both status badges that binding toggles.
     */
    public static class LiveViewHolder extends RecyclerView.ViewHolder {
        XCRoundRectImageView cover;
        ImageView live_status_iv;
        TextView live_status_tv;//直播状态
        TextView title;
        TextView author_iv;
        TextView countTv;
        TextView infoTv;
        ImageView video_change;

        LiveViewHolder(View itemView) {
            super(itemView);
            cover = (XCRoundRectImageView) itemView.findViewById(R.id.cover);
            live_status_iv = (ImageView) itemView.findViewById(R.id.live_status_iv);
            live_status_tv = (TextView) itemView.findViewById(R.id.live_status_tv);


            title = (TextView) itemView.findViewById(R.id.title);
            author_iv = (TextView) itemView.findViewById(R.id.author_iv);
            countTv = (TextView) itemView.findViewById(R.id.countTv);
            infoTv = (TextView) itemView.findViewById(R.id.infoTv);
            video_change = (ImageView) itemView.findViewById(R.id.video_change);
        }

    }
}
