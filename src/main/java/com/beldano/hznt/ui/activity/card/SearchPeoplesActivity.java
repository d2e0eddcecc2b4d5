/*
 * Shows a paged list of recommended cards and, once the user submits a keyword, replaces it with a
 * paged list of people matching that keyword. Both lists are fetched by Get, which posts the
 * current page to one of two endpoints. The reply is routed by request code 373 or 375 to updateUI
 * or updateSearchUI, which append rows, close the refresh or load-more indicator and advance the
 * shared page counter. Submitted terms are kept in shared preferences and shown as tappable tags
 * that rerun a search, and a confirm dialog clears them.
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
import com.beldano.hznt.adapter.PeoplesListAdapter;
import com.beldano.hznt.adapter.SearchPeoplesListAdapter;
import com.beldano.hznt.domain.SearchPeoplesObj;
import com.beldano.hznt.domain.SelectCard;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.myview.FlowLayout;
import com.beldano.hznt.ui.activity.find.myview.ResourceTextView;
import com.beldano.hznt.utils.ScreenUtil;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class SearchPeoplesActivity extends BaseActivity implements View.OnClickListener,OnLoadmoreListener, OnRefreshListener {

    private EditText edit_search;
    private TextView tv_search_cancel;
    private TextView tv_search_history_str;
    private View line;
    private FlowLayout flowlayout_history;
    private TextView tv_list_title;
    private View line2;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private PeoplesListAdapter adapter;
    private List<SelectCard.Card> lists=new ArrayList<SelectCard.Card>();
    /**
     * Next page to request, shared by both modes. It is set to 1 before a refresh or new search
     * and incremented only after a successful reply that carries data.
     */
    private int page=1;
    /**
     * Last non-empty keyword given to searchAction; it is sent again with every later search page,
     * load-more included.
     */
    private String keyword="";
    /**
     * Advanced by each new search so that responses to requests sent before it are ignored.
     */
    private int searchGeneration;
    /**
     * True until the first non-empty search. After that, refresh and load-more both use the search
     * endpoint, because nothing here sets it back to true.
     */
    private boolean isRecommend=true;

    private SearchPeoplesListAdapter searchAdapter;
    /**
     * Backs searchAdapter, which is only created when the first search reply arrives.
     */
    private List<SearchPeoplesObj.People> searchList=new ArrayList<SearchPeoplesObj.People>();

    private List<String> historyStrList=new ArrayList<>();
    private int historyRow;
    /**
     * Upper bound checked when trimming the history list before a new term is inserted.
     */
    private int historyCount;

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_peoples;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, which passes historyRow to the flow layout.
        historyRow=5;
        historyCount=30;
        // Same preference key that the search handler and the delete dialog write back to.
        historyStrList= SharePreferenceUtil.getDataList(this,"peoples_search_history");
        initView();
    }

    private void initView(){

        edit_search=findViewById(R.id.edit_search);
        tv_search_cancel=findViewById(R.id.tv_search_cancel);
        tv_search_history_str=findViewById(R.id.tv_search_history_str);
        line=findViewById(R.id.line);
        flowlayout_history=findViewById(R.id.flowlayout_history);
        flowlayout_history.setMaxRows(historyRow);
        tv_list_title=findViewById(R.id.tv_list_title);
        line2=findViewById(R.id.line2);
        recyclerView=findViewById(R.id.recyclerView);
        refreshLayout=findViewById(R.id.refreshLayout);

        tv_search_cancel.setOnClickListener(this);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for any other action leaves
                // it to the default handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    String editStr=edit_search.getText().toString().trim();
                    // A new term goes to the front; a term already present is not moved. The last
                    // entry is dropped only when the list already holds more than historyCount
                    // items, and that check happens before the insert.
                    if(!historyStrList.contains(editStr)){
                        if(historyStrList.size()>historyCount){
                            historyStrList.remove(historyStrList.size()-1);
                        }
                        historyStrList.add(0,editStr);
                        SharePreferenceUtil.setDataList(SearchPeoplesActivity.this,"peoples_search_history",historyStrList);
                        setHistoryData(historyStrList);
                    }
                    hideSoftInput();
                    // searchAction gets the text as typed, not the trimmed copy stored in history.
                    // It skips the request only when that text is empty.
                    String keyword=String.valueOf(edit_search.getText());
                    searchAction(keyword);
                    return true;
                }
                return false;
            }
        });

        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(getResources().getColor(R.color.c_e8e8e8), (int) getResources().getDimension(R.dimen.default_divider_height), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more stays off until a page-1 reply succeeds, at which point updateUI or
        // updateSearchUI turns it on.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(true);

        // The recommendation adapter is installed first. updateSearchUI replaces it with the
        // search adapter when the first search result arrives.
        adapter=new PeoplesListAdapter(this,lists);
        recyclerView.setAdapter(adapter);

        edit_search.setHint(R.string.search_peoples_edit_hint);
        tv_list_title.setText(getResources().getString(R.string.search_peoples_recommend_str));
        setHistoryData(historyStrList);

        page=1;
        Get(page);
    }

    /**
     * Dispatches replies by request code: 373 is a recommendation page and 375 is a search page.
     * On error, only the indicators and progress are closed and page is left unchanged, so the
     * next load-more asks for the same page again.
     */
    private HttpManager.Responses responses=new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            hideProgress();
            if(requestCode==373){
                updateUI(response);
            }else if(requestCode==375){
                updateSearchUI(response);
            }

        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            hideProgress();
        }
    };

    private void Get(int page){

        // Without a network, both indicators are closed so no spinner is left running, and no
        // request is sent.
        if(!NetworkUtil.isNetAvailable(mContext)){
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }

        // Captures the generation at send time; the wrapper drops any reply whose generation is
        // older than the current one but still hides progress. Example: a search for "a" sends a
        // request tagged with generation 1, then a search for "b" raises the counter to 2. The
        // late reply for "a" compares 1 with 2 and is discarded, so it never mixes into the
        // results for "b".
        final int generation=searchGeneration;
        HttpManager.Responses callback=new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                if(generation!=searchGeneration){
                    hideProgress();
                    return;
                }
                responses.onResponse(response, requestCode);
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                if(generation!=searchGeneration){
                    hideProgress();
                    return;
                }
                responses.onErrorResponse(error, requestCode);
            }
        };

        // The progress layout is shown only for recommendation requests; search requests show
        // none.
        if(isRecommend){
            showProgressLayout();

            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/rm_recommend"), HttpManager.getMap(
                    "page", String.valueOf(page)
            ),callback, 373);
        }else{
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/search"), HttpManager.getMap(
                    "keyword", keyword,
                    "page", String.valueOf(page)
                    ),callback, 375);
        }
    }

    /**
     * Closes the refresh indicator for page 1 and the load-more indicator otherwise. A reply that
     * fails to parse is ignored, a non-200 code shows the server message, and null data changes
     * nothing.
     */
    private void updateUI(String response){

        if(page==1){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadmore();
        }

        SelectCard card= JsonManager.parseJson(response, SelectCard.class);
        if(card!=null){
            if(card.getCode()==200){
                if(card.getData()!=null){

                    // A first-page reply replaces the list and re-arms load-more after an earlier
                    // no-more-data state.
                    if(page<=1){
                        lists.clear();

                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadmore(true);
                    }

                    lists.addAll(card.getData().card_list);
                    adapter.notifyDataSetChanged();

                    // An empty page marks the end of the list. page is still advanced, so a later
                    // pull-to-refresh is needed to start over at 1.
                    if(card.getData().card_list.size()==0){
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }

                    page++;
                }
            }else{
                Toast.makeText(mContext, card.getMsg(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Mirrors updateUI for search replies. On page 1 it also writes the server's total into the
     * list title.
     */
    private void updateSearchUI(String response){
        if(page==1){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadmore();
        }

        SearchPeoplesObj obj=JsonManager.parseJson(response,SearchPeoplesObj.class);
        if(obj!=null){
            if(obj.getCode()==200){
                if(obj.getData()!=null){
                    if(page<=1){
                        searchList.clear();

                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadmore(true);

                        tv_list_title.setText(String.format(getResources().getString(R.string.search_peoples_result_count_str),String.valueOf(obj.getData().total)));
                    }

                    searchList.addAll(obj.getData().list);

                    // The first search reply creates the adapter with its empty view enabled and
                    // swaps it onto the RecyclerView. Later replies only notify it.
                    if(searchAdapter==null){
                        searchAdapter=new SearchPeoplesListAdapter(this,searchList);
                        searchAdapter.setUseEmptyView(true);
                        recyclerView.setAdapter(searchAdapter);
                    }else{
                        searchAdapter.notifyDataSetChanged();
                    }

                    if(obj.getData().list.size()==0){
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    page++;
                }
            }else{
                Toast.makeText(mContext, obj.getMsg(), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {

        Get(page);

    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {

        page=1;
        Get(page);

    }

    /**
     *    设置历史标签数据
     * @param dataList
     */
    private void setHistoryData(List<String> dataList) {
        flowlayout_history.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            final ResourceTextView textView = new ResourceTextView(this, false);
            textView.getReTextView().setText(dataList.get(i));
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 5), ScreenUtil.dip2px(this, 5), ScreenUtil.dip2px(this, 10));
            final int position = i;
            textView.setmOnSelectedListener(new ResourceTextView.OnSelectedListener() {
                @Override
                public void OnSelected(boolean Selected) {
                    // Reads dataList at click time, using the position captured when the tag was
                    // built.
                    String keyword=dataList.get(position);
                    edit_search.setText(keyword);
                    // Marks the tapped tag as selected and restores the default style on the rest.
                    highlightTag(flowlayout_history, position);
                    searchAction(keyword);
                }
            });
            flowlayout_history.addView(textView, layoutParams);
        }
    }

    /**
     *    关键字搜索
     * @param keyword
     */
    private void searchAction(String keyword) {

        if(!TextUtils.isEmpty(keyword)){

            isRecommend=false;
            this.keyword=keyword;
            searchGeneration++;
            // Stops any running load-more indicator, since the reply for that request now belongs
            // to an older generation and will be dropped.
            refreshLayout.finishLoadmore();
            page=1;
            Get(page);

        }else{

            searchList.clear();
            if(searchAdapter!=null){
                searchAdapter.notifyDataSetChanged();
            }

        }

    }


    /**
     *    高亮选中的标签，其余恢复默认样式
     * @param parentView
     * @param position
     */
    private void highlightTag(FlowLayout parentView, int position) {
        for (int i = 0; i < parentView.getChildCount(); i++) {
            ResourceTextView childtextView = (ResourceTextView) parentView.getChildAt(i);
            if (i != position) {
                childtextView.getReTextView().setTextColor(getResources().getColor(R.color.custom_gray_color));
                childtextView.setBgResource(R.drawable.bg_resource_screen__button);
            } else {
                childtextView.getReTextView().setTextColor(getResources().getColor(R.color.white));
                childtextView.setBgResource(R.drawable.bg_resource_screen__button_select);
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
            default:
                break;
        }
    }

    /**
     *  清空搜索历史点击
     * @param view
     */
    public void onClickDelHistory(View view){
        showDeleteTip();
    }

    private void showDeleteTip(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);
        builder.setMessage(getResources().getString(R.string.delete_history_dialog_msg));
        builder.setLeftButtonBg(getResources().getColor(R.color.transparent));
        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
        builder.setRightButtonBg(getResources().getColor(R.color.transparent));
        builder.setRightButtonColor(getResources().getColor(R.color.c_0099ff));
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and leaves the history as it was.
                dialog.dismiss();
            }
        });
        builder.setRightButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clears the in-memory list, rebuilds the now-empty tag area, then saves the empty
                // list under the same preference key.
                historyStrList.clear();
                setHistoryData(historyStrList);
                SharePreferenceUtil.setDataList(SearchPeoplesActivity.this,"peoples_search_history",historyStrList);
            }
        });
        builder.create().show();
    }

}
