/*
 * Lists articles that match a keyword, with paging and pull-to-refresh. search posts the keyword
 * and page and creates a callback for that call. The callback appends results to mData and builds
 * the adapter on the first successful reply. onRefresh and onLoadmore call search again with
 * current_content. invalidate lets a caller bind the current list to the view without making a
 * request.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.beldano.hznt.adapter.SearchNewsAdapter;
import com.beldano.hznt.domain.contacts.SearchNewsObj;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class FmSearchNews extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    private View view;
    private RecyclerView recyclerView;
    private List<SearchNewsObj.SearchNewsData.SearchNewsList> mData=new ArrayList<>();
    private int page=1;
    private SearchNewsAdapter newsAdapter;
    private SmartRefreshLayout srl;
    private String current_content="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_search_users, container, false);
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
     * isClear is captured by each response callback. page goes back to 1 when isClear is set or
     * the keyword changes.
     */
    public void search(String content, boolean isClear) {
        // TextUtils.equals treats two nulls as equal. For example, with "tea" stored at page 3,
        // search("coffee", false) sends page 1 and search("tea", false) sends page 3.
        if (isClear || !TextUtils.equals(content, current_content)) {
            page=1;
        }
        // The keyword is stored only after the comparison above, which needs the previous keyword.
        current_content=content;

        HttpManager.Responses responses=new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int requestCode) {

                try {
                    SearchNewsObj obj= JsonManager.parseJson(result, SearchNewsObj.class);
                    if (obj != null) {
                        if (obj.getCode() == 200) {
                            // A clearing reply empties the list and tells the adapter first, so
                            // the new first page replaces the old rows instead of following them.
                            if (isClear) {
                                mData.clear();
                                if (newsAdapter != null) {
                                    newsAdapter.setmData(mData);
                                }
                            }
                            mData.addAll(obj.getData().getList());
                            if (newsAdapter == null) {
                                newsAdapter = new SearchNewsAdapter(getActivity(), mData);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(newsAdapter);
                            }else {
                                newsAdapter.setmData(mData);
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int requestCode) {
                // Only non-clearing requests step page back, because clearing ones already sent
                // page 1. A keyword change with isClear false also sends page 1, and the page > 1
                // test keeps page from dropping to 0 if that request fails.
                if (!isClear && page > 1) {
                    page-=1;
                }
            }
        };
        // Request code 359 is sent with the call; the callback ignores it because each call has
        // its own callback.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/search/article"),
                HttpManager.getMap(
                        "keyword", content,
                        "page", String.valueOf(page)
                ), responses, 359);
    }
    /**
     * Pushes mData to the list without a network call. Before onViewCreated, recyclerView is null
     * and nothing happens. The first call that has a view builds the adapter, and later calls just
     * hand over mData.
     */
    public void invalidate() {
        if (recyclerView != null) {
            if (newsAdapter == null) {
                newsAdapter = new SearchNewsAdapter(getActivity(), mData);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(newsAdapter);
            }else {
                newsAdapter.setmData(mData);
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The footer is closed before the request goes out rather than after the reply.
        refreshlayout.finishLoadmore();
        // If this request fails, page goes back down in onErrorResponse.
        page+=1;
        search(current_content, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh();
        // search resets page as well when isClear is true, so page 1 is sent either way.
        page=1;
        search(current_content, true);
    }
}
