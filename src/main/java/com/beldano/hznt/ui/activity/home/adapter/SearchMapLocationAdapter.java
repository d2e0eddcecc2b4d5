/*
 * Binds AMap PoiItem results to list rows in the same way as MapLocationAdapter but without any
 * selection mark. Each item becomes a row with its title and one detail line. setmData swaps in a
 * new list and redraws.
 */
package com.beldano.hznt.ui.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.beldano.hznt.R;

import java.util.ArrayList;

public class SearchMapLocationAdapter extends BaseAdapter {


    private Context mContext;
    // 填充数据的list
    private ArrayList<PoiItem> mData = new ArrayList<PoiItem>();
    // 用来导入布局
    private LayoutInflater mInflater;

    /**
     * mData must not be null, because getCount and getView use it directly; the passed list is
     * stored without copying.
     */
    public SearchMapLocationAdapter(Context mContext, ArrayList<PoiItem> mData) {
        super();
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the whole list reference and redraws, so a given position may now show a different
     * item.
     */
    public void setmData(ArrayList<PoiItem> mData) {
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
        // Position doubles as the id, so ids do not stay stable across setmData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row view is inflated only when there is none to recycle; otherwise its cached
        // ViewHolder tag supplies the two TextViews.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_search_maplocation, null);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_location_detail = (TextView) convertView.findViewById(R.id.tv_location_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = mData.get(position);
        holder.tv_location.setText(item.getTitle());
        // City name, adName and snippet are concatenated with no separator: "A", "B" and "C" give
        // "ABC".
        holder.tv_location_detail.setText(item.getCityName() + item.getAdName() + item.getSnippet());
        return convertView;
    }

    class ViewHolder {
        TextView tv_location;
        TextView tv_location_detail;
    }

}
