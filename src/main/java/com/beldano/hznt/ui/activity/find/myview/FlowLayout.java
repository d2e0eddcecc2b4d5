/*
 * Places children left to right and starts a new row whenever the next child would pass the
 * available width, up to an optional row cap. onMeasure and onLayout walk the children with the
 * same wrap test: measuring adds up row widths and heights until the cap is hit and then notifies
 * the listener, and layout repeats the walk, placing children and collapsing each one past the cap
 * to an empty rect. GONE children take no space in either pass. Margins count toward each child's
 * slot, which is why all three layout-params factories return MarginLayoutParams.
 */
package com.beldano.hznt.ui.activity.find.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: 子 View 从左到右排, 一行放不下就换行; setMaxRows 限制最多显示的行数,
 * 超出的子 View 不显示, 并通过 FlowLayoutListener.onOverFlow 通知调用方
 */
public class FlowLayout extends ViewGroup {

    public interface FlowLayoutListener {
        void onOverFlow();
    }

    /**
     * Row cap read by both onMeasure and onLayout so the two passes stop at the same row; defaults
     * to unlimited.
     */
    private int maxRows = Integer.MAX_VALUE;
    private FlowLayoutListener flowLayoutListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxRows(int maxRows) {
        // Zero or negative means unlimited, so setMaxRows(0) shows every row; requestLayout then
        // runs measure and layout again with the new cap.
        this.maxRows = maxRows <= 0 ? Integer.MAX_VALUE : maxRows;
        requestLayout();
    }

    public void setFlowLayoutListener(FlowLayoutListener flowLayoutListener) {
        this.flowLayoutListener = flowLayoutListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Row width available to children: unlimited when the parent sets no width, otherwise the
        // spec size minus horizontal padding, e.g. 360 - 16 - 16 = 328.
        int lineMax = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        // usedWidth keeps the widest finished row and height the sum of finished row heights; the
        // row in progress lives in lineWidth and lineHeight.
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        int rows = 1;
        boolean overflow = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are neither measured nor placed, so they take no space; onLayout skips
            // them the same way.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No used width or height is passed, so each child may take up to the full width minus
            // this view's padding and its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds something, so a child wider than lineMax gets
            // a row of its own instead of leaving an empty row; e.g. lineMax 328, row at 300, next
            // child 40 wide: 340 > 328, so it opens row two.
            if (lineWidth > 0 && lineWidth + cw > lineMax) {
                // 换行
                if (rows >= maxRows) {
                    // The child that would open row maxRows + 1, and every child after it, is left
                    // out of the size; the listener hears about it after setMeasuredDimension.
                    overflow = true;
                    break;
                }
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight;
                rows++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // Folds in the last row, which the loop never adds because no later child triggered a
        // wrap.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;

        // EXACTLY takes the given width; otherwise the widest row plus padding, clipped to the
        // spec size under AT_MOST.
        int w = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            w = Math.min(w, widthSize);
        }
        // resolveSize applies the same mode rules to the height: content height plus vertical
        // padding, clipped or replaced by the spec.
        setMeasuredDimension(w, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        // Fires on every measure pass that truncates, and onMeasure can run more than once per
        // layout, so the listener can be called repeatedly.
        if (overflow && flowLayoutListener != null) {
            flowLayoutListener.onOverFlow();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for children in this view's own coordinates; since x starts at the left
        // padding, the test x + cw > width - right padding equals the onMeasure test against width
        // minus both paddings, so rows break at the same children.
        int lineMax = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop();
        int lineHeight = 0;
        int rows = 1;
        boolean hideRest = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // After the cap is reached, every later child gets an empty rect at the origin and so
            // draws nothing.
            if (hideRest) {
                // 超出最大行数的不显示
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as onMeasure, only with x counted from the left padding instead of 0.
            if (x > getPaddingLeft() && x + cw > lineMax) {
                if (rows >= maxRows) {
                    hideRest = true;
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                rows++;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The margins offset the child inside its slot, and x then moves by the full width
            // including margins.
            int cl = x + lp.leftMargin;
            int ct = y + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    /**
     * Gives XML children MarginLayoutParams so the margin casts in onMeasure and onLayout succeed.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Rejecting other params makes ViewGroup convert them through
     * generateLayoutParams(LayoutParams), which keeps the MarginLayoutParams cast valid.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
