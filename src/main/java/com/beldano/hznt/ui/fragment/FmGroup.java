/*
 * Supplies the circle-type query for the shared paged feed, which adds paging and does the
 * loading.
 */
package com.beldano.hznt.ui.fragment;

import com.beldano.myutil.http.HttpManager;

import java.util.Map;

/**
 * 首页"圈子"标签: 分页显示我加入的圈子里的动态
 */
public class FmGroup extends DynamicListFragment {

    @Override
    protected Map<String, String> getQuery() {
        return HttpManager.getMap("type", "circle");
    }
}
