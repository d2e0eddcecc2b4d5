/*
 * Callbacks that report drag offsets, fling velocities, and pinch scale with its focus point.
 */
package com.beldano.hznt.ui.imagelook;

/**
 * 手势检测
 * 
 * 
 */
interface OnGestureListener {
	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);
}
