/*
 * Lists group names from maps keyed by group_name and marks the one equal to current_group with a
 * checkmark. setmData swaps the list and redraws at once. setCurrent_group only stores the name,
 * so the mark moves on the next notifyDataSetChanged or rebind.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseGroupAdapter extends BaseAdapter {

    /**
     * Compared with equals against each row's name; only an exact match shows the checkmark.
     */
    private String current_group = "";//当前的组

    private List<HashMap<String, Object>> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    public void setmData(List<HashMap<String, Object>> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setCurrent_group(String current_group) {
        this.current_group = current_group;
    }

    public ChooseGroupAdapter(Context context, List<HashMap<String, Object>> list) {
        this.mContext = context;
        this.mData = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    class ViewHolder {
        TextView tv_group;
        ImageView iv_selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled convertView keeps its holder in the tag, so views are looked up by id only
        // once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_choose_group, null);
            holder.tv_group = convertView.findViewById(R.id.tv_group);
            holder.iv_selected = convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each map must hold a group_name value; a missing key gives null, and toString then
        // throws a NullPointerException.
        String group = mData.get(position).get("group_name").toString();
        holder.tv_group.setText(group);
        // Both branches set visibility, so a recycled row never keeps the checkmark of the row it
        // showed before.
        if (group.equals(current_group)) {
            holder.iv_selected.setVisibility(View.VISIBLE);
        }else{
            holder.iv_selected.setVisibility(View.GONE);
        }

        return convertView;
    }
}
