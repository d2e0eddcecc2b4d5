package com.beldano.hznt.ui.activity.resource.adapter;

import android.support.v4.app.FragmentManager;

import com.beldano.hznt.adapter.TabAdapter;
import com.beldano.hznt.ui.activity.resource.entity.ResourceTypeEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 资源页按资源分类分页: 每个分类一页, 标题是分类名; 列表换了之后 notifyDataSetChanged 重建各页
 * (分页同 TabAdapter, 只是标题取资源分类的 value)
 */
public class ResourceTabAdapter extends TabAdapter {

    private final List<ResourceTypeEntity.Data.Service_scope> resourceTypes;

    public ResourceTabAdapter(FragmentManager fm, List<BaseFragment> fragments,
                              List<ResourceTypeEntity.Data.Service_scope> resourceTypes) {
        super(fm, fragments, resourceTypes);
        this.resourceTypes = resourceTypes;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (resourceTypes != null && position < resourceTypes.size()) {
            return resourceTypes.get(position).getValue();
        }
        return "";
    }
}
