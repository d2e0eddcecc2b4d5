/*
 * Backs a RecyclerView with a list of CollectListEntity items, creating each row from the
 * item_collect_list layout. The item count is the list size, so the list must be non-null.
 */
package com.beldano.hznt.ui.activity.center.adapter.collect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.entity.collect.CollectListEntity;

import java.util.List;

public class CollectListAdapter extends RecyclerView.Adapter<CollectListAdapter.ViewHolder>{
    private List<CollectListEntity> collectListEntities;

    private Context mContext;
    private LayoutInflater mInflater;

    public CollectListAdapter(Context context, List<CollectListEntity> collectListEntities) {
        this.mContext = context;
        this.collectListEntities = collectListEntities;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout_ attributes on the layout's root view.
        return new ViewHolder(mInflater.inflate(R.layout.item_collect_list, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return collectListEntities.size();
    }

    /**
     * Holds only the row view passed to the base holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }


    }
}
