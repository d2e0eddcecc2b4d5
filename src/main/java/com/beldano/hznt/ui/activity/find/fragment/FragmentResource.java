/*
 * Shows an ad banner (seat 8) above a tab strip and pager, with one page per resource type
 * returned by the server. Both requests share one responses object, and the request id picks the
 * handler: 125 for types, 57 for ads. Each fetch first replays the last response cached in shared
 * preferences, then posts the network request. Every response, whether cached or fresh, is saved
 * back to the cache and rendered, so the UI can be built twice in a row. Types load when the
 * activity is created and on code "0" events; ads load on every resume.
 */
package com.beldano.hznt.ui.activity.find.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.entity.ResourceTypeEntity;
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

/**
 * Acts as its own banner delegate and adapter; the tab pages are built from the resource-type
 * response.
 */
public class FragmentResource extends BaseFragment implements BGABanner.Delegate<ImageView, String>, BGABanner.Adapter<ImageView, String>, LazyFragmentPagerAdapter.Laziable {
    private View view;
    private BGABanner banner;
    private RadioGroup rg_fragment_resource;
    private ResourceTypeEntity entity;
    private List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Parallel lists handed to FindAdapter: page i and title i describe the same tab. initDatas
     * rebuilds both together.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Replaced by newInstance and by code "0" events. Within this class it is only stored.
     */
    private Map<String, String> location = new HashMap<>();
    private TabLayout tab_fragment;
    private LazyViewPager mViewPager;
    private FindAdapter mAdapter;
    private List<String> titleList = new ArrayList<>();
    private List<Ad.AdList> mAdList = new ArrayList<>();
    private Ad ad;
    private boolean isRefresh = false;

