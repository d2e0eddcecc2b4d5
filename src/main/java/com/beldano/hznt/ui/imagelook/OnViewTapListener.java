package com.beldano.hznt.ui.imagelook;

import android.view.View;

/**
 * 本类不能实例化
 * 
 */
public interface OnViewTapListener {

	/**
	 * 图片点击响应
	 * 
	 * @param view
	 * @param x
	 * @param y
	 */
	void onViewTap(View view, float x, float y);
}
