/*
 * Shows a paged feed of dynamic posts for the user whose card is open in the host
 * CardInfoActivity, inside a pull-to-refresh layout. onActivityCreated finds the views, binds the
 * adapter to the list and requests page 1. Pull-down resets to page 1 and load-more advances the
 * page field, while Get replaces or extends the list from each response. A scroll listener stops
 * video playback as rows holding a player leave the screen, and every touch on the list is
 * broadcast as a CardInfoTouch event.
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
import com.beldano.hznt.adapter.DynamicAdapter;
import com.beldano.hznt.domain.CardInfoTouch;
import com.beldano.hznt.domain.contacts.DynamicObj;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态
 */
public class DynamicFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    private RecyclerView recyclerView;
    private DynamicAdapter adapter;
    /**
     * Passed to the adapter at creation and changed only in Get's response handler: page 1
     * responses replace its contents and later pages append to it.
     */
    private List<DynamicObj.DynamicList.DynamicContent> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request; set to 1 on creation and on refresh, raised by load-more and lowered
     * again when that request fails.
     */
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first: initView reads getView(), which is only available once onCreateView has
        // returned, and it assigns the recyclerView and refreshLayout used below.
        initView();
        adapter = new DynamicAdapter(getActivity(),list);
        adapter.setIs_show_chat(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        page = 1;
        Get(1);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LogUtil.e("--------","setOnTouchListener:");
                EventBus.getDefault().post(new CardInfoTouch());
                // Returning false leaves the touch unconsumed, so the list still scrolls normally
                // after the event is posted.
                return false;
            }
        });
    }

    private void Get(int page){
        // The cast requires the host to be a CardInfoActivity, and its user_id selects whose feed
        // is loaded.
        CardInfoActivity activity = (CardInfoActivity) getActivity();
        String url = UrlEntity.hostUrl("v2/relation/dynamic/index");
        HttpManager.volleyPost(url, HttpManager.getMap("type","member","user_id",activity.user_id,"page",String.valueOf(page)), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                // Any exception while parsing or reading the data is caught and dropped, and
                // notifyData is then skipped.
                try{
                    DynamicObj obj = JsonManager.parseJson(response,DynamicObj.class);
                    // Here page is the argument of this call, not the field, so a response for
                    // page 1 still clears the list even if load-more has since moved the field on.
                    if(page == 1){
                        list.clear();
                    }
                    list.addAll(obj.getData().getList());
                    adapter.notifyData();
                }catch (Exception e){

                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int requestCode) {
                // Page 1 is never stepped back, so the field stays at least 1; for example, a
                // failed request for page 3 sets the field to 2.
                if (page > 1) {
                    DynamicFragment.this.page = page - 1;
                }
            }
        },0);
    }

    private void initView(){
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.refreshLayout);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    int childCount = linearManager.getChildCount();

                    // A higher first visible position means the previous top row scrolled away, so
                    // its player is released. Because _firstItemPosition starts at -1, the first
                    // scroll always lands here while fistView is still null, so that pass only
                    // records the views.
                    if(_firstItemPosition < firstItemPosition){
                        _firstItemPosition = firstItemPosition;
                        _lastItemPosition = lastItemPosition;
                        GCView(fistView);
                        fistView = recyclerView.getChildAt(0);
                        lastView = recyclerView.getChildAt(childCount-1);
                    }else if(_lastItemPosition > lastItemPosition){
                        _firstItemPosition = firstItemPosition;
                        _lastItemPosition = lastItemPosition;
                        GCView(lastView);
                        fistView = recyclerView.getChildAt(0);
                        lastView = recyclerView.getChildAt(childCount-1);
                    }
                }
            }

            public void GCView(View v){
                if(v != null && v.findViewById(R.id.jc_video) != null && (JCVideoPlayerStandard) v.findViewById(R.id.jc_video) != null){
                    // This static call takes no view, so once v holds a jc_video view, playback is
                    // released without regard to which row was playing.
                    JCVideoPlayerStandard.releaseAllVideos();
                }
            }
        });
    }
    /**
     * -1 is below any valid position, so the first onScrolled takes the first branch and captures
     * the starting views.
     */
    private int _firstItemPosition = -1;
    private int _lastItemPosition;
    private View lastView;
    private View fistView;
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        Get(page);
        // Called straight after the request starts, so the refresh indicator closes without
        // waiting for the response.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The page advances even if the previous request returned nothing; a failed request
        // steps it back, so that page is asked for again.
        page++;
        Get(page);
        // As with refresh, the footer closes before the response arrives.
        refreshLayout.finishLoadmore();
    }
}
