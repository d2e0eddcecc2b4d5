/*
 * Local search over the user's cached friends, cached groups and card teams fetched from the
 * server. initData fills the three source lists: friends are parsed from the contacts' JSON,
 * groups come from SealUserInfoManager, and teams arrive through request 112. Each text change
 * calls select(), which rebuilds the three select_* lists that the adapters display. When nothing
 * matches, a recommended-card list is shown, fetched through request 373. Both responses arrive
 * through the shared responses callback, which dispatches on the request code.
 */
package com.beldano.hznt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.google.android.flexbox.FlexboxLayout;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.PeoplesListAdapter;
import com.beldano.hznt.adapter.SearchActivityFriendAdapter;
import com.beldano.hznt.adapter.SearchActivityGroupAdapter;
import com.beldano.hznt.adapter.SearchActivityTeamAdapter;
import com.beldano.hznt.domain.CardTeam;
import com.beldano.hznt.domain.ChatSearchFriend;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.SelectCard;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.card.ActChaFriendInfo;
import com.beldano.hznt.ui.activity.card.TeamMember;
import com.beldano.hznt.ui.rong.SealUserInfoManager;
import com.beldano.myutil.db.entity.Contacts;
import com.beldano.myutil.db.entity.GroupInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private FlexboxLayout flex_layout;
    /**
     * hint_layout is visible while the query is empty and select_layout while it is not;
     * onTextChanged switches between them.
     */
    private View hint_layout, select_layout;
    private TextView back;
    private EditText edit;
    private ListView friends_list_view, groups_list_view, teams_list_view;
    private SearchActivityFriendAdapter friendAdapter;
    private SearchActivityGroupAdapter groupAdapter;
    private SearchActivityTeamAdapter teamAdapter;
    private RecyclerView recyclerView;
    private PeoplesListAdapter recyclerAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        // Each adapter gets a select_* list, and select() clears and refills those same list
        // objects before notifying. Reassigning any of these fields would leave its adapter
        // showing a stale list.
        friendAdapter = new SearchActivityFriendAdapter(this, select_friendses);
        friends_list_view.setAdapter(friendAdapter);
        groupAdapter = new SearchActivityGroupAdapter(this, select_groups);
        groups_list_view.setAdapter(groupAdapter);
        teamAdapter = new SearchActivityTeamAdapter(this, select_teams);
        teams_list_view.setAdapter(teamAdapter);

        //分割线
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(getResources()
                .getColor(R.color.c_e8e8e8), (int) getResources().getDimension(R.dimen.default_divider_height), 1);

        //RecyclerView
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //创建Adapter，并指定数据集
        recyclerAdapter = new PeoplesListAdapter(this, lists);
        //设置Adapter
        recyclerView.setAdapter(recyclerAdapter);

        back.setOnClickListener(this);
        edit.addTextChangedListener(this);

        friends_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A SearchFriendInfo is built from the cached friend entry, with user_id_b
                // becoming user_id. is_friend is set to true because every entry comes from the
                // user's own contact cache.
                ChatSearchFriend.SearchFriendInfo info = new ChatSearchFriend.SearchFriendInfo();
                // position indexes select_friendses, the filtered list this ListView's adapter
                // holds, not the full friendses list.
                MyBookAll.MyBookAllInfo selectPeoplesInfo = select_friendses.get(position);
                info.user_id = String.valueOf(selectPeoplesInfo.user_id_b);
                info.username = selectPeoplesInfo.username;
                info.nickname = selectPeoplesInfo.nickname;
                info.head_pic = selectPeoplesInfo.head_pic_path;
                info.remark = selectPeoplesInfo.remark;
                info.is_friend = true;
                Intent i = new Intent(SearchActivity.this, ActChaFriendInfo.class);
                i.putExtra("searchFriendInfo", info);
                startActivity(i);
            }
        });

        groups_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupInfo groupInfo = select_groups.get(position);
            }
        });

        teams_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardTeam.Team teamInfo = select_teams.get(position);
                Intent intent = new Intent(MyApplication.getInstance(), TeamMember.class);
                intent.putExtra("team", teamInfo);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        flex_layout = (FlexboxLayout) findViewById(R.id.flex_layout);
        hint_layout = findViewById(R.id.hint_layout);
        back = (TextView) findViewById(R.id.back);
        edit = (EditText) findViewById(R.id.edit);
        select_layout = findViewById(R.id.select_layout);
        friends_list_view = (ListView) findViewById(R.id.friends_list_view);
        groups_list_view = (ListView) findViewById(R.id.groups_list_view);
        teams_list_view = (ListView) findViewById(R.id.teams_list_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The soft keyboard is hidden before finishing, because the search field may still
                // have focus.
                hideSoftInput();
                finish();
                break;
        }
    }


    /**
     * Shown only as hint chips. select() matches on remark, nickname, username, group name or id,
     * and team name or id, not on these labels.
     */
    private final String[] texts = {"好友昵称", "群组名称", "群号码", "姓名", "单位名称", "备注名"};

    private void initData() {
        for (String t : texts) {
            View view = View.inflate(this, R.layout.company_grid_item, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(t);
            flex_layout.addView(view);
        }
        //缓存的好友
        List<MyBookAll.MyBookAllInfo> myBookAllInfos;
        // The cache is looked up by the current user's id. Each Contacts row holds friend_list as
        // a JSON array, and the arrays of all rows are appended in turn, so duplicates across rows
        // are kept.
        List<Contacts> contacts = SealUserInfoManager.getInstance().getContacts(SharePreferenceUtil.getMyUserId(this));
        if (contacts != null && contacts.size() > 0) {
            for (Contacts c : contacts) {
                if (!TextUtils.isEmpty(c.getFriend_list())) {
                    myBookAllInfos = JSON.parseArray(c.getFriend_list(), MyBookAll.MyBookAllInfo.class);
                    friendses.addAll(myBookAllInfos);
                }
            }
        }
        //缓存的群组
        List<GroupInfo> myAllGroups = SealUserInfoManager.getInstance().getMyAllGroups();
        // A null group cache leaves groups empty, and group search then never matches.
        if (myAllGroups != null) {
            groups.addAll(myAllGroups);
        }
        // Request code 112 selects the team branch in responses. Until that reply arrives, teams
        // is empty, so an early query finds no teams.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/my_card_team"), HttpManager.getMap(), responses, 112);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty query hides the results without calling select(), so the select_* lists keep
        // their last contents until the next non-empty query.
        if (TextUtils.isEmpty(s.toString())) {
            hint_layout.setVisibility(View.VISIBLE);
            select_layout.setVisibility(View.GONE);
        } else {
            hint_layout.setVisibility(View.GONE);
            select_layout.setVisibility(View.VISIBLE);
            select(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private List<MyBookAll.MyBookAllInfo> friendses = new ArrayList<>();
    private List<GroupInfo> groups = new ArrayList<>();
    private List<CardTeam.Team> teams = new ArrayList<>();
    private List<MyBookAll.MyBookAllInfo> select_friendses = new ArrayList<>();
    private List<GroupInfo> select_groups = new ArrayList<>();
    private List<CardTeam.Team> select_teams = new ArrayList<>();

    /**
     * Rebuilds all three filtered lists on every keystroke, using case-sensitive String.contains.
     * For key "12", a group matches only if its id is exactly 12, while a team matches with id
     * 3124, since team ids are matched by substring.
     */
    private void select(String key) {
        select_friendses.clear();
        for (MyBookAll.MyBookAllInfo info : friendses) {
            // A missing remark simply does not match; nickname and username are dereferenced
            // without null checks, so a friend missing either of them throws here.
            if ((info.remark != null && info.remark.contains(key)) || info.nickname.contains(key) || info.username.contains(key)) {
                select_friendses.add(info);
            }
        }
        friendAdapter.notifyDataSetChanged();
        select_groups.clear();
        for (GroupInfo info : groups) {
            // Group ids must equal the key as a whole; unlike team ids, a partial id does not
            // match.
            if (info.getGroupName().contains(key) || String.valueOf(info.getGroupId()).equals(key)) {
                select_groups.add(info);
            }
        }
        groupAdapter.notifyDataSetChanged();
        select_teams.clear();
        for (CardTeam.Team info : teams) {
            if (info.team_name.contains(key) || String.valueOf(info.team_id).contains(key)) {
                select_teams.add(info);
            }
        }
        teamAdapter.notifyDataSetChanged();
        // The recommendation list appears only when all three searches are empty. It is fetched
        // only while lists is empty, so once it has loaded it is not fetched again. If the server
        // returns an empty card_list, every keystroke with no match sends the request again.
        if (select_friendses.size() == 0 && select_groups.size() == 0 && select_teams.size() == 0) {
            recyclerView.setVisibility(View.VISIBLE);
            if (lists.size() == 0) {
                GetRecommended();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private List<SelectCard.Card> lists = new ArrayList<>();


    private void GetRecommended() {
        // Always requests page "0"; the reply comes back under code 373.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/rm_recommend"), HttpManager.getMap("page", String.valueOf(0)), responses, 373);
    }

    /**
     * A reply that fails to parse is ignored silently. A non-200 code shows the server message as
     * a toast and leaves lists untouched. Only a 200 reply with data replaces lists.
     */
    private void updateRecommendedUI(String result) {
        SelectCard selectCard = JsonManager.parseJson(result, SelectCard.class);
        if (selectCard != null) {
            if (selectCard.getCode() == 200) {
                if (selectCard.getData() != null) {
                    lists.clear();
                    lists.addAll(selectCard.getData().card_list);
                    recyclerAdapter.setUseEmptyView(true);
                    recyclerAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(mContext, selectCard.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Serves both requests; requestCode tells the team load (112) from the recommendations (373).
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {
                case 112:
                    CardTeam cardTeam = JsonManager.parseJson(response, CardTeam.class);
                    if (cardTeam != null && cardTeam.getData() != null) {
                        CardTeam.Data data = cardTeam.getData();
                        if (data.my_team_list != null) {
                            // Teams are appended without clearing, with the user's own teams
                            // before the others. This relies on request 112 being sent only once,
                            // from initData.
                            teams.addAll(data.my_team_list);
                        }
                        if (data.other_team_list != null) {
                            teams.addAll(data.other_team_list);
                        }
                    }
                    break;
                case 373://推荐人
                    updateRecommendedUI(response);
                    break;
            }
        }

        // Failures of either request are not reported; teams or recommendations simply stay empty.
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };
}
