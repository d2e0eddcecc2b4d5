/*
 * Shows pages of people found by a search filtered by area, trade, status and keyword, all passed
 * in as extras through start. onCreate reads the filters and initView loads page 1. Each
 * successful reply appends to searchList, advances the page field and enables load-more, so
 * pulling up asks for the next page and pulling down starts over from page 1. Replies and errors
 * arrive in one handler keyed by type 375, which also closes the progress view and the spinners.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SearchPeoplesListAdapter;
import com.beldano.hznt.domain.SearchPeoplesObj;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.ScreenUtil;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果 --》 点击人
 */

public class PeoplesSelectResultActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchPeoplesListAdapter searchAdapter;

    private String keyword = "";

    private List<SearchPeoplesObj.People> searchList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and grows by one after each successful reply.
     */
    private int page = 1;

    //搜索筛选条件
    private int area_id;  //城市id
    private int corp_trade;  //所处行业
    private String area_name;
    private String state;

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle(R.string.select_people);
    }

    @Override
    protected boolean isHasTitleLayout() {

        return true;
    }

    @Override
    protected int getContentViewId() {

        return R.layout.activity_peoples_select_result;
    }

    /**
     * onCreate reads these back under the same keys. Absent numbers default to 0 there.
     */
    public static void start(Context context, int area_id, String area_name, int corp_trade,String state, String keyword) {
        Intent intent = new Intent(context, PeoplesSelectResultActivity.class);
        intent.putExtra("area_id", area_id);
        intent.putExtra("area_name", area_name);
        intent.putExtra("corp_trade", corp_trade);
        intent.putExtra("state", state);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        area_id = intent.getIntExtra("area_id", 0);
        corp_trade = intent.getIntExtra("corp_trade", 0);
        area_name = intent.getStringExtra("area_name");
        state = intent.getStringExtra("state");
        keyword = intent.getStringExtra("keyword");
        initView();
    }

    private void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Left inset of 12 dp, converted to pixels.
        recyclerView.setPadding(ScreenUtil.dip2px(12.0F), 0, 0, 0);

        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(
                getResources().getColor(R.color.c_e8e8e8), (int) getResources().getDimension(R.dimen.default_divider_height), 1);
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more stays off until the first successful reply enables it, so pulling up cannot
        // fire before page 1 arrives.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(true);
        page = 1;
        Get(1);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String value, int type) {
            // Every reply clears the progress view before it is parsed.
            hideProgress();
            switch (type) {
                case 375:
                    updateUI(value);
                    break;

            }
        }

        // Both spinners are finished because the failed call may have been a refresh or a
        // load-more.
        @Override
        public void onErrorResponse(VolleyError error, int type) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            hideProgress();
            ToastUtils.makeLongMessage("连接网络超时");
        }
    };

    /**
     * The parameter shadows the field. Load-more passes the field, and refresh passes 1.
     */
    private void Get(int page) {
        // With no network, no request is sent, so any refresh or load-more spinner already running
        // is finished here.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }
        showProgressLayout();
        // Numbers are sent as strings; the string extras are sent as read, possibly null.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/search"), HttpManager.getMap("area_id", String.valueOf(area_id),
                "trade_id",String.valueOf(corp_trade), "area_name", area_name, "status", state, "keyword", keyword,
                "page", String.valueOf(page)), responses, 375);
    }

    private void updateUI(String value) {
        // Reads the field, which still holds the requested page until the increment below. Page 1
        // means a refresh or the first load.
        if (this.page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }

        SearchPeoplesObj searchListObj = JsonManager.parseJson(value, SearchPeoplesObj.class);

        if (searchListObj == null) {
            return;
        }
        if (searchListObj.getCode() == 200) {
            if (searchListObj.getData() == null) {
                return;
            }
            // A first page replaces the list and re-arms load-more after an earlier no-more-data
            // state.
            if (this.page <= 1) {
                searchList.clear();
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadmore(true);
            }

            searchList.addAll(searchListObj.getData().list);
            // The adapter is made with the first data; later pages only notify it.
            if (searchAdapter == null) {
                searchAdapter = new SearchPeoplesListAdapter(this, searchList);
                searchAdapter.setUseEmptyView(true);
                recyclerView.setAdapter(searchAdapter);
            } else {
                searchAdapter.notifyDataSetChanged();
            }

            // An empty page marks the end, yet page still advances below.
            if (searchListObj.getData().list.size() == 0) {
                refreshLayout.finishLoadmoreWithNoMoreData();

            }
            // After page 1 loads, page becomes 2 and the next load-more sends 2. A non-200 reply
            // skips this, so the same page is asked for again.
            this.page++;
        } else {
            Toast.makeText(mContext, searchListObj.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        Get(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the field makes updateUI treat the reply as a refresh and clear the list.
        page = 1;
        Get(1);
    }
}
