/*
 * Shows a tabbed list of resources, with one FindResourcesListFragment per tab in a LazyViewPager
 * linked to MyTabLayout. onResume posts a request for the tab config (tag 374) while no pages
 * exist yet. A 200 response stores its tab and sort item lists in static MyApplication fields and
 * builds the pages from the tabs. A non-200 code, a null parse result or a network error instead
 * falls back to getTabCache, which reuses the stored tabs or builds them from string arrays.
 * Before each rebuild the old fragments are removed from the FragmentManager, and onCreate also
 * saves the device's area to shared preferences.
 */
package com.beldano.hznt.ui.activity.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.domain.ResourcesConfigObj;
import com.beldano.hznt.myview.MyTabLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.ui.fragment.FindResourcesListFragment;
import com.beldano.hznt.utils.BuriedPointHelp;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部资源页面
 */
public class AllResourceActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener {
    private ImageView back_iv;
    private TextView left_tv;
    private LinearLayout back_llyt;
    private TextView titile_tv;

    private ImageView right1_iv;
    private ImageView right2_iv;
    private TextView right_tv;
    private MyTabLayout tab;
    private LazyViewPager viewPager;

    /**
     * Shared by initListDatas and clearFragmentCache, and its size decides in onResume whether the
     * tab request is sent.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Filled from string array resources in getTabCache and paired with tabIds by index.
     */
    private String[] tabNames;
    private String [] tabIds;
    private ViewPagerFragmentAdapter tabAdapter;
    private AppBarLayout appbar;
    private LinearLayout ll;
    private CoordinatorLayout coordinator_layout;
    /**
     * Location map read in getlocation; it may be cleared there when it has no area.
     */
    private Map<String,String> location;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_all_resources;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        // The right-hand title text opens the publish screen.
        setRightTv("发布资源", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,PublishResourceActivity.class);
                mContext.startActivity(intent);
            }
        });
        setTitle("全部资源");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getlocation();
    }

    /**
     * When the location map has entries, copies its "area" and "area_id" values into the
     * "hznt_location" preference file.
     */
    public void getlocation(){
        location = LocationUtils.getLocationMap(mContext);
        if (location != null && location.size()>0){
            String area = location.get("area");
            String cityName = "";
            if ((area != null) && (area.length() > 0)) {
                // Takes the last path segment: for "A/B/C" the index is 3+1=4, giving "C"; with no
                // slash it is -1+1=0, giving the whole string.
                int i = area.lastIndexOf("/")+1;
                cityName = area.substring(i, area.length());
            }else {
                // A missing or empty area empties the map before the values below are read from
                // it.
                location.clear();
            }

            Map<String,String> map = new HashMap<>();
            String areaId = String.valueOf(location.get("area_id"));
            map.put("area",location.get("area"));
            map.put("area_id",areaId);
            SharePreferenceUtil.saveSharePreferenceFile(mContext,"hznt_location",map);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Requests only while no pages exist, so coming back to the activity after the tabs are
        // built does not refetch them.
        if (fragments.size() == 0) {
            getTab();
        }
    }


    /**
     * 获取tab
     */
    private void getTab() {
        // The result arrives in responses under tag 374, which is how it is told apart from other
        // requests.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/resource_ui_config"), HttpManager.getMap("type", "1"), responses, 374);
    }

    /**
     * Rebuilds every page from the given items, one fragment per item using its value, with its
     * name as the tab title; null is treated as an empty list, giving a pager with no pages.
     */
    private void initListDatas(List<ResourcesConfigObj.DataBean.ListBean.ItemsBean> data) {

        if (data == null){
            data = new ArrayList<>();
        }
        // Must run before fragments.clear(), because clearFragmentCache uses the old list size to
        // find the fragments to remove.
        clearFragmentCache();
        fragments.clear();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            fragments.add(FindResourcesListFragment.newInstance( data.get(i).getValue()));
            titles.add(data.get(i).getName());
        }

        tabAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        tab.setupWithViewPager(viewPager);
        tab.setOnTabSelectedListener(new MyTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MyTabLayout.Tab tab) {
                // Keeps the pager in step when a tab is tapped.
                viewPager.setCurrentItem(tab.getPosition());
                int position = tab.getPosition();
                int length = BuriedPointHelp.findResources.length;

            }

            @Override
            public void onTabUnselected(MyTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(MyTabLayout.Tab tab) {
            }
        });

    }

    /**
     *     获取tab缓存数据
     */
    public void getTabCache(){
        //获取tab缓存
        if (MyApplication.resourcesTabs == null){
            // Runs only when no tab list is stored yet; it builds items pairing each id with the
            // name at the same index, so the loop bound tabIds.length requires the names array to
            // be at least as long.
            tabNames = getResources().getStringArray(R.array.resources_tab_name);
            tabIds = getResources().getStringArray(R.array.resources_tab_id);
            List<ResourcesConfigObj.DataBean.ListBean.ItemsBean> cacheItem = new ArrayList<>();
            for (int i = 0;i<tabIds.length;i++){
                ResourcesConfigObj.DataBean.ListBean.ItemsBean itemsBean = new ResourcesConfigObj.DataBean.ListBean.ItemsBean();
                itemsBean.setValue(tabIds[i]);
                itemsBean.setName(tabNames[i]);
                cacheItem.add(itemsBean);
            }

            // Stored in the static field so later fallbacks reuse this list instead of rebuilding
            // it.
            MyApplication.resourcesTabs = cacheItem;
        }

        initListDatas(MyApplication.resourcesTabs);

    }
    /**
     * Handles only tag 374; the progress indicator is hidden on both the success and the error
     * path.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            hideProgress();

            if (tag == 374) {
                ResourcesConfigObj resourcesConfig = JsonManager.parseJson(response, ResourcesConfigObj.class);
                if (resourcesConfig != null){
                    if (resourcesConfig.getCode() == 200){

                        if (resourcesConfig.getData() != null){

                            List<ResourcesConfigObj.DataBean.ListBean> listBens  = resourcesConfig.getData().getList();
                            // Each list entry is routed by its params value: "tab_id" items become
                            // the tabs and "sort_id" items the sort options. Other entries are
                            // ignored, and a later entry with the same params replaces an earlier
                            // one.
                            if (listBens.size() >0){

                                for (int i = 0;i<listBens.size();i++){

                                    ResourcesConfigObj.DataBean.ListBean dataBean =  listBens.get(i);
                                    String param = dataBean.getParams();
                                    if ("tab_id".equals(param)){
                                        //资源tab
                                        MyApplication.resourcesTabs = dataBean.getItems();
                                    }else if ("sort_id".equals(param)){
                                        //排序
                                        MyApplication.resourcesSorts = dataBean.getItems();
                                    }
                                }


                                //请求成功初始化数据
                                if (MyApplication.resourcesTabs != null){
                                    // With code 200 but no data, an empty list or no tab entry, no
                                    // pages are built and no fallback runs, so fragments stays
                                    // empty and the next onResume requests again.
                                    initListDatas(MyApplication.resourcesTabs);
                                }

                            }
                        }


                    }else {
                        // A non-200 code uses the stored or built-in tabs.
                        getTabCache();
                    }
                }else {
                    //获取tab缓存
                    getTabCache();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {
            hideProgress();
            // A network error also falls back to the stored or built-in tabs.
            if (tag == 374) {
                //获取tab缓存
                getTabCache();
            }
        }
    };

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        LogUtil.e("=======onRefresh=================","onRefresh");
    }

    /**
     * 清除FragmentManager对Activity管理过的Fragment的缓存
     */
    private void clearFragmentCache() {
        // Any exception is printed and swallowed, so initListDatas still goes on to rebuild the
        // pages.
        try {
            // No adapter means no pages were built yet, so there is nothing to remove.
            if (tabAdapter == null) {return;}

            final int size = fragments.size();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            for (int i = 0; i < size; i++) {
                // Looks up each old page by the tag that ViewPagerFragmentAdapter.makeFragmentName
                // gives for the pager id and page index i.
                Fragment fragment = fm.findFragmentByTag(ViewPagerFragmentAdapter.makeFragmentName(viewPager.getId(), i));
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }

            // Commits at once, so the removals are done before the new adapter is set right after;
            // allowing state loss lets this run even after the activity state has been saved.
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the layout views; it is called from onCreate, and tab and viewPager must be set before
     * initListDatas uses them.
     */
    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        left_tv = (TextView) findViewById(R.id.left_tv);
        back_llyt = (LinearLayout) findViewById(R.id.back_llyt);
        titile_tv = (TextView) findViewById(R.id.titile_tv);
        right1_iv = (ImageView) findViewById(R.id.right1_iv);
        right2_iv = (ImageView) findViewById(R.id.right2_iv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        tab = (MyTabLayout) findViewById(R.id.tab);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        viewPager = (LazyViewPager) findViewById(R.id.viewPager);

        ll = (LinearLayout) findViewById(R.id.ll);
        coordinator_layout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
    }
}
