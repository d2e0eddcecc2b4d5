/*
 * Supplies the local-type query with the current city from LocationUtils. The city is read again
 * on every request, so a refresh follows city changes.
 */
package com.beldano.hznt.ui.fragment;

import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.http.HttpManager;

import java.util.Map;

/**
 * 首页"同城"标签: 分页显示当前所在城市的人发布的动态
 */
public class FmLocal extends DynamicListFragment {

    @Override
    protected Map<String, String> getQuery() {
        return HttpManager.getMap("type", "local", "area", LocationUtils.getCityParam());
    }
}
