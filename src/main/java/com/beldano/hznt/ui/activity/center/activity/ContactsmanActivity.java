/*
 * Shows a paged ranking of business cards in three tabs (hottest, newest, filtered by industry),
 * along with a keyword search. All requests post through HttpManager, and every reply comes back
 * to one shared callback, `responses`, which routes it by request code. getRankList builds the
 * request from typeRank, trade_id and page. updateUI parses the reply and either replaces or
 * extends contactsmanList, then sets the refresh layout's finished or no-more-data state. Row
 * buttons change the shown counters first and then send view, like or unlike requests, whose
 * replies patch the matching list entry. Several mutable fields (page, typeRank, typeAdd,
 * select_id, searching) link these calls, so each must be set before the request that reads it.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.liveshow.ui.entity.ApplyFriend;
import com.beldano.hznt.domain.ChatSearchFriend;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.MyTabLayout;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.CardShareActivity;
import com.beldano.hznt.ui.activity.card.ActChaAddFriendVerification;
import com.beldano.hznt.ui.activity.card.CardDetailActivity;
import com.beldano.hznt.ui.activity.card.MoveCard;
import com.beldano.hznt.ui.activity.center.CollapsibleTextView;
import com.beldano.hznt.ui.activity.center.ContactsmanPopupWindow;
import com.beldano.hznt.ui.activity.center.entity.ContactsmanEntity;
import com.beldano.hznt.ui.activity.center.entity.CountEvent;
import com.beldano.hznt.ui.activity.center.entity.IndustryCategoryEntity;
import com.beldano.hznt.utils.PeoplesTextUtil;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.db.domain.CardInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactsmanActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, View.OnClickListener {
    private    Context                           context;
    private    EditText                          edit_search; //搜索栏
    private    MyTabLayout tab_contactsman;     // tab标签
    private    Loading                           loading;

    private    RecyclerView recyclerView;
    private    SmartRefreshLayout refreshLayout; //刷新布局

    private    TextView                          tv_no_data;

    /**
     * Each of these three lists is cleared at the start of every updateUI call. Each holds only
     * the latest page of its rank type, which is then appended to contactsmanList, so they never
     * accumulate across pages.
     */
    List<ContactsmanEntity.Data.card_entity> hotList     = new ArrayList<>();
    List<ContactsmanEntity.Data.card_entity> newList     = new ArrayList<>();
    List<ContactsmanEntity.Data.card_entity> industryList     = new ArrayList<>();
    /**
     * This is the list handed to the adapter at construction. updateUI only clears and appends to
     * it and never reassigns it, and every change is followed by notifyDataSetChanged.
     */
    List<ContactsmanEntity.Data.card_entity> contactsmanList = new ArrayList<>(); //人脉榜集合(存储所有数据)
    /**
     * Holds the payload of the last rank or search reply that had code 200. It is read only inside
     * updateUI.
     */
    private    ContactsmanEntity.Data            data;
    CommonAdapter                                adapter;
    /**
     * A 1-based page number. The search action, tab selection, refresh and industry choice reset
     * it to 1, load-more increments it, and a failed rank request above page 1 decrements it.
     * updateUI reads this field, not the request, to decide whether to replace or append.
     */
    private    int                               page         = 1;
    private    int                               typeRank     = 1;  //1：最热榜 2：最新榜 3：筛选行业
    private    List<String>                      tabTitle     = new ArrayList<>();

    /**
     * Width of the collapsible intro view. It stays 0 until the first bound row has been laid out,
     * and rows bound before then receive 0.
     */
    private int etvWidth;

    private int typeAdd = 0;//0：浏览名片，1：点赞
    private int select_id;//选中的名片id
    /**
     * Share counter of the row whose share button was tapped last. It is null until a share is
     * tapped, and onEventMainThread increments its text.
     */
    private TextView tvShare;
    private int trade_id = 0;//选择的行业id
    private boolean searching = false;//列表显示的是搜索结果

    @Override
    public int getContentViewId() {
        return R.layout.activity_contactsman;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    /**
     * The tab titles must be added before initView, because initView creates one tab per title.
     * The first rank page then loads with typeRank 1 and page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        tabTitle.add("最热榜");
        tabTitle.add("最新榜");
        tabTitle.add("筛选行业");

        initView();
        getRankList(page);
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("人脉榜");

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().isRegistered(this);

    }

    @Subscribe
    public void onEventMainThread(CountEvent event) {
        LogUtil.e("===========onEventMainThread================",event.getCount()+"");
        tvShare.setText("" + (Integer.parseInt(tvShare.getText().toString().trim()) +1));

    }

    private void initView() {
        edit_search = (EditText)findViewById(R.id.edit_search);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The search key hides the keyboard and resets page to 1. Blank or whitespace-only
                // input reloads the rank list for the current tab, and any other input runs a
                // keyword search with the untrimmed text. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //先隐藏键盘
                    ((InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    page = 1;
                    if(TextUtils.isEmpty(edit_search.getText().toString().trim())){
                        getRankList(page);
                    }else{
                        search(String.valueOf(edit_search.getText()));
                    }

                    return true;
                }
                return false;
            }
        });
        tab_contactsman = (MyTabLayout)findViewById(R.id.tab_contactsman);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);

        //RecyclerView样式
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));


        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Turns off the layout's automatic load-more, so further pages are requested only through
        // onLoadmore.
        refreshLayout.setEnableAutoLoadmore(false);
        tv_no_data = (TextView)findViewById(R.id.tv_no_data);
        tv_no_data.setText("再试试其它关键字看看");
        // convert rebinds a row and attaches new click listeners on every bind. Each listener
        // captures that bind's holder and entity, so a click always acts on the item the row
        // currently shows.
        adapter = new CommonAdapter<ContactsmanEntity.Data.card_entity>(context, R.layout.activity_contactsman_item, contactsmanList) {
            @Override
            public void convert(ViewHolder holder, ContactsmanEntity.Data.card_entity contactsmanEntity) {
                showAllContactsman(holder, contactsmanEntity);
                holder.setOnClickListener(R.id.contactsman_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view count is bumped only in the text. The entity keeps its
                        // click_num, so the next rebind shows the stored value again.
                        TextView textView = (TextView)holder.getView(R.id.tv_look_num);
                        textView.setText("" + (Integer.parseInt(textView.getText().toString().trim()) + 1));
                        // typeAdd 0 makes the 377 reply skip its like-patching loop.
                        typeAdd = 0;
                        addCount(typeAdd,contactsmanEntity.getCard_id());
                        Intent intent = new Intent(MyApplication.getInstance(), CardDetailActivity.class);
                        // The detail screen receives only names and user_id. The real name is used
                        // as both username and nickname.
                        CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();

                        cardInfo.username = contactsmanEntity.getRealname();
                        cardInfo.nickname = contactsmanEntity.getRealname();
                        cardInfo.user_id = contactsmanEntity.getUser_id();
                        intent.putExtra("user", cardInfo);
                        startActivity(intent);
                    }


                });

                holder.setOnClickListener(R.id.tv_like_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // select_id must be set before addCount or deleteLike, because their reply
                        // handlers use it to find which entry to patch.
                        select_id = contactsmanEntity.getCard_id();
                        TextView textView = (TextView)holder.getView(R.id.tv_like_num);

                        typeAdd = 1;
                        LogUtil.e("========textView.getText().toString().trim())===========",textView.getText().toString().trim()+"");
                        // The branch follows the entity's is_like, not the icon. Example: is_like
                        // 0 and text "5" become text "6" with the "on" icon, and add_like is sent.
                        // A 200 reply then sets is_like 1 and like_num+1, and the rebind shows 6
                        // from the entity.
                        if(contactsmanEntity.getIs_like() == 0){
                            textView.setText("" + (Integer.parseInt(textView.getText().toString().trim()) + 1));
                            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_icon_like_on), null, null, null);
                            addCount(typeAdd,contactsmanEntity.getCard_id());
                        }else{
                            textView.setText("" + (Integer.parseInt(textView.getText().toString().trim()) - 1));
                            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_icon_like), null, null, null);
                            deleteLike(typeAdd,contactsmanEntity.getCard_id());
                        }
                    }
                });

                holder.setOnClickListener(R.id.tv_share_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers this row's counter so a later CountEvent increments it.
                        tvShare = (TextView)holder.getView(R.id.tv_share_num);
                        CardInfo.Card card = new CardInfo.Card();
                        card.realname = contactsmanEntity.getRealname();
                        card.user_id = contactsmanEntity.getUser_id();
                        card.position = contactsmanEntity.getPosition();
                        card.card_id = contactsmanEntity.getCard_id();
                        card.head_pic_path = contactsmanEntity.getHead_pic();
                        card.corp_name = contactsmanEntity.getCorp_name();
                        card.corp_address = contactsmanEntity.getCorp_address();
                        card.temp_id = "0";
                        // The signed-in user's id is stored as a string and parsed for the
                        // comparison. The share screen receives true when the card belongs to that
                        // user.
                        if(contactsmanEntity.getUser_id() == Integer.parseInt(MyAPP.getUserInfo().getUser_id())){
                            CardShareActivity.start(mContext, card,true);
                        }else{
                            CardShareActivity.start(mContext, card,false);
                        }


                    }
                });
                holder.setOnClickListener(R.id.tv_collect, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A known friend gets only a toast. Otherwise the server is asked about
                        // the relation before any request screen opens.
                        if(contactsmanEntity.getIs_friend() == 1){
                            Toast.makeText(mContext,"你们已经是好友了",Toast.LENGTH_SHORT).show();
                        }else{
                            checkUserRelated(contactsmanEntity);
                        }
                    }
                });

            }

        };

        recyclerView.setAdapter(adapter);
        // Builds one custom tab per title. The first tab starts in the selected colour, and the
        // third shows the drop-down arrow used for the industry filter.
        for (int i = 0; i < tabTitle.size(); i++) {
            MyTabLayout.Tab tab = tab_contactsman.newTab();
            tab.setCustomView(R.layout.tab_contactsman_item);
            TextView tvIndex = (TextView)tab.getCustomView().findViewById(R.id.tab_text);
            tvIndex.setText(tabTitle.get(i));
            if(i==  0){
                tvIndex.setTextColor(getResources().getColor(R.color.c_377fff));
            }
            if (i ==2){
                tab.getCustomView().findViewById(R.id.img_down).setVisibility(View.VISIBLE);
            }
            tab_contactsman.addTab(tab);
        }

        tab_contactsman.setOnTabSelectedListener(new MyTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MyTabLayout.Tab tab) {
                TextView textView = (TextView)tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.c_377fff));
                LogUtil.e("========onTabSelected============", tab.getPosition()+"");

                // Every tab switch starts from page 1. Tabs 0 and 1 reload ranks at once, while
                // tab 2 only fetches industries and loads no ranks until one is chosen.
                page = 1;

                if (tab.getPosition() == 0) {
                    typeRank = 1;
                    getRankList(page);

                } else if (tab.getPosition() == 1) {
                    typeRank = 2;

                    getRankList(page);

                }else if (tab.getPosition() == 2) {

                    typeRank = 3;

                    getIndustryCategoryList(0);

                }
            }



            @Override
            public void onTabUnselected(MyTabLayout.Tab tab) {
                TextView textView = (TextView)tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.c_303030));
            }

            @Override
            public void onTabReselected(MyTabLayout.Tab tab) {
                if (tab.getPosition() == 2) {
                    typeRank = 3;
                    getIndustryCategoryList(0);
                }
            }
        });

    }
    /**
     * Posts the card owner's user_id. On code 200, a relation value of 1 marks the entity as a
     * friend without rebinding the row; any other value opens the friend-verification screen with
     * source 4. Other codes and errors are ignored, and this request uses its own callback rather
     * than `responses`.
     */
    private void checkUserRelated(final ContactsmanEntity.Data.card_entity card_entity) {
        String url = UrlEntity.hostUrl("rm/api_friend/check_user_rela");
        Map<String, String> map = HttpManager.getMap("user_id", String.valueOf(card_entity.getUser_id()));

        HttpManager.volleyPost(url, map, new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int requestCode) {
                ApplyFriend applyFriend = JsonManager.parseJson(result, ApplyFriend.class);
                if (applyFriend != null) {
                    int code = applyFriend.getCode();
                    if(code == 200) {
                        if(applyFriend.getData().rela == 1) {
                            card_entity.setIs_friend(1);
                            Toast.makeText(mContext,"你们已经是好友了",Toast.LENGTH_SHORT).show();
                        }else{
                            ChatSearchFriend.SearchFriendInfo searchFriend = new ChatSearchFriend.SearchFriendInfo();
                            searchFriend.user_id = String.valueOf(card_entity.getUser_id());
                            searchFriend.source = 4;
                            Intent intent = new Intent(mContext, ActChaAddFriendVerification.class);
                            intent.putExtra("searchFriendInfo", searchFriend);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {

            }
        }, 158);
    }
    /**
     * The reply arrives as 379, which sets searching and reuses updateUI. Because the editor
     * action sets page to 1 first, the results replace the list. They land in whichever per-type
     * list typeRank currently selects.
     */
    private void search(String key) {
        this.loading = Loading.newLoading(this);

        Map<String, String> map = HttpManager.getMap("keyword", String.valueOf(key));

        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_rank/rank_search"), map, responses, 379);

    }
    /**
     * The parameter shadows the trade_id field, and the tab code always passes 0. The reply
     * arrives as 378.
     */
    private void getIndustryCategoryList(int trade_id){
        LogUtil.e("=========trade_id================",trade_id+"");
        this.loading = Loading.newLoading(this);
        Map<String, String> map = HttpManager.getMap("trade_id",String.valueOf(trade_id));

        HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_comm/select_trade_v2"), map, responses, 378);
    }

    /**
     * Sends typeAdd as the type (0 view, 1 like). The reply arrives as 377.
     */
    private void addCount(int type,int cardId) {
        this.loading = Loading.newLoading(this);
        Map<String, String> map = HttpManager.getMap("type", String.valueOf(type), "card_id", String.valueOf(cardId));

        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_rank/add_like"), map, responses, 377);

    }
    /**
     * The reply arrives as 384.
     */
    private void deleteLike(int type,int cardId) {
        this.loading = Loading.newLoading(this);
        Map<String, String> map = HttpManager.getMap("type", String.valueOf(type), "card_id", String.valueOf(cardId));

        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_rank/delete_like"), map, responses, 384);

    }

    /**
     * Opens MoveCard in "add" mode for this card's id.
     */
    private void selectGroup(ContactsmanEntity.Data.card_entity contactsmanEntity) {

        Intent intent = new Intent(MyApplication.getInstance(), MoveCard.class);
        intent.putExtra("type", "add");
        intent.putExtra("card_id",contactsmanEntity.getCard_id());
        startActivity(intent);
    }

    /**
     * Writes every displayed field from the entity, so any local text change is overwritten on
     * rebind. Limits of 4, 6 and 15 are passed to PeoplesTextUtil.subText for name, position and
     * company.
     */
    private void showAllContactsman(ViewHolder holder, ContactsmanEntity.Data.card_entity contactsmanEntity) {
        holder.setText(R.id.tv_name, PeoplesTextUtil.subText(contactsmanEntity.getRealname(), 4));//姓名
        holder.setText(R.id.tv_position, PeoplesTextUtil.subText(contactsmanEntity.getPosition(), 6));//职位
        holder.setText(R.id.tv_company, PeoplesTextUtil.subText(contactsmanEntity.getCorp_name(), 15));//公司
        holder.setText(R.id.tv_look_num, "" + contactsmanEntity.getClick_num());//浏览
        holder.setText(R.id.tv_like_num, "" + contactsmanEntity.getLike_num());//点赞
        holder.setText(R.id.tv_share_num, "" + contactsmanEntity.getForward_num());//分享
        setVIP(holder.getView(R.id.img_vip), contactsmanEntity.getIs_vip() + "");

        if(contactsmanEntity.getIs_realname() == 0){
            holder.getView(R.id.img_authentication).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.img_authentication).setVisibility(View.VISIBLE);
        }


        TextView textView = (TextView)holder.getView(R.id.tv_like_num);
        // The like icon is taken from is_like, which the 377 and 384 handlers keep in step after
        // their requests succeed.
        if(contactsmanEntity.getIs_like() == 1){
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_icon_like_on), null, null, null);

        }else{
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_icon_like), null, null, null);
        }

        CollapsibleTextView tv = (CollapsibleTextView) holder.getView(R.id.desc_collapse_tv);

        // Width is measured only once. The posted runnable reads it after layout, so it is stored
        // only after the first bound row is drawn.
        if (etvWidth == 0) {
            tv.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = tv.getWidth() ;
                }
            });
        }

        // The card id is boxed to Integer, so the listeners' instanceof check passes. Keying state
        // by card rather than position lets it follow the card through row reuse and reloads.
        tv.setTag(contactsmanEntity.getCard_id());

        // 按名片id记住展开/收起状态，供列表复用时恢复
        tv.setExpandListener(new CollapsibleTextView.OnExpandListener() {
            @Override
            public void onExpand(CollapsibleTextView view) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof Integer) {
                    mPositionsAndStates.put((Integer) tag, view.getExpandState());
                }
            }

            @Override
            public void onShrink(CollapsibleTextView view) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof Integer) {
                    mPositionsAndStates.put((Integer) tag, view.getExpandState());
                }
            }
        });
        Integer state = mPositionsAndStates.get(contactsmanEntity.getCard_id());
        // A card with no stored state gets state 0. The intro must be non-null for toString to
        // work.
        tv.updateForRecyclerView(contactsmanEntity.getCorp_introduce().toString(), etvWidth, state == null ? 0 : state);

        int is_friend = contactsmanEntity.getIs_friend();
        TextView textView_follow = (TextView) holder.getView(R.id.tv_collect);
        // The add-friend button shows only for is_friend 0. checkUserRelated's update to 1 takes
        // effect here on the next rebind.
        if(is_friend == 0){
            textView_follow.setVisibility(View.VISIBLE);
        }else{
            textView_follow.setVisibility(View.GONE);
        }

        String url = ImageUrl.getUrl(contactsmanEntity.getHead_pic());
        // The head picture URL is built by ImageUrl and loaded at 200 by 200.
        HttpManager.loaderImage((ImageView)holder.getView(R.id.img_head), url, 200, 200);


    }
    /**
     * Maps card id to expand state. It is never cleared, so states survive tab switches and
     * refreshes for the lifetime of the activity.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();

    /**
     * The badge is made visible first, so a recycled row whose badge was hidden shows again. "0"
     * hides it and "1" to "3" choose the image. Any other value leaves it visible with the image
     * the recycled view already had.
     */
    private void setVIP(View v, String data) {
        ImageView imageView = (ImageView)v;
        imageView.setVisibility(View.VISIBLE);
        if (data.equals("0")) {
            imageView.setVisibility(View.GONE);
        } else if (data.equals("1")) {
            imageView.setImageResource(R.drawable.v1);
        } else if (data.equals("2")) {
            imageView.setImageResource(R.drawable.v2);
        } else if (data.equals("3")) {
            imageView.setImageResource(R.drawable.v3);
        }
    }

    private void getRankList(int page) {
        // Maps typeRank to request parameters. typeRank 1 gives type "0" and empty corp_trade, and
        // 2 gives type "1". For 3, type is empty and corp_trade is trade_id as text, for example
        // 12 gives "12".
        String type = typeRank == 1 ? "0" : "";
        type = typeRank == 2 ? "1" : type;
        String corp_trade = typeRank == 3 ? trade_id + "" : "";
        LogUtil.e("========提交时===选择的行业id=================",corp_trade+"");



        this.loading = Loading.newLoading(this);

        // The page parameter shadows the field. Callers must keep the field equal to it, because
        // updateUI reads the field. The reply arrives as 376.
        Map<String, String> map = HttpManager.getMap("type", type, "corp_trade", corp_trade, "page", String.valueOf(page));

        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_rank/rank_list"), map, responses, 376);


    }

    /**
     * Called with the industry picked in the popup. It resets page to 1, so the filtered
     * request always loads the first page.
     */
    public void onTradeSelected(int trade_id){
        LogUtil.e("===========选择的行业id=================",trade_id+"");

        // Setting typeRank here makes updateUI sort the reply into industryList and makes
        // getRankList send corp_trade.
        this.trade_id = trade_id;
        this.typeRank = 3;
        page = 1;
        getRankList(page);
    }
    private void updateUI(String responseInfo) {
        // The per-type lists are cleared even when the reply fails to parse or has an error code,
        // but contactsmanList is not.
        hotList.clear();
        newList.clear();
        industryList.clear();
        if (adapter != null) {
            ContactsmanEntity entity = JsonManager.parseJson(responseInfo, ContactsmanEntity.class);

            if (entity != null) {
                int code = entity.getCode();

                if (code == 200) {
                    data = entity.getData();
                    if (data != null) {
                        // Page 1 replaces the list and resets no-more-data. Later pages only
                        // finish the load-more.
                        if (page <= 1) {
                            contactsmanList.clear();
                            refreshLayout.finishRefresh();
                            refreshLayout.resetNoMoreData();
                        } else {
                            // A later page with fewer than 10 cards is treated as the last.
                            // Example: page 3 returning 7 cards appends them and marks no more
                            // data.
                            if (data.getCard_list().size() < 10) {

                                refreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadmore();
                            }

                        }
                        if (data.getCard_list().size() > 0) {
                            tv_no_data.setVisibility(View.GONE);

                            if(typeRank==1){
                                hotList.addAll(data.getCard_list());
                                LogUtil.e("============hotList.size()=========",hotList.size()+"");

                                contactsmanList.addAll(hotList);
                            }else if(typeRank==2){
                                newList.addAll(data.getCard_list());
                                LogUtil.e("============newList.size()=========",newList.size()+"");

                                contactsmanList.addAll(newList);
                            } else{
                                industryList.addAll(data.getCard_list());
                                LogUtil.e("============industryList.size()=========",industryList.size()+"");

                                contactsmanList.addAll(industryList);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            LogUtil.e("=========contactsmanList===========", contactsmanList.size()+ "====page==" + page);

                            // An empty first page clears the list and shows the no-data hint. An
                            // empty later page keeps what is already shown.
                            if (page <= 1) {
                                contactsmanList.clear();
                                adapter.notifyDataSetChanged();

                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_data.setVisibility(View.GONE);

                            }
                        }
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                } else if (code == 400) {

                    tv_no_data.setVisibility(View.VISIBLE);
                    contactsmanList.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }
        }
        LogUtil.e("============contactsmanList.size()=========", contactsmanList.size()+"");

    }

    /**
     * The shared callback for every request except the friend check. Each request replaces
     * `loading`, so only the dialog created last is dismissed here.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            if (loading != null) {
                loading.dismiss();
            }
            LogUtil.e("BalanceActivity", "response:" + response);
            if (requestCode == 376) {
                // A rank reply leaves search mode, so onLoadmore can page again.
                searching = false;
                updateUI(response);

            } else if (requestCode == 377) {
                ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                if (parentDoamin.getCode() == 200) {
                    for(int i = 0;i< contactsmanList.size();i++){
                        // Matches on select_id, which only the like button sets. A view count sent
                        // from an item click (type 0) also lands here and is skipped by the
                        // typeAdd check.
                        if(typeAdd == 1 && contactsmanList.get(i).getCard_id() == select_id){
                            contactsmanList.get(i).setIs_like(1);
                            contactsmanList.get(i).setLike_num(contactsmanList.get(i).getLike_num() + 1);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    LogUtil.e("=======typeAdd==========", typeAdd + "");
                }
            } else if(requestCode == 378){
                IndustryCategoryEntity entity = JsonManager.parseJson(response, IndustryCategoryEntity.class);

                if(entity != null){
                    int code =  entity.getCode();
                    LogUtil.e("======code==SELECT_TRADE_V2===response======", response+"");

                    if(code == 200){
                        // The popup gets the industry list. A chosen industry comes back through
                        // onTradeSelected, which loads the first rank page filtered by that
                        // industry.
                        ContactsmanPopupWindow contactsmanPopupWindow = new ContactsmanPopupWindow(context,entity.getData().getList());
                        contactsmanPopupWindow.setClippingEnabled(false);
                        ContactsmanPopupWindow.showAsDropDown(contactsmanPopupWindow,tab_contactsman,0,0);
                        LogUtil.e("========SELECT_TRADE_V2===ContactsmanPopupWindow====","=======");

                    }

                }
            } else if(requestCode == 379){
                // Search mode makes onLoadmore stop at once, since search results are not paged.
                searching = true;
                updateUI(response);
            }else if (requestCode == 384) {
                // Unlike the 377 branch, this branch does not check typeAdd. It uses select_id to
                // clear is_like and subtract one from like_num.
                ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                if (parentDoamin.getCode() == 200) {
                    for(int i = 0;i< contactsmanList.size();i++){
                        if(contactsmanList.get(i).getCard_id() == select_id){
                            contactsmanList.get(i).setIs_like(0);
                            contactsmanList.get(i).setLike_num(contactsmanList.get(i).getLike_num() - 1);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    LogUtil.e("=======typeAdd==========", typeAdd + "");
                }
            }

        }




        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // Only a failed rank request above page 1 rolls back page, for example a failed load
            // of page 3 returns it to 2. Both indicators are finished because either one may be
            // active. Counter texts changed before the request are left as they are.
            if (loading != null) {
                loading.dismiss();
            }
            if (requestCode == 376 && page > 1) {
                page--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    };


    /**
     * Refresh always goes through getRankList, so pulling to refresh after a search leaves search
     * mode. The search is not paged, so load-more while search results are shown loads nothing.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The field is reset before the call because updateUI reads the field to choose replace
        // over append.
        page = 1;
        getRankList(1);

    }

    /**
     * page is incremented before the request and is rolled back if the request fails, so a failed
     * load-more asks for that page again on the next try.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (searching) {
            refreshlayout.finishLoadmoreWithNoMoreData();
            return;
        }
        // Incrementing before the request keeps the field equal to the requested page by the time
        // updateUI runs.
        page++;
        getRankList(page);

    }

    @Override
    public void onClick(View v) {


    }


}
