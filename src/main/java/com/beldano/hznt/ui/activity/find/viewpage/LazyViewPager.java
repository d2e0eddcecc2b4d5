package com.beldano.hznt.ui.activity.find.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 懒加载的 ViewPager: 配合 LazyFragmentPagerAdapter 使用, 实现了 Laziable 的页面
 * 只在滑到(成为当前页)时才真正添加, 相邻的预加载页不会提前创建视图
 */
public class LazyViewPager extends ViewPager {

    /**
     * Adds no behaviour of its own. The laziness comes entirely from LazyFragmentPagerAdapter.
     */
    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
