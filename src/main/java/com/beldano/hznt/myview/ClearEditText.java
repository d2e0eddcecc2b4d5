/*
 * Adds a tap-to-clear icon in the EditText's right compound-drawable slot. init picks up the right
 * drawable set in the layout, or falls back to a resource, then hides it. Focus and text-change
 * callbacks show the icon only while the field has focus and holds text. onTouchEvent empties the
 * field when a finger lifts inside the icon's area.
 */
package com.beldano.hznt.myview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.beldano.hznt.R;

//带清除功能的EditText控件
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
	@SuppressWarnings("unused")
	private Context context;

	/**
	 * Kept even while hidden, because hiding removes it from the compound slot; onTouchEvent reads
	 * its bounds.
	 */
	private Drawable mClearDrawable;
	/**
	 * Set by onFocusChange so that onTextChanged changes the icon only while the field is focused.
	 */
	private boolean hasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right slot in the left, top, right, bottom order.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.icon_delete);
		}
		// setCompoundDrawables uses the drawable's existing bounds, so they must be set here; the
		// height is also used by the touch test.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mClearDrawable != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int x = (int) event.getX();
				// The touch counts only if x lies between the start of the right drawable area and
				// the plain right padding; with width 400, total right padding 80 and right
				// padding 10, that is 320 < x < 390.
				boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight()) && (x < (getWidth() - getPaddingRight()));

				Rect rect = mClearDrawable.getBounds();
				int height = rect.height();
				int y = (int) event.getY();
				// The icon is taken to be vertically centred; with view height 100 and icon height
				// 40, distance is 30 and a hit needs 30 < y < 70.
				int distance = (getHeight() - height) / 2;
				boolean isInnerHeight = (y > distance) && (y < (distance + height));

				if (isInnerWidth && isInnerHeight) {
					this.setText("");
				}
			}
		}
		// super still gets every event, so normal cursor and focus handling goes on after a clear.
		return super.onTouchEvent(event);
	}

	//设置清除图标的显示与隐藏
	private void setClearIconVisible(boolean visible) {
		Drawable rightDrawable;
		if (visible) {
			rightDrawable = mClearDrawable;
		} else {
			rightDrawable = null;
		}

		// Only the right slot changes; the other three drawables are passed back as they are.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
	}

	//FocusChange
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	//TextChange
	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		if (hasFocus) {
			setClearIconVisible(text.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
