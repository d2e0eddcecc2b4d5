/*
 * ListView that measures tall enough to show every row at once inside a scrolling parent.
 * onRefreshComplete re-measures and redraws it after the data changes.
 */
package com.renroza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中时展开全部条目的 ListView；刷新数据结束时调用 onRefreshComplete
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within the bits MeasureSpec allows, and AT_MOST lets ListView
        // add up the heights of all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 刷新结束：按新数据重新布局
     */
    public void onRefreshComplete() {
        requestLayout();
        invalidateViews();
    }
}
