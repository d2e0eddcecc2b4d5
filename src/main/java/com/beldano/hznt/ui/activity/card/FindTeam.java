/*
 * Team search: typed text that is all digits is searched as "team_id", and any other text as
 * "team_name". The reply refills the list shown by `CardGroupListAdapter`. Tapping a team sends a
 * request to add it to the card folder, then opens `TeamMember` with that team. This activity
 * stays open underneath, and the clear button closes it. The adapter wraps `lists`, so results are
 * swapped in place by `UpdateUI`.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CardGroupListAdapter;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindTeam extends BaseActivity implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView clear;
	private EditText edit;

	private List<com.beldano.hznt.domain.CardTeam.Team> lists;
	private CardGroupListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_team);

		initViews();
		initDatas();

		// The adapter gets the application context rather than this activity.
		adapter = new CardGroupListAdapter(MyApplication.getInstance(), lists);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		clear.setOnClickListener(this);
		edit.addTextChangedListener(this);
	}

	private void initViews() {
		edit = (EditText) findViewById(R.id.edit);
		clear = (TextView) findViewById(R.id.clear);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initDatas() {
		lists = new ArrayList<com.beldano.hznt.domain.CardTeam.Team>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text sends no request and keeps the last results.
		if(!TextUtils.isEmpty(s)){
			String txt = s.toString();
			String conditionType;
			//正则验证，确定搜索条件id还是name
			Pattern p = Pattern.compile("[0-9]*");
			Matcher m = p.matcher(txt);
			if (m.matches() ){
				conditionType = "team_id";
			}else{
				conditionType = "team_name";
			}
			VolleyManager.volleyGet(
					UrlEntity.SEARCH_TEAM, 
					VolleyManager.getMap(conditionType,txt), 
					responses, 
					HttpRequestCode.SEARCH_TEAM
					);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	private void UpdateUI(String res) {
		com.beldano.hznt.domain.CardTeam cardTeam = JsonManager.parseJson(res, com.beldano.hznt.domain.CardTeam.class);
		// A reply that fails to parse or has a code other than 200 leaves the list unchanged.
		if(cardTeam != null && cardTeam.getCode() == 200){
			lists.clear();
			// `clear` followed by `addAll` keeps the same list instance the adapter holds.
			lists.addAll(cardTeam.getData().team_list);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// `position` indexes `lists`, the adapter's own data.
		com.beldano.hznt.domain.CardTeam.Team team = lists.get(position);
		// This request passes no response handler and request code 0. The next screen opens right
		// away without waiting for it.
		VolleyManager.volleyGet(
				UrlEntity.ADD_TO_CARD_TEAM,
				VolleyManager.getMap("team_id",String.valueOf(team.team_id)),
				null, 
				0
				);
		//将team信息带入名片夹团队详情页面
		Intent intent = new Intent(MyApplication.getInstance(),TeamMember.class);
		// The `Team` object is passed whole. It must be Serializable or Parcelable for this
		// `putExtra` overload to apply.
		intent.putExtra("team", team);
		startActivity(intent);
	}

	private VolleyManager.Responses responses = new VolleyManager.Responses() {

		@Override
		public void onResponse(String res, int requestCode) {
			// Only SEARCH_TEAM replies update the list.
			switch (requestCode) {
			case HttpRequestCode.SEARCH_TEAM:
				UpdateUI(res);
				break;
			default:
				break;
			}
		}

		@Override
		public void onErrorResponse(VolleyError error, int requestCode) {

		}
	};
}