    /**
     * The location map is kept in a field, not in the arguments bundle.
     */
    public static FragmentResource newInstance(Map<String, String> location) {
        FragmentResource fragmentResource = new FragmentResource();
        fragmentResource.location = location;
        return fragmentResource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_resource_layout, container, false);
        initView();
        return view;
    }

    /**
     * Runs after onCreateView, so initView has already found the views that the cached type
     * response may update immediately.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getResourceType();
    }

    /**
     * Requests only what has not been parsed yet. Because updateUI and updateAdUI assign their
     * result even when parsing returns null, a failed parse gets retried here.
     */
    public void Get() {
        if (null == ad) {
            getResourceAD();
        }
        if (entity == null) {
            getResourceType();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are fetched on every resume, regardless of whether an ad was already loaded.
        getResourceAD();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only events with code "0" have an effect: their map replaces location, and the type list is
     * fetched and rebuilt.
     */
    public void onEventMainThread(MessageEvent event) {
        Map<String, String> map = event.getMap();
        if (event.getCode().equals("0")) {
            location = map;
            getResourceType();
        }
    }

    private void initView() {
        banner = (BGABanner) view.findViewById(R.id.banner);
        banner.setDelegate(this);
        rg_fragment_resource = (RadioGroup) view.findViewById(R.id.rg_fragment_resource);
        tab_fragment = (TabLayout) view.findViewById(R.id.tabLayout);
        tab_fragment.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPager = (LazyViewPager) view.findViewById(R.id.viewPager);
    }

    /**
     * Preference file names and keys for the two caches; the ad file and its key use the same
     * text.
     */
    private final String RESOURCE = "RESOURCE";
    private final String RESOURCE_KEY = "RESOURCE_KEY_TEXT";
    private final String RESOURCE_AD = "RESOURCE_AD";
    private final String RESOURCE_AD_KEY = "RESOURCE_AD";

    /**
     * 获取各资源类型
     */
    private void getResourceType() {
        // A cached response is rendered first so tabs can appear before the network replies. The
        // fresh response then rebuilds them through initDatas.
        String resource_key_text = SharePreferenceUtil.getSharePreferenceData(MyApplication.getInstance(), RESOURCE, RESOURCE_KEY);
        if (!TextUtils.isEmpty(resource_key_text)) {
            updateUI(resource_key_text);
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/resources_type"), map, responses, 125);
    }

    private void getResourceAD() {
        LogUtil.e("============FragmentResource==========","getResourceAD()");
        // Same cache-then-fetch pattern as for types, using seat 8 and request id 57.
        String cachedAd = SharePreferenceUtil.getSharePreferenceData(MyApplication.getInstance(), RESOURCE_AD, RESOURCE_AD_KEY);
        if (!TextUtils.isEmpty(cachedAd)) {
            updateAdUI(cachedAd);
        }
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_ad/get_ad_v2"),
                HttpManager.getMap("seat_id", "8", "area", LocationUtils.getCityParam()), responses, 57);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String s, int id) {
            switch (id) {
                case 125:
                    updateUI(s);
                    break;
                case 57:
                    updateAdUI(s);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int id) {
            // On failure only a toast appears, so any layout rendered from the cache stays.
            ToastUtils.makeLongMessage("连接网络超时");

        }
    };

    private void updateUI(String s) {
        //把数据保存在缓存中
        LogUtil.e("================hhh==============", s);
        // The raw text is cached before parsing, so a non-200 or unparsable reply also replaces
        // the cached copy.
        SharePreferenceUtil.saveSharePreferenceFile(MyApplication.getInstance(), RESOURCE, RESOURCE_KEY, s);
        entity = ParseJsonEntity.parseJson(s, ResourceTypeEntity.class);
        if (entity != null) {
            if (entity.getCode() == 200) {
                if (entity.getData() != null) {
                    // An empty service-scope list shows a toast and leaves the current tabs as
                    // they are.
                    if (entity.getData().getService_scope().size() > 0) {
                        initDatas(entity.getData());
                    } else {
                        ToastUtils.makeShortMessage("未获取到分类列表");
                    }

                }
            }
        }
    }

    private void updateAdUI(String s) {
        //把数据保存在缓存中
        SharePreferenceUtil.saveSharePreferenceFile(MyApplication.getInstance(), RESOURCE_AD, RESOURCE_AD_KEY, s);
        ad = JsonManager.parseJson(s, Ad.class);
        LogUtil.i("==FragmentResource=====", "updateAdUI:" + s);
        if (ad != null) {
            if (ad.getCode() == 200) {
                List<Ad.AdList> adList = ad.getData().ad_list;
                if (!adList.isEmpty()) {
                    mAdList.clear();
                    mAdList.addAll(adList);
                    BannerModel data = new BannerModel();
                    final List<String> datas = new ArrayList<>();
                    for (Ad.AdList bean : adList) {
                        datas.add(bean.ad_pic);
                    }
                    data.imgs = datas;
                    // The banner auto-plays only with two or more ads.
                    banner.setAutoPlayAble(data.imgs.size() > 1);
                    banner.setAdapter(this);
                    // Only URLs are passed, with no tip texts, and fillBannerItem loads each one.
                    banner.setData(data.imgs, null);
                }
            }
        }
    }

    /**
     * For each service-scope entry, this creates one TabFragment (given the entry, its value, the
     * stored area id and "1"), one tab and one title. setupWithViewPager then re-links the tab
     * strip to the new adapter.
     */
    private void initDatas(ResourceTypeEntity.Data data) {
        // Must run before fragments.clear, because it uses fragments.size() to know how many
        // tagged pages to remove. For example, with 5 old tabs it removes tags 0–4; if the list
        // were cleared first, the size would be 0 and nothing would be removed.
        clearFragmentCache();
        fragments.clear();
        titleList.clear();
        for (int i = 0; i < data.getService_scope().size(); i++) {
            LogUtil.e("====value=============", data.getService_scope().get(i).getValue());
            LogUtil.e("====area=============", SharePreferenceUtil.getSharePreferenceData(getActivity(), "hznt_location", "area", "area_id") + "");
            fragments.add(TabFragment.newInstance(getActivity(), data.getService_scope().get(i).getValue(), data.getService_scope().get(i),
                    SharePreferenceUtil.getSharePreferenceData(getActivity(), "hznt_location", "area", "area_id"), "1"));
            this.tab_fragment.addTab(tab_fragment.newTab().setText(data.getService_scope().get(i).getValue()));
            titleList.add(data.getService_scope().get(i).getValue());
        }
        tab_fragment.setTabGravity(TabLayout.GRAVITY_FILL);
        this.tab_fragment.setTabTextColors(Color.parseColor("#6b6868"), Color.parseColor("#0099FF"));
        mAdapter = new FindAdapter(getChildFragmentManager(), fragments, titleList);
        mViewPager.setAdapter(mAdapter);
        // 设置ViewPager最大缓存的页面个数(缓存数量)
        mViewPager.setOffscreenPageLimit(1);
        // 对ViewPager进行监听
        tab_fragment.setupWithViewPager(mViewPager);
        tab_fragment.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Keeps the selected tab in step with swipes on the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_fragment));
        int radioButtonId = data.getService_scope().size();
        // Selecting a tab moves the pager to the same index.
        tab_fragment.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.e("==========onTabSelected===========", "==========onTabSelected===========" + tab.getPosition() + "=====" + tab.getText());
                mViewPager.setCurrentItem(tab.getPosition());
                int position = tab.getPosition();
                int length = BuriedPointHelp.resources.length;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Glide uses the same drawable as both placeholder and error image, and loads without
        // animation.
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(itemView.getContext())
                .load(model)
                .placeholder(R.drawable.not_show_bg)
                .error(R.drawable.not_show_bg)
                .dontAnimate()
                .fitCenter()
                .into(itemView);
    }

    /**
     * 清空缓存
     */
    private void clearFragmentCache() {
        // Does nothing before the first adapter exists. Otherwise it removes each child fragment
        // found under FindAdapter's tag for the pager id and index. The removal is committed
        // immediately, with state loss allowed, so old pages are gone before the new adapter is
        // set. Any exception is printed and swallowed.
        try {
            if (mAdapter == null) return;
            int size = fragments.size();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < size; i++) {
                Fragment fragment = fm.findFragmentByTag(FindAdapter.makeFragmentName(mViewPager.getId(), i));
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 广告点击事件
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // Ads with an empty link ignore clicks. Otherwise WebActivity opens with the ad's link and
        // name, looked up by position in mAdList, which was filled in banner order.
        if (!TextUtils.isEmpty(mAdList.get(position).ad_link)) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", mAdList.get(position).ad_link);
            LogUtil.e("-----", "url:" + mAdList.get(position).ad_link);
            intent.putExtra("title", mAdList.get(position).ad_name);//广告名称
            startActivity(intent);
        }
    }


}
