package com.beldano.hznt.ui.imagelook;

import android.graphics.RectF;

/**
 * 图片原矩阵监听器
 * 
 */
public interface OnMatrixChangedListener {

	/**
	 * 回调图片原矩阵坐标
	 * 
	 * @param rect
	 */
	void onMatrixChanged(RectF rect);
}
