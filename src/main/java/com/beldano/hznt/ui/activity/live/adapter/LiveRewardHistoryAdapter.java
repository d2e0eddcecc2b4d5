/*
 * Lists reward-history entries as item_live_reward_history rows. Each row shows a circular avatar
 * from getPath, the nickname, and the total divided by 10 with a suffix. Data is appended with
 * addAll as a range insert and emptied with clear as a full refresh, and get exposes the same
 * backing list. Tapping a row sends its DataBean to the ItemClickListener, if one was supplied.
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
import com.beldano.hznt.domain.LiveRewordHistoryBeen;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.util.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里是 打赏历史页面的适配器
 */

public class LiveRewardHistoryAdapter extends RecyclerView.Adapter<LiveRewardHistoryAdapter.LiveViewHolder> {
    private List<LiveRewordHistoryBeen.DataBean> products = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    private Context context;

    public LiveRewardHistoryAdapter(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_live_reward_history, parent, false);
        return new LiveViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        final LiveRewordHistoryBeen.DataBean live = products.get(position);
        // The avatar is loaded as a circle at 200 by 200.
        GlideUtils.loadAlSizeCircleImageView(context, holder.civ_my_portrait, live.getPath(), 200, 200);

        // An empty nickname leaves the previous text in place.
        if (!TextUtils.isEmpty(live.getNickname())) {
            holder.name_tv.setText(live.getNickname());
        }

        //总额除以10换算成汇豆
        int huidou = Integer.parseInt(live.getTotal_amt()) / 10;
        // huidou comes from integer division, so a total of "125" shows 12. Integer.parseInt
        // throws NumberFormatException for null, empty or non-numeric text, so getTotal_amt must
        // hold a plain integer string.
        holder.huidou_tv.setText(huidou + "汇豆");

        // The final DataBean captured here is the one reported on click, and the listener is
        // checked for null at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(live);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    /**
     * New rows start at the old size. For example, 3 existing plus 4 added notifies the range (3,
     * 4); an empty list adds and notifies nothing.
     */
    public void addAll(List<LiveRewordHistoryBeen.DataBean> list) {
        int lastIndex = products.size();
        if (products.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }


    /**
     * Returns the live backing list; edits made through it are not announced to RecyclerView.
     */
    public List<LiveRewordHistoryBeen.DataBean> get() {
        return products;
    }

    public void clear() {
        if (products != null) {
            products.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the avatar, name and amount views for one inflated row.
     */
    public static class LiveViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civ_my_portrait;
        TextView name_tv;
        TextView huidou_tv;


        LiveViewHolder(View itemView) {
            super(itemView);
            civ_my_portrait = (CircleImageView) itemView.findViewById(R.id.civ_my_portrait);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            huidou_tv = (TextView) itemView.findViewById(R.id.huidou_tv);

        }

    }
}
