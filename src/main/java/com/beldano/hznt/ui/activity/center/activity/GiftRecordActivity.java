/*
 * Shows the user's gift withdrawal records in a paged list with pull-to-refresh and load-more.
 * Both gestures and the first screen call getDrawingList with the shared page counter. updateUI
 * either replaces the list (page 1) or appends to it, then tells the adapter; showAllResource
 * draws each row.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.GiftRecord;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class GiftRecordActivity extends BaseActivity {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    CommonAdapter adapter;
    /**
     * Shared by the listeners and updateUI: it holds the page last requested, and updateUI reads
     * it to decide whether to clear.
     */
    int page=1;
    List<GiftRecord.GiftRecordInfo> lists=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new CommonAdapter<GiftRecord.GiftRecordInfo>(this,R.layout.gift_record_list_item,lists) {
            @Override
            public void convert(ViewHolder holder, GiftRecord.GiftRecordInfo item) {
                showAllResource(holder,item);
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                getDrawingList(page);
                // The spinner closes right away, because the request is asynchronous and updateUI
                // runs later.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Increments first, so after the first screen the next load asks for page 2.
                getDrawingList(++page);
                refreshlayout.finishLoadmore();
            }
        });
        page=1;
        getDrawingList(page);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gift_record;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.gift_record_title);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    private void initView(){
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void getDrawingList(int page){
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_rechange/gift_drawing_list"), HttpManager.getMap("page",String.valueOf(page)), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                updateUI(response);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int requestCode) {

            }
        },0);
    }

    private void updateUI(String response){
        try {
            GiftRecord result=JsonManager.parseJson(response,GiftRecord.class);
            // Page 1 starts the list over; later pages are appended. This reads the field, not the
            // page the reply belongs to, so it uses the counter's value at the moment the reply
            // arrives.
            if (page==1)lists.clear();
            lists.addAll(result.data.list);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            ParentDoamin result=JsonManager.parseJson(response,ParentDoamin.class);
            if (result!=null){
                ToastUtils.makeShortMessage(result.getMsg());
            }
        }
    }

    private void showAllResource(ViewHolder holder, GiftRecord.GiftRecordInfo record) {
        if(record==null){
            return ;
        }
        holder.setText(R.id.remark, record.remark);
        // create_time is in seconds; multiplying by the long 1000L gives milliseconds without int
        // overflow, e.g. 1500000000 becomes 1500000000000.
        holder.setText(R.id.create_time, DateFormatUtil.forString(record.create_time*1000L, "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.money_free,"￥"+record.brokerage_free);
        // account is in fen: 1234 shows as 12.34. Status 1 shows a plus sign in the normal text
        // color, and 2 and 3 show no sign in the accent and primary colors. Any other status
        // leaves the amount text and color as they were.
        switch (record.pay_status){
            case 1:
                holder.setText(R.id.money_account,"+￥"+record.account/100f);
                holder.setTextColorRes(R.id.money_account,R.color.textColor);
                break;
            case 3:
                holder.setText(R.id.money_account,"￥"+record.account/100f);
                holder.setTextColorRes(R.id.money_account,R.color.colorPrimary);
                break;
            case 2:
                holder.setText(R.id.money_account,"￥"+record.account/100f);
                holder.setTextColorRes(R.id.money_account,R.color.colorAccent);
                break;
        }
    }
}
