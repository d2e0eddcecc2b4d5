/*
 * Runs a three-state search screen: with an empty box it shows hot and history keyword tags, while
 * typing it shows server-suggested completions in a list, and after a search it shows a pager of
 * user, group and news result fragments. Text changes and delete-key presses post prefix requests,
 * and the single responses callback tells hot-keyword replies from prefix replies by the request
 * code each post passed. Tag taps, suggestion taps and the keyboard search key all end in
 * search(), which hands the keyword to all three fragments and records it in the history list
 * stored under the "history_search" preference key. current_head is the shared tab index that
 * keeps the header styling, the underline views and the pager page in step.
 */
package com.beldano.hznt.ui.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SearchRecommendAdapter;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.myview.WiseEditText;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.myview.FlowLayout;
import com.beldano.hznt.ui.activity.find.myview.ResourceTextView;
import com.beldano.hznt.ui.fragment.FmSearchGroup;
import com.beldano.hznt.ui.fragment.FmSearchNews;
import com.beldano.hznt.ui.fragment.FmSearchUsers;
import com.beldano.hznt.utils.ScreenUtil;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:搜索 通信录用户相关信息
 */
public class SearchContactsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cancel, tv_search_history;
    private RelativeLayout rl_users, rl_group, rl_news;
    private TextView tv_users, tv_group, tv_news;
    /**
     * type_arr and v_arr are indexed by tab position, in the same order the fragments are added to
     * mData, so switchType can style header i and show underline i for page i.
     */
    private TextView[] type_arr;
    private View v_users, v_group, v_news;
    private View[] v_arr;
    private LinearLayout ll_hot_history, ll_search_result;
    private ViewPager viewPager;
    private ListView listview;
    private WiseEditText edit;
    private FlowLayout hot_flowLayout, history_flowLayout;
    private ImageView iv_clear_history;
    private List<String> mSearchHotList = new ArrayList<>(); // 热门搜索
    private List<String> mSearchHistoryList = new ArrayList<>();// 历史搜索
    /**
     * This list object is shared with recommendAdapter, and the prefix callback clears and refills
     * it in place instead of replacing it.
     */
    private List<String> mSearchRecommendList = new ArrayList<>();// 前缀搜索推荐
    private SearchRecommendAdapter recommendAdapter;
    /**
     * Selected tab index: 0 users, 1 group, 2 news, which matches the order of mData, type_arr,
     * v_arr and the rl_* click cases.
     */
    private int current_head = 0;
    private List<Fragment> mData = new ArrayList<>();
    private ViewPagerFragmentAdapter fragmentAdapter;
    private FmSearchUsers fmSearchUsers;
    private FmSearchGroup fmSearchGroup;
    private FmSearchNews fmSearchNews;

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        edit = findViewById(R.id.edit);
        tv_cancel = findViewById(R.id.tv_cancel);
        ll_hot_history = findViewById(R.id.ll_hot_history);
        ll_search_result = findViewById(R.id.ll_search_result);
        iv_clear_history = findViewById(R.id.iv_clear_history);
        listview = findViewById(R.id.listview);
        rl_users = findViewById(R.id.rl_users);
        rl_group = findViewById(R.id.rl_group);
        rl_news = findViewById(R.id.rl_news);
        tv_users = findViewById(R.id.tv_users);
        tv_group = findViewById(R.id.tv_group);
        tv_news = findViewById(R.id.tv_news);
        v_users = findViewById(R.id.v_users);
        v_group = findViewById(R.id.v_group);
        v_news = findViewById(R.id.v_news);
        viewPager = findViewById(R.id.viewPager);

        // Starts in the hot/history state; every handler below sets all three containers together
        // so only one of them shows at a time.
        ll_hot_history.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        ll_search_result.setVisibility(View.GONE);

        type_arr = new TextView[]{tv_users, tv_group, tv_news};
        v_arr = new View[]{v_users, v_group, v_news};

        hot_flowLayout = findViewById(R.id.hot_flowLayout);
        history_flowLayout = findViewById(R.id.history_flowLayout);
        // Caps each tag area at three rows, however many keywords are loaded.
        hot_flowLayout.setMaxRows(3);
        history_flowLayout.setMaxRows(3);

        // Gives the keyboard a search key, whose action onEditorAction handles.
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tv_search_history = findViewById(R.id.tv_search_history);

    }

    private void initData() {
        // The hot request is asynchronous, so the hot tags are filled later, when the reply tagged
        // 356 reaches responses.
        getHotSearch();
        // setHistorySearchData both builds the history tags and shows or hides the history title
        // and clear icon for an empty list.
        mSearchHistoryList = SharePreferenceUtil.getDataList(SearchContactsActivity.this, "history_search");
        setHistorySearchData(mSearchHistoryList);
        // The adapter starts over the empty suggestion list and is refreshed through setmData when
        // prefix replies arrive.
        recommendAdapter = new SearchRecommendAdapter(SearchContactsActivity.this, mSearchRecommendList);
        listview.setAdapter(recommendAdapter);

        fmSearchUsers = new FmSearchUsers();
        fmSearchGroup = new FmSearchGroup();
        fmSearchNews = new FmSearchNews();
        // The add order fixes each fragment's page index, so it must stay users, group, news to
        // match the header arrays and click cases.
        mData.add(fmSearchUsers);
        mData.add(fmSearchGroup);
        mData.add(fmSearchNews);
        switchType();
        fragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mData);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
    }

    private void initListener() {

        iv_clear_history.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        rl_users.setOnClickListener(this);
        rl_group.setOnClickListener(this);
        rl_news.setOnClickListener(this);

        // 软件盘删除键事件监听
        edit.setSoftKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (edit.getText().toString().trim().length() == 0) {
                        ll_hot_history.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        ll_search_result.setVisibility(View.GONE);
                    } else {
                        getPrefixSearch(edit.getText().toString());

                        ll_hot_history.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        ll_search_result.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // 输入框监听
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the delete-key handler this checks the raw length, so text made only of
                // spaces still asks for suggestions.
                if (s.length() == 0) {
                    ll_hot_history.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    ll_search_result.setVisibility(View.GONE);
                } else {
                    // Every change posts a new prefix request, and each reply that arrives clears
                    // and refills the list, so the list shows whichever reply is handled last.
                    getPrefixSearch(edit.getText().toString());

                    ll_hot_history.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    ll_search_result.setVisibility(View.GONE);
                }
            }
        });
        // 软键盘监听及搜索事件
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Records the trimmed text; search() below makes its own history check on the
                    // untrimmed text.
                    if (!mSearchHistoryList.contains(edit.getText().toString().trim())) {
                        mSearchHistoryList.add(edit.getText().toString().trim());
                        SharePreferenceUtil.setDataList(SearchContactsActivity.this, "history_search", mSearchHistoryList);
                        setHistorySearchData(mSearchHistoryList);
                    }
                    // Hides the keyboard so the result pager is not covered once search() switches
                    // to it.
                    InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchContactsActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search(String.valueOf(edit.getText()));
                    // Returning true consumes the search action so it is not handled a second
                    // time.
                    return true;
                }
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps current_head and the header styling in step when the user swipes between
                // pages.
                current_head = position;
                switchType();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items are plain keyword strings, hence the cast.
                String keyword = (String) parent.getItemAtPosition(position);
                // setText fires afterTextChanged, which shows the suggestion list and posts a
                // prefix request; the visibility lines after it must come later to switch to the
                // result state instead.
                edit.setText(keyword);
                edit.setSelection(edit.getText().toString().length());

                ll_hot_history.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                ll_search_result.setVisibility(View.VISIBLE);

                // Picking a suggestion always returns to the first tab and runs search() for it,
                // so the fragments show results for the chosen keyword.
                current_head = 0;
                viewPager.setCurrentItem(current_head);
                switchType();
                search(keyword);
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Clearing history empties the list, the tags and the stored preference together so all
        // three agree; tab clicks only act when the tab actually changes.
        switch (v.getId()) {
            case R.id.iv_clear_history:
                mSearchHistoryList.clear();
                history_flowLayout.removeAllViews();
                SharePreferenceUtil.setDataList(SearchContactsActivity.this, "history_search", mSearchHistoryList);
                iv_clear_history.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.rl_users:
                // Header styling is updated before moving the pager; onPageSelected then runs
                // switchType again with the same index.
                if (current_head != 0) {
                    current_head = 0;
                    switchType();
                    viewPager.setCurrentItem(current_head);
                }
                break;
            case R.id.rl_group:
                if (current_head != 1) {
                    current_head = 1;
                    switchType();
                    viewPager.setCurrentItem(current_head);
                }
                break;
            case R.id.rl_news:
                if (current_head != 2) {
                    current_head = 2;
                    switchType();
                    viewPager.setCurrentItem(current_head);
                    // Only the news tab also invalidates its fragment after switching.
                    if (fmSearchNews != null) {
                        fmSearchNews.invalidate();
                    }
                }
                break;
        }

    }

    /**
     * 获取热门搜索
     */
    private void getHotSearch() {
        // Tagged 356 so responses can route the reply to the hot-keyword branch.
        String url = UrlEntity.hostUrl("v2/relation/search/hot");
        HttpManager.volleyPost(url, HttpManager.getMap(), responses, 356);
    }

    /**
     * 根据输入内容动态获取查询列表
     */
    private void getPrefixSearch(String keyword) {
        // Tagged 360 so responses routes the reply to the suggestion branch; the typed keyword is
        // the only parameter added.
        String url = UrlEntity.hostUrl("v2/relation/search/prefix");
        HttpManager.volleyPost(url, HttpManager.getMap("keyword", keyword), responses, 360);
    }

    /**
     * 根据输入的关键字查询
     */
    private void search(String keyword) {
        // All three fragments get the keyword at once, not just the visible one, so each tab holds
        // results for the same search.
        fmSearchUsers.search(keyword, true);
        fmSearchGroup.search(keyword, true);
        fmSearchNews.search(keyword, true);
        // contains is an exact, case-sensitive match, so repeats are skipped; new keywords go at
        // the end and the whole list is stored again on each add.
        if (!mSearchHistoryList.contains(keyword)) {
            mSearchHistoryList.add(keyword);
            SharePreferenceUtil.setDataList(SearchContactsActivity.this, "history_search", mSearchHistoryList);
            setHistorySearchData(mSearchHistoryList);
        }

        // Always ends in the result state, whatever state the caller left.
        ll_hot_history.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        ll_search_result.setVisibility(View.VISIBLE);
    }

    /**
     * 加入热门搜索数据
     */
    private void setHotSearchData(final List<String> mData) {
        // Clears old tags first so a repeated call rebuilds the area rather than appending to it.
        hot_flowLayout.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            ResourceTextView resourceTextView = new ResourceTextView(SearchContactsActivity.this, false);
            resourceTextView.getReTextView().setText(mData.get(i));
            resourceTextView.getReTextView().setTextColor(getResources().getColor(R.color.c_303030));
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are given in dp and converted to pixels: 10 left, 5 top, 5 right, 10 bottom.
            lp.setMargins(ScreenUtil.dip2px(SearchContactsActivity.this, 10), ScreenUtil.dip2px(SearchContactsActivity.this, 5),
                    ScreenUtil.dip2px(SearchContactsActivity.this, 5), ScreenUtil.dip2px(SearchContactsActivity.this, 10));
            hot_flowLayout.addView(resourceTextView, lp);

            // Each listener captures its own index so a tap reads the matching keyword from mData,
            // the list passed in.
            final int finalI = i;
            resourceTextView.setmOnSelectedListener(new ResourceTextView.OnSelectedListener() {
                @Override
                public void OnSelected(boolean is) {
                    // Resets every other tag to the gray style; the tapped tag's own look is left
                    // to ResourceTextView.
                    unselectOtherTags(hot_flowLayout, finalI);//状态切换
                    // setText fires the text watcher, which posts a prefix request, before
                    // search() switches the screen to results.
                    edit.setText(mData.get(finalI));
                    edit.setSelection(edit.getText().toString().length());
                    search(mData.get(finalI));
                }
            });
        }
    }

    /**
     * 加入历史搜索数据
     */
    private void setHistorySearchData(final List<String> mData) {
        // Built the same way as the hot tags; callers pass mSearchHistoryList itself, so each tag
        // reads from the live history list.
        history_flowLayout.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            ResourceTextView resourceTextView = new ResourceTextView(SearchContactsActivity.this, false);
            resourceTextView.getReTextView().setText(mData.get(i));
            resourceTextView.getReTextView().setTextColor(getResources().getColor(R.color.c_303030));
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(ScreenUtil.dip2px(SearchContactsActivity.this, 10), ScreenUtil.dip2px(SearchContactsActivity.this, 5),
                    ScreenUtil.dip2px(SearchContactsActivity.this, 5), ScreenUtil.dip2px(SearchContactsActivity.this, 10));
            history_flowLayout.addView(resourceTextView, lp);

            final int finalI = i;
            resourceTextView.setmOnSelectedListener(new ResourceTextView.OnSelectedListener() {
                @Override
                public void OnSelected(boolean is) {
                    unselectOtherTags(history_flowLayout, finalI);//状态切换
                    edit.setText(mData.get(finalI));
                    edit.setSelection(edit.getText().toString().length());
                    search(mData.get(finalI));
                }
            });
        }

        // With no history, the title and clear icon are hidden, leaving nothing to clear.
        if (mData.size() > 0) {
            iv_clear_history.setVisibility(View.VISIBLE);
            tv_search_history.setVisibility(View.VISIBLE);
        } else {
            iv_clear_history.setVisibility(View.GONE);
            tv_search_history.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮状态变换的逻辑
     */
    public void unselectOtherTags(FlowLayout layout, int position) {
        // Casts every child, so the layout must hold only ResourceTextViews, which is all the two
        // tag builders add.
        for (int i = 0; i < layout.getChildCount(); i++) {
            ResourceTextView check = (ResourceTextView) layout.getChildAt(i);
            if (i == position) {
                continue;
            } else {
                check.getReTextView().setTextColor(getResources().getColor(R.color.custom_gray_color));
                check.setBgResource(R.drawable.bg_resource_screen__button);
            }
        }
    }

    /**
     * 标题切换
     */
    private void switchType() {
        // A current_head outside 0 to 2 would leave every header unselected and every underline
        // hidden.
        for (int i = 0; i < type_arr.length; i++) {
            if (current_head == i) {
                type_arr[i].setTextAppearance(this, R.style.boldTextStyle);
                v_arr[i].setVisibility(View.VISIBLE);
            } else {
                type_arr[i].setTextAppearance(this, R.style.baseTextStyle);
                v_arr[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * One callback serves both requests; the request code picks the branch and any other code is
     * ignored.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            try {
                JSONObject jsonObject = null;
                JSONArray jsonArray = null;

                switch (requestCode) {
                    case 356:    //热门搜索
                        jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 200) {
                            // For a reply such as {"code":200,"data":{"list":[{"keyword":"a"}]}},
                            // "a" is appended to mSearchHotList. A missing data object makes
                            // optJSONObject return null, and the resulting exception is caught
                            // below.
                            jsonArray = jsonObject.optJSONObject("data").optJSONArray("list");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject o = jsonArray.optJSONObject(i);
                                mSearchHotList.add(o.optString("keyword"));
                            }
                            setHotSearchData(mSearchHotList);
                        }
                        break;
                    case 360: // 搜索 前缀
                        jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 200) {
                            jsonArray = jsonObject.optJSONObject("data").optJSONArray("list");
                            // 只保留本次前缀的推荐结果
                            mSearchRecommendList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject o = jsonArray.optJSONObject(i);
                                mSearchRecommendList.add(o.optString("keyword"));
                            }
                            // Hands the same, now refilled, list back to the adapter.
                            recommendAdapter.setmData(mSearchRecommendList);

                        }
                        break;
                }


            } catch (Exception e) {
                // Malformed replies are logged and leave the current panels unchanged.
                e.printStackTrace();
            }
        }

        // Network failures are ignored, so the screen keeps whatever it showed before.
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
        }
    };
}
