/*
 * Industry picker: each change to the search box sends a GET to the trade-search endpoint with the
 * typed text as "trade_name". The shared `responses` callback sends the reply to `updateUI`, which
 * refills the list the adapter displays. Tapping a row returns that trade's value and id to the
 * calling activity and closes this one. `initViews` and `initDatas` must run before the adapter is
 * built, because the adapter wraps the exact list instance that `updateUI` later refills.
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

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.IndustrySelectAdapter;
import com.beldano.hznt.domain.SelectTrade;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class FindIndustry extends BaseActivity implements
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

	private ListView listView;
	private EditText edit;
	
	private List<SelectTrade.Trade> list;
	private IndustrySelectAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_industry);
		
		initViews();
		initDatas();
		
		// The adapter keeps a reference to `list`, so the list is changed in place and never
		// reassigned; otherwise new results would not reach the screen.
		adapter = new IndustrySelectAdapter(this, list);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
		edit.addTextChangedListener(this);
	}

	private void initViews() {
		edit = (EditText) findViewById(R.id.edit);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initDatas() {
		list = new ArrayList<SelectTrade.Trade>();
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
		// Empty text, such as after deleting the last character, sends no request, so the previous
		// results stay visible.
		if(!TextUtils.isEmpty(s)){
			// One request goes out per keystroke, all with the same request code. Each reply
			// replaces the list, so the list shows whichever reply arrives last.
			VolleyManager.volleyGet(UrlEntity.SELECT_TRADE, 
					VolleyManager.getMap("trade_name",s.toString()), 
					responses, 
					HttpRequestCode.SELECT_TRADE
					);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// `position` indexes `list` directly, which works because `list` is the adapter's backing
		// data.
		SelectTrade.Trade trade = list.get(position);
		Intent intent = new Intent();
		intent.putExtra("industry", trade.value);
		intent.putExtra("corp_trade", trade.trade_id);
		// The caller must check for result code 210 and read the "industry" and "corp_trade"
		// extras.
		setResult(210, intent);
		finish();
	}

	private void updateUI(String res) {
		SelectTrade selectTrade = JsonManager.parseJson(res, SelectTrade.class);
		// A null parse result or any code other than 200 leaves the current list untouched.
		if(selectTrade != null && selectTrade.getCode() == 200){
			list.clear();
			list.addAll(selectTrade.getData().trade_list);
			adapter.notifyDataSetChanged();
		}
	}
	
	private VolleyManager.Responses responses = new VolleyManager.Responses() {
		
		@Override
		public void onResponse(String res, int requestCode) {
			// The request code sends each reply to its handler; replies with other codes are
			// ignored.
			switch (requestCode) {
			case HttpRequestCode.SELECT_TRADE:
				updateUI(res);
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
