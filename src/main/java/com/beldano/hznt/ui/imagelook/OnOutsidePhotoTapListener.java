package com.beldano.hznt.ui.imagelook;

import android.widget.ImageView;

/**
 * 本类不能实例化
 * 
 */
public interface OnOutsidePhotoTapListener {

	/**
	 * 图片点击响应
	 */
	void onOutsidePhotoTap(ImageView imageView);
}
