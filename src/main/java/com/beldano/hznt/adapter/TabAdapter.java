package com.beldano.hznt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.beldano.hznt.domain.Broadcast;
import com.beldano.hznt.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 按分类分页的适配器: 每个分类(ArticleCat)一页, 标题是分类名。
 * 持有调用方的列表, 列表内容换了之后 notifyDataSetChanged 会重建各页。
 * 分类可以是 hznt 或 myutil 两个包里的 Broadcast.ArticleCat
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    private final List<BaseFragment> fragments;
    private final List<?> cats;

    public TabAdapter(FragmentManager fm, List<BaseFragment> fragments, List<?> cats) {
        super(fm);
        this.fragments = fragments;
        this.cats = cats;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (cats != null && position < cats.size()) {
            Object cat = cats.get(position);
            if (cat instanceof Broadcast.ArticleCat) {
                return ((Broadcast.ArticleCat) cat).cat_name;
            }
            if (cat instanceof com.beldano.myutil.db.domain.Broadcast.ArticleCat) {
                return ((com.beldano.myutil.db.domain.Broadcast.ArticleCat) cat).cat_name;
            }
        }
        return "";
    }
}
