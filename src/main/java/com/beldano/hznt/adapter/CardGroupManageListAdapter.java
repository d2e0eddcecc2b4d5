/*
 * Shows each CardGroup.Card as a row with its group name inside a MyItemLayout that holds a delete
 * button. Rows are recycled through a ViewHolder kept in the view's tag. Tapping delete closes
 * that row's menu and then passes the row position to the GroupManageList callback.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.interfaces.GroupManageList;
import com.beldano.hznt.myview.MyItemLayout;

import java.util.List;

public class CardGroupManageListAdapter extends BaseAdapter {

    private Context context;

    private List<CardGroup.Card> card_group_list;

    /**
     * Receives delete requests by list position; this adapter never changes card_group_list
     * itself.
     */
    private GroupManageList gml;

    public CardGroupManageListAdapter(Context context,List<CardGroup.Card> card_group_list,GroupManageList gml) {
        this.context = context;
        this.card_group_list = card_group_list;
        this.gml = gml;
    }

    @Override
    public int getCount() {
        return card_group_list.size();
    }

    @Override
    public Object getItem(int position) {
        return card_group_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        final CardGroup.Card group = (CardGroup.Card) getItem(position);

        if (convertView == null){
            convertView = View.inflate(context, R.layout.group_manage_list_item,null);
            holder = new ViewHolder(convertView);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(group.group_name);

        // The anonymous listener can only capture a final variable, so the holder is copied into
        // one.
        final ViewHolder finalHolder = holder;
        // The listener is replaced on every bind, so a recycled row reports the position it
        // currently shows, not the one it was first inflated for.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe menu is returned to its closed state before the callback is told which
                // position to delete.
                finalHolder.itemLayout.smoothCloseMenu();
                gml.delete(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView delete;
        MyItemLayout itemLayout;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            delete = (TextView) view.findViewById(R.id.delete);
            itemLayout = (MyItemLayout) view.findViewById(R.id.itemLayout);
            view.setTag(this);
        }
    }
}
