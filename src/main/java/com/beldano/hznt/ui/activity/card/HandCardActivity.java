/*
 * Shows, page by page, the cards other users have handed to the current user, taken from
 * v2/card/Friend/delivery, in a RecyclerView inside a SmartRefreshLayout. The adapter holds the
 * same list object that Get fills, so each reply changes that list in place and then calls
 * notifyDataSetChanged. Pull-to-refresh resets page to 1, and page 1 clears the list. Load-more
 * moves to the next page and appends it. In each batch, the first item within three days gets the
 * "近三天" label and the first older item gets "三天前".
 */
package com.beldano.hznt.ui.activity.card;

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
import com.beldano.myutil.system.date.DateFormatUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class HandCardActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter, so it must be changed in place and never reassigned.
     */
    private List<HandCard.DataBean.ListBean> list = new ArrayList<>();
    private HandCardListAdapter adapter;
    /**
     * The last page requested, counted from 1.
     */
    private int page;
    private Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("递名片给我");
        initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new HandCardListAdapter(mContext, list);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        page = 1;
        Get(1);

    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hand_card;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    /**
     * The page parameter hides the field. The callback captures the requested page, so the page ==
     * 1 check holds even if the field has changed since the request was sent.
     */
    private void Get(final int page) {
        // Each call replaces the field, so a reply dismisses the newest Loading and not always the
        // one made for its own request.
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/Friend/delivery"), HttpManager.getMap("page", String.valueOf(page)), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
                try {
                    HandCard handCard = JsonManager.parseJson(response, HandCard.class);
                    // The list is cleared only when the reply arrives, so the old items stay on
                    // screen until new data replaces them.
                    if (page == 1) {
                        list.clear();

                    }
                    // Only the first item of each time group carries the section label
                    for (HandCard.DataBean.ListBean bean : handCard.getData().getList()) {
                        long time = DateFormatUtil.getTime();
                        long create_time = bean.getCreate_time();
                        // create_time is multiplied by 1000 before it is compared with
                        // DateFormatUtil.getTime(). The window 3*24*60*60*1000 = 259,200,000 is
                        // three days in milliseconds and fits in an int.
                        if (time - create_time*1000 <= 3 * 24 * 60 * 60 * 1000) {
                            bean.setCreate_time_string("近三天");
                            break;
                        }
                    }
                    // A second pass marks only the first item older than the window. Every other
                    // item keeps whatever create_time_string it already had.
                    for (HandCard.DataBean.ListBean bean : handCard.getData().getList()) {
                        long time = DateFormatUtil.getTime();
                        long create_time = bean.getCreate_time();
                        if (time - create_time*1000 > 3 * 24 * 60 * 60 * 1000) {
                            bean.setCreate_time_string("三天前");
                            break;
                        }
                    }
                    // If parsing fails before this line, the catch below leaves the list and the
                    // adapter unchanged.
                    list.addAll(handCard.getData().getList());
                    adapter.notifyDataSetChanged();
                } catch (Exception ignored) {
                }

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
        // Stops the refresh animation at once, without waiting for the reply; the Loading dialog
        // shows progress instead.
        refreshlayout.finishRefresh();
        page = 1;
        Get(1);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number is raised before the request is sent, so a failed page is not retried:
        // the next load-more asks for the page after it.
        Get(++page);
        refreshlayout.finishLoadmore();
    }
}
