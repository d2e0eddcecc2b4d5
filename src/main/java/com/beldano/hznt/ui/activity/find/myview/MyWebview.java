/*
 * A WebView that stops its grandparent from taking touches while the page can still scroll
 * vertically, and gives the gesture back once a vertical scroll hits the content edge.
 * onOverScrolled records that edge state, onTouchEvent reads it on each move, and each new
 * touch-down clears it.
 */
package com.beldano.hznt.ui.activity.find.myview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebview extends WebView {
    public MyWebview(Context context) {
        super(context);
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True after the last overscroll was clamped vertically, meaning the page sits at its top or
     * bottom edge.
     */
    private boolean isScrollV=false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEventCompat.getPointerCount(event) != 1) {
            // 非单指触摸时,禁止外层父容器拦截事件
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isScrollV=false;
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Interception stays blocked until the edge is reached; after that the
                    // grandparent may take over the drag.
                    getParent().getParent().requestDisallowInterceptTouchEvent(!isScrollV);
                    break;

                default:
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        isScrollV=clampedY;
    }
}
