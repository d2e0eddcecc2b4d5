// Stand-in for LRecyclerView (not served): a RecyclerView that refreshes when pulled down at its top and loads more when scrolled to its end, showing the state in the header/footer rows of its LRecyclerViewAdapter.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LRecyclerViewAdapter wrapAdapter;
    private TextView headerView;
    private TextView footerView;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float downY;
    private boolean downAtTop;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerView = newStateView(context);
        footerView = newStateView(context);
        updateStateViews();
    }

    private static TextView newStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private static void show(TextView view, String text) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = text == null ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        view.setText(text == null ? "" : text);
    }

    private void updateStateViews() {
        show(headerView, refreshing ? "正在刷新..." : null);
        show(footerView, loadingMore ? "正在加载..." : (noMore ? "没有更多了" : null));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LRecyclerViewAdapter) {
            wrapAdapter = (LRecyclerViewAdapter) adapter;
            wrapAdapter.setRefreshHeader(headerView);
            wrapAdapter.setLoadMoreFooter(footerView);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * indicatorColor is ignored in this stub, whose header and footer are plain text rows; the
     * library's header and footer also show a progress indicator drawn in that color.
     */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        headerView.setTextColor(getResources().getColor(hintColor));
        headerView.setBackgroundColor(getResources().getColor(backgroundColor));
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footerView.setTextColor(getResources().getColor(hintColor));
        footerView.setBackgroundColor(getResources().getColor(backgroundColor));
    }

    /** Ends a refresh or a load-more; pageSize is the size of a full page. */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            noMore = false;
        }
        loadingMore = false;
        updateStateViews();
    }

    public void setNoMore(boolean noMore) {
        this.loadingMore = false;
        this.noMore = noMore;
        updateStateViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                // In this stub refresh is decided only when the finger lifts and nothing moves
                // during the pull, whereas the library's refresh header follows the finger and
                // grows as the list is pulled down.
                float pullDistance = 60 * getResources().getDisplayMetrics().density;
                // A pull down of 60dp that started with the list at its top refreshes it.
                if (downAtTop && ev.getY() - downY > pullDistance && refreshListener != null
                        && !refreshing && !loadingMore) {
                    refreshing = true;
                    noMore = false;
                    updateStateViews();
                    scrollToPosition(0);
                    refreshListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || refreshing || loadingMore || noMore) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (manager == null) {
            return;
        }
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        int visible = manager.getChildCount();
        int total = manager.getItemCount();
        // The end row is visible and the list is longer than the screen.
        if (visible > 0 && last >= total - 1 && total > visible) {
            loadingMore = true;
            updateStateViews();
            loadMoreListener.onLoadMore();
        }
    }
}
