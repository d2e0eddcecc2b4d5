package com.beldano.liveshow.utils;

import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;

public class BaseFragmentActivity extends FragmentActivity {
	private int keyHeight = 0;
	private boolean isKeyShow = false;
	// 目前见到的最小遮挡高度，即状态栏、导航栏等固定遮挡
	private int fixedInset = Integer.MAX_VALUE;

	public void onSoftKeyBoardShow(final View view, final KeyBoardCallBack callback) {

		ViewTreeObserver obt = view.getViewTreeObserver();
		// The listener is added on every call and never removed, so each call adds another
		// callback.
		obt.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				//获取应用程序的当前窗口可见显示框产生的Rect
				view.getWindowVisibleDisplayFrame(r);
				
				int screenHeight = view.getRootView().getHeight();
				int visbleBottom = view.getRootView().getBottom();
				// The root view height minus the visible frame height; a gap more than 100 px
				// above the fixed bars is treated as the keyboard being open.
				keyHeight = screenHeight - (r.bottom - r.top);
				fixedInset = Math.min(fixedInset, keyHeight);
				
				if (keyHeight - fixedInset > 100) {
					// 返回键盘的高度
					callback.onKeyShow(keyHeight, r.bottom, visbleBottom);
					isKeyShow = true;
				} else if (isKeyShow) {
					// 返回键盘为隐藏状态
					callback.onKeyHide();
					isKeyShow = false;
				}
			}
		});

	}
	
	
}
