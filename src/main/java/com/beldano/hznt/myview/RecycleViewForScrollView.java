/*
 * A RecyclerView that replaces the height measure spec with a very large AT_MOST bound. It
 * therefore grows to the full height of its items instead of scrolling on its own, which suits
 * placement inside a scroll container.
 */
package com.beldano.hznt.myview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description: 作用在ScrollView 中的RecyclerView。
 */
public class RecycleViewForScrollView extends RecyclerView {
    public RecycleViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecycleViewForScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The shift keeps the size within the 30 bits that MeasureSpec leaves below its two mode
        // bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
