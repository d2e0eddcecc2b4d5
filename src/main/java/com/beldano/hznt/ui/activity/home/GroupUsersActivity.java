/*
 * Shows a paged list of the members of one circle, whose id arrives as the "circle_id" intent
 * extra. onCreate binds the views, reads the id and requests page 1. Each successful response
 * appends its rows to mData; the first one also builds the adapter and sets up the RecyclerView,
 * and later ones hand mData back to that adapter. Pull-to-refresh resets page to 1 and empties
 * mData before requesting again, while load-more increments page and appends. page and mData are
 * the state shared between the gesture callbacks and the response handler.
 */
package com.beldano.hznt.ui.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CircleUserAdapter;
import com.beldano.hznt.domain.contacts.CircleUserObj;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子成员
 */
public class GroupUsersActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {
    private RecyclerView recyclerView;
    private CircleUserAdapter listAdapter;
    private SmartRefreshLayout srl;
    private ImageView iv_back;

    /**
     * Page number sent with each request: it starts at 1, onRefresh resets it to 1 and onLoadmore
     * increments it before fetching.
     */
    private int page = 1;
    private String circle_id = "";
    /**
     * Rows from every page loaded so far; the adapter is given this same list, so clearing or
     * appending here changes what it shows once setmData runs.
     */
    private List<CircleUserObj.CircleData.CircleList> mData = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_users;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first so recyclerView and srl are bound before initData starts a
        // request whose response uses them.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        iv_back=findViewById(R.id.iv_back);
        recyclerView=findViewById(R.id.recyclerView);
        srl=findViewById(R.id.srl);

        // The activity handles both gestures itself, so onRefresh and onLoadmore below drive the
        // paging.
        srl.setOnRefreshListener(this);
        srl.setOnLoadmoreListener(this);
    }


    private void initData(){
        circle_id=getIntent().getStringExtra("circle_id");

        getData();
    }

    private void getData(){
        // circle_id and page are read when the request is built, so the page sent is the value at
        // call time, passed as a string.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/Circle/user"), HttpManager.getMap("circle_id",circle_id,"page", String.valueOf(page)), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                try{
                    CircleUserObj circleUserObj= JsonManager.parseJson(response,CircleUserObj.class);
                    if(circleUserObj!=null&&circleUserObj.getCode()==200){
                        // Appends rather than replaces, so page 3's rows land after pages 1 and 2;
                        // a refresh must clear mData first to start over.
                        mData.addAll(circleUserObj.getData().getList());
                        // Only the first successful response creates the adapter, layout manager
                        // and divider; later pages reuse them, since each addItemDecoration call
                        // would add another divider.
                        if(listAdapter ==null){
                            listAdapter =new CircleUserAdapter(GroupUsersActivity.this,mData);
                            recyclerView.setLayoutManager(new LinearLayoutManager(GroupUsersActivity.this));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.addItemDecoration(new CustomDividerItemDecoration(Color.parseColor("#EAEBF0"),1,1));
                            recyclerView.setAdapter(listAdapter);
                        }else {
                            listAdapter.setmData(mData);
                        }
                    }else {
                        // Any other code shows the server's message as a toast and leaves the list
                        // unchanged.
                        Toast.makeText(GroupUsersActivity.this, circleUserObj.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
            }
        },361);
    }


    private void initListener(){
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Ends the footer animation right away instead of waiting for the request to return.
        refreshlayout.finishLoadmore();
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh();
        // Page is reset and the list emptied before fetching, so page 1 is not appended after the
        // old rows; the adapter is shown the empty list in the meantime.
        page=1;
        mData.clear();
        if(listAdapter!=null){
            listAdapter.setmData(mData);
        }
        getData();
    }
}
