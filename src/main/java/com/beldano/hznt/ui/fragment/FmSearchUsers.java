/*
 * Lists user cards that match a keyword, with paging and pull-to-refresh. search resets the page
 * when asked to clear or when the keyword changes, then posts the keyword and page. The reply is
 * handled in a callback made for that call, which appends to mData and builds the adapter on the
 * first successful reply. onRefresh and onLoadmore repeat the last keyword, held in
 * current_content.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SearchCardAdapter;
import com.beldano.hznt.domain.contacts.SearchCardObj;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class FmSearchUsers extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    private View view;
    private RecyclerView recyclerView;
    private List<SearchCardObj.SearchCardList.SearchCardContent> mData=new ArrayList<>();
    private int page=1;
    private SearchCardAdapter listAdapter;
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
     * Each call builds its own callback, which captures isClear; page restarts at 1 when isClear is
     * set or the keyword changes.
     */
    public void search(String content, boolean isClear) {
        // The page restarts for a clear or for a new keyword. For example, with "ann" stored at
        // page 4, search("bob", false) sends page 1 and search("ann", false) sends page 4.
        if (isClear || !TextUtils.equals(content, current_content)) {
            page=1;
        }
        // The keyword is saved only after the comparison above, which must see the previous
        // keyword.
        current_content=content;

        HttpManager.Responses responses=new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int requestCode) {
                try {
                    SearchCardObj obj= JsonManager.parseJson(result, SearchCardObj.class);
                    if (obj != null) {
                        if (obj.getCode() == 200) {
                            // A clearing reply empties mData and updates the adapter before
                            // appending, so the new first page does not follow stale rows.
                            if (isClear) {
                                mData.clear();
                                if (listAdapter != null) {
                                    listAdapter.setmData(mData);
                                }
                            }
                            // New cards are appended after the optional clear. For example, a
                            // load-more reply of 10 cards on top of 10 already shown gives 20.
                            mData.addAll(obj.getData().getList());
                            if (listAdapter == null) {
                                listAdapter = new SearchCardAdapter(getActivity(), mData);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(listAdapter);
                            }else {
                                listAdapter.setmData(mData);
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int requestCode) {
                // Clearing requests never roll back, because they sent page 1. The page > 1 test
                // also keeps a failed first page after a keyword change at 1.
                if (!isClear && page > 1) {
                    page-=1;
                }
            }
        };
        // Request code 357 travels with the call, but this callback does not check it because it
        // serves only this request.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/search/card"),
                HttpManager.getMap(
                        "keyword", content,
                        "page", String.valueOf(page)
                ), responses, 357);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The footer closes before the request is sent, not when results arrive.
        refreshlayout.finishLoadmore();
        // onErrorResponse steps page back, so a failed page is asked for again on the next load-more.
        page+=1;
        search(current_content, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh();
        // search resets page again because isClear is true, so page 1 is sent either way.
        page=1;
        search(current_content, true);
    }
}
