/*
 * Searches the locally stored card folder by name or company. On create it deserializes the stored
 * card groups on a background thread and flattens every card of every group into card_lists_all.
 * Each text change filters that full list into card_lists, which backs the RecyclerView adapter.
 * An empty query shows nothing rather than all cards. Tapping a result opens CardDetailActivity
 * with a minimal card that carries its id and name. Pull-to-refresh and load-more are switched
 * off, so the list only ever holds the in-memory filter result.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.SearchMyCardObj;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.storage.DataStorage;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.listener.OnItemClickListener;
import com.beldano.myutil.statusutils.StatusBarUtils;
import com.beldano.myutil.system.common.file.ByteUtil;
import com.beldano.myutil.system.common.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 我的名片夹 list
 */
public class SearchMyCardActivity extends BaseActivity implements View.OnClickListener, TextWatcher, OnLoadmoreListener, OnItemClickListener {
    private static final String TAG = "SearchMyCardActivity";
    private EditText edit;
    private RecyclerView recyclerView;
    // 列表刷新布局
    private SmartRefreshLayout refreshLayout;
    /**
     * Bound to card_lists, the filtered results, not to card_lists_all.
     */
    private CommonAdapter<SearchMyCardObj.ItemBean> mAdapter;
    private int page = 1;
    private int rowsPerPage = 20;
    /**
     * The matches now on screen; rebuilt in place on every query.
     */
    private List<SearchMyCardObj.ItemBean> card_lists = new ArrayList<>();
    public SearchMyCardObj obj;
    /**
     * The last non-empty query, kept so that a load finishing after the user has typed can rerun
     * it.
     */
    private String keyword = "";
    /**
     * Every card from local storage, flattened across groups; each search filters this list.
     */
    private List<SearchMyCardObj.ItemBean> card_lists_all = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, R.color.translucent);
        initViews();
        initDatas();

        // The listener is added after initViews so that edit exists, and getCardData starts after
        // the adapter is built, because its UI-thread step may refresh it.
        edit.addTextChangedListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);

        getCardData();
    }


    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }


    // 初始化控件
    private void initViews() {
        edit = (EditText) findViewById(R.id.search_et);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initAdapter();
    }

    /**
     * 初始化刷新布局
     */
    private void initDatas() {
        refreshLayout.setEnableRefresh(false); //禁用刷新重载功能
        refreshLayout.setEnableLoadmore(false); //禁用加载更多功能

    }

    private void initAdapter() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(
                mContext));
        mAdapter = new CommonAdapter<SearchMyCardObj.ItemBean>(this, R.layout.childs, card_lists) {
            @Override
            public void convert(ViewHolder holder, SearchMyCardObj.ItemBean card) {
                holder.setVisible(R.id.rly_more, false);  // 隐藏 更多 按钮
                holder.setVisible(R.id.addr, false);  // 隐藏 地址
                holder.setVisible(R.id.job, false);  // 隐藏 职位

                // Hides the divider on the last row only; with 5 results, rows 0 to 3 show it and
                // row 4 does not.
                holder.setVisible(R.id.line, holder.getmPosition() != (card_lists.size() - 1) ? true : false);  // 最后一项不显示分隔线
                View line = holder.getView(R.id.line);
                // The divider's margins are zeroed so it spans the full row width on this screen.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
                lp.rightMargin = 0;
                lp.leftMargin = 0;
                line.setLayoutParams(lp);


                holder.setVisible(R.id.iv_cheng, false);  //  Ø 标志不显示
                holder.setText(R.id.name, card.getRealname());

                ImageView image = (ImageView) holder.getView(R.id.image); // 头像

                String imageUrl = card.getHead_pic_path();
                // Avatars are requested at 200 by 200.
                HttpManager.loaderImage(image, imageUrl, 200, 200);

            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                hideSoftInput(); //关闭键盘
                finish();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (!TextUtils.isEmpty(charSequence)) {
            // keyword changes only for non-empty text, so it still holds the previous query after
            // the field is cleared.
            keyword = charSequence.toString(); // 共同关键字
            updateSearchResult(keyword); //根据关键字，更新数据
        } else {
            // An emptied field clears the results instead of listing every card.
            card_lists.clear();
            mAdapter.notifyDataSetChanged();
        }

    }

    private void updateSearchResult(String keyword) {
        card_lists.clear();
        for (SearchMyCardObj.ItemBean card : card_lists_all) {
            // A card is kept when its real name or its company name matches the keyword, as
            // decided by StringUtil.stringMatch.
            if (StringUtil.stringMatch(card.getRealname(), keyword) || StringUtil.stringMatch(card.getCorp_name(), keyword)) {
                card_lists.add(card);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void getCardData() {
        showProgressLayout();
        card_lists_all.clear(); //清理缓存，避免重复添加数据
        // Cards are decoded on a background thread into a local list, which is handed to
        // card_lists_all on the UI thread, and the current search is then refreshed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SearchMyCardObj.ItemBean> loaded = new ArrayList<>();
                // When nothing is stored, bytes is null, yet the UI step below still runs: it
                // leaves the full list empty and hides the progress view.
                byte[] bytes = DataStorage.loadCard(MyApplication.getInstance());
                if (bytes != null) {

                    Object obj = ByteUtil.byteArrayToObject(bytes);
                    if (obj != null) {
                        CardGroup.CardGroupInfo data = (CardGroup.CardGroupInfo) obj;
                        if (data.card_group_list != null) {
                            // Groups with a null card list are skipped; two groups with 3 and 2
                            // cards yield 5 items, in group order.
                            for (CardGroup.Card card : data.card_group_list) {
                                if (card.card_list != null) {
                                    for (CardGroup.CardInfo cardInfo : card.card_list) {
                                        // Only the id, user id, avatar, real name and company are
                                        // copied from each stored card.
                                        SearchMyCardObj.ItemBean itemBean = new SearchMyCardObj.ItemBean();
                                        itemBean.setCard_id(cardInfo.card_id);
                                        itemBean.setUser_id(cardInfo.user_id);
                                        itemBean.setHead_pic_path(cardInfo.head_pic_path);
                                        itemBean.setRealname(cardInfo.realname);
                                        itemBean.setCorp_name(cardInfo.corp_name);
                                        loaded.add(itemBean);
                                    }
                                }
                            }
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        card_lists_all.clear();
                        card_lists_all.addAll(loaded);
                        // Results are refreshed only if the user has already typed; with an empty
                        // field the result list stays empty.
                        if (!TextUtils.isEmpty(edit.getText())) {
                            updateSearchResult(keyword);
                        }
                        hideProgress();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object o, int position) {
        // position indexes card_lists, the same list the adapter shows.
        SearchMyCardObj.ItemBean itemBean = card_lists.get(position);

        // 跳转到名片夹的名片详情
        Intent intent = new Intent(this, CardDetailActivity.class);
        // The detail screen receives a new CardInfo with only card_id and realname set, not the
        // full stored card.
        CardGroup.CardInfo card = new CardGroup.CardInfo();
        card.card_id = itemBean.getCard_id();
        card.realname = itemBean.getRealname();
        intent.putExtra("user", card);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_my_card;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
    }

}
