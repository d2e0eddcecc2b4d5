/*
 * Shows live-video categories as scrollable tabs over a lazy view pager, with one SubLiveFragment
 * page per category. Once the activity is created, the views are looked up, the tab and pager
 * wiring is built over empty lists, and a category request is posted. The reply comes back through
 * the shared responses listener and is parsed into a Broadcast. On code 200 the category list and
 * the page list are refilled in place and the adapter is told to refresh. The tab bar stays hidden
 * while there are no categories.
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
import com.beldano.myutil.db.domain.Broadcast;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 直播
 *
 */
public class LiveVideoFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private View view;
    private final String TAG = "LiveFragment";
    private List<BaseFragment> fragments;
    private TabLayout tabLayout;
    private LazyViewPager fragmentViewPager;
    /**
     * Last parsed category reply; null or a non-200 code makes Get post the request again.
     */
    private Broadcast broadcast;
    /**
     * The same list object passed to TabAdapter; updateUI clears and refills it rather than
     * replacing it.
     */
    private List<Broadcast.ArticleCat> broadcasts;
    private TabAdapter tabAdapter;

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
        // Order matters: initDatas uses the views found by initViews, and it resets broadcast to
        // null and creates the lists and adapter that the reply handled in updateUI will fill.
        initViews();
        initDatas();
        Get();
    }

    private void initViews() {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        fragmentViewPager = (LazyViewPager) view.findViewById(R.id.viewPager);
    }

    private void initDatas() {
        broadcasts = new ArrayList<>();
        mAdList = new ArrayList<>();
        broadcast = null;

        initFragment();
        // broadcasts is still empty here, so the adapter starts with no pages and initFragment has
        // hidden the tabs.
        tabAdapter = new TabAdapter(getChildFragmentManager(), fragments, broadcasts);
        fragmentViewPager.setAdapter(tabAdapter);
        fragmentViewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(fragmentViewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The page-change listener moves the tab indicator on swipes and the tab-selected listener
        // moves the pager on taps, so each control keeps the other in step.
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initFragment() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // Pages are rebuilt in category order, so tab i matches broadcasts.get(i); for example
        // three categories give three pages and a visible tab bar, while an empty list leaves no
        // pages and hides the bar.
        if (broadcasts.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < broadcasts.size(); i++) {
                SubLiveFragment subLiveFragment = SubLiveFragment.newInstance(broadcasts.get(i), 1);
                fragments.add(subLiveFragment);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public void Get() {
        // Requests until a successful response has been parsed; initDatas clears broadcast so a
        // recreated view requests again.
        if (broadcast == null || broadcast.getCode() != 200) {
            // Posts the fixed parameters type=1 and add_all=1, tagged with action 21 so the
            // responses listener can route the reply.
            Map<String, String> map = HttpManager.getMap("type", "1", "add_all", "1");
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_cat"), map, responses, 21);
        }
    }

    private Ad ad;
    private List<Ad.AdList> mAdList;

    private BGABanner mBanner;
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int action) {
            if (action == 21) {
                updateUI(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int action) {

        }
    };

    private void updateUI(String response) {
        LogUtil.i(TAG, "updateUI:" + response);
        broadcast = JsonManager.parseJson(response, Broadcast.class);
        // An unparsable or non-200 reply leaves the current tabs as they are, and because
        // broadcast is then null or non-200, the next Get posts again.
        if (broadcast != null && broadcast.getCode() == 200) {
            broadcasts.clear();
            List<Broadcast.ArticleCat> articleCat = broadcast.getData().articleCat;
            LogUtil.i(TAG, "articleCat:" + articleCat);
            broadcasts.addAll(articleCat);
            // The page list is rebuilt before notifyDataSetChanged, so the adapter is notified
            // only once both shared lists hold the new categories.
            initFragment();
            tabAdapter.notifyDataSetChanged();
        }
    }

}
