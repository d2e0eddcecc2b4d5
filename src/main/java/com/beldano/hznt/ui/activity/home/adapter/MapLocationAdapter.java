/*
 * Feeds AMap PoiItem results to a list widget, one row per item showing the title, a joined
 * address line and a check mark. The row whose position equals current_index is the only one that
 * shows the mark. Callers move the mark with setCurrent_index and replace the results with
 * setmData, and both calls redraw the list at once.
 */
package com.beldano.hznt.ui.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.beldano.hznt.R;

import java.util.ArrayList;

public class MapLocationAdapter extends BaseAdapter {

    private Context mContext;
    // 填充数据的list
    private ArrayList<PoiItem> mData = new ArrayList<>();
    // 用来导入布局
    private LayoutInflater mInflater;
    /**
     * Position of the marked row. It starts at 0, so the first item is marked until a caller
     * changes it. setmData does not reset it, and nothing checks its range, so an index past the
     * end marks no row.
     */
    private int current_index = 0;

    /**
     * The list must not be null, because getCount and getView read it directly; the caller's list
     * object is kept as is.
     */
    public MapLocationAdapter(Context mContext, ArrayList<PoiItem> mData) {
        super();
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmData(ArrayList<PoiItem> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Redraws at once so the mark moves to the new row.
     */
    public void setCurrent_index(int current_index) {
        this.current_index = current_index;
        notifyDataSetChanged();
    }

    public int getCurrent_index() {
        return current_index;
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
        // Ids are just positions, so they change whenever setmData replaces the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows get a ViewHolder stored as the tag; recycled rows reuse it, so the findViewById
        // lookups run once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout parameters on the row's root element are not
            // applied.
            convertView = mInflater.inflate(R.layout.adapter_maplocation, null);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.tv_location_detail = (TextView) convertView.findViewById(R.id.tv_location_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = mData.get(position);
        holder.tv_location.setText(item.getTitle());
        // The three parts are joined with no separator: city name "A", adName "B" and snippet "C"
        // give "ABC".
        holder.tv_location_detail.setText(item.getCityName() + item.getAdName() + item.getSnippet());

        // 只有当前选中的条目显示选中标记
        if (current_index == position) {
            // Both branches must set visibility, because a recycled row keeps the mark state of
            // whatever position it showed last.
            holder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            holder.iv_selected.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_location;
        TextView tv_location_detail;
        ImageView iv_selected;
    }
}
