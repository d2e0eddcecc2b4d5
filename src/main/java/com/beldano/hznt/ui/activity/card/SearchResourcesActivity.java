/*
 * Lists resources from a recommended feed when the screen opens, and from a keyword search once
 * the user submits a query, using one RecyclerView and one SmartRefreshLayout for both modes. A
 * query comes from the keyboard's search action or from a tap on a saved history tag. Typed
 * queries are stored newest-first in shared preferences and redrawn as tags in a FlowLayout. Get
 * picks the endpoint from isRecommend and sends the shared page counter. Every response goes
 * through track, which drops replies from an older request generation before updateUI or
 * updateSearchUI appends the page and advances the counter.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ResourcesListAdapter;
import com.beldano.hznt.domain.ResourcesObj;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.myview.FlowLayout;
import com.beldano.hznt.ui.activity.find.myview.ResourceTextView;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.hznt.utils.ScreenUtil;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class SearchResourcesActivity extends BaseActivity implements View.OnClickListener, OnLoadmoreListener, OnRefreshListener {
    private EditText edit_search;
    private TextView tv_search_cancel;
    private TextView tv_search_history_str;
    private View line;
    private FlowLayout flowlayout_history;
    private TextView tv_list_title;
    private View line2;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Rows of the recommended feed, shown through adapter; they are cleared only when a page-1
     * reply arrives.
     */
    private List<ResourcesObj.Data.ResourcesInfo> lists = new ArrayList<>();
    private ResourcesListAdapter adapter;
    /**
     * Created by the first search response and then put on recyclerView in place of adapter;
     * nothing puts adapter back afterward.
     */
    private ResourcesListAdapter searchAdapter;

    private List<ResourcesObj.Data.ResourcesInfo> searchList = new ArrayList<>();

    /**
     * Total reported by the server with the first page of a search, shown in the list title.
     */
    private int searchResultCount;

    /**
     * The next page to request, not the last one received: it starts at 1, each successful updater
     * call increments it, and refresh or a new search resets it to 1.
     */
    private int page = 1;
    private String keyword = "";
    /**
     * Chooses the endpoint in Get; once searchAction sets it false nothing sets it back, so later
     * refreshes and load-mores stay in search mode.
     */
    private boolean isRecommend = true;

    private List<String> historyStrList = new ArrayList<>();
    private int historyRow = 5;
    /**
     * The tail is removed only while the size exceeds this cap, so the history can hold up to 31
     * entries.
     */
    private int historyCount = 30;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_resources;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved queries are loaded before initView because setHistoryData there draws them.
        historyStrList = SharePreferenceUtil.getDataList(this, "resources_search_history");
        initView();
    }

    private void initView() {
        edit_search = findViewById(R.id.edit_search);
        tv_search_cancel = findViewById(R.id.tv_search_cancel);
        tv_search_history_str = findViewById(R.id.tv_search_history_str);
        line = findViewById(R.id.line);
        flowlayout_history = findViewById(R.id.flowlayout_history);
        flowlayout_history.setMaxRows(historyRow);
        tv_list_title = findViewById(R.id.tv_list_title);
        line2 = findViewById(R.id.line2);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        tv_search_cancel.setOnClickListener(this);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = edit_search.getText().toString().trim();
                    // A repeated query is neither added again nor moved to the front, so the
                    // stored order reflects when each query was first used.
                    if (!historyStrList.contains(search)) {//去重
                        // Example: with 31 stored items the last one is dropped before the insert,
                        // so the list stays at 31; with 30 stored items nothing is dropped and the
                        // list grows to 31.
                        if (historyStrList.size() > historyCount) {
                            historyStrList.remove(historyStrList.size() - 1);
                        }
                        historyStrList.add(0, search);
                        // Saved on every new query, so the history is there the next time the
                        // screen opens.
                        SharePreferenceUtil.setDataList(SearchResourcesActivity.this, "resources_search_history", historyStrList);
                        setHistoryData(historyStrList);
                    }
                    hideSoftInput();
                    // The search uses the raw field text, not the trimmed value stored in history.
                    String strEdt = String.valueOf(edit_search.getText());
                    searchAction(strEdt);
                    return true;
                }
                return false;
            }
        });


        CustomDividerItemDecoration dividerLine = new CustomDividerItemDecoration(getResources().getColor(R.color.c_e8e8e8), (int) getResources().getDimension(R.dimen.default_divider_height), 1);
        recyclerView.addItemDecoration(dividerLine);
        // This layout manager always allows vertical scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more stays off until a first page arrives; each updater turns it on when it handles
        // page 1.
        refreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
        refreshLayout.setEnableAutoLoadmore(true);//是否开启自动加载功能（非必须）

        // The recommend adapter is attached first; a search later replaces it with searchAdapter.
        adapter = new ResourcesListAdapter(this, lists);
        recyclerView.setAdapter(adapter);

        edit_search.setHint(R.string.search_resources_edit_hint);
        tv_list_title.setText(getResources().getString(R.string.search_resources_recommend_str));
        setHistoryData(historyStrList);

        // The first load fetches the recommended feed because isRecommend starts true.
        page = 1;
        Get(page);
    }

    /**
     * Fetches page p from the recommended or the search endpoint. The request code, 376 or 140,
     * routes the response to the matching updater. With no network it shows a toast and
     * finishes any pending refresh or load-more spinner.
     */
    private void Get(int p) {
        // When offline the page counter is left unchanged, so a later retry asks for the same
        // page.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }

        if (isRecommend) {
            // Only the recommended request shows the progress layout; the shared callback hides it
            // for either kind of response.
            showProgressLayout();
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/resource_kan"),
                    HttpManager.getMap("areaname", LocationUtils.getProvinceCityParam(),
                            "type", "1",
                            "page", String.valueOf(p)),
                    track(requestGen),
                    376);
        } else {
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/resources_list_v2"),
                    HttpManager.getMap("type", "1", "keyword", keyword, "page", String.valueOf(p)),
                    track(requestGen),
                    140);
        }
    }

    /**
     * Generation counter raised by searchAction; each request captures the value that is current
     * when it is sent.
     */
    private int requestGen;

    /**
     * Wraps the shared callback so that a reply reaches it only if no new search has started since
     * the request was sent. Example: the opening recommended request goes out with generation 0;
     * if the user searches before it returns, requestGen becomes 1 and the late recommend reply is
     * discarded instead of being appended.
     */
    private HttpManager.Responses track(final int gen) {
        return new HttpManager.Responses() {
            @Override
            public void onResponse(String data, int requestCode) {
                if (gen == requestGen) {
                    responses.onResponse(data, requestCode);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                if (gen == requestGen) {
                    responses.onErrorResponse(error, requestCode);
                }
            }
        };
    }

    /**
     * Shared handler, reached only through track; the request code tells which updater parses the
     * body.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {

        @Override
        public void onResponse(String data, int requestCode) {
            hideProgress();
            switch (requestCode) {
                case 376:
                    updateUI(data);
                    break;
                case 140:
                    updateSearchUI(data);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // On failure both spinners are stopped, because the handler cannot tell whether a
            // refresh or a load-more was pending; page is not advanced.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            hideProgress();
        }
    };

    private void updateUI(String data) {
        // Page 1 means the request came from the first load, a refresh or a new search, so the
        // refresh spinner is closed; later pages close the load-more spinner.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }

        // If parsing yields null nothing else happens; a code other than 200 shows the server
        // message and leaves the rows and page unchanged.
        final ResourcesObj obj = JsonManager.parseJson(data, ResourcesObj.class);
        if (obj != null) {
            if (obj.getCode() == 200) {
                if (obj.getData() != null) {
                    // The first page starts over: old rows are cleared and any no-more-data flag
                    // from an earlier run is reset.
                    if (page <= 1) {
                        lists.clear();
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadmore(true);
                    }
                    List<ResourcesObj.Data.ResourcesInfo> advice = obj.getData().getList();
                    // Ad entries are filtered out before the rows are appended.
                    ResourcesListAdapter.filterAd(advice);
                    if (advice != null && advice.size() > 0) {
                        lists.addAll(advice);
                    }
                    adapter.notifyDataSetChanged();

                    // An empty page marks the end of the data and stops further load-more calls;
                    // page still advances.
                    if (obj.getData().getList().size() == 0) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    // Advancing only after a successful body makes onLoadmore ask for the
                    // following page.
                    page++;
                }
            } else {
                Toast.makeText(mContext, obj.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 搜索结果
     */
    private void updateSearchUI(String data) {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }

        final ResourcesObj obj = JsonManager.parseJson(data, ResourcesObj.class);
        if (obj != null) {
            if (obj.getCode() == 200) {
                if (obj.getData() != null) {
                    if (page <= 1) {
                        searchList.clear();
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadmore(true);
                        // The total and the title are set only with page 1, so later pages keep
                        // the count from the first one.
                        searchResultCount = obj.getData().total;
                        tv_list_title.setText(String.format(getResources().getString(R.string.search_resources_result_count_str), String.valueOf(searchResultCount)));
                    }
                    List<ResourcesObj.Data.ResourcesInfo> advice = obj.getData().getList();
                    ResourcesListAdapter.filterAd(advice);
                    if (advice != null && advice.size() > 0) {
                        searchList.addAll(advice);
                    }
                    // The first search response creates the adapter with an empty-state image and
                    // switches the RecyclerView to it; after that only a data refresh is needed.
                    if (searchAdapter == null) {
                        searchAdapter = new ResourcesListAdapter(this, searchList);
                        searchAdapter.setEmptyImg(R.drawable.resource_search_error);
                        searchAdapter.setEmptyTip("");
                        searchAdapter.setUseEmptyView(true);
                        recyclerView.setAdapter(searchAdapter);
                    } else {
                        searchAdapter.notifyDataSetChanged();
                    }

                    if (obj.getData().getList().size() == 0) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    page++;
                }
            } else {
                Toast.makeText(mContext, obj.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // page already points to the next unfetched page, and Get uses whichever mode is active.
        Get(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads from page 1 in the current mode, recommend or search.
        page = 1;
        Get(page);
    }

    /**
     * Rebuilds every tag from the list, so callers run it after any change to the history.
     */
    private void setHistoryData(final List<String> dataList) {
        flowlayout_history.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            // Each listener keeps its own copy of the index, so a tap maps to the tag that was
            // drawn.
            final int index = i;
            ResourceTextView resourceTextView = new ResourceTextView(this, false);
            resourceTextView.getReTextView().setText(dataList.get(index));
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            lp.setMargins(ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 5), ScreenUtil.dip2px(this, 5), ScreenUtil.dip2px(this, 10));
            resourceTextView.setmOnSelectedListener(new ResourceTextView.OnSelectedListener() {
                @Override
                public void OnSelected(boolean isSelected) {
                    // A tap on a tag fills the field and starts a search without changing the
                    // history order.
                    String strText = dataList.get(index);
                    edit_search.setText(strText);
                    highlightTag(flowlayout_history, index);
                    searchAction(strText);
                }
            });
            flowlayout_history.addView(resourceTextView, lp);
        }
    }

    private void searchAction(String strEdt) {
        // Empty text sends no request; it only empties the search rows, and redraws them if
        // searchAdapter exists.
        if (!TextUtils.isEmpty(strEdt)) {
            isRecommend = false;
            keyword = strEdt;
            // Raising the generation makes track drop replies to anything sent earlier; the
            // load-more spinner and progress are stopped here because those replies will no longer
            // close them.
            requestGen++;
            refreshLayout.finishLoadmore();
            hideProgress();
            page = 1;
            Get(page);
        } else {
            searchList.clear();
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Casts every child to ResourceTextView, which matches what setHistoryData adds; the chosen
     * tag gets the selected colors and background, and all others are reset.
     */
    private void highlightTag(final FlowLayout flowLayout, int index) {
        for (int j = 0; j < flowLayout.getChildCount(); j++) {
            ResourceTextView tempReTextView = (ResourceTextView) flowLayout.getChildAt(j);
            if (j == index) {
                tempReTextView.getReTextView().setTextColor(getResources().getColor(R.color.white));
                tempReTextView.setBgResource(R.drawable.bg_resource_screen__button_select);
            } else {
                tempReTextView.getReTextView().setTextColor(getResources().getColor(R.color.custom_gray_color));
                tempReTextView.setBgResource(R.drawable.bg_resource_screen__button);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                hideSoftInput();
                finish();
                break;
        }
    }

    /**
     * Public and takes a View, so it can serve as a click handler; it only opens the confirmation
     * dialog.
     */
    public void onClickDelHistory(View view) {
        showDeleteTip();
    }

    private void showDeleteTip() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);
        builder.setMessage(getResources().getString(R.string.delete_history_dialog_msg));
        builder.setLeftButtonBg(getResources().getColor(R.color.transparent));
        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
        builder.setRightButtonBg(getResources().getColor(R.color.transparent));
        builder.setRightButtonColor(getResources().getColor(R.color.c_0099ff));
        builder.setLeftButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setRightButton(R.string.delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming clears the in-memory list, redraws the now empty tag layout
                        // and saves the empty list under the same key.
                        dialog.dismiss();
                        historyStrList.clear();
                        setHistoryData(historyStrList);
                        SharePreferenceUtil.setDataList(SearchResourcesActivity.this, "resources_search_history", historyStrList);
                    }
                });
        builder.create().show();
    }
}
