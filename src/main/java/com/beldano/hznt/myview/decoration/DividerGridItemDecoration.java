/*
 * A grid decoration that reserves dividerSize pixels to the right of and below each cell, except
 * in the last column and the last row, and paints those gaps in one colour. onDraw calls
 * getItemOffsets for each visible child, so the painted areas match the reserved ones.
 */
package com.beldano.hznt.myview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格 RecyclerView 的分割线: 每格右边和下边留出 dividerSize 并涂上颜色, 最右一列和最后一行不留
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dividerSize;

    public DividerGridItemDecoration(int color, int dividerSize) {
        paint.setColor(color);
        this.dividerSize = dividerSize;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Layout managers other than GridLayoutManager are treated as one column.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int spanCount = getSpanCount(parent);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean lastColumn = (position + 1) % spanCount == 0;
        int rows = (count + spanCount - 1) / spanCount;
        // Assumes each item takes one span. With spanCount 3 and 7 items, rows is 3: position 5 is
        // in the last column, position 6 is in row 2 and so in the last row, and position 4 gets
        // both gaps.
        boolean lastRow = position / spanCount == rows - 1;
        outRect.set(0, 0, lastColumn ? 0 : dividerSize, lastRow ? 0 : dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Cleared first because getItemOffsets leaves the rect untouched for a child with no
            // adapter position, so nothing is drawn for that child.
            offsets.setEmpty();
            getItemOffsets(offsets, child, parent, state);
            // 下边
            if (offsets.bottom > 0) c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
            // 右边
            if (offsets.right > 0) c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), paint);
        }
    }
}
