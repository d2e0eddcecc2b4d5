/*
 * Feeds a ViewPager with one page per BaseFragment in the list, so the page count follows the list
 * size.
 */
package com.beldano.hznt.ui.activity.resource.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.beldano.hznt.ui.fragment.BaseFragment;

import java.util.LinkedList;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter{

	private String tabTilte[]; // 标题
	private LinkedList<BaseFragment> fragments = new LinkedList<BaseFragment>(); // ViewPager页面集合

	/**
	 * 构造函数
	 * 
	 * @param fm
	 *            管理器
	 * @param tabTitle
	 *            tab标题，既fragment标题
	 * @param fragments
	 *            fragment
	 */
	public MyFragmentStatePagerAdapter(FragmentManager fm, String[] tabTitle,
			LinkedList<BaseFragment> fragments) {
		super(fm);
		this.tabTilte = tabTitle;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The count equals the list size, so the modulo never wraps for valid positions; an empty
		// list yields zero pages.
		return fragments.get(position%fragments.size());
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
