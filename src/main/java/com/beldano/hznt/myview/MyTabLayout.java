package com.beldano.hznt.myview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 支持设置每个 tab 左右间距的 TabLayout (MyTabLayout.Tab / OnTabSelectedListener 即 TabLayout 的)
 */
public class MyTabLayout extends TabLayout {

    private int marginLeftDp = -1;
    private int marginRightDp = -1;

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置每个 tab 的左右外边距(dp), 之后加的 tab 也用这个间距
     */
    public void setTabMargin(int leftDp, int rightDp) {
        this.marginLeftDp = leftDp;
        this.marginRightDp = rightDp;
        applyTabMargin();
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applyTabMargin();
    }

    private void applyTabMargin() {
        if (marginLeftDp < 0 || getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) return;
        float density = getResources().getDisplayMetrics().density;
        ViewGroup strip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            ViewGroup.LayoutParams lp = tabView.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                ((MarginLayoutParams) lp).leftMargin = (int) (marginLeftDp * density);
                ((MarginLayoutParams) lp).rightMargin = (int) (marginRightDp * density);
                tabView.setLayoutParams(lp);
            }
        }
    }
}
