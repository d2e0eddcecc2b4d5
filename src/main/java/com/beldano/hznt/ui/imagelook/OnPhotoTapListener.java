package com.beldano.hznt.ui.imagelook;

import android.widget.ImageView;

/**
 * 点击控件事件接口
 * 
 * 
 */
public interface OnPhotoTapListener {

	/**
	 * 触屏回调
	 * 
	 * @param view
	 * @param x
	 * @param y
	 */
	void onPhotoTap(ImageView view, float x, float y);
}
