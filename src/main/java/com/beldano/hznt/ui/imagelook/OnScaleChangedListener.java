package com.beldano.hznt.ui.imagelook;

/**
 * 
 * 图片缩放监听器
 *
 */
public interface OnScaleChangedListener {

	/**
	 * 图片缩放回调
	 * 
	 * @param scaleFactor
	 * @param focusX
	 * @param focusY
	 */
	public void onScaleChange(float scaleFactor, float focusX, float focusY);
}
