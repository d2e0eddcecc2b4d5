/*
 * Reuses HandCardListAdapter as is; its onBindViewHolder override only calls super, so each row
 * binds exactly as in the parent adapter.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.beldano.hznt.domain.HandCard;

import java.util.List;

public class HFindMineListAdapter extends HandCardListAdapter {
    public HFindMineListAdapter(Context context, List<HandCard.DataBean.ListBean> list) {
        super(context, list);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderT, int position) {
        super.onBindViewHolder(holderT, position);
    }
}
