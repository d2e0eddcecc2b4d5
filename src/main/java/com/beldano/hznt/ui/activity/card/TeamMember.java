/*
 * Lists the members of the team passed in the "team" extra, loading them once from the server when
 * the screen opens and showing a progress overlay until the answer or an error arrives. The member
 * list is shared with the adapter and is refilled in place by UpdateUI. A tap on a member opens
 * CardAllInfo for that card. The add icon toggles a two-item menu that opens TeamInfo or
 * PeopleSelect for this team, and add_team sends a TEAM_TO_GROUP request. Without the team extra
 * no request is sent, and the menu items and add_team do nothing.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MenuAdapter;
import com.beldano.hznt.adapter.TeamMemberListAdapter;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.CardTeam.Team;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.domain.TeamMemberList;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.fragment.FragmentSendBusiness;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class TeamMember extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout rt;
    private TextView title;
    private ListView listView;
    private ImageView add;
    private Button add_team;
    /**
     * Backing list of the adapter; it is created once in initDatas and afterwards only cleared and
     * refilled, never replaced, so the adapter keeps seeing it.
     */
    private List<TeamMemberList.Member> lists;
    private TeamMemberListAdapter adapter;
    private Team team;
    /**
     * Progress overlay for the member request, created in Get; it stays null when there is no
     * team.
     */
    private ProgressLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        initViews();
        // initDatas must come before the adapter is built, because it creates the list the adapter
        // is given.
        initDatas();
        adapter = new TeamMemberListAdapter(MyApplication.getInstance(), lists);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        add_team.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        add.setOnClickListener(this);
        Get();
    }


    private void Get() {
        if (team != null) {
            layout = new ProgressLayout(this);
            layout.addProgress(this);
            // The request code HttpRequestCode.TEAM_MEMBER is what routes the answer to UpdateUI
            // in responses.
            VolleyManager.volleyGet(UrlEntity.TEAM_MEMBER, VolleyManager.getMap("team_id", String.valueOf(team.team_id)), responses, HttpRequestCode.TEAM_MEMBER);
        }
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        title = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listView);
        add_team = (Button) findViewById(R.id.add_team);
        add = (ImageView) findViewById(R.id.add);
    }

    private void initDatas() {
        lists = new ArrayList<>();
        team = (Team) getIntent().getSerializableExtra("team");
        if (team != null) {
            title.setText(team.team_name);
        }

    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            // The progress overlay is dismissed for every response. On errors it is dismissed
            // in onErrorResponse.
            if (layout != null) {
                layout.dismiss();
            }
            switch (requestCode) {
                case HttpRequestCode.TEAM_MEMBER:
                    UpdateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            if (layout != null) {
                layout.dismiss();
            }
            Toast.makeText(TeamMember.this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    };

    private void UpdateUI(String json) {
        TeamMemberList teamMemberList = JsonManager.parseJson(json, TeamMemberList.class);
        // A null member list, or any exception from the response data, leaves the list as it
        // was before.
        if (teamMemberList != null && teamMemberList.getCode() == 200) {
            try {
                // The title is replaced by the name the server returns, which may differ from the
                // team name in the intent.
                title.setText(teamMemberList.getData().team_name);
                if (teamMemberList.getData().card_list != null) {
                    // Cleared and refilled in place rather than replaced, since the adapter holds
                    // this same list.
                    lists.clear();
                    lists.addAll(teamMemberList.getData().card_list);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // The add icon toggles the menu; each opening builds a new PopupWindow.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    initPopupWindowView();
                    popupWindow.showAsDropDown(v, 0, 0);
                }
                break;
            case R.id.rt:
                finish();
                break;
            case R.id.add_team:
                if (team != null) {
                    // Sets the static upload_card flag on FragmentSendBusiness to 1. Null is
                    // passed as the callback, and the toast is shown right after the request is
                    // made, without waiting for a reply.
                    FragmentSendBusiness.upload_card = 1;
                    VolleyManager.volleyGet(UrlEntity.TEAM_TO_GROUP, VolleyManager.getMap("team_id", String.valueOf(team.team_id)), null, 0);
                    Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private PopupWindow popupWindow;

    private void initPopupWindowView() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(getResources().getString(R.string.team_info), R.drawable.card_p_s));
        items.add(new MenuItem(getResources().getString(R.string.select_people), R.drawable.select_p));
        View contentView = getLayoutInflater()
                .inflate(R.layout.popwindow_menu, null, false);
        // Focusable plus outside-touchable with a background drawable lets a touch outside the
        // popup, or the back key, close it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        ListView mLvMenuList = (ListView) contentView.findViewById(R.id.lv_menu);
        MenuAdapter menuAdapter = new MenuAdapter(this, items);
        mLvMenuList.setAdapter(menuAdapter);
        mLvMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order the items were added: 0 is team info, 1 is select
                // people.
                switch (position) {
                    case 0:
                        if (team != null) {
                            Intent intent = new Intent(MyApplication.getInstance(), TeamInfo.class);
                            intent.putExtra("team", team);
                            // The count passed to TeamInfo is the number of members loaded so far,
                            // 0 if the member request has not answered.
                            intent.putExtra("count", lists.size());
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        if (team != null) {
                            Intent intent = new Intent(MyApplication.getInstance(), PeopleSelect.class);
                            intent.putExtra("url", UrlEntity.TEAM_MEMBER_V1);
                            intent.putExtra("team_id", team.team_id);
                            startActivity(intent);
                        }
                        break;

                }
                // The menu closes after any tap, even when there is no team.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * position indexes lists directly, which matches the rows because the adapter shows this same
     * list.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeamMemberList.Member member = lists.get(position);
        Intent intent = new Intent(MyApplication.getInstance(), CardAllInfo.class);
        // Only card_id and the member's realname, as nickname, are filled in the CardInfo handed
        // to CardAllInfo.
        CardGroup.CardInfo user = new CardGroup.CardInfo();
        user.card_id = member.card_id;
        user.nickname = member.realname;
        intent.putExtra("user", user);
        startActivity(intent);
    }
}
