/*
 * A decoration for a GroupRecyclerAdapter list that draws childDivider between two consecutive
 * non-group items. needDivider decides both the reserved gap and the drawing, so the two match.
 */
package com.beldano.hznt.myview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldano.hznt.adapter.GroupRecyclerAdapter;

/**
 * 分组列表(GroupRecyclerAdapter)的分割线: 同一组的子项之间画 childDivider, 组头不画
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    private final GroupRecyclerAdapter adapter;
    private Drawable childDivider;

    public GroupItemDecoration(GroupRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setChildDivider(Drawable childDivider) {
        this.childDivider = childDivider;
    }

    /** position 是子项且同组里还有下一项 */
    private boolean needDivider(int position) {
        // The last item and views with no adapter position never get a divider.
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) return false;
        return !adapter.isGroup(position) && !adapter.isGroup(position + 1);
    }

    private int dividerHeight() {
        if (childDivider == null) return 0;
        // A drawable with no intrinsic height, such as a ColorDrawable reporting -1, still gets a
        // 1 px line.
        return Math.max(childDivider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, needDivider(position) ? dividerHeight() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no divider set, dividerHeight is 0, so no space was reserved and nothing is drawn.
        if (childDivider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!needDivider(parent.getChildAdapterPosition(child))) continue;
            // The divider fills the gap reserved under the child, spanning from the parent's left
            // padding to its right padding.
            int top = child.getBottom();
            childDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight());
            childDivider.draw(c);
        }
    }
}
