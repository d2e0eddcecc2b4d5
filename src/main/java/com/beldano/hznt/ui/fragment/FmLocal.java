package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.DynamicAdapter;
import com.beldano.hznt.domain.contacts.DynamicObj;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页"同城"标签: 分页显示当前所在城市的人发布的动态
 */
public class FmLocal extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    private int page = 1, page_size = 10;
    private DynamicAdapter mAdapter;
    private List<DynamicObj.DynamicList.DynamicContent> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_focus, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        srl = (SmartRefreshLayout) view.findViewById(R.id.srl);
        srl.setOnRefreshListener(this);
        srl.setOnLoadmoreListener(this);
        getData();
    }

    private void getData() {
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/index"),
                HttpManager.getMap(
                        "type", "local",
                        "area", LocationUtils.getCityParam(),
                        "page", String.valueOf(page),
                        "page_size", String.valueOf(page_size)
                ), responses, 343);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            try {
                DynamicObj obj = JsonManager.parseJson(result, DynamicObj.class);
                if (obj != null && obj.getCode() == 200) {
                    mData.addAll(obj.getData().getList());
                    if (mAdapter == null) {
                        mAdapter = new DynamicAdapter(getActivity(), mData);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setmData(mData);
                    }
                } else if (obj != null && getActivity() != null) {
                    Toast.makeText(getActivity(), obj.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        refreshlayout.finishLoadmore();
        ++page;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh();
        page = 1;
        mData.clear();
        if (mAdapter != null) {
            mAdapter.setmData(mData);
        }
        getData();
    }
}
