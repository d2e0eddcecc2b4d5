/*
 * Lists groups that match a keyword, with paging and pull-to-refresh. Each search call posts the
 * keyword and page and builds its own response callback. That callback appends results to mData
 * and creates the adapter on the first successful reply. onRefresh restarts at page 1 and asks for
 * a clear; onLoadmore advances the page and appends. current_content keeps the last keyword so
 * that both gestures repeat it.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SearchGroupAdapter;
import com.beldano.hznt.domain.contacts.SearchGroupObj;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class FmSearchGroup extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    private View view;
    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    /**
     * This is the backing list handed to the adapter; it is emptied and refilled in place rather
     * than replaced.
     */
    private List<SearchGroupObj.SearchGroupData.SearchGroupList> mData=new ArrayList<>();
    private int page=1;
    private SearchGroupAdapter groupAdapter;
    private String current_content="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_search_group, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView=(RecyclerView) view.findViewById(R.id.recyclerView);
        srl=(SmartRefreshLayout) view.findViewById(R.id.srl);
        srl.setOnLoadmoreListener(this);
        srl.setOnRefreshListener(this);
        initData();
        initListener();
    }

    private void initData() {
    }

    private void initListener() {
    }

    /**
     * isClear is captured by each response callback, so only that request's reply clears the list.
     * A caller that starts a new keyword should pass true, which also resets page to 1.
     */
    public void search(String content, boolean isClear) {
        // The keyword is stored before the request goes out, so a load-more issued while this
        // reply is pending already uses it.
        current_content=content;
        if (isClear) {
            page=1;
        }

        HttpManager.Responses responses=new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int requestCode) {

                try {
                    SearchGroupObj obj= JsonManager.parseJson(result, SearchGroupObj.class);
                    if (obj != null) {
                        if (obj.getCode() == 200) {
                            // Clearing waits for a successful reply, so the earlier rows stay
                            // visible until new results arrive, and a failed or non-200 refresh
                            // keeps them.
                            if (isClear) {
                                mData.clear();
                                if (groupAdapter != null) {
                                    groupAdapter.setmData(mData);
                                }
                            }
                            // Results are appended to the list. For example, if page 1 returned 10
                            // groups, the groups from page 2 start at index 10.
                            mData.addAll(obj.getData().getList());
                            if (groupAdapter == null) {
                                groupAdapter = new SearchGroupAdapter(getActivity(), mData);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(groupAdapter);
                            }else {
                                groupAdapter.setmData(mData);
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int requestCode) {
                // Only non-clearing requests roll back, because a clearing request already sent
                // page 1. For example, a failed page 3 leaves page at 2.
                if (!isClear && page > 1) {
                    page-=1;
                }
            }
        };
        // Request code 358 is sent with the call; because each callback belongs to its own
        // request, the callback does not check the code.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/search/circle"),
                HttpManager.getMap(
                        "keyword", content,
                        "page", String.valueOf(page)
                ), responses, 358);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The footer closes straight away, and results arrive later through the callback.
        refreshlayout.finishLoadmore();
        // Network errors are silent; a failed load-more steps page back.
        page+=1;
        search(current_content, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh();
        // search also resets page when isClear is true, so page 1 is sent either way.
        page=1;
        search(current_content, true);
    }
}
