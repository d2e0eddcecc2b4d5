/*
 * Shows the user's card-folder groups in an expandable list that starts empty and is filled from a
 * server reply. onCreate wires the views and attaches an adapter over a blank CardTeam.Data, then
 * Get posts the request. The shared responses callback routes reply code 112 to UpdateUI, which
 * replaces the data, refreshes the adapter and expands every group. Tapping a team opens
 * TeamMember with that team, the title's right button opens AddCardTeam, the read-only search box
 * opens FindTeam, and an UPDATE_CARD_GROUP event triggers a fresh fetch.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardTeam;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.adapter.CardGroupExpandableAdapter;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import org.greenrobot.eventbus.Subscribe;

/***********************************************
 * @ClassName CardGroupActivity
 * @description 名片夹-群列表页
 ***********************************************/

public class CardGroupActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {
    private CardGroupExpandableAdapter adapter;
    private ExpandableListView list;
    private LinearLayout find;
    private CardTeam.Data groupData;


    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("名片夹");
        // The activity itself handles this click; onClick matches it by R.id.right_tv.
        setRightTv("新建", this);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化相关功能
        initViews();
        initDatas();
        find.setOnClickListener(this);
    }

    private void initViews() {
        find = (LinearLayout) findViewById(R.id.find);
        EditText edit = (EditText) findViewById(R.id.edit);
        edit.setHint("搜索 群名/群号");
        // With both focus flags off the box never takes text input, so a tap goes straight to
        // onClick, where the R.id.edit case opens the search screen.
        edit.setFocusable(false);   //不可以编辑
        edit.setFocusableInTouchMode(false);
        edit.setOnClickListener(this);
        list = (ExpandableListView) findViewById(android.R.id.list);
        list.setVerticalScrollBarEnabled(false);
    }

    private void initDatas() {
        // An empty data object lets the adapter be attached before the network reply arrives;
        // UpdateUI later swaps in the parsed data.
        groupData = new CardTeam.Data();

        list.setOnChildClickListener(this);
        adapter = new CardGroupExpandableAdapter(CardGroupActivity.this,groupData);
        list.setAdapter(adapter);

        Get();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void Get() {
         // The request code 112 passed here is the one the callback checks before handling the
         // reply; replies with any other code are ignored.
         HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/my_card_team"),
                 HttpManager.getMap(),
                 responses,
                 112);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            if (requestCode == 112) {
                UpdateUI(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
        }
    };


    private void UpdateUI(String response) {
        CardTeam group = JsonManager.parseJson(response, CardTeam.class);
        if (group == null) {
            return;
        }
        // Any code other than 200 shows the server's message as a toast and leaves the current
        // list as it was.
        if (group.getCode() != 200) {
            ToastUtils.makeShortMessage(group.getMsg());
            return;
        }
        groupData = group.getData();
        adapter.refresh(list,groupData);
        // Groups are expanded after the refresh so the loop bound reflects the new group count;
        // for example, three groups in the reply expand indexes 0, 1 and 2.
        for( int i = 0 ; i < adapter.getGroupCount() ;i++){
            list.expandGroup(i);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:     //创建名片夹
                startActivity(new Intent(CardGroupActivity.this, AddCardTeam.class));
                break;
            case R.id.edit://去群搜索界面
                startActivity(new Intent(CardGroupActivity.this, FindTeam.class));
                break;
        }
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The Team at this position is passed as the "team" extra; returning true marks the click
        // as consumed.
        CardTeam.Team team = adapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(MyApplication.getInstance(), TeamMember.class);
        intent.putExtra("team", team);
        startActivity(intent);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Subscribe
    public void onEventMainThread(Constant.EventBusType type) {
        // Other event types are ignored; this one re-runs the same request, so a team joined in
        // CardGroupJoinActivity shows up in the list.
        if (type == Constant.EventBusType.UPDATE_CARD_GROUP) {
            Get();
        }
    }

}
