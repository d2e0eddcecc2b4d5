/*
 * Shows a paged list for one content kind (SearchSubType), fetched from the server in one of two
 * modes. In recommend mode the title bar is shown and recommendations load at once. In search mode
 * the search box is shown and results load only for a starting keyword or when the user submits
 * one. Get posts the request, the responses callback hands the body to updateUI, and updateUI
 * appends to the lists instance the adapter shares, drives the refresh and load-more indicators,
 * and advances page. Submitting any search switches a recommend screen into search mode for the
 * rest of its life.
 */
package com.beldano.hznt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CommonExtendAdapter;
import com.beldano.hznt.adapter.SearchArticleListAdapter;
import com.beldano.hznt.adapter.SearchPeoplesListAdapter2;
import com.beldano.hznt.adapter.SearchResourcesListAdapter;
import com.beldano.hznt.adapter.SearchVideoListAdapter;
import com.beldano.hznt.domain.SearchObj;
import com.beldano.hznt.domain.SearchSubObj;
import com.beldano.hznt.domain.SearchSubType;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class SearchSubActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener ,TextWatcher{
    public ImageView iv1;
    public EditText edit_search;
    public ImageView iv_search_clear;
    public TextView tv_search;
    public ViewGroup lay_back;
    public TextView tv_section_title;
    public ViewGroup layout_section_title;
    public ClassicsHeader header;
    public RecyclerView recyclerView;
    public ClassicsFooter footer;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout container_friend;
    public LinearLayout layout_result;
    private SearchSubType searchSubType;
    private CommonExtendAdapter adapter;
    /**
     * Shared with whichever adapter initAdapter creates. It is only cleared or appended to, so the
     * adapter keeps seeing it.
     */
    private List<SearchObj.ListBean> lists = new ArrayList<>();
    /**
     * The server's type value for the chosen SearchSubType, sent with both the recommend and the
     * search request.
     */
    private String searchTypeParam;

    /**
     * Next page to request. Each first load resets it to 1, and updateUI adds 1 after every
     * response that has data: Get(1) succeeds, page becomes 2, and the next load-more asks for
     * page 2.
     */
    private int page = 1;
    /**
     * Chooses both the layout and the endpoint Get calls. searchAction sets it to false once the
     * user submits a search.
     */
    private boolean isRecommend;
    private String keyword = "";
    private LinearLayout lay_search_title;
    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_title;
    private ImageView iv_title_bar_right;
    private RelativeLayout lay_title_bar;
    private CoordinatorLayout coordinator_layout;

    public static void start(Context context, SearchSubType searchSubType,String keyword,boolean isRecommend) {
        Intent starter = new Intent(context, SearchSubActivity.class);
        starter.putExtra("searchSubType", searchSubType);
        starter.putExtra("keyword", keyword);
        starter.putExtra("isRecommend", isRecommend);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_sub;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchSubType = (SearchSubType) getIntent().getSerializableExtra("searchSubType");
        searchTypeParam = searchSubType.typeParam;
        keyword  = getIntent().getStringExtra("keyword");
        isRecommend  = getIntent().getBooleanExtra("isRecommend",false);
        initView();
        onAfterOnCreate();
    }

    private void initView() {
        iv1 = (ImageView) findViewById(R.id.iv1);
        edit_search = (EditText) findViewById(R.id.edit_search);
        iv_search_clear = (ImageView) findViewById(R.id.iv_search_clear);
        tv_search = (TextView) findViewById(R.id.tv_search);
        lay_back = (ViewGroup) findViewById(R.id.lay_back);
        tv_section_title = (TextView) findViewById(R.id.tv_section_title);
        layout_section_title = findViewById(R.id.layout_section_title);
        header = (ClassicsHeader) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        footer = (ClassicsFooter) findViewById(R.id.footer);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        container_friend = (LinearLayout) findViewById(R.id.container_friend);
        layout_result = (LinearLayout) findViewById(R.id.layout_result);
        lay_search_title = findViewById(R.id.lay_search_title);
        iv_title_bar_left = findViewById(R.id.iv_title_bar_left);
        tv_title_bar_title = findViewById(R.id.tv_title_bar_title);
        iv_title_bar_right = findViewById(R.id.iv_title_bar_right);
        lay_title_bar = findViewById(R.id.lay_title_bar);


        tv_search.setOnClickListener(this);
        lay_back.setOnClickListener(this);
        iv_title_bar_left.setOnClickListener(this);
        iv_search_clear.setOnClickListener(this);
        edit_search.setHint("搜" + searchSubType.typeName);
        edit_search.addTextChangedListener(this);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (true). Other actions return
                // false, so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String text = edit_search.getText().toString().trim();
                    if (TextUtils.isEmpty(text)){

                    }else {

                    }
                    hideSoftInput();
                    // The raw, untrimmed text is passed on, so input made only of spaces still
                    // counts as a keyword.
                    searchAction(String.valueOf(edit_search.getText()));
                    return true;
                }
                return false;
            }
        });
    }

    private void onAfterOnCreate (){
        initRecyclerView(recyclerView);
        initAdapter();
        if (isRecommend){
            lay_search_title.setVisibility(View.GONE);
            lay_title_bar.setVisibility(View.VISIBLE);
            layout_section_title.setVisibility(View.GONE);
            // In recommend mode, the title bar shows "推荐" plus the type name, and the first page
            // loads with no keyword.
            tv_title_bar_title.setText("推荐" + searchSubType.typeName);
            page = 1;
            Get(1);
        }else {
            lay_search_title.setVisibility(View.VISIBLE);
            lay_title_bar.setVisibility(View.GONE);
            layout_section_title.setVisibility(View.VISIBLE);

            tv_section_title.setText(searchSubType.typeName);
            if (!TextUtils.isEmpty(keyword)){
                // setText here only shows the clear button, because text changes in this activity
                // never search. The explicit Get(1) below starts the load.
                edit_search.setText(keyword);
                page = 1;
                Get(1);
            }
        }

    }

    private void initRecyclerView(RecyclerView recyclerView){
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(getResources().getColor(R.color.c_e8e8e8),
                (int) getResources().getDimension(R.dimen.default_divider_height),
                1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //上下拉事件监听
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more stays off until updateUI gets a first page with data. Auto load-more then
        // triggers onLoadmore when the list is scrolled to the end.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(true);
    }

    private void initAdapter() {
        // Every adapter is bound to the same lists, so only the row layout depends on the type.
        if (SearchSubType.PPEOPLES.ordinal() == searchSubType.ordinal()){
            adapter = new SearchPeoplesListAdapter2(mContext,lists);
        }else if (SearchSubType.RESOURCES.ordinal() == searchSubType.ordinal()){
            adapter = new SearchResourcesListAdapter(mContext,lists);
        }else if (SearchSubType.ARTICLE.ordinal() == searchSubType.ordinal()){
            adapter = new SearchArticleListAdapter(mContext,lists);
        }else if (SearchSubType.VIDEO.ordinal() == searchSubType.ordinal()){
            adapter = new SearchVideoListAdapter(mContext,lists);
        }
        recyclerView.setAdapter(adapter);
    }

    private void searchAction(String keyword){
        // Leaving recommend mode drops the recommended items, so they never mix with search
        // results, and sends later Get calls to the search endpoint.
        if (isRecommend){
            isRecommend = false;
            lists.clear();
            adapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(keyword)){
            this.keyword = keyword;
            page = 1;
            Get(1);
        }else {
            lists.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 首页-搜索-更多
     */
    private void Get(int page) {
        // With no network, both indicators are finished so a pull or load-more does not spin
        // forever. page is untouched, so a retry asks for the same page.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }
        // The page parameter shadows the field, so the request sends the value passed in. The last
        // argument is a tag that comes back as flag in responses.
        if (isRecommend){
            //推荐列表
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/recommend_more"), HttpManager.getMap("type",searchTypeParam,"page",String.valueOf(page)), responses,340);
        }else {
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/search_rm_res_art_video_more"), HttpManager.getMap("type",searchTypeParam,"keyword",keyword,"page",String.valueOf(page)), responses,389);
        }
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int flag) {
            hideProgress();
            // Both tags are handled the same way. They only tell which endpoint answered.
            if (flag == 389){
                updateUI(response);
            }else if (flag == 340){
                updateUI(response);
            }
        }
        @Override
        public void onErrorResponse(VolleyError error, int flag) {
            // A failed request only stops the indicators and keeps page as it was, so the next
            // pull or load-more repeats the same request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            hideProgress();
        }
    };

    private void updateUI(String response) {
        // page still holds the number just requested, so 1 means this answered a first load or
        // refresh, and anything higher means a load-more.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
        SearchSubObj searchSubObj = JsonManager.parseJson(response, SearchSubObj.class);
        // A body that fails to parse, or a 200 reply with no data, changes nothing and does not
        // advance page.
        if (searchSubObj != null) {
            if (searchSubObj.getCode() == 200) {
                if (searchSubObj.getData() != null) {
                    // A first page replaces the old contents instead of appending, and turns
                    // load-more back on after an earlier no-more-data state.
                    if (page <=1){
                        lists.clear();
                        // 恢复上拉状态
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadmore(true);
                    }
                    lists.addAll(searchSubObj.getData().getList());
                    adapter.notifyDataSetChanged();
                    // An empty page marks the end, so the footer stops asking for more; page is
                    // still incremented below.
                    if (searchSubObj.getData().getList().size() == 0) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    ++page;
                }
            } else {
                Toast.makeText(mContext,searchSubObj.getMsg(),Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
            case R.id.lay_back:
                hideSoftInput();
                finish();
                break;
            case R.id.iv_search_clear:
                edit_search.setText("");
                // Unlike typing, the clear button also empties the results at once.
                lists.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_search:
                String text = edit_search.getText().toString().trim();
                if (TextUtils.isEmpty(text)){

                }else {

                }
                hideSoftInput();
                searchAction(String.valueOf(edit_search.getText()));
                break;
            default:
                break;
        }
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to the first page so updateUI replaces the list. It reuses the current mode and
        // the stored keyword.
        page = 1;
        Get(1);
    }
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Asks for the page that updateUI set after the last successful load.
        Get(page);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        textChangedAction(s);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
    /**
     * Typing only shows or hides the clear button. Searching needs the keyboard search action or
     * the search button.
     */
    private void textChangedAction(CharSequence s){
        if (TextUtils.isEmpty(s.toString())){
            iv_search_clear.setVisibility(View.GONE);
        }else{
            iv_search_clear.setVisibility(View.VISIBLE);
        }
    }
}
