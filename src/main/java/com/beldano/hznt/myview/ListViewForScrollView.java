/*
 * List view that measures itself to the full height of all its rows, so it can sit inside a
 * scrolling parent, which then does the scrolling.
 */
package com.beldano.hznt.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.ScrollView;

/**给listview 当做子布局处理，
 * 能正常滚动
 */
public class ListViewForScrollView extends ListView {
    private ScrollView scrollView;

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Uses the given context for every inflation path.
        super(context, attrs, defStyleAttr);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //让listview 不受父控件大小的干扰
        int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
        // The size is Integer.MAX_VALUE shifted right by two because a MeasureSpec keeps its mode
        // in the top two bits; with AT_MOST, every row gets measured.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
