/*
 * Base holder for rows whose items implement Visitable: subclasses fill their views from one item
 * in bindItem and reset row state in clear.
 */
package com.beldano.hznt.ui.activity.live.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldano.hznt.ui.activity.live.bean.Visitable;

public abstract class BetterViewHolder<T extends Visitable> extends RecyclerView.ViewHolder {

    public BetterViewHolder(View itemLayoutView) {
        super(itemLayoutView);

    }

    public abstract void  bindItem(T item);



    public abstract void clear();
}
