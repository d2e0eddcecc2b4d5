// Stand-in for SmartRefreshLayout 1.0 (not served): the classic header, a line of text showing the refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text only, while the library header also shows an arrow and a progress animation.
 */
public class ClassicsHeader extends LinearLayout {

    private TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        title = new TextView(context);
        title.setText("下拉可以刷新");
        addView(title);
    }

    /** Called by the layout when a refresh starts. */
    public void onStartAnimator() {
        title.setText("正在刷新...");
    }

    /** Called by the layout when the refresh is finished. */
    public void onFinish() {
        title.setText("下拉可以刷新");
    }
}
