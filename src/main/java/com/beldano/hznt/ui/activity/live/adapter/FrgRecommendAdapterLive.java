/*
 * Drives a `RecyclerView` holding mixed item kinds through a `TypeFactory`. Each `Visitable`
 * reports its view type by asking the factory, the factory builds the matching `BetterViewHolder`,
 * and that holder binds the item. The view type number is also inflated directly as the row's
 * layout resource.
 */
package com.beldano.hznt.ui.activity.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.beldano.hznt.ui.activity.live.bean.Visitable;
import com.beldano.hznt.ui.activity.live.holder.BetterViewHolder;
import com.beldano.hznt.ui.activity.live.type.TypeFactory;
import com.beldano.myutil.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FrgRecommendAdapterLive extends RecyclerView.Adapter<BetterViewHolder> {
    private TypeFactory mTypeFactory;
    private List<Visitable> mVisitables = new ArrayList<>();

    public FrgRecommendAdapterLive(TypeFactory typeFactory, ItemClickListener listener) {
        mTypeFactory = typeFactory;
    }

    /**
     * The value returned here arrives as `viewType` in `onCreateViewHolder`, where it is inflated
     * as a layout id, so the factory's types must be valid layout resources.
     */
    @Override
    public int getItemViewType(int position) {
        return mVisitables.get(position).type(mTypeFactory);
    }

    @Override
    public BetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mTypeFactory.onCreateViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), viewType);

    }

    @Override
    public void onBindViewHolder(BetterViewHolder viewHolder, int position) {
        viewHolder.bindItem(mVisitables.get(position));
    }

    @Override
    public int getItemCount() {
        return mVisitables.size();
    }

    /**
     * Inserts are announced from the old size: 4 existing items plus 3 new ones notify positions 4
     * to 6. An empty list changes nothing and sends no notice.
     */
    public void addAll(List<Visitable> list) {
        int lastIndex = mVisitables.size();
        if (mVisitables.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    /**
     * Returns the backing list itself, so changing it directly sends no change notice to the view.
     */
    public List<Visitable> getDataList() {
        return mVisitables;
    }

    public void clear() {
        mVisitables.clear();
        notifyDataSetChanged();
    }

}
