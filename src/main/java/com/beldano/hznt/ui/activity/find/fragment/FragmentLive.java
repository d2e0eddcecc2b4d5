/*
 * Shows the live section: an ad banner for seat 4 above a LazyViewPager holding one
 * SubLiveFragment per live video category, with a hand-built row of text tabs in ll_live_title.
 * onActivityCreated finds the views, creates an empty adapter, then requests the categories (code
 * 21) and the ads (code 57). The shared responses callback routes each reply by that code. The
 * category reply rebuilds the pages and one tab view per page. Tapping a tab moves the pager, and
 * selecting a page records current_fm and recolours the tabs.
 */
package com.beldano.hznt.ui.activity.find.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.TabAdapter;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.domain.BannerModel;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.ui.activity.live.fragment.SubLiveFragment;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.IntentUtils;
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

public class FragmentLive extends BaseFragment implements LazyFragmentPagerAdapter.Laziable, BGABanner.Delegate<ImageView, String>, BGABanner.Adapter<ImageView, String> {
    private final String TAG = "LiveFragment";
    private TabAdapter tabAdapter;

    private BGABanner mBanner;
    private LazyViewPager fragmentViewPager;

    private View view;

    private Ad ad;

    private Broadcast broadcast;

    /**
     * Refilled in place by initFragment, so the same list instance stays with tabAdapter.
     */
    private List<BaseFragment> fragments;
    /**
     * Categories from the last good reply; created in initDatas and also given to TabAdapter.
     */
    private List<Broadcast.ArticleCat> broadcasts;

    /**
     * Ads now shown, in banner order, so a clicked position indexes straight into this list.
     */
    private List<Ad.AdList> mAdList;

