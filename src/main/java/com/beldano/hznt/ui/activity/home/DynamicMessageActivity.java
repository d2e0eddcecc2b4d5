/*
 * Shows a paged list of dynamic messages fetched from the server, with pull-to-refresh, load-more
 * and a clear-all action. onCreate binds the views, attaches the adapter to the shared mData list,
 * requests page 1 and then wires the listeners. Each successful reply appends its items to mData
 * and hands the whole list to the adapter. Refresh resets page to 1 and empties mData first, and
 * load-more raises page before fetching. Clearing posts msg_ids=all to a delete endpoint and, on
 * success, empties the list and fetches again with the current page.
 */
package com.beldano.hznt.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.DynamicMessageAdapter;
import com.beldano.hznt.domain.contacts.DynamicMessageObj;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DynamicMessageActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    private ImageView iv_back;
    private TextView tv_clear;
    private RecyclerView recyclerView;
    private DynamicMessageAdapter messageAdapter;
    private SmartRefreshLayout srl;
    /**
     * Backing list shared with the adapter: getData appends to it, and refresh and clear empty it,
     * so it holds every page loaded since the last reset.
     */
    private List<DynamicMessageObj.DynamicMessageData.DynamicMessageList> mData = new ArrayList<>();
    /**
     * Starts at 1 and is sent as the page parameter; two load-mores from a fresh start make it 3.
     */
    private int page = 1;//页数

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dynamic_message;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and initListener both use the views found by initView, so this order must hold;
        // the first fetch starts inside initData, before any listener is set.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
    }

    private void initData() {
        // The adapter is built before the first fetch, so the reply callback can call setmData on
        // it without a null check.
        messageAdapter = new DynamicMessageAdapter(this, mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(messageAdapter);
        getData();
    }

    private void getData() {
        // Only the page number is sent, so the value of page at call time decides which slice
        // comes back.
        Map<String, String> params = HttpManager.getMap("page", String.valueOf(page));
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/msg/index"), params, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestTag) {
                try {
                    DynamicMessageObj messageObj = JsonManager.parseJson(response, DynamicMessageObj.class);
                    // On code 200 the returned list is appended, not swapped in, so callers that
                    // want a fresh list must clear mData first.
                    if (messageObj != null && messageObj.getCode() == 200){
                        mData.addAll(messageObj.getData().getList());
                        messageAdapter.setmData(mData);
                    } else {
                        Toast.makeText(DynamicMessageActivity.this, messageObj.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored here: nothing is shown and page keeps the value it was
            // given. The request tag passed after this callback is not read by it.
            @Override
            public void onErrorResponse(VolleyError paramVolleyError, int requestTag) {

            }
        }, 363);
    }

    private void initListener() {
        srl.setOnRefreshListener(this);
        srl.setOnLoadmoreListener(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMsg();
            }
        });
    }

    //清空消息列表
    private void deleteMsg() {
        // msg_ids is sent as the literal all rather than any particular id.
        Map<String, String> params = HttpManager.getMap("msg_ids", "all");
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/msg/del"), params, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestTag) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        Toast.makeText(DynamicMessageActivity.this, "消息已清空", Toast.LENGTH_SHORT).show();
                        // mData is emptied before getData because getData appends; without the
                        // clear, the old items would stay above whatever the server returns. page
                        // is not reset here, so the fetch uses its current value.
                        mData.clear();
                        messageAdapter.setmData(mData);
                        getData();
                    } else {
                        Toast.makeText(DynamicMessageActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError paramVolleyError, int requestTag) {

            }
        }, 364);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The loading indicator closes right away, before the request finishes; with page 2
        // loaded, this asks for page 3 and appends it.
        refreshlayout.finishLoadmore();
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page and clearing mData before the fetch leaves only page 1 in the list, and
        // setmData with the empty list blanks the view while the request runs.
        refreshlayout.finishRefresh();
        page = 1;
        mData.clear();
        messageAdapter.setmData(mData);
        getData();
    }
}
