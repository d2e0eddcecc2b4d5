/*
 * Fills adapter_tradetitle cells for an AdapterView from a list of maps, each holding a Boolean
 * "isCheck" and a "content" value. A checked cell gets a blue-tinted background and text, and an
 * unchecked one grey. getView reuses the holder kept in a recycled view's tag. setmData replaces
 * the list and asks for a redraw.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;

import java.util.HashMap;
import java.util.List;

public class TradeTitleAdapter extends BaseAdapter {
    private Context mContext;
    private List<HashMap<String, Object>> mData;
    private LayoutInflater mInflater;

    public TradeTitleAdapter(Context mContext, List<HashMap<String, Object>> mData) {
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
        // Item ids are just positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A new view stores its holder as its tag, and the else branch relies on that tag being
        // present.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.adapter_tradetitle, null);
            holder.rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        HashMap<String, Object> hashMap = mData.get(position);
        // Every map needs an "isCheck" Boolean. A missing key unboxes null here and throws
        // NullPointerException.
        if((Boolean) hashMap.get("isCheck")){
            holder.rl_bg.setBackgroundResource(R.drawable.bg_button_e7f5ff);
            holder.tv_content.setTextColor(Color.parseColor("#328DFE"));
        }else{
            holder.rl_bg.setBackgroundResource(R.drawable.bg_button_f6f6f6);
            holder.tv_content.setTextColor(Color.parseColor("#A7ABB6"));
        }
        // "content" may hold any object, and its toString() is what gets shown, so it must not be
        // null.
        holder.tv_content.setText(hashMap.get("content").toString());
        return view;
    }

    class ViewHolder {
        private RelativeLayout rl_bg;
        private TextView tv_content;
    }
}
