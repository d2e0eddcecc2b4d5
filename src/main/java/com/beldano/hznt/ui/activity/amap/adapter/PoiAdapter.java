/*
 * Binds maps of POI data to list rows by giving BaseListAdapter a new PoiHolder each time it asks
 * for a holder. setData swaps the backing list and leaves refreshing to the caller.
 */
package com.beldano.hznt.ui.activity.amap.adapter;

import android.content.Context;

import com.beldano.hznt.ui.activity.amap.holder.BaseListHolder;
import com.beldano.hznt.ui.activity.amap.holder.PoiHolder;

import java.util.List;
import java.util.Map;

/**
 * poi列表适配器
 */
public class PoiAdapter extends BaseListAdapter<Map<String, Object>> {

	private PoiHolder poiHolder;

	public PoiAdapter(List<Map<String, Object>> list, Context context) {
		super(list, context);
	}

	@Override
	protected BaseListHolder<Map<String, Object>> getHolder() {
		// Only the most recently created holder is kept in the field.
		poiHolder = new PoiHolder(context);
		return poiHolder;
	}

	public void setData(List<Map<String, Object>> list) {
		this.list = list;
	}

}
