/*
 * LinearLayout whose onInterceptTouchEvent returns true while the intercept flag is set, so
 * touches stop at this layout instead of reaching its children. Otherwise the default LinearLayout
 * behavior applies, and the flag starts false.
 */
package com.beldano.hznt.ui.richtexteditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可拦截触摸的 LinearLayout: setIntercept(true) 后触摸事件不再传给子控件, 整块跟随父容器移动
 */
public class InterceptLinearLayout extends LinearLayout {

    private boolean intercept = false;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
