/*
 * HorizontalScrollView with computeScroll and scrollBy overridden as empty methods, so scroller
 * animation steps such as flings never advance and relative scroll requests through scrollBy are
 * ignored.
 */
package com.beldano.hznt.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	public void computeScroll() {
	}

	@Override
	public void scrollBy(int x, int y) {
	}
}
