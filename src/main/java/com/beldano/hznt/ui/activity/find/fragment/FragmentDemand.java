/*
 * Shows the demand section: an ad banner on top and a scrollable row of tabs, with one TabFragment
 * page per service-scope category inside a LazyViewPager. Both the category list and the ads are
 * first drawn from the JSON last stored in shared preferences and then requested again. Each reply
 * comes back through the shared responses callback, where the request code picks the handler: 125
 * goes to updateUI and 57 to updateAdUI. Both handlers store the reply as the new cache before
 * parsing it. A category reload removes the old child page fragments before new ones are built,
 * and an ad click opens the matching mAdList entry in WebActivity.
 */
package com.beldano.hznt.ui.activity.find.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.domain.BannerModel;
import com.beldano.hznt.ui.activity.find.adapter.FindAdapter;
import com.beldano.hznt.ui.activity.find.entity.MessageEvent;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.entity.ResourceTypeEntity;
import com.beldano.hznt.ui.activity.resource.observer.UpdateResourceObserver;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.BuriedPointHelp;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 需求
 */
public class FragmentDemand extends BaseFragment implements BGABanner.Delegate<ImageView, String>, BGABanner.Adapter<ImageView, String>, UpdateResourceObserver {

    /**
     * Root view from onCreateView; initView looks up every widget in it, so it must be set first.
     */
    private View view;

    /**
     * Null until the first category list is built; clearFragmentCache returns at once while it is
     * null.
     */
    private FindAdapter mAdapter;
    private BGABanner banner;

    /**
     * Last parsed ad reply; Get requests ads again only while this is null.
     */
    private Ad ad;

    private TabLayout tab_fragment;
    private LazyViewPager mViewPager;
    private RadioGroup rg_fragment_resource;
    private List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * One TabFragment per category, in reply order. Its size also tells clearFragmentCache how
     * many tagged page fragments to remove, so it must be cleared only after that call.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Location map given to newInstance, replaced by update and by a MessageEvent whose code is
     * "0".
     */
    private Map<String, String> location = new HashMap<>();
    /**
     * Last parsed category reply; while it is null, Get requests the categories again.
     */
    private ResourceTypeEntity entity;

    /**
     * Tab titles, kept index-aligned with fragments for FindAdapter.
     */
    private List<String> titleList = new ArrayList<>();

    /**
     * Ads now in the banner, in the same order as its images, so a banner position indexes
     * straight into this list.
     */
    private List<Ad.AdList> mAdList = new ArrayList<>();

    public static FragmentDemand newInstance(Map<String, String> location) {
        FragmentDemand fragmentDemand = new FragmentDemand();
        fragmentDemand.location = location;
        return fragmentDemand;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_resource_layout, container, false);
        initView();

