/*
 * Runs a search screen that filters the user's contacts and groups locally and also queries a
 * server for four remote result sections. On start it loads the saved history, wires the views,
 * copies contacts and groups into memory, and posts a recommendation request built from the
 * history. The first typed character, search action or history tap clears the recommend flag for
 * good, and later server requests send the keyword instead. Each text change re-filters friends
 * and groups, up to three of each, while server replies pass through the shared responses callback
 * into the four section lists. Type chips and "all" rows pass the current text or keyword on to
 * the sub-search screens.
 */
package com.beldano.hznt.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SearchArticleListAdapter;
import com.beldano.hznt.adapter.SearchFriendListAdapter;
import com.beldano.hznt.adapter.SearchGroupListAdapter;
import com.beldano.hznt.adapter.SearchPeoplesListAdapter2;
import com.beldano.hznt.adapter.SearchResourcesListAdapter;
import com.beldano.hznt.adapter.SearchVideoListAdapter;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.SearchChatType;
import com.beldano.hznt.domain.SearchObj;
import com.beldano.hznt.domain.SearchSubType;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.find.myview.FlowLayout;
import com.beldano.hznt.ui.activity.find.myview.ResourceTextView;
import com.beldano.hznt.ui.rong.SealUserInfoManager;
import com.beldano.hznt.utils.ScreenUtil;
import com.beldano.myutil.db.entity.Contacts;
import com.beldano.myutil.db.entity.GroupInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

    private static final String TAG = "SearchMainActivity";
    private TextView tv_section_friend,tv_section_group;
    private RecyclerView rlv_friend,rlv_group;
    private LinearLayout lay_friend_all,lay_group_all,container_friend,container_group,container_renmai
            ,container_resources,container_article,container_video;
    private EditText edit_search;
    private TextView tv_search,tv_type_friend,tv_type_group,tv_recommend_str,tv_type_renmai,tv_type_resources
            ,tv_type_article,tv_type_video;
    private ViewGroup lay_back;
    private ImageView iv_del_history,iv_arrow;
    private View line_history;
    private ViewGroup container_search_type;
    private View lay_history_str;
    private FlowLayout flowlayout_history;
    private ViewGroup layout_history_arrow;

    /**
     * Holds the last non-empty text passed to searchAction. It is sent as the "keyword" parameter
     * and handed to the "all" rows; it stays empty until the first real search.
     */
    private String keyword = "";
    /**
     * True only until the first search or text change, and nothing in this class sets it back. It
     * picks the endpoint in Get and is passed on by the "all" rows.
     */
    private boolean isRecommend = true;

    /**
     * Kept most-recent-first and replaced in onCreate by the stored list. The code writes it back
     * under "search_history" after each add or clear.
     */
    private List<String> historyStrList = new ArrayList<>();
    /**
     * Collapsed and expanded row limits for the history flow layout. historyCount is the cap that
     * addHistoryList enforces when a new distinct term arrives.
     */
    private int contractRow = 2;
    private int extendRow = 5;
    private int historyCount = 50;
    /**
     * Set by the flow layout's overflow callback and reset at the start of every history rebuild.
     */
    private boolean isOverExtendRow = false;
    /**
     * When true the history shows extendRow rows, and setHistoryData leaves the arrow alone
     * instead of hiding it first.
     */
    private boolean isExtend = false;

    /**
     * Full in-memory sources filled once by initData; select searches these and copies matches
     * into friendList and groupList.
     */
    private List<MyBookAll.MyBookAllInfo> friendses = new ArrayList<>();
    private List<GroupInfo> groups = new ArrayList<>();

    private SearchFriendListAdapter friendListAdapter;
    private SearchGroupListAdapter groupListAdapter;
    /**
     * These are the adapters' backing lists. They are cleared and refilled in place, so
     * reassigning them would break the link to the adapters.
     */
    private List<MyBookAll.MyBookAllInfo> friendList = new ArrayList<>();
    private List<GroupInfo> groupList = new ArrayList<>();

    // 任脉部分
    private TextView tv_section_renmai;
    private RecyclerView rlv_renmai;
    private LinearLayout lay_renmai_all;

    // 资源部分
    private TextView tv_section_resources;
    private RecyclerView rlv_resources;
    private LinearLayout lay_resources_all;

    // 圈子文章
    private TextView tv_section_article;
    private RecyclerView rlv_article;
    private LinearLayout lay_article_all;

    // 学堂视频
    private TextView tv_section_video;
    private RecyclerView rlv_video;
    private LinearLayout lay_video_all;

    private SearchPeoplesListAdapter2 peoplesListAdapter;
    private SearchResourcesListAdapter resourcesListAdapter;
    private SearchArticleListAdapter articleListAdapter;
    private SearchVideoListAdapter videoListAdapter;

    // 搜索出来的列表对象
    private List<SearchObj.ListBean> peoplesList = new ArrayList<>();
    private List<SearchObj.ListBean> resourcesList = new ArrayList<>();
    private List<SearchObj.ListBean> articleList = new ArrayList<>();
    private List<SearchObj.ListBean> videoList = new ArrayList<>();
    private TextView tv_no_data;
    private android.view.View iv_search_clear;
    /**
     * Raw, untrimmed editor text recorded on every change. The type chips pass this, while the
     * "all" rows pass keyword.
     */
    private String textChangedKeyWord = "";

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // History must be loaded before initView, because initView builds the history chips from
        // this list.
        historyStrList = SharePreferenceUtil.getDataList(this, "search_history");
        initView();
        onAfterOnCreate();
    }

    private void initView() {
        tv_section_friend = (TextView) findViewById(R.id.tv_section_friend);
        rlv_friend = (RecyclerView) findViewById(R.id.rlv_friend);
        lay_friend_all = (LinearLayout) findViewById(R.id.lay_friend_all);
        container_friend = (LinearLayout) findViewById(R.id.container_friend);
        tv_section_group = (TextView) findViewById(R.id.tv_section_group);
        rlv_group = (RecyclerView) findViewById(R.id.rlv_group);
        lay_group_all = (LinearLayout) findViewById(R.id.lay_group_all);
        container_group = (LinearLayout) findViewById(R.id.container_group);
        edit_search = (EditText) findViewById(R.id.edit_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        lay_back = (ViewGroup) findViewById(R.id.lay_back);
        tv_type_friend = (TextView) findViewById(R.id.tv_type_friend);
        tv_type_group = (TextView) findViewById(R.id.tv_type_group);
        tv_recommend_str = (TextView) findViewById(R.id.tv_recommend_str);
        tv_type_renmai = (TextView) findViewById(R.id.tv_type_renmai);
        tv_type_resources = (TextView) findViewById(R.id.tv_type_resources);
        tv_type_article = (TextView) findViewById(R.id.tv_type_article);
        tv_type_video = (TextView) findViewById(R.id.tv_type_video);

        iv_del_history = (ImageView) findViewById(R.id.iv_del_history);
        line_history = findViewById(R.id.line_history);
        container_search_type = (ViewGroup) findViewById(R.id.container_search_type);
        lay_history_str = findViewById(R.id.lay_history_str);
        flowlayout_history = (FlowLayout) findViewById(R.id.flowlayout_history);
        layout_history_arrow = (ViewGroup) findViewById(R.id.layout_history_arrow);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);

        tv_section_renmai = (TextView) findViewById(R.id.tv_section_renmai);
        rlv_renmai = (RecyclerView) findViewById(R.id.rlv_renmai);
        lay_renmai_all = (LinearLayout) findViewById(R.id.lay_renmai_all);
        container_renmai = (LinearLayout) findViewById(R.id.container_renmai);

        tv_section_resources = (TextView) findViewById(R.id.tv_section_resources);
        rlv_resources = (RecyclerView) findViewById(R.id.rlv_resources);
        lay_resources_all = (LinearLayout) findViewById(R.id.lay_resources_all);
        container_resources = (LinearLayout) findViewById(R.id.container_resources);

        tv_section_article = (TextView) findViewById(R.id.tv_section_article);
        rlv_article = (RecyclerView) findViewById(R.id.rlv_article);
        lay_article_all = (LinearLayout) findViewById(R.id.lay_article_all);
        container_article = (LinearLayout) findViewById(R.id.container_article);

        tv_section_video = (TextView) findViewById(R.id.tv_section_video);
        rlv_video = (RecyclerView) findViewById(R.id.rlv_video);
        lay_video_all = (LinearLayout) findViewById(R.id.lay_video_all);
        container_video = (LinearLayout) findViewById(R.id.container_video);

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        iv_search_clear = findViewById(R.id.iv_search_clear);

        layout_history_arrow.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        lay_back.setOnClickListener(this);
        iv_search_clear.setOnClickListener(this);
        iv_del_history.setOnClickListener(this);
        tv_type_friend.setOnClickListener(this);
        tv_type_group.setOnClickListener(this);
        tv_type_renmai.setOnClickListener(this);
        tv_type_resources.setOnClickListener(this);
        tv_type_article.setOnClickListener(this);
        tv_type_video.setOnClickListener(this);

        lay_friend_all.setOnClickListener(this);
        lay_group_all.setOnClickListener(this);
        lay_renmai_all.setOnClickListener(this);
        lay_resources_all.setOnClickListener(this);
        lay_article_all.setOnClickListener(this);
        lay_video_all.setOnClickListener(this);

        edit_search.addTextChangedListener(this);

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only a trimmed, non-empty key enters the history. The search itself still
                    // receives the untrimmed editor text.
                    String searchKey = edit_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchKey)) {
                        addHistoryList(searchKey);
                        // Persist and rebuild right after the list changes, so each chip's stored
                        // index matches the list it reads from.
                        SharePreferenceUtil.setDataList(SearchMainActivity.this,"search_history",historyStrList);
                        setHistoryData(historyStrList);
                    }
                    hideSoftInput();
                    searchAction(String.valueOf(edit_search.getText()));
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The overflow callback runs when the chips exceed the current row limit. It is the only
        // path in this class that makes the arrow visible again after setHistoryData hid it.
        flowlayout_history.setFlowLayoutListener(new FlowLayout.FlowLayoutListener() {
            @Override
            public void onOverFlow() {
                isOverExtendRow = true;
                iv_arrow.setVisibility(View.VISIBLE);
                layout_history_arrow.setVisibility(View.VISIBLE);
            }
        });
        // initView runs once from onCreate while isExtend is still false, so the collapsed branch
        // applies: contractRow rows and the arrow at 0 degrees.
        if (isExtend) {
            flowlayout_history.setMaxRows(extendRow);
            setHistoryData(historyStrList);
            iv_arrow.animate().setDuration(500).rotation(180).start();
        } else {
            flowlayout_history.setMaxRows(contractRow);
            setHistoryData(historyStrList);
            iv_arrow.animate().setDuration(500).rotation(0).start();
        }
    }

    private void onAfterOnCreate() {
        // Sections stay hidden until results arrive. Get runs last so the responses callback finds
        // the adapters already attached.
        hideAllSection();

        initData();

        initRecyclerView(rlv_friend);
        initRecyclerView(rlv_group);
        initRecyclerView(rlv_renmai);
        initRecyclerView(rlv_resources);
        initRecyclerView(rlv_article);
        initRecyclerView(rlv_video);


        initAdapter();

        Get();
    }

    private void hideAllSection() {
        container_friend.setVisibility(View.GONE);
        container_group.setVisibility(View.GONE);
        container_renmai.setVisibility(View.GONE);
        container_resources.setVisibility(View.GONE);
        container_article.setVisibility(View.GONE);
        container_video.setVisibility(View.GONE);
    }

    /**
     * Gives each list a divider and a layout manager that refuses vertical scrolling, so the list
     * never scrolls on its own.
     */
    private void initRecyclerView(RecyclerView rlv) {
        rlv.addItemDecoration(new CustomDividerItemDecoration(getResources().getColor(R.color.c_e8e8e8),
                (int) getResources().getDimension(R.dimen.default_divider_height),
                1));
        rlv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rlv.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Each adapter gets the same list instance that the activity later clears and refills, which
     * is why notifyDataSetChanged alone is enough to refresh it.
     */
    private void initAdapter() {
        friendListAdapter = new SearchFriendListAdapter(mContext,friendList);
        groupListAdapter = new SearchGroupListAdapter(mContext,groupList);

        peoplesListAdapter = new SearchPeoplesListAdapter2(mContext,peoplesList);
        resourcesListAdapter = new SearchResourcesListAdapter(mContext,resourcesList);
        articleListAdapter = new SearchArticleListAdapter(mContext,articleList);
        videoListAdapter = new SearchVideoListAdapter(mContext,videoList);

        rlv_friend.setAdapter(friendListAdapter);
        rlv_group.setAdapter(groupListAdapter);

        rlv_renmai.setAdapter(peoplesListAdapter);
        rlv_resources.setAdapter(resourcesListAdapter);
        rlv_article.setAdapter(articleListAdapter);
        rlv_video.setAdapter(videoListAdapter);
    }

    /**
     * One callback serves both requests. Progress is hidden on success and on error, and an error
     * leaves the sections showing whatever they held before.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int mark) {
            hideProgress();
            // The mark values are the tags Get attaches to the recommendation and keyword
            // requests. Both replies are parsed the same way.
            if (mark == 388){
                updateUI(response);
            }else if (mark == 387){
                updateUI(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int mark) {
            hideProgress();
        }
    };

    /**
     * With no network it shows a toast and returns without a request, so the current sections stay
     * as they are.
     */
    private void Get(){
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the recommendation request shows the progress layout. The history goes out as
        // List.toString, e.g. [a, b] becomes "[a, b]".
        if(isRecommend){
            showProgressLayout();
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/recommend"),HttpManager.getMap("history",historyStrList.toString()),responses,388);
        }else{
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/search_rm_res_art_video"), HttpManager.getMap("keyword", keyword), responses, 387);
        }
    }

    private void updateUI(String response) {
        // Clearing first means a parse failure or a non-200 code leaves all four sections hidden
        // once the visibility lines below run.
        clearSectionList();

        SearchObj searchObj = JsonManager.parseJson(response,SearchObj.class);
        if (searchObj != null) {
            // A non-200 reply only shows the server's message as a long toast; no list is filled.
            if (searchObj.getCode() == 200){
                if(searchObj.getData() != null) {
                    SearchObj.SectionBean renmai = searchObj.getData().getRenmai();
                    SearchObj.SectionBean resource = searchObj.getData().getResource();
                    SearchObj.SectionBean article = searchObj.getData().getArticle();
                    SearchObj.SectionBean video = searchObj.getData().getVideo();

                    if (isNonEmptyWithSectionBean(renmai)) {
                        peoplesList.addAll(renmai.getList());
                    }

                    if (isNonEmptyWithSectionBean(resource)) {
                        resourcesList.addAll(resource.getList());
                    }

                    if (isNonEmptyWithSectionBean(article)) {
                        articleList.addAll(article.getList());
                    }

                    if (isNonEmptyWithSectionBean(video)) {
                        videoList.addAll(video.getList());
                    }
                }
            }else{
                Toast.makeText(mContext, searchObj.getMsg(), Toast.LENGTH_LONG).show();
            }
        }

        // Visibility follows list size. For example, if renmai arrives with total 4 and four items
        // and the other three sections are null, only container_renmai is shown.
        container_renmai.setVisibility(peoplesList.size() > 0 ? View.VISIBLE : View.GONE);
        container_resources.setVisibility(resourcesList.size() > 0 ? View.VISIBLE : View.GONE);
        container_article.setVisibility(articleList.size() > 0 ? View.VISIBLE : View.GONE);
        container_video.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);

        notifyAdapter();
    }

    /**
     * A section counts only when it exists, its total is above zero and its list has items. A
     * section with total 0 is skipped even if it carries items.
     */
    private boolean isNonEmptyWithSectionBean(SearchObj.SectionBean bean) {

        return bean != null
                && bean.getTotal() > 0
                && bean.getList().size() > 0;
    }

    private void clearSectionList() {
        peoplesList.clear();
        resourcesList.clear();
        articleList.clear();
        videoList.clear();
    }

    private void notifyAdapter() {
        peoplesListAdapter.notifyDataSetChanged();
        resourcesListAdapter.notifyDataSetChanged();
        articleListAdapter.notifyDataSetChanged();
        videoListAdapter.notifyDataSetChanged();
    }

    /**
     * Each contact row stores its friends as a JSON array string. Rows with an empty string are
     * skipped, and the others are parsed and appended in order.
     */
    private void initData() {

        List<Contacts> contacts = SealUserInfoManager.getInstance().getContacts(SharePreferenceUtil.getMyUserId(this));
        if (contacts != null && contacts.size() > 0) {
            for (Contacts contact : contacts) {
                if (!TextUtils.isEmpty(contact.getFriend_list())) {
                    List<MyBookAll.MyBookAllInfo> myBookAllInfo_tag_list = JSON.parseArray(contact.getFriend_list(), MyBookAll.MyBookAllInfo.class);
                    friendses.addAll(myBookAllInfo_tag_list);
                }
            }
        }
        // Groups are copied once here, so later changes to the stored groups are not seen by this
        // screen's filter.
        List<GroupInfo> myAllGroups = SealUserInfoManager.getInstance().getMyAllGroups();
        if (myAllGroups != null) {
            groups.addAll(myAllGroups);
        }
    }

    /**
     * Moves an existing term to the front, or inserts a new one there. For example, [b, a, c] plus
     * "a" becomes [b, c] and then [a, b, c]. At 50 entries, a new term first drops the last one,
     * so the size stays at 50.
     */
    private void addHistoryList(String str) {
        int i = historyStrList.indexOf(str);
        if (i != -1) {
            historyStrList.remove(i);
        } else {
            if (historyStrList.size() >= historyCount) {
                historyStrList.remove(historyStrList.size() - 1);
            }
        }
        historyStrList.add(0, str);
    }

    /**
     * Rebuilds every chip from scratch. When collapsed, the arrow is hidden first and reappears
     * only if the rebuilt chips overflow.
     */
    private void setHistoryData(final List<String> dataS) {
        isOverExtendRow = false;
        if (!isExtend) {
            iv_arrow.setVisibility(View.GONE);
            layout_history_arrow.setVisibility(View.GONE);
        }
        flowlayout_history.removeAllViews();

        for (int i = 0; i < dataS.size(); i++) {
            ResourceTextView resourceTextView = new ResourceTextView(this, false);
            resourceTextView.getReTextView().setText(dataS.get(i));
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are converted from dp to pixels: 10 left, 5 top, 5 right and 10 bottom.
            layoutParams.setMargins(ScreenUtil.dip2px(this, 10),
                    ScreenUtil.dip2px(this, 5),
                    ScreenUtil.dip2px(this, 5),
                    ScreenUtil.dip2px(this, 10));

            final int position = i;
            // The listener reads dataS at its captured index when tapped. That index stays valid
            // because every change to the history in this class is followed by a rebuild.
            resourceTextView.setmOnSelectedListener(new ResourceTextView.OnSelectedListener() {
                @Override
                public void OnSelected(boolean select) {
                    String history = dataS.get(position);
                    // setText fires onTextChanged, which runs the local friend and group filter
                    // before the server search below.
                    edit_search.setText(history);
                    highlightTag(flowlayout_history, position);
                    searchAction(history);
                }
            });
            flowlayout_history.addView(resourceTextView, layoutParams);
        }

        // The history block shows only when there are entries. The arrow is not touched here.
        if (dataS.size() > 0) {
            lay_history_str.setVisibility(View.VISIBLE);
            line_history.setVisibility(View.VISIBLE);
            flowlayout_history.setVisibility(View.VISIBLE);
        } else {
            lay_history_str.setVisibility(View.GONE);
            line_history.setVisibility(View.GONE);
            flowlayout_history.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the chip at index position as selected and resets every other chip to the unselected
     * style, so exactly one chip is highlighted.
     */
    private void highlightTag(FlowLayout flowLayout, int position) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            // The cast holds because setHistoryData clears the layout and then adds only
            // ResourceTextView children.
            ResourceTextView rtv = (ResourceTextView) flowLayout.getChildAt(i);
            if (i != position) {
                rtv.getReTextView().
                        setTextColor(getResources().getColor(R.color.custom_gray_color));
                rtv.setBgResource(R.drawable.bg_resource_screen__button);
            } else {
                rtv.getReTextView().setTextColor(getResources().getColor(R.color.white));
                rtv.setBgResource(R.drawable.bg_resource_screen__button_select);
            }
        }
    }

    /**
     * The first call leaves recommend mode for good. Non-empty words hide the type chips and
     * history, store the keyword and post the search. Empty words clear the remote sections
     * without any request, and keyword keeps its previous value.
     */
    private void searchAction(String words) {
        if(isRecommend){
            isRecommend = false;
            tv_recommend_str.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(words)) {
            container_search_type.setVisibility(View.GONE);
            lay_history_str.setVisibility(View.GONE);
            line_history.setVisibility(View.GONE);
            flowlayout_history.setVisibility(View.GONE);
            layout_history_arrow.setVisibility(View.GONE);

            keyword = words;
            Get();
        } else {
            clearSectionList();
            notifyAdapter();
            container_renmai.setVisibility(View.GONE);
            container_resources.setVisibility(View.GONE);
            container_article.setVisibility(View.GONE);
            container_video.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.layout_history_arrow:
                // Flips isExtend, turns the arrow 180 degrees to expand or back to 0 to collapse,
                // and rebuilds the chips under the new row limit.
                if (!isExtend) {
                    iv_arrow.animate().setDuration(500).rotation(180).start();
                    isExtend = !isExtend;
                    flowlayout_history.setMaxRows(extendRow);
                    setHistoryData(historyStrList);
                } else {
                    iv_arrow.animate().setDuration(500).rotation(0).start();
                    isExtend = !isExtend;
                    flowlayout_history.setMaxRows(contractRow);
                    setHistoryData(historyStrList);
                }
                break;
            case R.id.iv_del_history:
                showDeleteTip();
                break;
            case R.id.tv_search:
                // Follows the same steps as the keyboard search action: save a trimmed non-empty
                // key, hide the keyboard, then search with the untrimmed text.
                String searchKey = edit_search.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKey)) {
                    addHistoryList(searchKey);
                    SharePreferenceUtil.setDataList(this,"search_history",historyStrList);
                    setHistoryData(historyStrList);
                }
                hideSoftInput();
                searchAction(String.valueOf(edit_search.getText()));
                break;
            case R.id.lay_back:
                hideSoftInput();
                finish();
                break;
            case R.id.iv_search_clear:
                // setText("") fires onTextChanged, whose empty branch restores the type chips and
                // history and clears the friend and group results. The lines below then clear the
                // remote sections.
                edit_search.setText("");

                clearSectionList();
                notifyAdapter();
                container_renmai.setVisibility(View.GONE);
                container_resources.setVisibility(View.GONE);
                container_article.setVisibility(View.GONE);
                container_video.setVisibility(View.GONE);

                break;

            case R.id.tv_type_friend:
            case R.id.lay_friend_all:
                // Friends and groups open the combined screen with the text as currently typed.
                SearchFriendGroupActivity.start(this, SearchChatType.FRIENDS, textChangedKeyWord);
                break;
            case R.id.tv_type_group:
            case R.id.lay_group_all:
                SearchFriendGroupActivity.start(this, SearchChatType.GROUPS, textChangedKeyWord);

                break;

            case R.id.tv_type_renmai:
                // Type chips always pass the current text with recommend set to false.
                SearchSubActivity.start(this, SearchSubType.PPEOPLES, textChangedKeyWord, false);
                break;
            case R.id.lay_renmai_all:
                // "All" rows pass the last searched keyword and the current recommend flag, so a
                // tap made before any search carries recommend mode over.
                SearchSubActivity.start(this, SearchSubType.PPEOPLES, keyword, isRecommend);
                break;
            case R.id.tv_type_resources:
                SearchSubActivity.start(this, SearchSubType.RESOURCES, textChangedKeyWord, false);
                break;
            case R.id.lay_resources_all:
                SearchSubActivity.start(this, SearchSubType.RESOURCES, keyword, isRecommend);
                break;
            case R.id.tv_type_article:
                SearchSubActivity.start(this, SearchSubType.ARTICLE, textChangedKeyWord, false);
                break;
            case R.id.lay_article_all:
                SearchSubActivity.start(this, SearchSubType.ARTICLE, keyword, isRecommend);
                break;
            case R.id.tv_type_video:
                SearchSubActivity.start(this, SearchSubType.VIDEO, textChangedKeyWord, false);
                break;
            case R.id.lay_video_all:
                SearchSubActivity.start(this, SearchSubType.VIDEO, keyword, isRecommend);
                break;
        }
    }

    // 删除确认对话框
    private void showDeleteTip() {
        // Builds a two-button confirmation dialog. Cancel only dismisses it.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("\u6e29\u99a8\u63d0\u793a");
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
                dialog.dismiss();
            }
        });
        builder.setRightButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the history in memory, rebuilds the chips (which hides the empty block),
                // then saves the empty list.
                dialog.dismiss();
                historyStrList.clear();
                setHistoryData(historyStrList);
                SharePreferenceUtil.setDataList(SearchMainActivity.this,"search_history",historyStrList);
            }
        });
        builder.create().show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recorded before anything else so the type chips always get the latest text. This also
        // runs for text set by code, such as a history tap or the clear button.
        textChangedKeyWord = s.toString();
        // The first change drops the recommended results, so they are never mixed with search
        // results.
        if(isRecommend) {
            isRecommend = false;
            tv_recommend_str.setVisibility(View.GONE);

            clearSectionList();
            notifyAdapter();
            container_renmai.setVisibility(View.GONE);
            container_resources.setVisibility(View.GONE);
            container_article.setVisibility(View.GONE);
            container_video.setVisibility(View.GONE);
        }

        textChangedAction(s);
    }

    /**
     * Empty text restores the type chips, and the history block only if it has entries. The arrow
     * is not restored here, and the local results are cleared. Non-empty text hides those views
     * and runs the local filter.
     */
    private void textChangedAction(CharSequence s){
        if (TextUtils.isEmpty(s.toString())) {
            container_search_type.setVisibility(View.VISIBLE);
            if (historyStrList.size() > 0) {
                lay_history_str.setVisibility(View.VISIBLE);
                line_history.setVisibility(View.VISIBLE);
                flowlayout_history.setVisibility(View.VISIBLE);
            }

            iv_search_clear.setVisibility(View.GONE);

            friendList.clear();
            groupList.clear();
            friendListAdapter.notifyDataSetChanged();
            groupListAdapter.notifyDataSetChanged();

            container_friend.setVisibility(View.GONE);
            container_group.setVisibility(View.GONE);
        } else {
            iv_search_clear.setVisibility(View.VISIBLE);

            container_search_type.setVisibility(View.GONE);
            lay_history_str.setVisibility(View.GONE);
            line_history.setVisibility(View.GONE);
            flowlayout_history.setVisibility(View.GONE);
            layout_history_arrow.setVisibility(View.GONE);

            select(s.toString());
        }
    }

    /**
     * Matching uses case-sensitive String.contains. A friend matches on remark when it is present,
     * or on nickname or username, and the scan stops at three matches.
     */
    private void select(String s) {
        int i;
        //friend
        friendList.clear();
        for (i = 0; i < friendses.size(); i++) {
            if ((friendses.get(i).remark != null && friendses.get(i).remark.contains(s)) ||
                    friendses.get(i).nickname.contains(s) ||
                    friendses.get(i).username.contains(s)) {
                friendList.add(friendses.get(i));
                if (friendList.size() == 3) {
                    break;
                }
            }
        }
        friendListAdapter.notifyDataSetChanged();

        //group
        groupList.clear();
        // A group matches when its name contains the text or its id equals it exactly. For
        // example, "12" matches id 12, but matches id 123 only if the name contains "12". The scan
        // stops at three matches.
        for (i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroupName().contains(s)
                    || String.valueOf(groups.get(i).getGroupId()).equals(s)) {
                groupList.add(groups.get(i));

                if (groupList.size() == 3) {
                    break;
                }
            }
        }
        groupListAdapter.notifyDataSetChanged();

        // Each local section shows only when it has at least one match.
        container_friend.setVisibility(friendList.size() > 0 ? View.VISIBLE : View.GONE);
        container_group.setVisibility(groupList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
