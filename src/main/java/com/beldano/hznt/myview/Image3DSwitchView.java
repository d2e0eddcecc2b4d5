/*
 * Lays its children side by side, each 70% of the view's width, and scrolls the view horizontally
 * so the current child sits in the centre. onLayout places child i at a fixed offset.
 * scrollToImage animates scrollX with a Scroller, and computeScroll applies each animation step.
 * Every scroll change calls refreshRotation, which gives each Image3DView its distance from the
 * centre in item widths. Drags move the content directly and, on release, snap to a neighbour or
 * back. currentImage is the state shared by all of these paths.
 */
package com.beldano.hznt.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 3D 轮播广告: 子 View(Image3DView)横向排开, 当前一张在中间, 两边的斜着露出一部分;
 * scrollToNext 滚到下一张(末尾回到第一张), 手指左右滑动也能切换, 每次切换回调 OnImageSwitchListener
 */
public class Image3DSwitchView extends ViewGroup {

    public interface OnImageSwitchListener {
        void onImageSwitch(int currentImage);
    }

    /** 每张图占控件宽度的比例 */
    private static final float ITEM_WIDTH_RATIO = 0.7f;

    private final Scroller scroller;
    private int currentImage;
    private int itemWidth;
    private float downX;
    private float lastX;
    private OnImageSwitchListener listener;

    public Image3DSwitchView(Context context) {
        this(context, null);
    }

    public Image3DSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setOnImageSwitchListener(OnImageSwitchListener listener) {
        this.listener = listener;
    }

    public int getCurrentImage() {
        return currentImage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without an exact height, the height becomes half the item width. For example, width
            // 1000 gives items 700 wide and a view 350 tall.
            height = (int) (width * ITEM_WIDTH_RATIO / 2);
        }
        itemWidth = (int) (width * ITEM_WIDTH_RATIO);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is forced to the same item size, whatever its own layout params.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The left margin that centres child 0 when scrollX is 0. For example, width 1000 and item
        // 700 give 150.
        int startLeft = (getWidth() - itemWidth) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits i item widths to the right, so scrolling to currentImage * itemWidth
            // centres child currentImage.
            int left = startLeft + i * itemWidth;
            child.layout(left, 0, left + itemWidth, child.getMeasuredHeight());
        }
        // Snaps only when no animation is running, so a relayout during a scroll does not cut the
        // animation short.
        if (scroller.isFinished()) scrollTo(currentImage * itemWidth, 0);
        refreshRotation();
    }

    private void refreshRotation() {
        // Before the first measure itemWidth is 0, and dividing by it below would give no usable
        // offsets.
        if (itemWidth == 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Image3DView) {
                // Offset 0 is the centred child, -1 is one item to the left and +1 one to the
                // right. For example, with item 700 and scrollX 700, child 2 gets (1400 - 700) /
                // 700 = 1.
                float offset = (i * itemWidth - getScrollX()) / (float) itemWidth;
                ((Image3DView) child).setRotateData(offset);
            }
        }
    }

    /** 滚到下一张, 最后一张之后回到第一张 */
    public void scrollToNext() {
        if (getChildCount() == 0) return;
        // The modulo wraps past the last child. For example, 5 children with current 4 gives (4 +
        // 1) % 5 = 0.
        scrollToImage((currentImage + 1) % getChildCount());
    }

    public void scrollToPrevious() {
        if (getChildCount() == 0) return;
        // Adding the child count before the modulo keeps the result non-negative. For example,
        // current 0 of 5 gives (0 - 1 + 5) % 5 = 4.
        scrollToImage((currentImage - 1 + getChildCount()) % getChildCount());
    }

    private void scrollToImage(int index) {
        // Updated at once, before the animation ends, so getCurrentImage and the listener already
        // see the target.
        currentImage = index;
        int target = index * itemWidth;
        // Starts from the current scrollX, so a scroll begun mid-drag or mid-animation still ends
        // exactly on the target after 400 ms.
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 400);
        invalidate();
        // Also fires when a short drag snaps back to the same image.
        if (listener != null) listener.onImageSwitch(currentImage);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            refreshRotation();
            // Keeps requesting frames until computeScrollOffset returns false at the end of the
            // animation.
            postInvalidate();
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        currentImage = 0;
        // Stops any running animation so computeScroll cannot move the view back to a position
        // from the old children.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the start here because, once this view intercepts on a move, onTouchEvent
            // receives moves without ever seeing ACTION_DOWN.
            downX = lastX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 10) {
            // Beyond 10 raw pixels of horizontal travel, this view takes the gesture from its
            // children and stops the parent intercepting it. Smaller moves leave child taps
            // working.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves the content opposite to the finger: dragging 20 px left raises scrollX by
                // 20.
                scrollBy((int) (lastX - ev.getX()), 0);
                lastX = ev.getX();
                refreshRotation();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - downX;
                // A release needs more than a quarter item of travel to switch, for example over
                // 175 px with item 700. Unlike scrollToNext, dragging does not wrap at either end.
                if (dx < -itemWidth / 4f && currentImage < getChildCount() - 1) scrollToImage(currentImage + 1);
                else if (dx > itemWidth / 4f && currentImage > 0) scrollToImage(currentImage - 1);
                else scrollToImage(currentImage);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
