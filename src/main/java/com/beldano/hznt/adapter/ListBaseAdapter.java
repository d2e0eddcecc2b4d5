/*
 * Generic base for RecyclerView adapters that owns its own ArrayList of items and inflates the
 * single layout from getLayoutId into a SuperViewHolder for every row. Subclasses bind rows in
 * onBindItemHolder and may override the payload overload for partial refreshes. Each mutation
 * method edits mDataList and then fires the matching notify call, so changes made through these
 * methods keep the RecyclerView in step.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
	
	protected Context mContext;
	/**
	 * Layout加载器
	 */
	private LayoutInflater mInflater;
	/**
	 * 数据源集合
	 */
	protected List<T> mDataList = new ArrayList<>();


	public ListBaseAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 重写这个方法，返回你的item布局文件
	 * @return layout id
	 */
	public abstract int getLayoutId();

	@Override
	public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(getLayoutId(), parent, false);
		return new SuperViewHolder(view);
	}

	/**
	 * 绑定item控件
	 *
	 * @param holder
	 * @param position
	 */
	public abstract void onBindItemHolder(SuperViewHolder holder, final int position);

	public void onBindViewHolder(SuperViewHolder holder, int position) {
		onBindItemHolder(holder, position);
	}

	/**
	 * RecyclerView calls this overload; an empty payload list means a full bind, anything else is
	 * passed to the payload variant, which does nothing unless overridden.
	 */
	public void onBindViewHolder(SuperViewHolder holder, final int position, List<Object> payloads) {
		if (payloads.isEmpty()) {
			this.onBindViewHolder(holder, position);
		} else {
			onBindItemHolder(holder, position, payloads);
		}
	}

	/**
	 * 绑定item控件 使用payloads局部刷新
	 *
	 * @param holder   ViewHolder
	 * @param position item index
	 * @param payloads 局部刷新数据
	 */
	public void onBindItemHolder(SuperViewHolder holder, final int position, List<Object> payloads) {
	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	/**
	 * 获取适配器所维护的数据源集合
	 *
	 * @return list<T>
	 */
	public List<T> getDataList() {
		return mDataList;
	}

	/**
	 * 设置适配器所维护的数据源集合
	 *
	 * @param data 数据源
	 */
	public void setDataList(Collection<T> data) {
		// Clears and refills the same list instead of replacing it, so any reference obtained from
		// getDataList stays current.
		mDataList.clear();
		mDataList.addAll(data);
		notifyDataSetChanged();
	}


	/**
	 * 向数据源集合中添加一组数据
	 *
	 * @param data new data collection to be added
	 */
	public void addAll(Collection<T> data) {
		// The old size is taken before adding so it marks where the new items start: with 10 items
		// and 5 added, rows 10 to 14 are announced.
		int position = mDataList.size();
		// addAll returns false for an empty collection, so no notification fires then.
		if (mDataList.addAll(data)) {
			notifyItemRangeInserted(position,data.size());
		}
	}

	/**
	 * Appends like addAll but redraws every row rather than announcing only the inserted range.
	 */
	public void addAllAndRefresh(Collection<T> data) {
		int position = mDataList.size();
		if (mDataList.addAll(data)) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除一个指定位置的数据
	 *
	 * @param position 指定位置
	 */
	public void remove(int position) {
		// Calls remove(int), which drops the element at that index.
		mDataList.remove(position);
		notifyItemRemoved(position);
		// Rebinds the rows after the removed one so their positions refresh; with 5 items and
		// position 2 removed, 2 rows starting at 2 are refreshed, and removing the last item skips
		// this step.
		if (position != getDataList().size()) {
			notifyItemRangeChanged(position, mDataList.size() - position);
		}
	}

	/**
	 * 清空数据源
	 */
	public void clear() {
		mDataList.clear();
		notifyDataSetChanged();
	}

}
