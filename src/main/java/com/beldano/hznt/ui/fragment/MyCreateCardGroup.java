/*
 * Shows the card groups the user created as a list and reloads them from the server on every
 * resume. The list field is handed to the adapter once, so the response handler clears and refills
 * that same list in place and then notifies the adapter. Tapping a row opens TeamMember with the
 * tapped team as an extra.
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
 * 我创建的名片组
 */

public class MyCreateCardGroup extends BaseFragment implements AdapterView.OnItemClickListener{
    private ListView listView;
    /**
     * Backs the adapter, which is notified after each in-place refill.
     */
    private List<CardTeam.Team> lists;
    private CardGroupListAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_create_card_group, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDatas();
        // Built after initDatas, so the list it receives already exists.
        adapter = new CardGroupListAdapter(MyApplication.getInstance(), lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onActivityCreated, so the adapter exists before this request goes out,
        // and returning from TeamMember refreshes the groups.
        Get();
    }
    private void initDatas() {
        lists = new ArrayList<>();
    }

    /**получить*/
    private void Get(){
        // MY_CARD_TEAM tags this request so the shared callback can tell its response apart.
        VolleyManager.volleyGet(UrlEntity.MY_CARD_TEAM, VolleyManager.getMap(), responses, HttpRequestCode.MY_CARD_TEAM);
    }
    /**请求网络*/
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            // Responses with any other request code are ignored.
            switch (requestCode){
                case HttpRequestCode.MY_CARD_TEAM:
                    UpdateUI(result);
                    break;
            }
        }
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };
    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.listView);
    }
    /**跟新我创建的名片组*/
    private void UpdateUI(String result) {
        CardTeam cardTeam = JsonManager.parseJson(result, CardTeam.class);
        // A null parse or any code other than 200 leaves the current rows unchanged.
        if (cardTeam != null && cardTeam.getCode() == 200){
            lists.clear();
            // Old rows are dropped first, so repeated refreshes never duplicate entries.
            lists.addAll(cardTeam.getData().my_team_list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list has no header rows, so position indexes lists directly.
        CardTeam.Team team = lists.get(position);
        Intent intent = new Intent(MyApplication.getInstance(), TeamMember.class);
        // Passing an object through putExtra requires Team to be Serializable or Parcelable.
        intent.putExtra("team", team);
        startActivity(intent);
    }
}
