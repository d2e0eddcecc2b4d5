/*
 * Starts a chat from the friend list. Get shows progress and posts request 13; updateUI flattens
 * the friend groups, and updateList builds sorted letter headers for the sidebar and fills
 * contactList for the adapter. When the user has no friends, the recycler view is shown and
 * request 373 loads recommended cards into lists. Both replies go through responses, which hides
 * progress first. Tapping a friend closes the screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.PeoplesListAdapter;
import com.beldano.hznt.adapter.StartGroupChatFriendsAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.SelectCard;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.string.DataUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 有人 发起聊天
 */
public class StartConversationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private StartGroupChatFriendsAdapter adapter;
    private List<MyBookAll.MyBookAllInfo> contactList;//列表集合
    /**
     * Compared with user_id_b in updateList to pick the contact marked with select_tag 2.
     */
    private int mIntTargetId = -1;
    private Sidebar sidebar;
    private RecyclerView recyclerView;
    /**
     * Cards shown in the recycler view. It is filled only when the friend list comes back empty.
     */
    private List<SelectCard.Card> lists = new ArrayList<>();
    private PeoplesListAdapter recyclerAdapter;
    private ListView listView;
    /**
     * Cleared by updateUI before each rebuild, because updateList here adds to it without
     * clearing.
     */
    private List<String> headers;
    private TextView type_text;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_conversation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发起聊天");
        initViews();
        initDatas();
        adapter = new StartGroupChatFriendsAdapter(MyApplication.getInstance(), contactList);
        listView.setAdapter(adapter);
        // The sidebar gets the empty headers first and the filled list after each updateList.
        sidebar.setListView(listView, headers);
        listView.setOnItemClickListener(this);
        // Draws dividers in the c_e8e8e8 colour with the default_divider_height thickness between
        // recommended cards.
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(getResources().getColor(R.color.c_e8e8e8), (int) getResources().getDimension(R.dimen.default_divider_height), 1);
        recyclerView.addItemDecoration(decoration);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new PeoplesListAdapter(this, lists);
        recyclerView.setAdapter(recyclerAdapter);
        Get();
    }

    private void initViews() {
        listView = findViewById(R.id.listView);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        recyclerView = findViewById(R.id.recyclerView);
        type_text = findViewById(R.id.type_text);
    }

    private void initDatas() {
        contactList = new ArrayList<>();
        headers = new ArrayList<>();
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String datas, int request_code) {
            // Progress is hidden for every reply and every error, whatever the code.
            hideProgress();
            switch (request_code) {
                case 13://我的通讯录列表。
                    updateUI(datas);
                    break;
                case 373:
                    updateRecommendedUI(datas);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int request_code) {
            hideProgress();
            switch (request_code) {
                case 13://我的通讯录列表。
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any tap closes the screen; the looked-up contact is not passed on.
        MyBookAll.MyBookAllInfo info = contactList.get(position);
        finish();
    }

    public void Get() {
        showProgressLayout();
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_friend/my_friend/"), HttpManager.getMap(), responses, 13);
    }

    /**
     * 更新人气推荐
     */
    private void updateRecommendedUI(String datas) {

        // A reply that cannot be parsed is ignored. Code 200 with data replaces the cards; any
        // other code shows the server message.
        SelectCard card = JsonManager.parseJson(datas, SelectCard.class);
        if (card != null) {
            if (card.getCode() == 200) {
                if (card.getData() != null) {
                    lists.clear();
                    lists.addAll(card.getData().card_list);
                    recyclerAdapter.setUseEmptyView(true);
                    recyclerAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(mContext, card.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 更新我的通讯录
     *
     * @param datas
     */
    private void updateUI(String datas) {
        MyBook book = JsonManager.parseJson(datas, MyBook.class);
        if (book != null && book.getCode() == 200) {

            headers.clear();
            // A fresh list on each load, so earlier results never pile up.
            List<MyBookAll.MyBookAllInfo> data = new ArrayList<>();
            List<MyBook.Group> groups = book.getData().friend_group_list;
            for (Iterator it = groups.iterator(); it.hasNext(); ) {
                MyBook.Group group = (MyBook.Group) it.next();
                List<MyBookAll.MyBookAllInfo> lists = group.friend_list;
                data.addAll(lists);
            }
            updateList(data);
        }
    }

    /**
     * 更新列表
     *
     * @param lists
     */
    private void updateList(List<MyBookAll.MyBookAllInfo> lists) {
        // Only a repeated header sets tag to 1; the first contact with each header keeps the tag
        // it was parsed with. Headers collect one per contact, duplicates included.
        for (MyBookAll.MyBookAllInfo info : lists) {
            String header = DataUtils.getLetter(info.nickname, 1);
            info.header = header;
            for (String string : headers) {
                if (string.equals(header)) {
                    info.tag = 1;
                    break;
                }
            }
            headers.add(header);
        }
        // Sorts by the first char of header only, so an empty header throws. The stable sort keeps
        // the first contact of each letter in front.
        Collections.sort(lists, new Comparator<MyBookAll.MyBookAllInfo>() {

            @Override
            public int compare(MyBookAll.MyBookAllInfo o1, MyBookAll.MyBookAllInfo o2) {
                char char1 = o1.header.charAt(0);
                char char2 = o2.header.charAt(0);
                if (char1 > char2) {
                    return 1;
                } else if (char1 == char2) {
                    return 0;
                } else {
                    return -1;
                }
            }

        });
        Collections.sort(headers);

        contactList.clear();
        contactList.addAll(lists);
        // At most one contact is marked, the first whose user_id_b matches mIntTargetId.
        for (MyBookAll.MyBookAllInfo info : contactList) {
            if (info.user_id_b == mIntTargetId) {
                info.select_tag = 2;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        sidebar.setListView(listView, headers);

        // Zero friends is the only case that shows recommendations and sends request 373.
        // Otherwise the recycler view is hidden.
        if (contactList.size() == 0) {
            recyclerView.setVisibility(View.VISIBLE);
            type_text.setText("暂无好友，试试添加一些好友吧！");
            GetRecommended();
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取人气推荐
     */
    private void GetRecommended() {
        // Asks for recommendation page "0", sent as a string parameter.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/rm_recommend"), HttpManager.getMap("page", String.valueOf(0)), responses, 373);
    }
}
