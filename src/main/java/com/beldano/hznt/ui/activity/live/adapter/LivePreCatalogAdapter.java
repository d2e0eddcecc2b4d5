/*
 * Shows `SubLiveBroadcast.Live` entries as rows with a title and a duration, keeping its own
 * `products` list. The `Context` is taken from the parent view in `onCreateViewHolder`. `addAll`
 * appends with a ranged insert notice, while `addAllAndRefresh` appends and then redraws every
 * row.
 */
package com.beldano.hznt.ui.activity.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class LivePreCatalogAdapter extends RecyclerView.Adapter<LivePreCatalogAdapter.LiveViewHolder> {

    private Context context;
    private List<SubLiveBroadcast.Live> products = new ArrayList<SubLiveBroadcast.Live>();
    private ItemClickListener mItemClickListener;
    public LivePreCatalogAdapter() {
    }

    public LivePreCatalogAdapter(ItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }


    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's `Context`; it stays null until the first holder is created.
        context = parent.getContext();

        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.live_broadcast_info_before_list_item, parent, false);
        return new LiveViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LiveViewHolder holder, int position) {
        final SubLiveBroadcast.Live live = products.get(position);
        holder.title.setText(StringUtil.getString(live.title));
        // The shown time is the span from `create_time` to `live_end`. For example, `create_time`
        // 1000 and `live_end` 4600 pass 3600 to `getPlayTime`, in whatever unit those fields hold.
        holder.time.setText(DateFormatUtil.getPlayTime(live.live_end - live.create_time));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 instead of throwing if `products` were ever null.
        return products != null ? products.size() : 0;
    }


    /**
     * Notifies only the appended range, starting at the old size. For example, 2 existing rows
     * plus 3 new ones notify positions 2 to 4. An empty list sends nothing.
     */
    public void addAll(List<SubLiveBroadcast.Live> list) {
        int lastIndex = this.products.size();
        if (this.products.addAll(list)) {

            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    /**
     * Same append as `addAll`, but rebinds every row instead of announcing a range; an empty list
     * again sends nothing.
     */
    public void addAllAndRefresh(List<SubLiveBroadcast.Live> list) {

        if (this.products.addAll(list)) {

            notifyDataSetChanged();
        }
    }
    /**
     * Returns the backing list itself, so outside changes skip any notice to the view.
     */
    public List<SubLiveBroadcast.Live> get(){
        return products;
    }

    /**
     * Empties the list and redraws, leaving the view with zero rows.
     */
    public void clear() {
        if (products != null) {
            products.clear();

            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the title and time views once per inflated row, so binding only sets their text.
     */
    public static class LiveViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;

        LiveViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
