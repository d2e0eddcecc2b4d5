/*
 * Lists the card groups returned in the server's other_team_list and opens TeamMember for the
 * tapped group. onActivityCreated binds the ListView and wraps an empty list in the adapter; every
 * onResume then sends a GET whose MY_CARD_TEAM response reaches UpdateUI. UpdateUI refills that
 * same list object in place and notifies the adapter, so the adapter must exist before a response
 * arrives, which the lifecycle order of onActivityCreated before onResume provides.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CardGroupListAdapter;
import com.beldano.hznt.domain.CardTeam;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.card.TeamMember;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群名片类小组件
 */
public class AddCardGroup extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private CardGroupListAdapter adapter;
    private List<CardTeam.Team> lists;
    /**
     * Request code MY_CARD_TEAM is the code Get sends. Any other code is ignored, and failed requests get
     * no handling.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {

        @Override
        public void onResponse(String result, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.MY_CARD_TEAM:
                    UpdateUI(result);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_create_card_group, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDatas();
        // The adapter keeps a reference to lists, so later updates must change its contents rather
        // than assign a new list.
        adapter = new CardGroupListAdapter(MyApplication.getInstance(), lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back from TeamMember reloads the groups.
        Get();
    }

    private void initDatas() {
        lists = new ArrayList<>();
    }

    private void Get() {
        VolleyManager.volleyGet(UrlEntity.MY_CARD_TEAM, VolleyManager.getMap(), responses, HttpRequestCode.MY_CARD_TEAM);
    }

    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.listView);
    }

    private void UpdateUI(String result) {
        CardTeam ct = JsonManager.parseJson(result, CardTeam.class);
        // Only a parsed reply with code 200 changes the rows; a null parse or any other code
        // leaves the previous rows on screen.
        if (ct != null && ct.getCode() == 200) {
            // Clearing first keeps repeated resumes from duplicating rows.
            lists.clear();
            lists.addAll(ct.getData().other_team_list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header view, so the click position is the index into lists directly.
        CardTeam.Team team = lists.get(position);
        Intent intent = new Intent(MyApplication.getInstance(), TeamMember.class);
        intent.putExtra("team", team);
        startActivity(intent);
    }
}
