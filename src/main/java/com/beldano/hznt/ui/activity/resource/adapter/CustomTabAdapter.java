/*
 * Feeds a ViewPager with fragment pages whose titles and page count come from the resource_types
 * list, cycling the fragment list to fill every page; setFragments swaps in new fragments and
 * forces all pages to be rebuilt.
 */
package com.beldano.hznt.ui.activity.resource.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class CustomTabAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fm;
    private List<String> resource_types;

    public CustomTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> resource_types) {
        super(fm);
        this.fm = fm;
        this.resource_types = resource_types;
        this.fragments = fragments;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setFragments(List fragments) {
        if (this.fragments != null) {
            // Old fragments are removed and the transaction is executed at once, so the manager no
            // longer holds them when notifyDataSetChanged asks for pages again.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // With 3 titles and 2 fragments, position 2 reuses fragment 0; an empty fragment list
        // makes the modulo throw ArithmeticException.
        return fragments.get(position % fragments.size());
    }

    @Override
    public int getCount() {
        return resource_types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return resource_types.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged recreate all pages instead of
        // keeping stale ones.
        return POSITION_NONE;
    }
}
