/*
 * Renders the gift entries of a reward-detail record as item_live_reward_detaile_gift rows. Each
 * row shows a circular gift image, the goods name, a count filled into the live_reward_count
 * string, a creation time and an amount divided by 10. The creation time is multiplied by a long
 * 1000, so the product is computed in long arithmetic, and is then formatted as yyyy-MM-dd HH:mm.
 * Rows arrive through addAll, which notifies only the inserted range, and clear empties the list
 * with a full refresh.
 */
package com.beldano.hznt.ui.activity.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveRewordDetaileBeen;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.util.GlideUtils;
import com.beldano.myutil.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间 打赏详情的 内层列表 适配器
 */

public class LiveRewardDetaileAdapter extends RecyclerView.Adapter<LiveRewardDetaileAdapter.LiveViewHolder> {
    private List<LiveRewordDetaileBeen.DataBean> products = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    private Context context;

    public LiveRewardDetaileAdapter(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for binding, where it serves image loading and the count format string.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_live_reward_detaile_gift, parent, false);
        return new LiveViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        final LiveRewordDetaileBeen.DataBean item = products.get(position);

        // The gift image goes through the circle-image helper at 200 by 200.
        GlideUtils.loadAlSizeCircleImageView(context, holder.civ_my_portrait, item.getGift_path(), 200, 200);

        // An empty goods name leaves the TextView as it was instead of setting blank text.
        if (!TextUtils.isEmpty(item.getGoods_name())) {
            holder.gift_name_tv.setText(item.getGoods_name());
        }

        //赠送数量
        holder.count_tv.setText(String.format(context.getResources().getString(R.string.live_reward_count), item.getNumber()));

        //时间
        holder.time_tv.setText(TimeUtil.stampToDate(item.getCreate_time() * 1000l, "yyyy-MM-dd HH:mm"));

        //打赏多少汇豆
        holder.huidou_tv.setText(item.getMoeny() / 10 + "汇豆");

    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    /**
     * Appends after the current last row. For example, 5 existing rows plus 2 new ones notify the
     * range (5, 2). An empty list makes ArrayList.addAll return false, so nothing is notified.
     */
    public void addAll(List<LiveRewordDetaileBeen.DataBean> list) {
        int lastIndex = products.size();
        if (products.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }


    /**
     * products is created at declaration and never reassigned, so this always empties it and
     * redraws every row.
     */
    public void clear() {
        if (products != null) {
            products.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the five child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class LiveViewHolder extends RecyclerView.ViewHolder {
        TextView gift_name_tv;
        CircleImageView civ_my_portrait;
        TextView count_tv;
        TextView time_tv;
        TextView huidou_tv;

        LiveViewHolder(View itemView) {
            super(itemView);
            civ_my_portrait = (CircleImageView) itemView.findViewById(R.id.civ_my_portrait);
            gift_name_tv = (TextView) itemView.findViewById(R.id.gift_name_tv);

            count_tv = (TextView) itemView.findViewById(R.id.count_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);

            huidou_tv = (TextView) itemView.findViewById(R.id.huidou_tv);

        }

    }
}
