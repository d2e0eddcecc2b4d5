/*
 * Lists card groups, one row per CardGroup20 list entry, showing group_name and group_number
 * through MyBaseAdapter's newView and bindView hooks.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup20;

import java.util.List;

public class CardGroupManage20Adapter extends MyBaseAdapter<CardGroup20.DataBean.ListBean> {

    public CardGroupManage20Adapter(Context context, List<CardGroup20.DataBean.ListBean> data) {
        super(context, data);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup viewGroup) {
        View view = View.inflate(context, R.layout.card_group_item_20, null);
        holder = new ViewHolder();
        holder.group_name = (TextView) view.findViewById(R.id.group_name);
        holder.group_number = (TextView) view.findViewById(R.id.group_number);
        view.setTag(holder);
        return view;
    }

    /**
     * One field shared by both hooks; each call overwrites it with the holder of the row in hand.
     */
    ViewHolder holder;

    @Override
    protected void bindView(View view, int position, CardGroup20.DataBean.ListBean data) {
        holder = (ViewHolder) view.getTag();
        holder.group_name.setText(data.getGroup_name());
        // String.valueOf turns group_number into text before it reaches setText.
        holder.group_number.setText(String.valueOf(data.getGroup_number()));
    }

    private class ViewHolder {
        TextView group_name;
        TextView group_number;

    }

}
