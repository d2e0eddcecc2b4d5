/*
 * Search screen for chat messages: it lays out a result list, a search box and a back button, and
 * prepares an empty-result view. Typed text is only logged, and an item tap only normalises and
 * bounds-checks its position.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.AdpFindChatInfo;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.system.common.LogUtil;

public class FindChatInfo extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener {
	private final String TAG = this.getClass().getSimpleName();

	private ListView listView;
	private LinearLayout backLlyt;
	private EditText search_et;
	/**
	 * Chat type, "single" by default.
	 */
	private String type = "single";  //chat type
	private String group_meber;

	private View emptyView;
	private AdpFindChatInfo adpFindChatInfo;
	private String targetId = "";//对方用户的ID
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initDatas();

		listView.setOnItemClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_find_chat_info;
	}

	@Override
	protected boolean isHasTitleLayout() {
		return false;
	}

	@Override
	protected void setupTitleLayout() {
		
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv);
		backLlyt = (LinearLayout) findViewById(R.id.back_llyt);
		backLlyt.setOnClickListener(this);
		search_et = (EditText) findViewById(R.id.search_et);
		search_et.addTextChangedListener(this);
		
		// The content root is passed only for layout parameters; attachToRoot is false, so the
		// view is not added to the screen here.
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, (ViewGroup) findViewById(android.R.id.content), false);
		TextView msgTv = (TextView) emptyView.findViewById(R.id.empty_tv);
		msgTv.setText("未搜索到聊天信息");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_llyt://返回
				finish();
				break;
		
		}
	}

	private void initDatas() {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		LogUtil.i(TAG, "onTextChanged:" + s);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// List positions count header views, so they are subtracted first: with one header, a tap
		// at position 3 is adapter item 2.
		if (listView.getHeaderViewsCount() > 0) {
			position -= listView.getHeaderViewsCount();
		}
		// Positions outside 0 to getCount() - 1, such as a header or footer tap, are dropped.
		if (position < 0 || position > adpFindChatInfo.getCount() - 1) {
			return;
		}
	}
}
