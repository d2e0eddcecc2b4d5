/*
 * Lists activity entries from the active_list endpoint in a ListView inside a SmartRefreshLayout,
 * one page per request. Refresh resets page to 1 and load-more increments it before fetching.
 * updaUI reads the page field to decide between replacing the list (page 1) and appending to it.
 * Tapping an entry whose status is 1 opens its URL in WebActivity with the current user's id added
 * as a query parameter.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ActivityContentAdapter;
import com.beldano.hznt.domain.ActivityContent;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityContentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.listView)
    ListView listView;

    /**
     * Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
     * is called.
     */
    List<ActivityContent.DataEntity> lists = new ArrayList<>();
    ActivityContentAdapter adapter;

    /**
     * Besides the request parameter, updaUI reads this field when the response arrives to decide
     * whether to clear the list.
     */
    int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before listView and refreshLayout are touched below.
        ButterKnife.bind(this);
        setTitle("活动专栏");

        adapter= new ActivityContentAdapter(this,lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator is closed at once, before the request returns, not when data
                // arrives.
                refreshlayout.finishRefresh();
                page=1;
                getActiveList(page);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Like refresh, the indicator is closed right away and the page is advanced before
                // the request is sent.
                refreshlayout.finishLoadmore();
                ++page;
                getActiveList(page);
            }
        });

        page=1;
        getActiveList(page);


    }

    private void getActiveList(int page) {
        // The page goes as a string parameter; request code 0 is not checked in the callback, and
        // errors are ignored.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_active/active_list"), HttpManager.getMap("page",page+""), new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int requestCode) {
                updaUI(result);
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {

            }
        },0);
    }

    private void updaUI(String result) {
        // If parsing fails or data is missing, the list and adapter stay unchanged.
        ActivityContent entity= JsonManager.parseJson(result,ActivityContent.class);

        if(entity!=null && entity.data!=null){
            // The first page replaces the whole list, and later pages are appended to it.
            if(page==1) {
                lists.clear();
            }
            lists.addAll(entity.data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_content;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into lists, which is the same list the adapter shows.
        ActivityContent.DataEntity data = lists.get(position);
        // Entries with any other status do nothing when tapped.
        if(data.status==1) {
            String url = data.active_url;
            // Example: "page.html" becomes "page.html?user_id=7", while "page.html?a=1" becomes
            // "page.html?a=1&user_id=7".
            if (url.contains("?")) {
                url += "&user_id=" + MyApplication.getUserInfo().getUser_id();
            } else {
                url += "?user_id=" + MyApplication.getUserInfo().getUser_id();
            }

            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
