/*
 * Shows a server-ranked, paged list of business cards that supports pull-to-refresh and load-more,
 * and lets each row be viewed, liked or unliked, shared, or used to start a friend request. Every
 * ranking request goes through HttpManager.volleyPost with the shared responses callback, and the
 * integer tag sent with it (376 list, 377 add view/like, 384 remove like) picks the branch that
 * handles the reply. A row tap first changes the visible counter, then stores the card id in
 * select_id and the action in typeAdd, then posts the request. On a 200 reply the callback looks
 * up that card in lists, changes the entity and redraws. The page field is advanced by load-more
 * and reset by refresh, and by onResume when the list is empty; updateUI reads it to decide
 * whether to replace or append rows.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.beldano.hznt.ui.activity.CardShareActivity;
import com.beldano.hznt.ui.activity.card.ActChaAddFriendVerification;
import com.beldano.hznt.ui.activity.card.CardDetailActivity;
import com.beldano.hznt.ui.activity.center.CollapsibleTextView;
import com.beldano.hznt.ui.activity.center.entity.ContactsmanEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.PeoplesTextUtil;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.db.domain.CardInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class ContactsmanListFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    /**
     * Binds lists to the RecyclerView. It is created in afterCreate, and updateUI does nothing
     * while it is still null.
     */
    CommonAdapter adapter;

    private ContactsmanEntity.Data data;
    private View rootView;
    private TextView tvShare;
    private TextView tv_no_data;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read from the "type" argument. getRankList sends "1" for 2, "0" for 1 and an empty string
     * for any other value. When arguments exist but lack "type", it becomes 0 rather than keeping
     * 1.
     */
    private int typeRank = 1;
    private int trade_id = 0;
    private int typeAdd = 0;//0是查看，1是点赞
    /**
     * The adapter shares this list, so it is only changed in place (clear, addAll, setters) and
     * then notified. If it is empty when the fragment resumes, the first page is fetched.
     */
    private List<ContactsmanEntity.Data.card_entity> lists = new ArrayList<>();
    private int page = 1;
    /**
     * Card id of the row last viewed or liked. The 377/384 reply branches use it to find the
     * entity to update, so it must be set before addCount or deleteLike is called.
     */
    private int select_id;
    /**
     * Expand state of each row's introduction, keyed by card id, so the state survives
     * RecyclerView reusing the row views for other cards.
     */
    private SparseArray<Integer> mExpandStates = new SparseArray<>();
    /**
     * Measured width of the introduction view. It stays 0 until the first posted measurement runs.
     */
    private int etvWidth;

    /**
     * Stores typeRank under "type", where afterCreate reads it back.
     */
    public static ContactsmanListFragment newInstance(int typeRank) {
        ContactsmanListFragment fragment = new ContactsmanListFragment();
        Bundle args = new Bundle();
        args.putInt("type", typeRank);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_refresh_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // rootView must be assigned before afterCreate, because every findViewById there goes
        // through it.
        afterCreate();
    }

    private void afterCreate() {
        tv_no_data = rootView.findViewById(R.id.tv_no_data);
        if (this.getArguments() != null) {
            this.typeRank = this.getArguments().getInt("type", 0);
        }


        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);


        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // With auto load-more off, the next page is requested only when the user pulls up, which
        // calls onLoadmore.
        refreshLayout.setEnableAutoLoadmore(false);

        // The adapter calls convert for each row it binds, so every click listener below captures
        // that row's holder and entity.
        recyclerView.setAdapter(adapter = new CommonAdapter<ContactsmanEntity.Data.card_entity>(
                getActivity(), R.layout.activity_contactsman_item, lists) {

            @Override
            public void convert(ViewHolder holder, final ContactsmanEntity.Data.card_entity card_entity) {
                showAllContactsman(holder, card_entity);
                //查看名片
                holder.setOnClickListener(R.id.contactsman_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select_id = card_entity.getCard_id();
                        TextView tvLookNum = holder.getView(R.id.tv_look_num);
                        // The shown count is parsed back and raised at once, e.g. "12" becomes
                        // "13". When the 200 reply arrives, the entity's click_num goes to 13 and
                        // the rebind shows the same value.
                        int click_num = Integer.parseInt(tvLookNum.getText().toString().trim());
                        click_num += 1;
                        tvLookNum.setText("" + click_num);

                        typeAdd = 0;
                        addCount(typeAdd, card_entity.getCard_id());

                        // The detail screen receives a CardGroup.CardInfo under "user", with the
                        // real name used as both username and nickname.
                        Intent intent = new Intent(MyApplication.getInstance(), CardDetailActivity.class);
                        CardGroup.CardInfo cardInfos = new CardGroup.CardInfo();
                        cardInfos.username = card_entity.getRealname();
                        cardInfos.nickname = card_entity.getRealname();
                        cardInfos.user_id = card_entity.getUser_id();
                        intent.putExtra("user", cardInfos);
                        startActivity(intent);
                    }
                });
                //点赞人数
                holder.setOnClickListener(R.id.tv_like_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select_id = card_entity.getCard_id();
                        TextView tvLikeNum = holder.getView(R.id.tv_like_num);
                        typeAdd = 1;
                        // The entity's is_like flag changes only in the reply handler after a 200
                        // code. Until then it decides whether this tap likes or unlikes.
                        if (card_entity.getIs_like() == 0) {
                            // Like: e.g. shown "5" becomes "6", the filled icon is set, and
                            // add_like is posted with type 1.
                            int like_num = Integer.parseInt(tvLikeNum.getText().toString().trim());
                            like_num += 1;
                            tvLikeNum.setText("" + like_num);
                            tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(
                                    getResources().getDrawable(R.drawable.list_icon_like_on), null, null, null);
                            addCount(typeAdd, card_entity.getCard_id());
                        } else {
                            // Unlike: the shown count drops by one, the plain icon returns, and
                            // delete_like is posted with type 1.
                            int like_num = Integer.parseInt(tvLikeNum.getText().toString().trim());
                            like_num -= 1;
                            tvLikeNum.setText("" + like_num);
                            tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(
                                    getResources().getDrawable(R.drawable.list_icon_like), null, null, null);
                            deleteLike(typeAdd, card_entity.getCard_id());
                        }
                    }
                });
                //分享名片
                holder.setOnClickListener(R.id.tv_share_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvShare = holder.getView(R.id.tv_share_num);
                        CardInfo.Card card = new CardInfo.Card();
                        card.realname = card_entity.getRealname();
                        card.user_id = card_entity.getUser_id();
                        card.position = card_entity.getPosition();
                        card.card_id = card_entity.getCard_id();
                        card.head_pic_path = card_entity.getHead_pic();
                        card.corp_name = card_entity.getCorp_name();
                        card.corp_address = card_entity.getCorp_address();
                        card.temp_id = "0";

                        // The signed-in user's id is stored as a string and parsed here. true is
                        // passed to CardShareActivity only when the card's user_id equals it.
                        if (card_entity.getUser_id() == Integer.parseInt(MyAPP.getUserInfo().getUser_id())) {
                            CardShareActivity.start(mContext, card, true);
                        } else {
                            CardShareActivity.start(mContext, card, false);
                        }
                    }
                });
                //名片夹
                holder.setOnClickListener(R.id.tv_collect, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A known friend gets a toast without any request. Otherwise the server is
                        // asked about the relationship first.
                        if (card_entity.getIs_friend() == 1) {
                            Toast.makeText(mContext, "你们已经是好友了", Toast.LENGTH_SHORT).show();
                        } else {
                            checkUserRelated(card_entity);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is fetched on resume only when nothing is loaded, so coming back to a filled list
        // keeps its rows and page.
        if (lists.size() == 0) {
            page = 1;
            getRankList(1);
        }
    }

    /**
     * Fills one row from its entity. convert calls it each time a view is bound, so every
     * visibility and icon is set on both branches to clear state left by the row's previous card.
     */
    private void showAllContactsman(final ViewHolder holder, ContactsmanEntity.Data.card_entity card_entity) {
        //名
        String name = PeoplesTextUtil.subText(card_entity.getRealname(), 4);
        holder.setText(R.id.tv_name, name);
        String position = PeoplesTextUtil.subText(card_entity.getPosition(), 6);
        holder.setText(R.id.tv_position, position);
        String corp_name = PeoplesTextUtil.subText(card_entity.getCorp_name(), 15);
        holder.setText(R.id.tv_company, corp_name);
        // The counts are written as bare integers because the click handlers parse them back with
        // Integer.parseInt.
        holder.setText(R.id.tv_look_num, "" + card_entity.getClick_num());
        holder.setText(R.id.tv_like_num, "" + card_entity.getLike_num());
        holder.setText(R.id.tv_share_num, "" + card_entity.getForward_num());

        //vip会员
        View img_vip = holder.getView(R.id.img_vip);
        setVIP(img_vip, card_entity.getIs_vip() + "");

        if (card_entity.getIs_realname() == 0) {
            holder.getView(R.id.img_authentication).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.img_authentication).setVisibility(View.VISIBLE);
        }

        TextView tvLikeNum = holder.getView(R.id.tv_like_num);
        if (card_entity.getIs_like() == 1) {
            tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_icon_like_on), null, null, null);
        } else {
            tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_icon_like), null, null, null);
        }

        CollapsibleTextView tv = holder.getView(R.id.desc_collapse_tv);

        // The width is known only after layout, so it is read in a posted runnable the first time.
        // Rows bound before that runnable runs get a width of 0.
        if (etvWidth == 0) {
            tv.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = tv.getWidth();
                }
            });
        }

        // The tag is reset on every bind, so the listener files the state under the card now shown
        // in this reused view.
        tv.setTag(card_entity.getCard_id());
        tv.setExpandListener(new CollapsibleTextView.OnExpandListener() {
            @Override
            public void onExpand(CollapsibleTextView view) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof Integer) {
                    mExpandStates.put((Integer) tag, view.getExpandState());
                }
            }

            @Override
            public void onShrink(CollapsibleTextView view) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof Integer) {
                    mExpandStates.put((Integer) tag, view.getExpandState());
                }

            }
        });

        // A card never expanded or shrunk has no entry and is passed state 0.
        Integer expandState = mExpandStates.get(card_entity.getCard_id());

        tv.updateForRecyclerView(card_entity.getCorp_introduce().toString(), etvWidth,
                expandState == null ? 0 : expandState);
        int isFriend = card_entity.getIs_friend();
        TextView tv_collect = holder.getView(R.id.tv_collect);
        // The add-to-card-holder action is shown only when is_friend is 0.
        if (isFriend == 0) {
            tv_collect.setVisibility(View.VISIBLE);
        } else {
            tv_collect.setVisibility(View.GONE);
        }
        String url = ImageUrl.getUrl(card_entity.getHead_pic());
        ImageView imgView = holder.getView(R.id.img_head);
        HttpManager.loaderImage(imgView, url, 200, 200);
    }

    /**
     * 设置VIP图标
     */
    private void setVIP(View img_vip, String vip) {
        // The icon is made visible first because a reused view may have been hidden for a "0" row.
        // Then "0" hides it and "1" to "3" pick an icon.
        ImageView imgView = (ImageView) img_vip;
        imgView.setVisibility(View.VISIBLE);
        if (vip.equals("0")) {
            imgView.setVisibility(View.GONE);
        } else if (vip.equals("1")) {
            imgView.setImageResource(R.drawable.v1);
        } else if (vip.equals("2")) {
            imgView.setImageResource(R.drawable.v2);
        } else if (vip.equals("3")) {
            imgView.setImageResource(R.drawable.v3);
        }
    }

    /**
     * 查询人脉关系
     */
    private void checkUserRelated(final ContactsmanEntity.Data.card_entity card_entity) {
        // Uses its own callback and request tag 158 instead of the shared responses object.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_friend/check_user_rela"),
                HttpManager.getMap("user_id", String.valueOf(card_entity.getUser_id())), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int type) {
                ApplyFriend applyFriend = JsonManager.parseJson(response, ApplyFriend.class);
                if (applyFriend != null && applyFriend.getCode() == 200) {
                    // rela 1 marks the entity as a friend, so the button is hidden the next time
                    // the row is bound. Any other value opens friend verification with this user
                    // id and source 4.
                    if (applyFriend.getData().rela == 1) {
                        card_entity.setIs_friend(1);
                        Toast.makeText(mContext, "你们已经是好友了", Toast.LENGTH_SHORT).show();
                    } else {
                        ChatSearchFriend.SearchFriendInfo friendInfo = new ChatSearchFriend.SearchFriendInfo();
                        friendInfo.user_id = String.valueOf(card_entity.getUser_id());
                        friendInfo.source = 4;
                        Intent intent = new Intent(mContext, ActChaAddFriendVerification.class);
                        intent.putExtra("searchFriendInfo", friendInfo);
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int type) {
            }
        }, 158);
    }

    /**
     * 增加查看数或点赞数
     */
    private void addCount(int type, int card_id) {
        // The progress layout shown here is hidden at the start of both the reply and the error
        // branch in responses.
        showProgressLayout();
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_rank/add_like"),
                HttpManager.getMap("type", String.valueOf(type), "card_id", String.valueOf(card_id)), responses, 377);
    }

    /**
     * 取消点赞
     */
    private void deleteLike(int type, int card_id) {
        showProgressLayout();
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_rank/delete_like"),
                HttpManager.getMap("type", String.valueOf(type), "card_id", String.valueOf(card_id)), responses, 384);
    }

    /**
     * Shared callback for the list, add and remove requests. The type argument echoes the tag
     * passed to volleyPost.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int type) {
            // Progress is hidden for every tag before the reply is examined.
            hideProgress();
            if (type == 376) {
                updateUI(response);
            } else if (type == 377) {//点赞
                ParentDoamin parentDoamin = ParseJsonEntity.parseJson(response, ParentDoamin.class);
                if (parentDoamin.getCode() == 200) {
                    // Finds the first entity whose card_id equals select_id. typeAdd is read when
                    // the reply arrives, so it reflects the most recent tap. Example: for a view
                    // with click_num 12 it becomes 13; for a like, is_like becomes 1 and like_num
                    // rises by one.
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getCard_id() == select_id) {
                            // The like flag is set to 1 only for a like, not for a view count.
                            if (typeAdd == 1) {
                                lists.get(i).setIs_like(1);
                            }
                            if (typeAdd == 0) {
                                int click_num = lists.get(i).getClick_num() + 1;
                                lists.get(i).setClick_num(click_num);
                            } else if (typeAdd == 1) {
                                int like_num = lists.get(i).getLike_num() + 1;
                                lists.get(i).setLike_num(like_num);
                            }
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (type == 384) {
                // Remove-like reply: the matching entity gets is_like 0 and one fewer like, e.g. 6
                // becomes 5.
                ParentDoamin parentDoamin = ParseJsonEntity.parseJson(response, ParentDoamin.class);
                if (parentDoamin.getCode() == 200) {
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getCard_id() == select_id) {
                            lists.get(i).setIs_like(0);
                            int like_num = lists.get(i).getLike_num() - 1;
                            lists.get(i).setLike_num(like_num);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int type) {
            // Every failure stops both refresh and load-more indicators. A failed later page of
            // the rank list rolls the page counter back so it is requested again.
            if (type == 376 && page > 1) {
                page -= 1;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            hideProgress();
        }
    };

    /**
     * 获取列表
     */
    private void getRankList(int currentPage) {
        showProgressLayout();
        String type = "";
        // Maps typeRank to the server's type value. corp_trade is always sent empty.
        if (this.typeRank == 2) {
            type = "1";
        } else if (this.typeRank == 1) {
            type = "0";
        }
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_rank/rank_list"),
                HttpManager.getMap("type", type, "corp_trade", "", "page", String.valueOf(currentPage)), responses, 376);
    }

    /**
     * Handles the 376 reply using the page value current when the reply arrives.
     */
    private void updateUI(String result) {
        if (adapter == null) {
            return;
        }
        ContactsmanEntity data = ParseJsonEntity.parseJson(result, ContactsmanEntity.class);
        if (data == null) {
            return;
        }
        switch (data.getCode()) {
            case 200: {
                this.data = data.getData();
                if (this.data != null) {
                    // Page 1 (or lower) clears the rows and re-enables load-more. A later page
                    // with fewer than 10 cards ends load-more, e.g. page 3 returning 7 cards
                    // appends them and shows no more data. A later page with 10 or more just stops
                    // the indicator.
                    if (page <= 1) {
                        this.lists.clear();
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                    } else if (this.data.getCard_list().size() < 10) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    // An empty result shows the no-data text only on the first page. On later
                    // pages the rows already loaded stay visible.
                    if (this.data.getCard_list().size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        this.lists.addAll(data.getData().getCard_list());
                        adapter.notifyDataSetChanged();
                    } else {
                        if (page <= 1) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A 200 reply without a data object also shows the no-data text.
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 400: {
                tv_no_data.setVisibility(View.VISIBLE);
                // The list is cleared and the adapter notified, and both indicators are stopped.
                this.lists.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
            break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request and is rolled back if the request fails.
        page += 1;
        getRankList(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh always restarts from page 1, which makes updateUI replace the rows instead of
        // appending.
        page = 1;
        getRankList(page);
    }
}
