package com.beldano.hznt.ui.imagelook;

import android.view.MotionEvent;

/**
 * 触屏滑动监听器
 * 
 */
public interface OnSingleFlingListener {

	/**
	 * 触屏滑动回调
	 * 
	 * @param e1
	 * @param e2
	 * @param velocityX
	 * @param velocityY
	 * @return
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY);
}
