/*
 * Shows a paged list of resources for the industry passed in at launch, with three drop-down
 * filter menus (industry, area, sort) that narrow the list. Each fetch goes through Get, which
 * posts the current trade_id, area_id, sort_id and page with request code 350. The responses
 * callback ends the refresh and load-more animations and passes successful bodies to updateUI,
 * which appends rows to the list shared with the adapter and advances page. The menus are
 * fragments in menu_container; a bit mask in curMenuFlags records which ones are open. Any menu
 * selection stores the new filter, closes every menu and reloads from page 1.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.TradeObj;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.activity.ResourceDetailActivity;
import com.beldano.hznt.ui.activity.find.entity.ResourceListEntity;
import com.beldano.hznt.ui.fragment.AreaMenuFragment;
import com.beldano.hznt.ui.fragment.IndustryMenuFragment;
import com.beldano.hznt.ui.fragment.SortResourcesMenuFragment;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.hznt.utils.ScreenUtil;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.statusutils.StatusBarUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行业资源列表
 */
public class IndustryResourcesActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener,
        View.OnClickListener, AreaMenuFragment.AreaMenuListener,
        IndustryMenuFragment.IndustryMenuListener, SortResourcesMenuFragment.SortMenuListener {


    private static final String TAG = "IndustryResourcesActivi";

    private TextView tv_industry;
    private LinearLayout lay_industry;
    private TextView tv_area;
    private LinearLayout lay_area;
    private TextView tv_sort;
    private LinearLayout lay_sort;
    private RecyclerView recyclerView;

    /**
     * Row data owned by the activity and given to the adapter by reference, so it is changed in
     * place and then followed by notifyDataSetChanged rather than replaced.
     */
    private List<ResourceListEntity.DataBean.ListBean> lists = new ArrayList<>();
    private CommonAdapter<ResourceListEntity.DataBean.ListBean> adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Trade the screen was opened for; onCreate finishes the activity before initView when it is
     * null, so later code uses it without checks.
     */
    private TradeObj.Trade trade;
    /**
     * Each menu owns one bit of curMenuFlags (1, 2, 4), so several states fit in one int; NOT_SHOW
     * (0) keeps no bit and closes every menu when passed to hideMenu.
     */
    private static final int INDUSTRY_MENU = 1;
    private static final int AREA_MENU = 2;
    private static final int SORT_MENU = 4;
    public static final int NOT_SHOW = 0;
    private IndustryMenuFragment industryMenuFragment;
    private AreaMenuFragment areaMenuFragment;
    private SortResourcesMenuFragment sortResourcesMenuFragment;
    private int curMenuFlags;
    private LinearLayout menu_container;

    /**
     * Entry point for opening the screen; the trade travels under the "trade" key and is read back
     * with getSerializableExtra in onCreate.
     */
    public static void start(Context context, TradeObj.Trade trade) {
        Intent intent = new Intent(context, IndustryResourcesActivity.class);
        intent.putExtra("trade", trade);
        context.startActivity(intent);
    }

    /**
     * Next page to request; it is reset to 1 before a full reload and advanced only by updateUI
     * after a successful response.
     */
    private int page = 1;
    /**
     * Success and error both stop the refresh and load-more animations and hide the progress view,
     * so a failed request never leaves the list spinning; only request code 350 reaches updateUI.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            hideProgress();
            switch (requestCode) {
                case 350:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            hideProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, R.color.translucent);
        Intent intent = getIntent();
        if (intent != null) {
            trade = (TradeObj.Trade) intent.getSerializableExtra("trade");
        }
        // Without a trade there is no title or trade_id to query, so the screen closes and
        // initView is skipped.
        if (trade == null) {
            ToastUtils.makeShortMessage("该行业数据为空");
            finish();
            return;
        }
        initView();
    }


    private void initView() {
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        lay_industry = (LinearLayout) findViewById(R.id.lay_industry);
        tv_area = (TextView) findViewById(R.id.tv_area);
        lay_area = (LinearLayout) findViewById(R.id.lay_area);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        lay_sort = (LinearLayout) findViewById(R.id.lay_sort);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        menu_container = (LinearLayout) findViewById(R.id.menu_container);
        lay_industry.setOnClickListener(this);
        lay_area.setOnClickListener(this);
        lay_sort.setOnClickListener(this);
        setTitle(trade.trade_name);
        tv_industry.setText(trade.trade_name);
        tv_area.setText("区域");
        tv_sort.setText("排序");
        recyclerView.setPadding(ScreenUtil.dip2px(18), 0, ScreenUtil.dip2px(18), 0);
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration
                (getResources().getColor(R.color.c_eaebf0), (int) getResources().getDimension(R.dimen.default_divider_height), 1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Load-more starts disabled so it cannot fire before the first page arrives; updateUI
        // enables it once page 1 has loaded.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(true);

        recyclerView.setAdapter(adapter = new CommonAdapter<ResourceListEntity.DataBean.ListBean>(mContext,
                R.layout.fragment_resources_list_item, lists) {
            @Override
            public void convert(ViewHolder holder, final ResourceListEntity.DataBean.ListBean resourcesInfo) {
                showAllResources(holder, resourcesInfo);
                holder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The resource id is sent as a String under "Resource_id".
                        Intent intent = new Intent(mContext, ResourceDetailActivity.class);
                        intent.putExtra("Resource_id", String.valueOf(resourcesInfo.getResource_id()));
                        startActivity(intent);
                        try {
                            // Raises the shown view count locally so the row reflects the click
                            // without refetching the page.
                            resourcesInfo.setTotal_click(resourcesInfo.getTotal_click() + 1);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });

        LocationUtils.getLocation();
        areaName = LocationUtils.getLocation(mContext);
        // all_trade_id keeps the launching trade's id so onIndustrySelect can tell when the user
        // picks it again; trade_id is the filter actually sent.
        trade_id = all_trade_id = trade.trade_id;
        page = 1;
        Get(page);
    }

    /**
     * area_id 0 means no area has been chosen, and Get then sends the province and city from
     * MyApplication instead; sort_id 0 is the default order.
     */
    private String areaName;
    private int area_id;
    private int trade_id;
    private int sort_id;
    private int all_trade_id;

    /**
     * The parameter shadows the field; every caller passes the field page.
     */
    private void Get(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(5));
        map.put("trade_id", String.valueOf(trade_id));
        map.put("page", String.valueOf(page));
        map.put("area_id", String.valueOf(area_id));
        // With no area picked the query falls back to an "area_name" such as province/city; once
        // onAreaSelect sets a non-zero id only area_id is sent.
        if (area_id == 0) {
            LocationUtils.getLocation();
            map.put("area_name", MyApplication.province + "/" + MyApplication.city);
        }
        map.put("order", String.valueOf(sort_id));
        // Request code 350 is what the responses callback matches before calling updateUI.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/resources/index"), map, responses, 350);
    }

    /**
     * Field page still holds the number of the page just requested, because it is only increased
     * further down after parsing.
     */
    private void updateUI(String response) {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
        ResourceListEntity entity = JsonManager.parseJson(response, ResourceListEntity.class);
        if (entity != null) {
            // A non-200 code shows the server message; a body that does not parse to an entity is
            // ignored, leaving the list as it was.
            if (entity.getCode() == 200) {
                if (entity.getData() != null) {
                    // A first-page response replaces the list and re-arms load-more, so a refresh
                    // or a filter change starts from a clean list.
                    if (page <= 1) {
                        lists.clear();
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadmore(true);
                    }
                    List<ResourceListEntity.DataBean.ListBean> beanList = entity.getData().getList();
                    if (beanList != null && beanList.size() > 0) {
                        lists.addAll(beanList);
                    }
                    adapter.notifyDataSetChanged();
                    // An empty page marks the end of the data, and load-more then stops asking for
                    // further pages.
                    if (beanList == null || beanList.size() == 0) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    // Advances even when the page was empty. Example: refresh sets page to 1, the
                    // reply loads rows and page becomes 2, so the next load-more requests page 2.
                    page++;
                }
            } else {
                Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 显示资源内容
     *
     * @param holder
     * @param resourcesInfo
     */
    private void showAllResources(ViewHolder holder, ResourceListEntity.DataBean.ListBean resourcesInfo) {
        holder.setText(R.id.tv_browse, String.valueOf(resourcesInfo.getTotal_click()));//浏览量
        holder.setText(R.id.title, resourcesInfo.getKeywords());//关键字
        holder.setText(R.id.tv_name, resourcesInfo.getUser().getRealname());//姓名
        // create_time is scaled by 1000 to milliseconds; the long literal makes the product long,
        // whereas int arithmetic would overflow for values above about 2.1 million.
        holder.setText(R.id.tv_time, TimeUtil.getString(resourcesInfo.getCreate_time() * 1000L));//时间
        String url = ImageUrl.getUrl(resourcesInfo.getUser().getHead_pic());
        CircleImageView img = (CircleImageView) holder.getView(R.id.civ_header);
        HttpManager.loaderImage(img, url, 200, 200);

        // Row views are reused, so all three image slots are hidden first to clear images left by
        // an earlier item.
        List<Integer> views = new ArrayList<>();
        views.add(R.id.image_one);
        views.add(R.id.image_two);
        views.add(R.id.image_three);
        for (int viewId : views) {
            holder.getView(viewId).setVisibility(View.GONE);
        }
        if (resourcesInfo.getImage_list().size() > 0) {
            // At most three images are shown: a list of 5 gives imgSize 3, a list of 2 fills only
            // image_one and image_two.
            int imgSize = resourcesInfo.getImage_list().size() > 3 ? 3 : resourcesInfo.getImage_list().size();
            for (int i = 0; i < imgSize; i++) {
                XCRoundRectImageView roundRectImageView = (XCRoundRectImageView)
                        holder.getView(views.get(i));
                // All slots are hidden above, so only the slots used by this item are shown here.
                roundRectImageView.setVisibility(View.VISIBLE);
                HttpManager.loaderImage(roundRectImageView, ImageUrl.getUrl
                        (resourcesInfo.getImage_list().get(i)), 200, 200);
            }
        }
    }

    /**
     * Requests the page after the last loaded one, with the current filters.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        Get(page);
    }

    /**
     * 刷新列表
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-to-refresh restarts from page 1, and updateUI then clears the old rows.
        page = 1;
        Get(page);
    }

    @Override
    public void onClick(View v) {
        // Each menu button first closes the other menus through hideMenu, then toggles its own
        // fragment, creating and adding it to menu_container the first time. Example: with
        // industry open (flags 1), tapping area hides industry and flags become 1 & 2 = 0; the
        // area bit is clear, so area is shown and flags become 2. Tapping area again keeps the bit
        // (2 & 2 = 2), so the menu is hidden and flags return to 0.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (v.getId()) {
            case R.id.lay_industry:
                hideMenu(INDUSTRY_MENU);
                if (industryMenuFragment != null) {
                    if ((curMenuFlags & INDUSTRY_MENU) == INDUSTRY_MENU) {
                        transaction.hide(industryMenuFragment);
                        curMenuFlags = curMenuFlags & ~INDUSTRY_MENU;
                    } else {
                        transaction.show(industryMenuFragment);
                        curMenuFlags = curMenuFlags | INDUSTRY_MENU;
                    }
                } else {
                    industryMenuFragment = IndustryMenuFragment.newInstance(trade);
                    industryMenuFragment.setListener(this);
                    // A new fragment is added and shown in one transaction and its bit set, so the
                    // next tap on the same button hides it.
                    transaction.add(R.id.menu_container, industryMenuFragment, "industry").show(industryMenuFragment);
                    curMenuFlags = curMenuFlags | INDUSTRY_MENU;
                }
                transaction.commit();
                break;

            case R.id.lay_area:
                hideMenu(AREA_MENU);
                if (areaMenuFragment != null) {
                    if ((curMenuFlags & AREA_MENU) == AREA_MENU) {
                        transaction.hide(areaMenuFragment);
                        curMenuFlags = curMenuFlags & ~AREA_MENU;
                    } else {
                        transaction.show(areaMenuFragment);
                        curMenuFlags = curMenuFlags | AREA_MENU;
                    }
                } else {
                    areaMenuFragment = AreaMenuFragment.newInstance("");
                    areaMenuFragment.setListener(this);
                    transaction.add(R.id.menu_container, areaMenuFragment, "area").show(areaMenuFragment);
                    curMenuFlags = curMenuFlags | AREA_MENU;
                }
                transaction.commit();

                break;
            case R.id.lay_sort:
                hideMenu(SORT_MENU);
                if (sortResourcesMenuFragment != null) {
                    if ((curMenuFlags & SORT_MENU) == SORT_MENU) {
                        transaction.hide(sortResourcesMenuFragment);
                        curMenuFlags = curMenuFlags & ~SORT_MENU;
                    } else {
                        transaction.show(sortResourcesMenuFragment);
                        curMenuFlags = curMenuFlags | SORT_MENU;
                    }
                } else {
                    sortResourcesMenuFragment = SortResourcesMenuFragment.newInstance();
                    sortResourcesMenuFragment.setListener(this);
                    transaction.add(R.id.menu_container, sortResourcesMenuFragment, "sort").show(sortResourcesMenuFragment);
                    curMenuFlags = curMenuFlags | SORT_MENU;
                }
                transaction.commit();
                break;
        }
    }

    /**
     * Hides every created menu fragment whose bit is not in showMenu and drops those bits from
     * curMenuFlags; it commits its own transaction, separate from the one onClick commits after
     * it.
     */
    private void hideMenu(int showMenu) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (industryMenuFragment != null && ((showMenu & INDUSTRY_MENU) != INDUSTRY_MENU)) {
            transaction.hide(industryMenuFragment);
        }
        if (areaMenuFragment != null && ((showMenu & AREA_MENU) != AREA_MENU)) {
            transaction.hide(areaMenuFragment);
        }
        if (sortResourcesMenuFragment != null && ((showMenu & SORT_MENU) != SORT_MENU)) {
            transaction.hide(sortResourcesMenuFragment);
        }
        // ANDing with the mask keeps only the kept menu's bit, or clears all bits when NOT_SHOW is
        // passed.
        curMenuFlags = curMenuFlags & showMenu;
        transaction.commit();
    }

    @Override
    public void onAreaSelect(int areaId, String provinceName, String cityName, String districtName) {
        LogUtil.e(TAG, "onAreaSelect() called with: areaId = [" + areaId + "], provinceName = [" + provinceName + "], cityName = [" + cityName + "], districtName = [" + districtName + "]");
        area_id = areaId;
        areaName = provinceName + "/" + cityName + "/" + districtName;
        tv_area.setText(districtName);
        hideMenu(NOT_SHOW);
        page = 1;
        Get(page);
    }

    @Override
    public void onIndustrySelect(int tradeId, String tradeName) {
        LogUtil.e(TAG, "onIndustrySelect() called with: tradeId = [" + tradeId + "], tradeName = [" + tradeName + "]");
        trade_id = tradeId;
        tv_industry.setText(tradeId == all_trade_id ? trade.trade_name : tradeName);
        hideMenu(NOT_SHOW);
        page = 1;
        Get(page);
    }

    @Override
    public void onSortSelect(int sortId, String sortName) {
        LogUtil.e(TAG, "onSortSelect() called with: sortId = [" + sortId + "], sortName = [" + sortName + "]");
        sort_id = sortId;
        tv_sort.setText(sortName);
        hideMenu(NOT_SHOW);
        page = 1;
        Get(page);
    }

    @Override
    public void dismissMenu() {
        hideMenu(NOT_SHOW);
        LogUtil.e(TAG, "dismissMenu() called");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_industry_resources;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
