/*
 * Feeds a ListView of call records from a private copy of TelRecordModel items. Each row shows the
 * name, or the number when the name is empty, plus place and time, and an icon for the call type.
 */
package com.renroza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroza.ippone.R;
import com.renroza.model.TelRecordModel;
import com.renroza.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TelSortAdapter extends BaseAdapter {

	/**
	 * Holds its own list; the constructor and updateListView copy entries in, so later changes to
	 * the caller's list appear only after updateListView.
	 */
	private List<TelRecordModel> list = new ArrayList<TelRecordModel>();
	private Context mContext;

	public TelSortAdapter(Context mContext, List<TelRecordModel> list)
	{
		this.mContext = mContext;
		if (list != null)
		{
			this.list.addAll(list);
		}
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<TelRecordModel> list)
	{
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return this.list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		// The row position doubles as the item id.
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View view, ViewGroup parent)
	{
		final ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is given; otherwise its ViewHolder is
		// read from the tag.
		if (view == null)
		{
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_tel_listview, null);
			viewHolder.tvName = (TextView) view.findViewById(R.id.name);
			viewHolder.tvId = (TextView) view.findViewById(R.id.id);
			viewHolder.image_state = (ImageView) view.findViewById(R.id.image_state);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}

		// 没有名称时显示号码
		if (StringUtils.isEmpty(list.get(position).getName()))
		{
			viewHolder.tvName.setText(list.get(position).getId());
		}
		else
		{
			viewHolder.tvName.setText(list.get(position).getName());
		}
		// For example, position "Beijing" and time "10:30" show as "Beijing  10:30", with two
		// spaces.
		viewHolder.tvId.setText(list.get(position).getPosition() + "  " + list.get(position).getTime());
		String type = list.get(position).getType();
		// Types other than these three leave the icon a recycled row had before.
		if (type.equals("未接"))
		{
			viewHolder.image_state.setBackgroundResource(R.drawable.ic_call_not);
		}
		else if (type.equals("打出"))
		{
			viewHolder.image_state.setBackgroundResource(R.drawable.ic_call_up);
		}
		else if (type.equals("打入"))
		{
			viewHolder.image_state.setBackgroundResource(R.drawable.ic_call_down);
		}
		// Rows whose shown name contains "测试账号" hide the detail line; the else branch restores it
		// because recycled rows may have been hidden.
		if (viewHolder.tvName.getText().toString().contains("测试账号"))
		{
			viewHolder.tvId.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.tvId.setVisibility(View.VISIBLE);
		}

		return view;
	}

	final static class ViewHolder
	{
		TextView tvName;
		TextView tvId;
		ImageView image_state;
	}
}
