package com.beldano.hznt.ui.activity.resource.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.beldano.hznt.ui.activity.resource.entity.ResourceTypeEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 资源页按资源分类分页: 每个分类一页, 标题是分类名; 列表换了之后 notifyDataSetChanged 重建各页
 */
public class ResourceTabAdapter extends FragmentStatePagerAdapter {

    private final List<BaseFragment> fragments;
    private final List<ResourceTypeEntity.Data.Service_scope> resourceTypes;

    public ResourceTabAdapter(FragmentManager fm, List<BaseFragment> fragments,
                              List<ResourceTypeEntity.Data.Service_scope> resourceTypes) {
        super(fm);
        this.fragments = fragments;
        this.resourceTypes = resourceTypes;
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
        if (resourceTypes != null && position < resourceTypes.size()) {
            return resourceTypes.get(position).getValue();
        }
        return "";
    }
}
