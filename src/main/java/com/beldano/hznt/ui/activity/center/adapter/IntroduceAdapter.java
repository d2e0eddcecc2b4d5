/*
 * Adapts a list of string-keyed maps to rows, showing each map's "content" value as text. setmData
 * replaces the whole list and redraws, and getItem returns the raw map at a position.
 */
package com.beldano.hznt.ui.activity.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntroduceAdapter extends BaseAdapter {
    private Context mContext;
    private List<HashMap<String, Object>> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference and must not be null, because getCount and getView read it
     * directly.
     */
    public IntroduceAdapter(Context mContext, List<HashMap<String, Object>> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmData(List<HashMap<String, Object>> mData) {
        this.mData = mData;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_introduce, null);
            holder.rl_options = (RelativeLayout) convertView.findViewById(R.id.rl_options);
            holder.tv_options = (TextView) convertView.findViewById(R.id.tv_options);
            // The holder is stored as the tag so a recycled row skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = mData.get(position);
        // Every map needs a non-null "content" entry because toString is called on it; a number
        // such as 5 shows as "5".
        holder.tv_options.setText(map.get("content").toString());
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_options;
        TextView tv_options;
    }
}
