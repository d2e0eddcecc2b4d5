/*
 * Builds a resource-finding screen: a paged banner of industries, eight per page, above a tab bar
 * whose tabs each host a list fragment. onViewCreated binds the views and stores the device
 * location, then onResume requests the industry list (request 377) and the tab configuration
 * (request 374), each only while its part of the screen is still empty. One shared callback routes
 * both replies by request id, keeps server tab settings in MyApplication static fields, and falls
 * back to cached or resource-defined tabs when the tab request fails. The right title button opens
 * a popup menu whose publish entry checks the free-publishing quota before opening the editor.
 */
package com.beldano.hznt.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.FindResTitleItemAdapter;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.domain.ResourceType;
import com.beldano.hznt.domain.ResourcesConfigObj;
import com.beldano.hznt.domain.TradeObj;
import com.beldano.hznt.myview.MyTabLayout;
import com.beldano.hznt.ui.activity.SearchMainActivity;
import com.beldano.hznt.ui.activity.card.IndustryResourcesActivity;
import com.beldano.hznt.ui.activity.center.activity.MyResActivity;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.find.activity.EditResourceActivity;
import com.beldano.hznt.ui.activity.find.entity.HasFreeTimeEntity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.hznt.utils.PopWindowUtils;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for both title buttons, and rebuilds its child tab fragments whenever
 * new tab data arrives.
 */
public class FindResourcesFragment extends BaseFragment implements View.OnClickListener, LazyFragmentPagerAdapter.Laziable {
    private View rootView;

    public ImageView iv_title_left;
    public ImageView iv_title_right;
    public RelativeLayout lay_title_bar;
    public MyTabLayout tab;
    public LazyViewPager fragmentViewPager;
    private ViewPagerFragmentAdapter tabAdapter;
    /**
     * One list fragment per tab, in tab order; onResume treats an empty list as tabs not yet
     * loaded, and initListDatas clears and refills it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Location read from LocationUtils; it is emptied when it has no usable area value.
     */
    private Map<String, String> location;

    private BGABanner mBanner;
    /**
     * Filled only by the getTabCache fallback; tabNames and tabIds are parallel, so index i of one
     * pairs with index i of the other.
     */
    private String[] tabNames;
    private String[] tabIds;

    /**
     * Created on the first tap of the right button and reused afterwards.
     */
    private PopWindowUtils mPopWindowUtils;

    public static FindResourcesFragment newInstance() {
        return new FindResourcesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_resources, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        afterCreate();
    }

    /**
     * Needs rootView to be set first, so it runs from onViewCreated; the banner is put on manual
     * paging before data arrives.
     */
    private void afterCreate() {
        iv_title_left = rootView.findViewById(R.id.iv_title_left);
        iv_title_right = rootView.findViewById(R.id.iv_title_right);
        lay_title_bar = rootView.findViewById(R.id.lay_title_bar);
        tab = rootView.findViewById(R.id.tab);
        fragmentViewPager = rootView.findViewById(R.id.viewPager);
        mBanner = rootView.findViewById(R.id.banner);
        mBanner.setAutoPlayAble(false);
        iv_title_left.setOnClickListener(this);
        iv_title_right.setOnClickListener(this);
        getlocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks run on every resume, so a load that failed or returned no data is retried
        // the next time the fragment comes back.
        if (mBanner.getItemCount() == 0) getIndustry();
        if (fragments.size() == 0) getTab();
    }

    /**
     * When a non-empty location map is returned, area and area_id are written to the
     * shared-preferences file "hznt_location"; a null or empty map writes nothing.
     */
    public void getlocation() {
        //获取定位信息
        location = LocationUtils.getLocationMap(getActivity());
        if (location != null && location.size() > 0) {
            String area = location.get("area");
            if (area != null && area.length() > 0) {
                final String locationAddr = area.substring(area.lastIndexOf("/") + 1, area.length());
            } else {
                // With the map cleared, area is saved as null and area_id as the text "null",
                // because String.valueOf turns a null reference into that word.
                location.clear();
            }
            Map<String, String> keywordsmap = new HashMap<>();
            keywordsmap.put("area", location.get("area"));
            keywordsmap.put("area_id", String.valueOf(location.get("area_id")));

            //保存到本地
            SharePreferenceUtil.saveSharePreferenceFile(getActivity(), "hznt_location", keywordsmap);
        }

    }

    private void getIndustry() {
        // trade_id "0" is sent as the request parameter; id 377 lets the shared callback tell this
        // reply apart from the tab reply.
        HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_comm/select_trade_v2"), HttpManager.getMap("trade_id", "0"), responses, 377);
    }

    private void getTab() {
        // Posts type "1" and tags the reply with id 374, the id the shared callback uses to build
        // tabs.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/resource_ui_config"), HttpManager.getMap("type", "1"), responses, 374);
    }

