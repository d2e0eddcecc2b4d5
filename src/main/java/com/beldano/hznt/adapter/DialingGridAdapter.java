/*
 * Feeds a dialing keypad grid, one TextView per string in the list with the string as the key
 * label. Views are inflated from dialing_grid_item once and then reused through a holder kept in
 * the view's tag.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldano.hznt.R;

import java.util.List;

public class DialingGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public DialingGridAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String str = getItem(position);
		ViewHolder holder;
		// convertView is null only when the grid has no view to reuse. In that case the new holder
		// tags the view inside its constructor.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dialing_grid_item, null);
			holder = new ViewHolder(convertView);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.btn_keys.setText(str);// 设置按键名称
		return convertView;
	}

	/**
	 * Setting the tag inside the constructor is what lets getView get the holder back on later
	 * calls.
	 */
	private class ViewHolder {
		TextView btn_keys;

		public ViewHolder(View view) {
			btn_keys = (TextView) view.findViewById(R.id.btn_keys);
			view.setTag(this);
		}
	}
}
