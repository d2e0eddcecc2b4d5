/*
 * Base class for paged lists of people linked to the user's card. Subclasses give the title,
 * endpoint and row adapter. onCreate builds the adapter over the list field and loads page 1. Get
 * posts the page number and, on a good reply, replaces the rows for page 1 or appends them for
 * later pages, then records the page. Pull-down calls Get(1) and pull-up calls Get(page + 1).
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.HandCardListAdapter;
import com.beldano.hznt.domain.HandCard;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 与我的名片有关的人(名片推荐、转发我的)的基类：分页列表，下拉刷新第1页，上拉加载下一页；
 * 每行可递名片/发起聊天(同递名片列表)。子类给出标题、接口和行适配器。
 */
public abstract class MineCardListActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One list instance is shared with the adapter for the activity's whole life. It is only
     * cleared and appended to, never replaced.
     */
    private List<HandCard.DataBean.ListBean> list = new ArrayList<>();
    private HandCardListAdapter adapter;
    /**
     * The last page that loaded successfully. It starts at 1, so the first load-more asks for page
     * 2.
     */
    private int page = 1;
    private Loading loading;

    /** 标题栏文字 */
    protected abstract String getListTitle();

    /** 列表接口(UrlEntity 里的相对地址) */
    protected abstract String getListUrl();

    /**
     * Called once from onCreate. The returned adapter must show the list it is given, because
     * later pages are written into that same list.
     */
    protected abstract HandCardListAdapter newAdapter(Context context, List<HandCard.DataBean.ListBean> list);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hand_card;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle(getListTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = newAdapter(mContext, list);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        Get(1);
    }

    /**
     * The parameter hides the page field, so the callback works with the requested page and copies
     * it to the field only after a good reply.
     */
    private void Get(final int page) {
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl(getListUrl()), HttpManager.getMap("page", String.valueOf(page)), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
                HandCard handCard = JsonManager.parseJson(response, HandCard.class);
                // A failed or empty reply leaves both the list and page unchanged, so a retry asks
                // for the same page again. For example, if page 3 fails, page stays 2 and the next
                // pull-up asks for 3 again.
                if (handCard == null || handCard.getCode() != 200 || handCard.getData() == null
                        || handCard.getData().getList() == null) {
                    return;
                }
                // Page 1 clears the list first so a refresh does not repeat rows. For example,
                // with page at 3, pull-down clears the list, loads page 1 and sets page back to 1.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(handCard.getData().getList());
                adapter.notifyDataSetChanged();
                MineCardListActivity.this.page = page;
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }, 0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh header is closed right away; the Loading dialog from Get shows progress
        // instead.
        refreshlayout.finishRefresh();
        Get(1);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        refreshlayout.finishLoadmore();
        // Builds on the last successful page; for example, after page 2 loaded this asks for 3.
        Get(page + 1);
    }
}