    /**
     * Shared by getIndustry and getTab; every reply or error first hides the progress indicator.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestId) {
            hideProgress();
            if (requestId == 377) {
                TradeObj bean = JsonManager.parseJson(response, TradeObj.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        // With no list the banner stays empty, so the next onResume asks again.
                        if (bean.getData() != null && bean.getData().list != null)
                            addView(bean);
                    } else {
                        // Non-200 industry replies only show the server message; there is no
                        // fallback data for the banner.
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestId == 374) {
                ResourcesConfigObj configs = JsonManager.parseJson(response, ResourcesConfigObj.class);
                if (configs != null) {
                    if (configs.getCode() == 200) {
                        if (configs.getData() != null) {
                            List<ResourcesConfigObj.DataBean.ListBean> list = configs.getData().getList();
                            // An empty list leaves the tabs untouched and does not use the
                            // fallback either.
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    ResourcesConfigObj.DataBean.ListBean bean = list.get(i);
                                    // Each entry's params value decides which static field its
                                    // items fill; a later entry with the same params replaces an
                                    // earlier one.
                                    if ("tab_id".equals(bean.getParams())) {
                                        MyApplication.resourcesTabs = bean.getItems();
                                    } else if ("sort_id".equals(bean.getParams())) {
                                        MyApplication.resourcesSorts = bean.getItems();
                                    }
                                }
                                // resourcesTabs is static, so if this reply had no tab_id entry
                                // the tabs from an earlier load are shown again.
                                if (MyApplication.resourcesTabs != null)
                                    initListDatas(MyApplication.resourcesTabs);
                            }
                        }
                    } else {
                        // A non-200 code and an unparseable reply both rebuild the tabs from cache
                        // instead.
                        getTabCache();
                    }
                } else {
                    getTabCache();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestId) {
            hideProgress();
            // Only the tab request has a fallback; a failed industry request leaves the banner
            // empty until the next resume retries it.
            if (requestId == 374) {
                getTabCache();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_right:// 右边按钮
                // A second tap on the right button closes the open menu instead of showing it
                // again.
                if (mPopWindowUtils != null && mPopWindowUtils.isShowing()) {
                    mPopWindowUtils.dismiss();
                } else {
                    initPopupWindowView();
                }
                break;
            case R.id.iv_title_left:// 左边按钮
                startActivity(new Intent(getActivity(), SearchMainActivity.class));
                break;
        }
    }

    /**
     * Splits the industries into grid pages of eight. Example: 19 items give 19 / 8 = 2 full pages
     * plus a remainder of 3, so pageNum is 3 and the pages cover [0,8), [8,16) and [16,19). An
     * empty list gives zero pages.
     */
    private void addView(TradeObj bean) {
        List<View> views = new ArrayList<>();
        List<List> subBeans = new ArrayList<>();
        int count = bean.getData().list.size();
        // 每页显示 8 个行业
        int pageNum = count / 8;
        if (count % 8 > 0) pageNum += 1;
        for (int i = 0; i < pageNum; i++) {
            List<TradeObj.Trade> subBean;
            if (pageNum == 1)
                subBean = bean.getData().list;
            else {
                // Only the last page stops at count, so a short final page never reads past the
                // end.
                if (i == (pageNum - 1))
                    subBean = bean.getData().list.subList(i * 8, count);
                else
                    subBean = bean.getData().list.subList(i * 8, i * 8 + 8);
            }
            subBeans.add(subBean);
            View view = View.inflate(getActivity(), R.layout.find_res_title_item, null);
            GridView gridView = view.findViewById(R.id.gridView);
            FindResTitleItemAdapter adapter = new FindResTitleItemAdapter(getActivity(), subBean);
            gridView.setAdapter(adapter);
            // The click position is relative to this page's grid, so it indexes this page's
            // sublist, not the full list.
            final List<TradeObj.Trade> finalSubBean = subBean;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TradeObj.Trade model = finalSubBean.get(position);
                    IndustryResourcesActivity.start(mContext, model);
                }
            });
            views.add(view);
            RadioButton radio = new RadioButton(getActivity());
            radio.setButtonDrawable(R.drawable.fragment_find_res_radio_btn);
            radio.setPadding(20, 0, 20, 0);
            radio.setEnabled(false);
        }

        // The full list goes in as the banner's model data, next to the per-page views.
        mBanner.setData(views, bean.getData().list, null);
    }

    /**
     * Reuses tabs already held in MyApplication; only when none exist does it build them from the
     * resources_tab_id and resources_tab_name arrays and cache the result.
     */
    public void getTabCache() {
        if (MyApplication.resourcesTabs == null) {
            tabNames = getResources().getStringArray(R.array.resources_tab_name);
            tabIds = getResources().getStringArray(R.array.resources_tab_id);
            List<ResourcesConfigObj.DataBean.ListBean.ItemsBean> list = new ArrayList<>();
            // The loop runs over tabIds, so tabNames must have at least as many entries.
            for (int i = 0; i < tabIds.length; i++) {
                ResourcesConfigObj.DataBean.ListBean.ItemsBean bean = new ResourcesConfigObj.DataBean.ListBean.ItemsBean();
                bean.setValue(tabIds[i]);
                bean.setName(tabNames[i]);
                list.add(bean);
            }
            MyApplication.resourcesTabs = list;
        }
        initListDatas(MyApplication.resourcesTabs);
    }

    /**
     * The menu is built once with two entries whose positions match the switch below: 0 publishes
     * a resource and 1 opens the user's resources.
     */
    private void initPopupWindowView() {
        if (mPopWindowUtils == null) {
            List<MenuItem> data = new ArrayList<>();
            data.add(new MenuItem(getResources().getString(R.string.pop_menu_publish_resource), R.drawable.icon_pop_menu_publish_resource));
            data.add(new MenuItem(getResources().getString(R.string.pop_menu_my_resource), R.drawable.icon_pop_menu_my_resource));

            mPopWindowUtils = new PopWindowUtils(getActivity(), data, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:// 发布资源
                            getFreeTime();
                            break;
                        case 1:// 我的资源
                            MyResActivity.start(getActivity(), ResourceType.RES.type);
                            break;
                    }
                    // The menu closes after either choice, including when getFreeTime has only
                    // started its request.
                    mPopWindowUtils.dismiss();
                }
            });
        }
        mPopWindowUtils.show();
    }

    /**
     * Asks the server whether a free publish is left. Code 200 opens the editor directly, 400
     * shows the message, 400502 asks for confirmation first, and 400503 offers a top-up. Any other
     * code, an unparseable reply and network errors do nothing.
     */
    private void getFreeTime() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/has_free_time"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestId) {
                LogUtil.e("ReleasePopupWindow", "免费发布资源的次数：" + response);
                HasFreeTimeEntity entity = JsonManager.parseJson(response, HasFreeTimeEntity.class);
                if (entity != null) {
                    int code = entity.getCode();
                    if (code == 200) {// 跳转资源编辑页面
                        Intent intent = new Intent(mContext, EditResourceActivity.class);
                        intent.putExtra("type", "1");
                        mContext.startActivity(intent);
                    } else if (code == 400) {
                        ToastUtils.makeShortMessage(entity.getMsg());
                    } else if (code == 400502) { // 提示剩余免费次数
                        showReminder();
                    } else if (code == 400503) { // 余额不足
                        showNotSufficientFunds(entity.getData());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestId) {

            }
        }, 228);
    }

    /*
     *剩余免费发布资源的次数
     */
    private void showReminder() {
        // Confirming opens the same editor, with type "1", that a 200 reply opens directly.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(mContext.getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        builder.setMessage(mContext.getResources().getString(R.string.reminder_release_text));
        builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, EditResourceActivity.class);
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Tells the user the balance is too low, showing the value of data's user_left_hd; the confirm
     * button leads to the recharge screen.
     */
    private void showNotSufficientFunds(final HasFreeTimeEntity.Data data) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("余额不足");
        builder.setTitleTvColor(mContext.getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        // Appending "" turns the value into text for the string resource's format placeholder.
        builder.setMessage(String.format(mContext.getResources().getString(R.string.reminder_notSufficient_funds_text), data.getUser_left_hd() + ""));
        builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("确定充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(mContext, RechargeActivity.class));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * A null tab list is treated as empty, which leaves the pager with no pages.
     */
    private void initListDatas(List<ResourcesConfigObj.DataBean.ListBean.ItemsBean> tabs) {
        if (tabs == null) tabs = new ArrayList<>();
        // Must run before fragments.clear(), because clearFragmentCache uses the old fragment
        // count to find the tags it removes.
        clearFragmentCache();
        fragments.clear();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            fragments.add(FindResourcesListFragment.newInstance(tabs.get(i).getValue()));
            names.add(tabs.get(i).getName());
        }

        // A new adapter is built every time, with the names lined up by index with the fragments.
        tabAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragments, names);
        fragmentViewPager.setAdapter(tabAdapter);
        // Keeps one page on each side of the current page alive.
        fragmentViewPager.setOffscreenPageLimit(1);
        tab.setupWithViewPager(fragmentViewPager);
        // Tab taps move the pager; unselect and reselect events are ignored.
        tab.setOnTabSelectedListener(new MyTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MyTabLayout.Tab tab) {
                fragmentViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(MyTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(MyTabLayout.Tab tab) {

            }
        });
    }

    // 移除旧的子 Fragment，避免重建 Adapter 时复用缓存
    private void clearFragmentCache() {
        try {
            // On the first build there is no adapter yet, so no child fragments exist to remove.
            if (tabAdapter == null) return;
            int COUNT = fragments.size();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            for (int i = 0; i < COUNT; i++) {
                // Each page's child fragment is looked up by the tag makeFragmentName derives from
                // the pager id and the page position.
                Fragment fragment = fm.findFragmentByTag(ViewPagerFragmentAdapter.makeFragmentName(fragmentViewPager.getId(), i));
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            // Removes them at once, even after state is saved, so the new adapter creates fresh
            // fragments instead of finding the old ones under the same tags.
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            // Any failure is printed and ignored, and the adapter is still rebuilt.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
