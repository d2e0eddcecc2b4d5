// Stand-in for SmartRefreshLayout 1.0 (not served): a small refresh layout holding its content (and an optional ClassicsHeader/ClassicsFooter); pulling down past the top refreshes, pulling up past the end (or scrolling to it, with auto load-more) loads more, and autoRefresh/finish* drive the same states and listeners.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private boolean loadmoreFinished;
    private int state = STATE_NONE;
    private float downY;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContentView();
            // Auto load-more: the content was scrolled down to its end.
            if (enableAutoLoadmore && content != null && canLoadmore()
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only ClassicsHeader and ClassicsFooter children count as header or footer here, while the
     * library takes any view implementing its RefreshHeader or RefreshFooter interface.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsHeader) && !(child instanceof ClassicsFooter)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (!(child instanceof ClassicsHeader) && !(child instanceof ClassicsFooter)) {
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int h = child.getMeasuredHeight();
            if (child instanceof ClassicsHeader) {
                // Shown over the top of the content while refreshing, hidden above it otherwise.
                int y = state == STATE_REFRESHING ? top : top - h;
                child.layout(left, y, right, y + h);
            } else if (child instanceof ClassicsFooter) {
                int y = state == STATE_LOADING ? bottom - h : bottom;
                child.layout(left, y, right, y + h);
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + h);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if ((state == STATE_REFRESHING && disableContentWhenRefresh) || (state == STATE_LOADING && disableContentWhenLoading)) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return isPull(ev.getY() - downY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                // Unlike the library, the content never follows the finger: any vertical drag
                // beyond the touch slop starts a refresh or load-more on release, with no pull
                // distance to reach and no animation.
                if (isPull(dy)) {
                    if (dy > 0) {
                        startRefresh();
                    } else {
                        startLoadmore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** A drag of dy pixels pulls the header (down, content at its top) or the footer (up, content at its end). */
    private boolean isPull(float dy) {
        View content = getContentView();
        if (dy > touchSlop) {
            return canRefresh() && (content == null || !content.canScrollVertically(-1));
        }
        if (dy < -touchSlop) {
            return canLoadmore() && (content == null || !content.canScrollVertically(1));
        }
        return false;
    }

    private boolean canRefresh() {
        return enableRefresh && state == STATE_NONE;
    }

    private boolean canLoadmore() {
        return enableLoadmore && !loadmoreFinished && state == STATE_NONE;
    }

    private void setState(int newState) {
        state = newState;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                if (state == STATE_REFRESHING) {
                    ((ClassicsHeader) child).onStartAnimator();
                } else {
                    ((ClassicsHeader) child).onFinish();
                }
            } else if (child instanceof ClassicsFooter) {
                if (state == STATE_LOADING) {
                    ((ClassicsFooter) child).onStartAnimator();
                } else {
                    ((ClassicsFooter) child).onFinish(loadmoreFinished);
                }
            }
        }
        requestLayout();
    }

    private void startRefresh() {
        setState(STATE_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadmore() {
        setState(STATE_LOADING);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore();
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        this.enableAutoLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        this.disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        this.disableContentWhenLoading = disable;
        return this;
    }

    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        this.loadmoreFinished = finished;
        setState(state);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The library animates the header back out, while here the state drops to none at once and
        // the header simply jumps away on the next layout.
        if (state == STATE_REFRESHING) {
            setState(STATE_NONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (state == STATE_LOADING) {
            setState(STATE_NONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        loadmoreFinished = true;
        if (state == STATE_LOADING) {
            setState(STATE_NONE);
        } else {
            setState(state);
        }
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setLoadmoreFinished(false);
    }

    /** Starts a refresh as if the user pulled: the state changes now, the listener is called from the main loop. */
    @Override
    public boolean autoRefresh() {
        if (!canRefresh()) {
            return false;
        }
        setState(STATE_REFRESHING);
        // The library animates the header open before refreshing, while here the header is placed
        // at once and only the listener call waits for the main loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_REFRESHING) {
                    return;
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh();
                }
            }
        });
        return true;
    }
}
