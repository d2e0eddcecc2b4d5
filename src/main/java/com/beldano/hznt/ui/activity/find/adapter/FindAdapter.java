/*
 * Feeds a lazily-loading ViewPager with a list of BaseFragment pages and their tab titles, and
 * builds custom tab views that carry a badge count. The fragment list can be swapped at runtime
 * through setFragments, which removes the old fragments from the FragmentManager before notifying
 * the pager. getItemPosition then returns POSITION_NONE, so the pager rebuilds every page. The
 * five-argument constructor must be used before getTabItemView, since the context and the badge
 * list are set only there.
 */
package com.beldano.hznt.ui.activity.find.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 样式界面的ViewPage的适配器
 */

public class FindAdapter extends LazyFragmentPagerAdapter {
    //定义内容
    private FragmentManager fm;
    /**
     * Kept in step with tabTitle and mBadgeCountList: position n in each list belongs to the same
     * page.
     */
    private List<BaseFragment> fragments;
    private List<String>  tabTitle;
    private Context mContext;
    private List<Integer> mBadgeCountList;
    public FindAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> tabTitle) {
        super(fm);
        this.fragments = fragments;
        this.tabTitle = tabTitle;
        this.fm = fm;
    }

    //更改数据源方法，先移除旧的Fragment
    public void setFragments(List fragments) {
        if (this.fragments != null){
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f:this.fragments){
                ft.remove(f);
            }
            ft.commit();
            // Running the removals at once makes them finish before notifyDataSetChanged asks the
            // pager to add the new fragments.
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // tabTitle needs at least as many entries as there are fragments, or this lookup throws
        // for the later positions.
        return tabTitle.get(position);
    }

    @Override
    protected Fragment getItem(ViewGroup container, int position) {
        // The modulo wraps positions past the end: position 4 with 3 fragments returns index 1.
        return fragments.get(position % fragments.size());
    }

    public FindAdapter(Context mContext, FragmentManager fm, List<BaseFragment> fragments,
                       List<String> tabTitle, List<Integer> mBadgeCountList) {
        this(fm, fragments, tabTitle);
        this.mContext = mContext;
        this.mBadgeCountList = mBadgeCountList;
    }

    public View getTabItemView(int position) {
        View localView = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_item, null);
        TextView labelItemTitle = (TextView) localView.findViewById(R.id.tv_title);
        TextView jPushNumView = (TextView) localView.findViewById(R.id.count_tv);
        labelItemTitle.setText(tabTitle.get(position));
        int num = mBadgeCountList.get(position);
        // A count of zero or below hides the badge view instead of showing it empty.
        if (num > 0) {
            jPushNumView.setVisibility(View.VISIBLE);
            jPushNumView.setText(formatBadgeNumber(mBadgeCountList.get(position)));
        } else {
            jPushNumView.setVisibility(View.GONE);
        }

        return localView;
    }

    public static String formatBadgeNumber(int num) {
        // Zero or below gives null, 1 to 99 gives the plain number, and 100 or more gives the
        // capped text, so 250 becomes "99+".
        if (num <= 0) {
            return null;
        } else if (num < 100) {
            return Integer.toString(num);
        } else {
            return "99+";
        }
    }

    /**
     * 返回POSITION_NONE（调用notifyDataSetChanged()刷新Fragement的关键）
     **/
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
