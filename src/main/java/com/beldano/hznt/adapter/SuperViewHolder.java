/*
 * Caches child views found by id for a RecyclerView row. Each id is looked up with findViewById on
 * first use and then served from the SparseArray.
 */
package com.beldano.hznt.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class SuperViewHolder extends RecyclerView.ViewHolder {

    /**
     * 缓存已查找过的子View，按id索引
     */
    private SparseArray<View> views = null;

    public SuperViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }


    /**
     * The cast is unchecked, so the caller's T must match the view's real type or a
     * ClassCastException is thrown where the result is used.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
