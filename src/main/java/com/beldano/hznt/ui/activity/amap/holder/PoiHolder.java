/*
 * Row holder for POI list items: it shows the title and snippet of the map's "itemData" PoiItem,
 * and the location icon only when the map's "selected" flag is true.
 */
package com.beldano.hznt.ui.activity.amap.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.beldano.hznt.R;

import java.util.Map;

public class PoiHolder extends BaseListHolder<Map<String, Object>> {

	/**
	 * Set by initHolderView during the base constructor, so these fields must keep no initializers
	 * or they would be reset to null.
	 */
	private TextView poi_text;
	private TextView poi_location;
	private ImageView iv_location;
	private int defaultSelect = 0;
	public PoiHolder(Context context) {
		super(context);
	}
	@Override
	public View initHolderView() {
		View view = inflater.inflate(R.layout.poi_item, null);
		poi_text = (TextView) view.findViewById(R.id.poi_text);
		poi_location = (TextView) view.findViewById(R.id.poi_location);
		iv_location = (ImageView) view.findViewById(R.id.iv_location);
		return view;
	}

	@Override
	public void bindData(final Map<String, Object> t, int position) {
		PoiItem locationItem = (PoiItem) t.get("itemData");
		// The map must hold a Boolean under "selected"; a missing value fails when it is unboxed.
		boolean selected = (Boolean) t.get("selected");
		if (selected) {
			iv_location.setVisibility(View.VISIBLE);
		} else {
			iv_location.setVisibility(View.GONE);
		}
 
		poi_text.setText(locationItem.getTitle());
		poi_location.setText(locationItem.getSnippet());

	}

	public void updataSelected(int defSelect) {
		defaultSelect = defSelect;
	}

}
