/*
 * Shows a list of circles so the user can pick one, and returns the chosen name and id. It first
 * requests the user's own circles in one large page. If that yields no rows, it switches to paged
 * recommended circles, and only then do pull-to-refresh and load-more fetch anything. Both
 * requests share one callback, which tells them apart by requestFlag and appends rows to mData.
 * The incoming group_name and circle_id extras preselect a circle, taps change or clear it, and
 * submit returns the current pair with RESULT_OK.
 */
package com.beldano.hznt.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ChooseGroupAdapter;
import com.beldano.hznt.domain.contacts.GroupListObj;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseGroupActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    private ImageView iv_back;
    private ListView listview;
    private SmartRefreshLayout srl;
    private ChooseGroupAdapter mAdapter;
    /**
     * Each row maps the keys group_name and circle_id to strings. The adapter and the click
     * listener read those same keys.
     */
    private List<HashMap<String, Object>> mData = new ArrayList<>();
    /**
     * Page of recommended circles last requested; it matters only once isMyGroup is false.
     */
    private int page = 1;

    /**
     * Stays true while the user's own circles are shown, which makes refresh and load-more do
     * nothing. It is set to false once that list comes back empty.
     */
    private boolean isMyGroup = true;
    private String current_group_name = "";
    private String current_circle_id = "";
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choose_group;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listview = (ListView) findViewById(R.id.listview);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        srl.setOnLoadmoreListener(this);
        srl.setOnRefreshListener(this);
    }

    private void initData() {
        mAdapter = new ChooseGroupAdapter(this, mData);
        listview.setAdapter(mAdapter);

        // Missing extras leave both fields as empty strings, which the click listener compares
        // against.
        String group_name = getIntent().getStringExtra("group_name");
        if (group_name != null){
            current_group_name = group_name;
        }
        String circle_id = getIntent().getStringExtra("circle_id");
        if (circle_id != null){
            current_circle_id = circle_id;
        }
        mAdapter.setCurrent_group(group_name);

        // 请求网络
        getMyGroup();
    }

    // 获取我的群组
    private void getMyGroup() {
        // A page_size of 999999 fetches all of the user's own circles in one request, which is why
        // this list has no paging.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/circle/index"), HttpManager.getMap("type", "my", "page", "1", "page_size", "999999"), responses, 345);
    }

    // 获取群组广场
    private void getGroupSquares() {
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/circle/index"), HttpManager.getMap("type", "recommend", "page", page + ""), responses, 346);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestFlag) {
            // 345 and 346 are the flags passed with the two requests above, so each branch knows
            // which list it is parsing.
            switch (requestFlag) {
                case 345:
                    try {
                        GroupListObj obj = JsonManager.parseJson(response, GroupListObj.class);
                        if (null != obj && obj.getCode() == 200) {
                            for (int i = 0; i < obj.getData().getList().size(); i++) {
                                GroupListObj.GroupList.GroupContent content = obj.getData().getList().get(i);
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("group_name", content.getCircle_name());
                                map.put("circle_id", content.getCircle_id() + "");
                                mData.add(map);
                            }
                        }

                        // This check sits outside the code test, so a non-200 reply also falls
                        // back to the recommended circles when no rows were added.
                        if (mData.size() == 0) {
                            isMyGroup = false;
                            getGroupSquares();
                        } else {
                            mAdapter.setmData(mData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 346:
                    try {
                        GroupListObj obj = JsonManager.parseJson(response, GroupListObj.class);
                        if (null != obj && obj.getCode() == 200) {
                            for (int i = 0; i < obj.getData().getList().size(); i++) {
                                GroupListObj.GroupList.GroupContent content = obj.getData().getList().get(i);
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("group_name", content.getCircle_name());
                                map.put("circle_id", content.getCircle_id() + "");
                                // Rows are appended, so each load-more adds a page to what is
                                // shown; onRefresh clears mData first.
                                mData.add(map);
                            }
                            mAdapter.setmData(mData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestFlag) {

        }
    };

    private void initListener() {
        // listview
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> object = (HashMap<String, Object>) parent.getItemAtPosition(position);
                // circle_id is read only when a different circle is chosen, so a row lacking it
                // still works for clearing.
                String name = object.get("group_name").toString();

                // Tapping the circle that is already chosen clears the choice, and the submit then
                // returns empty strings. A group_name passed in comes with the circle_id passed
                // with it, so submitting without a tap returns both.
                if (current_group_name.equals(name)) {
                    current_group_name = "";
                    current_circle_id = "";
                } else {
                    current_group_name = name;
                    current_circle_id = object.get("circle_id").toString();
                }

                mAdapter.setCurrent_group(current_group_name);
                mAdapter.notifyDataSetChanged();
            }
        });

        // iv_back
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 提交
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("group_name", current_group_name);
                intent.putExtra("circle_id", current_circle_id);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    // 上拉加载
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The loading indicator is closed at once rather than when the reply arrives.
        refreshLayout.finishLoadmore();
        if (!isMyGroup) {
            page += 1;
            getGroupSquares();
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        if (!isMyGroup) {
            // page is reset to 1 and the rows are cleared before the request, so the reply
            // rebuilds the list from its first page.
            page = 1;
            mData.clear();
            mAdapter.setmData(mData);
            getGroupSquares();
        }
    }
}
