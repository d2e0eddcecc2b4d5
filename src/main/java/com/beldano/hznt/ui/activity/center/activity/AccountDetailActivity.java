/*
 * Fetches the wallet flow one page at a time, turns each JSON item into a three-key map for a
 * SimpleAdapter, and appends it to rows, the adapter's own backing list. The fields page, loading
 * and noMore are shared between the network callback and the scroll listener: the callback
 * advances page and sets noMore, and the scroll listener only asks for more while no request is in
 * flight and more data may exist.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.HttpRequestCode;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.date.DateFormatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 余额明细：分页读取钱包流水(data.list，每条 title、type 1收入/2支出、amount 分、create_time 秒)，
 * 滑到底部加载下一页。
 */
public class AccountDetailActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private ListView listView;
    private TextView tv_no_data;
    private SimpleAdapter adapter;
    /**
     * The adapter holds this same list, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Map<String, String>> rows = new ArrayList<>();
    /**
     * The next page to request; starts at 1 and moves on only after a non-empty page arrives.
     */
    private int page = 1;
    private boolean loading = false;
    private boolean noMore = false;

    @Override
    protected int getContentViewId() {
        return R.layout.screens_account_detail;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("余额明细");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.screens_list);
        tv_no_data = (TextView) findViewById(R.id.screens_tv_no_data);
        adapter = new SimpleAdapter(this, rows, R.layout.screens_account_detail_item,
                new String[]{"title", "amount", "time"},
                new int[]{R.id.screens_tv_title, R.id.screens_tv_amount, R.id.screens_tv_time});
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        getFlowList(1);
    }

    /**
     * The parameter shadows the field page; the field is written through
     * AccountDetailActivity.this.page.
     */
    private void getFlowList(final int page) {
        loading = true;
        HttpManager.volleyPost(UrlEntity.hostUrl(UrlEntity.FLOW_LIST), HttpManager.getMap("page", String.valueOf(page)),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        loading = false;
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optInt("code") != 200) {
                                ToastUtils.makeShortMessage(object.optString("msg"));
                                return;
                            }
                            JSONObject data = object.optJSONObject("data");
                            JSONArray list = data == null ? null : data.optJSONArray("list");
                            // A fresh first page replaces what is listed instead of appending to
                            // it.
                            if (page == 1) {
                                rows.clear();
                            }
                            // An empty or missing list stops further loading for good; page is
                            // left as it was.
                            if (list == null || list.length() == 0) {
                                noMore = true;
                            } else {
                                for (int i = 0; i < list.length(); i++) {
                                    rows.add(toRow(list.optJSONObject(i)));
                                }
                                AccountDetailActivity.this.page = page + 1;
                            }
                            adapter.notifyDataSetChanged();
                            tv_no_data.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                        // Only the flag is reset, so the same page is requested again on the next
                        // idle scroll.
                        loading = false;
                    }
                }, HttpRequestCode.FLOW_LIST);
    }

    private Map<String, String> toRow(JSONObject item) {
        Map<String, String> row = new HashMap<>();
        row.put("title", item.optString("title"));
        // 金额以分返回，显示为元；支出带负号
        String sign = item.optInt("type") == 2 ? "-" : "+";
        // Cents to yuan as a double, e.g. type 2 with amount 1250 gives "-12.5" and 1200 gives
        // "-12.0"; any type other than 2 gets a plus sign.
        row.put("amount", sign + item.optLong("amount") / 100.0);
        // create_time is in seconds, so it is multiplied by 1000 to get milliseconds before
        // formatting.
        row.put("time", DateFormatUtil.forString(item.optLong("create_time") * 1000L, "yyyy-MM-dd HH:mm"));
        return row;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once scrolling stops with the last row in view, e.g. 20 rows and last visible
        // position 19.
        if (scrollState == SCROLL_STATE_IDLE && !loading && !noMore
                && view.getLastVisiblePosition() >= rows.size() - 1) {
            getFlowList(page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
