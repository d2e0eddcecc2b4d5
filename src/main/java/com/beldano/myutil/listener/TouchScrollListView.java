/*
 * ListView that measures how far a finger has moved vertically since touch-down and passes that
 * distance to an OnScrollTouchListener, which can consume the move. It also forwards onScroll and
 * onScrollStateChanged calls to its own OnScrollListener interface. That setter takes the inner
 * type, so it overloads the ListView setter instead of overriding it.
 */
package com.beldano.myutil.listener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.beldano.myutil.system.common.LogUtil;

public  class TouchScrollListView extends ListView implements AbsListView.OnScrollListener{

    /**
     * Holds what the listener returned for the most recent move event; it is public so other code
     * can read it.
     */
    public boolean isLockScroll = false;

    public TouchScrollListView(Context context) {
        this(context,null);
    }
     public TouchScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
         setOnTouchListener(touchListener);
    }

    float downY = 0,upY = 0,currentY = 0;
    /**
     * Down records the start Y. Each move measures from that start, not from the previous move.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
        	
            LogUtil.e("lurs", "positon="+TouchScrollListView.this.getFirstVisiblePosition());
            
            // With no listener set, every event returns false and the ListView scrolls normally.
            if (onScrollTouchListener != null) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = motionEvent.getY();
                    upY = downY;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    currentY = motionEvent.getY();

                    // Example: down at 200 and a move to 260 sends 60 to the down callback. A move
                    // to 150 sends 50 to the up callback. A move back to exactly 200 goes to the
                    // up callback with 0.
                    if (motionEvent.getY() - downY > 0) {
                        float offset = motionEvent.getY() - downY;
                        isLockScroll = onScrollTouchListener.onTouchDownScrollListener(offset);

                    } else {
                        float offset = downY - motionEvent.getY() ;
                        isLockScroll = onScrollTouchListener.onTouchUpScrollListener(offset);
                    }
                    // Returning true consumes only this move event, so the ListView does not
                    // scroll for it. Down and up events always return false, so the list still
                    // receives them.
                    return isLockScroll;
                }
            }
            return false;
        }
    };

    private OnScrollTouchListener onScrollTouchListener;


    public void setOnScrollTouchListener(OnScrollTouchListener onScrollTouchListener) {
        this.onScrollTouchListener = onScrollTouchListener;
    }

    /**
     * Each method gets a positive drag distance and returns true to stop the list from handling
     * that move.
     */
    public interface OnScrollTouchListener {
        boolean onTouchDownScrollListener(float offset);
        boolean onTouchUpScrollListener(float offset);
    }

    /*
    *自定义滚动事件
     */

    private OnScrollListener onScrollListener;
    public  void setOnScrollListener(OnScrollListener onScrollListener){
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Callbacks are dropped when no OnScrollListener has been set.
        if(onScrollListener != null){
            onScrollListener.onScrollStateChanged(view,scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(onScrollListener != null){
            onScrollListener.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
        }
    }

    public interface OnScrollListener {
        void onScrollStateChanged(AbsListView view,int scrollState);
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
