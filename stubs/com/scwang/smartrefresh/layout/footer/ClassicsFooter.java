// Stand-in for SmartRefreshLayout 1.0 (not served): the classic footer, a line of text showing the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text only, while the library footer also shows an arrow and a progress animation.
 */
public class ClassicsFooter extends LinearLayout {

    private TextView title;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        title = new TextView(context);
        title.setText("上拉加载更多");
        addView(title);
    }

    /** Called by the layout when loading starts. */
    public void onStartAnimator() {
        title.setText("正在加载...");
    }

    /** Called by the layout when loading is finished; noMoreData tells whether anything is left. */
    public void onFinish(boolean noMoreData) {
        title.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }
}
