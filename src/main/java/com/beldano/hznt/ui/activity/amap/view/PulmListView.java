/*
 * ListView that asks for the next page when the user scrolls to the end. onScroll shows a loading
 * footer and calls the listener once. The caller must call onFinishLoading when that load is done
 * before another request can start. isLoading blocks repeat calls while a load is pending. Once
 * onFinishLoading(true) clears hasMore, no further requests are made and the footer keeps showing
 * the end-of-list text.
 */
package com.beldano.hznt.ui.activity.amap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载更多的 ListView: 滑到最后一项时显示"加载中"并回调 OnPullUpLoadMoreListener,
 * 加载完由 onFinishLoading 结束(参数 true 表示这次没取到数据、已经全部加载); 之后底部显示"没有更多了", 不再回调。
 */
public class PulmListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnPullUpLoadMoreListener {
        void onPullUpLoadMore();
    }

    private OnPullUpLoadMoreListener mListener;
    private boolean isLoading;
    private boolean hasMore = true;
    private LinearLayout footer;
    private ProgressBar footerProgress;
    private TextView footerText;

    public PulmListView(Context context) {
        super(context);
        init(context);
    }

    public PulmListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PulmListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footerProgress = new ProgressBar(context);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        footer.addView(footerProgress, new LinearLayout.LayoutParams(size, size));
        footerText = new TextView(context);
        footerText.setPadding(padding / 2, 0, 0, 0);
        footerText.setText("加载中...");
        footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setVisibility(GONE);
        // Added as a non-selectable footer with no data and hidden until a load starts. It still
        // counts in totalItemCount, which onScroll allows for.
        addFooterView(footer, null, false);
        // Registered through super so this view receives its own scroll events. A later
        // setOnScrollListener call on this list replaces it, and then no more pages are requested.
        super.setOnScrollListener(this);
    }

    public void setOnPullUpLoadMoreListener(OnPullUpLoadMoreListener listener) {
        mListener = listener;
    }

    /**
     * 一次加载结束; noMore 为 true 表示已经没有下一页
     */
    public void onFinishLoading(boolean noMore) {
        this.isLoading = false;
        // hasMore is only set here, so after a call with noMore true, loading resumes only after
        // another call with false.
        this.hasMore = !noMore;
        if (hasMore) {
            footer.setVisibility(GONE);
        } else {
            footer.setVisibility(VISIBLE);
            footerProgress.setVisibility(GONE);
            footerText.setText("没有更多了");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一项(含底部)可见时触发加载
        if (mListener == null || isLoading || !hasMore || totalItemCount <= getFooterViewsCount()) {
            return;
        }
        // Example: 20 rows plus the footer give totalItemCount 21. With firstVisibleItem 12 and 9
        // items visible, 12 + 9 = 21 reaches the end and one load starts.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoading = true;
            footer.setVisibility(VISIBLE);
            footerProgress.setVisibility(VISIBLE);
            footerText.setText("加载中...");
            mListener.onPullUpLoadMore();
        }
    }
}