        LogUtil.e("============FragmentDemand===============", "onCreateView");
        return view;
    }

    /**
     * Starts the category load once the host activity exists; ads are left to onResume, which
     * follows it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e("============FragmentDemand===============", "onActivityCreated");
        getResourceType();
    }

    /**
     * Loads only what is missing: ads while ad is null, categories while entity is null.
     */
    public void Get() {
        if (null == ad) {
            getResourceAD();
        }
        if (null == entity) {
            getResourceType();
        }
    }

    /**
     * Requests the ads on every resume, so the banner refreshes each time the fragment comes back
     * to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        getResourceAD();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Only an event whose code is "0" takes its map as the new location and reloads the
     * categories; other codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {

        Map<String, String> loc = event.getMap();
        if (event.getCode().equals("0")) {
            this.location = loc;
            getResourceType();
        }
    }


    /**
     * Finds the widgets in view; the tab row is set to scroll so any number of categories fits.
     */
    private void initView() {
        banner = view.findViewById(R.id.banner);
        banner.setDelegate(this);
        rg_fragment_resource = view.findViewById(R.id.rg_fragment_resource);
        tab_fragment = view.findViewById(R.id.tabLayout);
        tab_fragment.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPager = view.findViewById(R.id.viewPager);
    }

    /**
     * Shared-preferences file and key names for the cached category reply (DEMAND) and ad reply
     * (DEMAND_AD).
     */
    private static final String DEMAND = "DEMAND";
    private static final String DEMAND_KEY = "DEMAND_KEY";
    private static final String DEMAND_AD = "DEMAND_AD";
    private static final String DEMAND_AD_KEY = "DEMAND_AD_KEY";

    /**
     * Draws the cached category JSON at once if there is any, then posts type "2" to the
     * resource-type endpoint. The reply arrives later with code 125 and replaces what was drawn.
     */
    private void getResourceType() {
        String demand = SharePreferenceUtil.getSharePreferenceData(MyApplication.getInstance(), DEMAND, DEMAND_KEY);
        if (!TextUtils.isEmpty(demand)) {
            updateUI(demand);
        }
        LogUtil.e("=========FragmentDemand==============", "getResourceType()");
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");

        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/resources_type"), map, responses, 125);
    }

    /**
     * Same cache-then-request pattern for the banner: shows the stored ad JSON, then asks for seat
     * "2" in the current city with code 57.
     */
    private void getResourceAD() {

        // This local string shadows the ad field; it holds the cached JSON, not a parsed Ad.
        String ad = SharePreferenceUtil.getSharePreferenceData(MyApplication.getInstance(), DEMAND_AD, DEMAND_AD_KEY);
        if (!TextUtils.isEmpty(ad)) {
            updateAdUI(ad);
        }
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_ad/get_ad_v2"), HttpManager.getMap("seat_id", "2", "area", LocationUtils.getCityParam()), responses, 57);

    }


    /**
     * One callback serves both requests: the integer passed to volleyPost comes back as what and
     * decides which handler runs. Nothing is done on error, so whatever was drawn from the cache
     * stays on screen.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int what) {
            LogUtil.e("FragmentDemand", "需求分类：" + result);
            switch (what) {
                case 125:
                    updateUI(result);
                    break;
                case 57:
                    updateAdUI(result);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onErrorResponse(VolleyError error, int what) {

        }
    };

    /**
     * Caches the raw reply before parsing, so the next getResourceType can draw it at once. Tabs
     * are rebuilt only for code 200 with at least one service scope. Code 200 with an empty list
     * shows a short toast, and any other code or a failed parse changes nothing on screen.
     */
    private void updateUI(String result) {

        SharePreferenceUtil.saveSharePreferenceFile(MyApplication.getInstance(), DEMAND, DEMAND_KEY, result);

        entity = ParseJsonEntity.parseJson(result, ResourceTypeEntity.class);

        if (null != entity) {
            if (entity.getCode() == 200) {

                if (entity.getData().getService_scope().size() > 0) {
                    initDatas(entity.getData());
                } else {
                    ToastUtils.makeShortMessage("未获取到分类列表");

                }
            }
        }

    }


    /**
     * Caches and parses the reply. For code 200 with a non-empty ad_list, it replaces mAdList and
     * feeds the ad_pic URLs to the banner in the same order. An empty list keeps the old banner,
     * and any exception is swallowed.
     */
    private void updateAdUI(String result) {

        try {
            SharePreferenceUtil.saveSharePreferenceFile(MyApplication.getInstance(), DEMAND_AD, DEMAND_AD_KEY, result);
            ad = JsonManager.parseJson(result, Ad.class);
            LogUtil.i("==FragmentDemand=====", "updateAdUI:" + result);
            if (ad != null && ad.getCode() == 200) {
                List<Ad.AdList> adList = ad.getData().ad_list;
                if (!adList.isEmpty()) {
                    mAdList.clear();
                    mAdList.addAll(adList);
                    BannerModel bm = new BannerModel();
                    List<String> imgs = new ArrayList<String>();
                    for (Ad.AdList a : adList) {
                        imgs.add(a.ad_pic);
                    }
                    bm.imgs = imgs;
                    // Auto-play runs only with two or more images, so a single ad stays still.
                    banner.setAutoPlayAble(bm.imgs.size() > 1);
                    banner.setAdapter(this);
                    banner.setData(bm.imgs, null);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds every page from data. Old child fragments are removed first, while fragments still
     * holds the old count; then one TabFragment and one title are added per service scope, in
     * order. For three scopes this makes three pages, and the offscreen limit of 3 keeps all of
     * them alive.
     */
    private void initDatas(ResourceTypeEntity.Data data) {
        clearFragmentCache();
        fragments.clear();
        titleList.clear();
        LogUtil.e("====area=====需求========", "" + SharePreferenceUtil.getSharePreferenceData(getActivity(), "hznt_location", "area", "area_id"));
        for (int i = 0; i < data.getService_scope().size(); i++) {

            // Each page gets the scope's value, the scope itself, the area_id stored in the
            // hznt_location preferences, and the same "2" used as the request type.
            TabFragment tabFragment = TabFragment.newInstance(getActivity(), data.getService_scope().get(i).getValue(),
                    data.getService_scope().get(i),
                    SharePreferenceUtil.getSharePreferenceData(getActivity(), "hznt_location", "area", "area_id"),
                    "2");
            fragments.add(tabFragment);
            tab_fragment.addTab(tab_fragment.newTab().setText(data.getService_scope().get(i).getValue()));
            titleList.add(data.getService_scope().get(i).getValue());
        }
        tab_fragment.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_fragment.setTabTextColors(Color.parseColor("#6b6868"), Color.parseColor("#0099FF"));

        mAdapter = new FindAdapter(getChildFragmentManager(), fragments, titleList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(fragments.size());
        // setupWithViewPager recreates the tabs from the adapter's titles, replacing the tabs
        // added in the loop above.
        tab_fragment.setupWithViewPager(mViewPager);
        tab_fragment.setTabMode(TabLayout.MODE_SCROLLABLE);

        if (data.getService_scope().size() > 0) {
        }

        // Keeps the tab indicator following swipes, while the listener below moves the pager when
        // a tab is tapped.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_fragment));
        tab_fragment.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        //切换fragment
                        LogUtil.e("==========onTabSelected===========", "==========onTabSelected===========" + tab.getPosition() + "=====" + tab.getText());
                        mViewPager.setCurrentItem(tab.getPosition());
                        if (tab != null && tab.getPosition() >= 0 && tab.getPosition() < BuriedPointHelp.demand.length) {
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                }
        );
    }

    /**
     * Stores the new location, removes the old child pages and empties fragments, then reloads the
     * categories, cache first and then network.
     */
    @Override
    public void update(Map<String, String> map) {
        this.location = map;
        clearFragmentCache();
        fragments.clear();
        getResourceType();
    }

    /**
     * Loads the ad image URL into the banner item with Glide, showing not_show_bg both while
     * loading and on error.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(itemView.getContext()).load(model).placeholder(R.drawable.not_show_bg)
                .error(R.drawable.not_show_bg).dontAnimate().fitCenter().into(itemView);
    }

    /**
     * Opens WebActivity with the ad's link and name only when the link is non-empty; position
     * indexes mAdList, which follows the banner's image order.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        if (!TextUtils.isEmpty(mAdList.get(position).ad_link)) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", mAdList.get(position).ad_link);
            intent.putExtra("title", mAdList.get(position).ad_name);
            startActivity(intent);
        }
    }

    /**
     * Removes the child fragments registered under the old adapter, looked up by the tag
     * FindAdapter.makeFragmentName builds from the pager id and each index from 0 to
     * fragments.size()-1. The commit runs immediately, allowing state loss, so the removal is done
     * before a new adapter is set. Any exception is printed and ignored.
     */
    private void clearFragmentCache() {
        try {
            if (mAdapter == null) return;
            int count = fragments.size();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < count; i++) {
                ft.remove(fm.findFragmentByTag(FindAdapter.makeFragmentName(mViewPager.getId(), i)));
            }
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