    /**
     * Index of the selected page; switchTab highlights the tab at this index.
     */
    private int current_fm = 0;
    private LinearLayout ll_live_title;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find_live, container, false);
        LogUtil.i(TAG, "onCreateView");
        return view;
    }


    /**
     * Order matters: initViews must find the widgets before initDatas wires up the adapter.
     * initDatas must also create broadcasts and tabAdapter before any reply reaches updateUI.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG, "onActivityCreated");
        initViews();
        initDatas();

        Get();
        // Asks for the live list's seat 4, as onResume does, so the banner shows the same ads
        // whichever reply arrives last.
        GetAd(4);
    }

    /**
     * what carries the code given to volleyPost: 21 for categories, 57 for ads. Errors are
     * ignored, leaving the current tabs and banner as they are.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int what) {
            if (what == 21) {
                updateUI(result);
            }
            switch (what) {
                case 21:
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
     * Requests ads for the given seat in the current city. The reply always comes back as code 57,
     * so it replaces the banner whatever seat was asked for.
     */
    public void GetAd(int seat_id) {

        LogUtil.e("=======hh=====index==============", seat_id + "");


        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_ad/get_ad_v2"),
                HttpManager.getMap("seat_id", String.valueOf(seat_id), "area", LocationUtils.getCityParam()), responses, 57);


    }

    /**
     * Refreshes the seat 4 ads on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_ad/get_ad_v2"),
                HttpManager.getMap("seat_id", "4", "area", LocationUtils.getCityParam()), responses, 57);


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void initViews() {
        ll_live_title = view.findViewById(R.id.ll_live_title);
        mBanner = view.findViewById(R.id.banner);
        mBanner.setDelegate(this);
        fragmentViewPager = view.findViewById(R.id.viewPager);
    }

    /**
     * Starts with empty category and ad lists, so the adapter begins with no pages; the offscreen
     * limit of 1 keeps only neighbouring pages alive.
     */
    private void initDatas() {
        broadcasts = new ArrayList<>();
        mAdList = new ArrayList<>();
        initFragment();
        tabAdapter = new TabAdapter(getChildFragmentManager(), fragments, broadcasts);
        fragmentViewPager.setAdapter(tabAdapter);
        fragmentViewPager.setOffscreenPageLimit(1);
        fragmentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swipes update current_fm so the custom tab row follows the pager.
            @Override
            public void onPageSelected(int position) {
                current_fm = position;
                switchTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    //高亮当前选中的tab
    private void switchTab() {
        // Each child of ll_live_title must contain a tab_text view; the one at current_fm gets
        // c_377fff and the rest get c_686B70.
        for (int i = 0; i < ll_live_title.getChildCount(); i++) {
            View view = ll_live_title.getChildAt(i);
            TextView textView = view.findViewById(R.id.tab_text);
            if (current_fm == i) {
                textView.setTextColor(getResources().getColor(R.color.c_377fff));
            } else {
                textView.setTextColor(getResources().getColor(R.color.c_686B70));
            }
        }
    }


    /**
     * Empties fragments and the tab row, then adds one SubLiveFragment per category with 4. It
     * runs with an empty list from initDatas and again after each category reply.
     */
    private void initFragment() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        ll_live_title.removeAllViews();
        if (broadcasts.size() > 0) {
            for (int i = 0; i < broadcasts.size(); i++) {
                SubLiveFragment f = SubLiveFragment.newInstance(broadcasts.get(i), 4);
                fragments.add(f);
            }
        }
    }


    /**
     * Requests the categories (type 4, add_all 1) only while no reply has been parsed; once
     * broadcast is set, later calls do nothing.
     */
    public void Get() {
        if (null == broadcast) {

            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_cat"),
                    HttpManager.getMap("type", "4", "add_all", "1"),
                    responses, 21);
        }
    }

    /**
     * For code 200, replaces broadcasts with articleCat, rebuilds the pages and notifies the
     * adapter. It then inflates one tab_item_live view per page, titled with the category name and
     * tagged with its index so a click moves the pager there. The loop indexes broadcasts up to
     * the adapter's count, so both must hold the same number of entries; exceptions are printed
     * and skipped.
     */
    private void updateUI(String result) {
        try {
            LogUtil.i(TAG, "updateUI:" + result);
            broadcast = JsonManager.parseJson(result, Broadcast.class);

            if (broadcast != null && broadcast.getCode() == 200) {
                broadcasts.clear();
                List<Broadcast.ArticleCat> newList = broadcast.getData().articleCat;
                LogUtil.i(TAG, "articleCat:" + newList);
                broadcasts.addAll(newList);

                initFragment();
                tabAdapter.notifyDataSetChanged();

                for (int i = 0; i < tabAdapter.getCount(); i++) {
                    View v = LayoutInflater.from(mContext).inflate(R.layout.tab_item_live, null);
                    TextView tv = v.findViewById(R.id.tab_text);
                    tv.setText(broadcasts.get(i).cat_name);
                    tv.setTag(i);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragmentViewPager.setCurrentItem((int) v.getTag());
                        }
                    });
                    ll_live_title.addView(v);
                }
                ll_live_title.invalidate();//刷新界面
                // Highlights the tab at current_fm, which still holds the page index selected
                // before the reload.
                switchTab();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For code 200 with a non-empty ad_list, replaces mAdList and gives the banner one inflated
     * ad_banner_item view per ad, together with the ad_pic URLs; the banner then calls
     * fillBannerItem for each. An empty list or any exception leaves the banner unchanged.
     */
    private void updateAdUI(String result) {
        List<View> adList_view = new ArrayList<View>();
        try {

            ad = JsonManager.parseJson(result, Ad.class);
            if (ad != null && ad.getCode() == 200) {
                List<Ad.AdList> adList = ad.getData().ad_list;
                if (!adList.isEmpty()) {


                    mAdList.clear();
                    mAdList.addAll(adList);
                    BannerModel bm = new BannerModel();
                    List<String> imgs = new ArrayList<String>();
                    for (Ad.AdList a : adList) {
                        imgs.add(a.ad_pic);
                        adList_view.add((XCRoundRectImageView) View.inflate(getActivity(), R.layout.ad_banner_item, null));
                    }
                    bm.imgs = imgs;
                    // Auto-play runs only for two or more ads.
                    mBanner.setAutoPlayAble(bm.imgs.size() > 1);
                    mBanner.setAdapter(this);
                    mBanner.setData(adList_view, bm.imgs, null);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the image URL through HttpManager.loaderImage with 500 and 400 as the size arguments.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        HttpManager.loaderImage(itemView, model, 500, 400);
    }

    /**
     * Opens the ad's link with its name as the title; position follows mAdList order.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        IntentUtils.startWebViewActivity(getActivity(), mAdList.get(position).ad_link, mAdList.get(position).ad_name);
    }
}
