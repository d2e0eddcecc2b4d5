package com.beldano.hznt.ui.activity.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.utils.ImageUrl;
import com.beldano.hznt.R;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

/**
 * 已绑定银行卡列表; 每项是一个 map: bank_name, bank_logo, bank_type, bank_no(已打码), bank_id
 */
public class Adapter_banklist extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> mData;

    public Adapter_banklist(Context context, List<HashMap<String, Object>> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void setmData(List<HashMap<String, Object>> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ui2_item_banklist, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.ui2_bank_logo_iv);
            holder.name = (TextView) convertView.findViewById(R.id.ui2_bank_name_tv);
            holder.type = (TextView) convertView.findViewById(R.id.ui2_bank_type_tv);
            holder.no = (TextView) convertView.findViewById(R.id.ui2_bank_no_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = getItem(position);
        holder.name.setText(String.valueOf(map.get("bank_name")));
        holder.type.setText(String.valueOf(map.get("bank_type")));
        holder.no.setText(String.valueOf(map.get("bank_no")));
        Glide.with(context).load(ImageUrl.getUrl(String.valueOf(map.get("bank_logo")))).into(holder.logo);
        return convertView;
    }

    private static class ViewHolder {
        ImageView logo;
        TextView name;
        TextView type;
        TextView no;
    }
}
