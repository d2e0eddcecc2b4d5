/*
 * Builds a scrollable tab strip of live categories, with one SubLiveFragment page per category,
 * over a lazy view pager. onActivityCreated binds the views, then initDatas creates empty lists
 * and wires TabAdapter with them. Get then requests the categories under code 21. updateUI refills
 * the same category list, rebuilds the page list in place and notifies the adapter. Tabs stay
 * hidden while no categories are loaded.
 */
package com.beldano.hznt.ui.activity.live.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.TabAdapter;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.db.domain.Broadcast;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */
public class LiveFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {
    private final String TAG = LiveFragment.class.getSimpleName();
    private View view;
    private BGABanner mBanner;
    private TabAdapter tabAdapter;
    private LazyViewPager fragmentViewPager;
    private TabLayout tabLayout;

    private Ad ad;
    private List<Ad.AdList> mAdList;
    private Broadcast broadcast;
    /**
     * Parallel to broadcasts: after initFragment the entry at index i is the page for category i.
     */
    private List<BaseFragment> fragments;
    private List<Broadcast.ArticleCat> broadcasts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_find_new, container, false);
        LogUtil.i(TAG, "onCreateView");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG, "onActivityCreated");
        initViews();
        initDatas();
        // Get runs after initDatas because its reply path in updateUI uses tabAdapter and
        // broadcasts.
        Get();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An ad request tagged 57 is posted on every resume, with seat 4 and the city from
        // LocationUtils. The callback acts only on code 21, so this reply changes nothing shown
        // here.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_ad/get_ad_v2"),
                HttpManager.getMap("seat_id", "4", "area", LocationUtils.getCityParam()), responses, 57);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        tabLayout = view.findViewById(R.id.tabLayout);
        fragmentViewPager = view.findViewById(R.id.viewPager);
    }

    private void initDatas() {
        // Clearing broadcast makes the following Get always request categories for this new view.
        broadcast = null;
        broadcasts = new ArrayList<>();
        mAdList = new ArrayList<>();
        initFragment();
        // The adapter receives the fragments and broadcasts list objects. initFragment and
        // updateUI later change those same objects instead of replacing them.
        tabAdapter = new TabAdapter(getChildFragmentManager(), fragments, broadcasts);
        fragmentViewPager.setAdapter(tabAdapter);
        fragmentViewPager.setOffscreenPageLimit(1);// 缓存数目
        tabLayout.setupWithViewPager(fragmentViewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Keeps the tab selection following pager swipes; the tab listener below moves the pager
        // the other way.
        fragmentViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                fragmentViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initFragment() {
        // The existing list is cleared rather than replaced, so the object handed to TabAdapter
        // stays the one holding the pages.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // With no categories, as on the first call from initDatas, the tab strip is hidden. It is
        // shown once updateUI supplies categories.
        if (broadcasts.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < broadcasts.size(); i++) {
                // Each category gets a new page built with the same type 4 used in the category
                // request.
                SubLiveFragment subLiveFragment = SubLiveFragment.newInstance(broadcasts.get(i), 4);
                fragments.add(subLiveFragment);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Categories are fetched until a response with code 200 is parsed; initDatas clears broadcast,
     * so a recreated view fetches them again.
     */
    public void Get() {
        if (broadcast == null || broadcast.getCode() != 200) {
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_cat"),
                    HttpManager.getMap("type", "4", "add_all", "1"), responses, 21);
        }
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            if (requestCode == 21) {
                updateUI(s);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
        }
    };

    private void updateUI(String s) {
        try {
            LogUtil.i(TAG, "updateUI:" + s);
            // broadcast is assigned even when code is not 200; a later Get then asks again.
            broadcast = JsonManager.parseJson(s, Broadcast.class);
            if (broadcast != null && broadcast.getCode() == 200) {
                broadcasts.clear();
                List<Broadcast.ArticleCat> articleCat = broadcast.getData().articleCat;
                LogUtil.i(TAG, "articleCat:" + articleCat);
                broadcasts.addAll(articleCat);
                initFragment();
                // Called after the rebuild so the pager and tabs pick up the new number of pages.
                tabAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }
}
