/*
 * Feeds fragments to a ViewPager through one FragmentManager, gathering every add, attach and
 * detach of an update into a single transaction that finishUpdate commits. instantiateItem reuses
 * a fragment found by its tag or else asks getItem; fragments marked Laziable are parked in
 * mLazyItems rather than added, and setPrimaryItem adds one only when its position becomes
 * current. destroyItem detaches added fragments but only forgets parked ones. The shared
 * mCurTransaction relies on the pager's call order: startUpdate, then instantiateItem and
 * destroyItem, then setPrimaryItem, then finishUpdate.
 */
package com.beldano.hznt.ui.activity.find.viewpage;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的 Fragment 适配器: 和 FragmentPagerAdapter 一样把 Fragment 挂在 ViewPager 上,
 * 但实现了 Laziable 的 Fragment 只在成为当前页时才添加(预加载时先记下, 不建视图)
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    /**
     * 标记接口: 实现它的 Fragment 延迟到显示时才加载
     */
    public interface Laziable {
    }

    private final FragmentManager mFragmentManager;
    /**
     * Open transaction for the current update pass; whichever method needs it first creates it,
     * and finishUpdate clears it after commit.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * The page now shown; it is the only fragment whose menu visibility and user-visible hint are
     * set to true.
     */
    private Fragment mCurrentPrimaryItem = null;
    // 还没添加到 ViewPager 的懒加载页面, 按位置存放
    private final SparseArray<Fragment> mLazyItems = new SparseArray<>();

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * 返回第 position 页的 Fragment
     */
    protected abstract Fragment getItem(ViewGroup container, int position);

    /**
     * Used in the fragment tag; with this default, the fragment for page 2 is looked up again by
     * the tag ending in :2.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id goes into every fragment tag and is the add target, so a pager without
        // an id is refused up front.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // A fragment already registered under this tag is re-attached instead of rebuilt.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(container, position);
            // A parked fragment has no tag in the FragmentManager yet, so if its page is
            // instantiated again before becoming current, getItem runs again and the new instance
            // replaces the parked entry.
            if (fragment instanceof Laziable) {
                // 懒加载: 先记下, 等成为当前页时再添加
                mLazyItems.put(position, fragment);
            } else {
                mCurTransaction.add(container.getId(), fragment, name);
            }
        }
        // Pages that are not current start hidden; setPrimaryItem later marks the chosen one
        // visible.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        // Identity check: only the exact parked instance counts, so a fragment added normally at
        // this position is detached below.
        if (mLazyItems.get(position) == fragment) {
            // 从未添加过, 丢掉记录即可
            mLazyItems.remove(position);
            // Nothing was added for a parked fragment, so there is nothing to detach; the
            // transaction opened above may stay empty.
            return;
        }
        // Detach, not remove: the fragment stays in the FragmentManager under its tag, so
        // instantiateItem can attach it again.
        mCurTransaction.detach(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Moves the visible flags from the old current fragment to the new one; repeated calls for
        // the same page skip this block.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
        // Checked on every call, so a parked page is added the first time its position is made
        // current, e.g. swiping to page 3 adds its parked fragment in that same update pass.
        Fragment lazy = mLazyItems.get(position);
        if (lazy != null && lazy == fragment) {
            // 懒加载页成为当前页: 现在才真正添加
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            // Uses the same tag as instantiateItem, so a later pass finds the fragment by tag and
            // re-attaches it instead of calling getItem.
            mCurTransaction.add(container.getId(), lazy, makeFragmentName(container.getId(), getItemId(position)));
            mLazyItems.remove(position);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits synchronously and tolerates state loss, so the adds, attaches and detaches
            // take effect before this method returns, even after state has been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by view identity; a parked fragment has no view yet, so it matches no child
        // until it has been added.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved and restoreState ignores its input; fragments come back only
        // through the FragmentManager's own restore and the tag lookup.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * 第 id 页的 Fragment 在 FragmentManager 里的 tag, 可用 findFragmentByTag 取回已添加的页
     */
    public static String makeFragmentName(int viewId, long id) {
        // E.g. container id 2131 and page 0 give android:switcher:2131:0.
        return "android:switcher:" + viewId + ":" + id;
    }
}
