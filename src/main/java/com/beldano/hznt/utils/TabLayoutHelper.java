/*
 * Adjusts the tab views inside a TabLayout by reaching the internal LinearLayout that holds them,
 * either through reflection or as the layout's first child. setTabMargin gives every tab an equal
 * share of the width plus the given dp margins. fitTabWidthToText waits for the view's message
 * queue, then sizes each tab to its text width with 10dp on each side. Reflection failures are
 * printed and otherwise swallowed, so the tabs stay as they were.
 */
package com.beldano.hznt.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TabLayoutHelper {

    /**
     * Both margins are converted from dp to pixels with the system display metrics, and the cast
     * truncates. For example, leftValue 8 at density 2.0 gives 16px, and 8 at 1.5 gives 12px.
     */
    public static void setTabMargin(TabLayout tabLayout, int leftValue, int rightValue) {
        try {
            // getDeclaredField looks only at the runtime class itself. If tabLayout is a subclass,
            // this throws NoSuchFieldException, the catch below handles it, and nothing changes.
            Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
            mTabStripField.setAccessible(true);

            LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftValue, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightValue, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                // Clearing the padding leaves the margins as the only gap between tabs.
                tabView.setPadding(0, 0, 0, 0);
                // 宽度为0、按权重平分，再设置左右间距
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.f);
                layoutParams.leftMargin = left;
                layoutParams.rightMargin = right;
                // The params are built fresh, which discards any params the tab had before.
                tabView.setLayoutParams(layoutParams);
                tabView.invalidate();
            }
        } catch (Exception e) {
            // An exception partway through the loop leaves the earlier tabs already changed.
            e.printStackTrace();
        }
    }

    // 根据文字指定宽度
    public static void fitTabWidthToText(final TabLayout tabLayout) {
        // Posting runs the work after the pending layout pass, so the text views have often been
        // laid out and have real widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {

                    //拿到tabLayout的mTabStrip
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // This is a fixed 10dp margin, for example 30px at density 3.0.
                    int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics());
                    for (int j = 0; j < mTabStrip.getChildCount(); j++) {
                        View tabView = mTabStrip.getChildAt(j);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        // setAccessible is needed because the text view field is not public on the
                        // tab view class.
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        // 测量mTextView的宽度
                        int width = 0;
                        // getWidth is 0 until the view has been laid out.
                        width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the
                            // text's natural width.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab宽度为文字宽度，左右间距为10dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab becomes exactly as wide as its text, and the margins add space
                        // outside it.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    // Only these two reflection exceptions are caught here; a failed cast or a
                    // null view is not.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
