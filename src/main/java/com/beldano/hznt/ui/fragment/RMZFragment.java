/*
 * Lists a user's friend relations page by page, using the user id taken from the host
 * CardInfoActivity, so the fragment only works inside that activity. onActivityCreated wires the
 * views and loads page 1. Refresh and load-more send further requests, and each reply clears the
 * list when it answers page 1 and otherwise appends. Every touch on the list also posts a
 * CardInfoTouch event to the default EventBus.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.RMZFlistAdapter;
import com.beldano.hznt.domain.CardInfoTouch;
import com.beldano.hznt.domain.RMZList;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RMZFragment extends BaseFragment  implements OnRefreshListener,OnLoadmoreListener{
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RMZFlistAdapter adapter;
    private List<RMZList.DataBean.ListBean> list=new ArrayList<>();
    /**
     * Holds the page most recently requested: onActivityCreated and onRefresh set it to 1, and
     * onLoadmore raises it before sending.
     */
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rmz,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        adapter = new RMZFlistAdapter(getContext(), list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        page=1;
        Get(page);

        // Returning false leaves the event to the RecyclerView, so scrolling still works; each
        // down, move and up event posts its own CardInfoTouch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.e("--------","setOnTouchListener:");
              EventBus.getDefault().post(new CardInfoTouch());
                return false;
            }
        });

    }

    /**
     * The parameter is final because the reply callback reads the page that was sent, not the
     * field, which may have changed by the time the reply arrives.
     */
    private void Get(final int page) {
        // The cast requires the host to be CardInfoActivity; its user_id is sent as view_user_id.
        CardInfoActivity  cardActivity= (CardInfoActivity) getActivity();
         HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/friend/relation"), HttpManager.getMap("view_user_id", cardActivity.user_id, "page", String.valueOf(page)), new HttpManager.Responses() {
             @Override
             public void onResponse(String response, int requestCode) {
                 try {
                     RMZList rmzList = JsonManager.parseJson(response, RMZList.class);
                     // Only a page-1 reply replaces the rows, so a refresh keeps the old list
                     // until its reply comes back.
                     if (page==1){
                         list.clear();
                     }
                     list.addAll(rmzList.getData().getList());
                     adapter.notifyDataSetChanged();
                 }catch (Exception e){

                 }

             }

             @Override
             public void onErrorResponse(VolleyError error, int requestCode) {

             }
         }, 0);
    }

    private void initView() {
        recyclerView =  getView().findViewById(R.id.recyclerView);
        refreshLayout = getView().findViewById(R.id.refreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page=1;
        Get(page);
        // The indicator closes as soon as the request is queued, and the list changes later when
        // the reply arrives.
        refreshlayout.finishRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The field rises before sending and never goes back down, so successive load-mores ask
        // for pages 2, 3 and so on.
        page++;
        Get(page);
        refreshlayout.finishLoadmore();
    }

}
