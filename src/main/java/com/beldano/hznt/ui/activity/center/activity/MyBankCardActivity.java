/*
 * Shows the user's bank cards in a list that reloads on create, on coming back to the screen and
 * on swipe-to-refresh. Each reload uses request code 100, which doInBackground turns into a
 * bank_list call with empty parameters. onSuccess parses the reply into BankEntity, refills
 * bankLists and hands it to the adapter. The adapter keeps that same list object, so rows change
 * by mutating bankLists and notifying the adapter. A handler passed to the adapter removes a row
 * when it gets MESSAGE_DELETE_BANK_CODE.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.BankListAdapter;
import com.beldano.hznt.ui.activity.center.entity.BankEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBankCardActivity extends BaseActivity{

	private LinearLayout ll_bank_card_back;
	private TextView tv_add_bank_card;
	private ListView lv_bank_card_list;
	
	/**
	 * Created once and never reassigned, because BankListAdapter holds this same list; a reload
	 * clears and refills it instead.
	 */
	private List<BankEntity.ResultData.Bank_list> bankLists = new ArrayList<BankEntity.ResultData.Bank_list>();
	private BankListAdapter bankListAdapter;
	
	/**
	 * Message code handled by the handler below; the message's arg1 carries the index of the row
	 * to drop.
	 */
	public static final int MESSAGE_DELETE_BANK_CODE = 0x208;
	private SwipeRefreshLayout srl_my_bank_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card);
		initView();
		addListener();
		request(100);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads whenever the screen comes back, for example after AddBankCardActivity, so a
		// newly added card appears.
		request(100);
	}
	
	private void initView() {
		ll_bank_card_back = (LinearLayout)findViewById(R.id.ll_bank_card_back);
		tv_add_bank_card = (TextView)findViewById(R.id.tv_add_bank_card);
		lv_bank_card_list = (ListView)findViewById(R.id.lv_bank_card_list);
		srl_my_bank_list = (SwipeRefreshLayout)findViewById(R.id.srl_my_bank_list);
	}
	
	private void addListener() {
		ll_bank_card_back.setOnClickListener(listener);
		tv_add_bank_card.setOnClickListener(listener);
		srl_my_bank_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				request(100);
				// The spinner stays on until onSuccess for code 100 turns it off; this class's
				// onFailure does not touch it.
				srl_my_bank_list.setRefreshing(true);
			}
		});
	}
	
	/**
	 * Removes the row at msg.arg1 from the shared list and redraws; an index outside the list
	 * throws IndexOutOfBoundsException. Returning false lets the Handler's own handleMessage run
	 * as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_DELETE_BANK_CODE:
				int position = msg.arg1;
				bankLists.remove(position);
				bankListAdapter.notifyDataSetChanged();
				break;
			}
			return false;
		}
	});
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == ll_bank_card_back) {
				finish();
			} else if(v == tv_add_bank_card) {
				Intent intent = new Intent(mContext,AddBankCardActivity.class);
				startActivity(intent);
			}
		}
	};
	
	@Override
	public void doInBackground(int requestCode, Map<String, String> params) {
		// The request helper is created lazily and reused; only code 100 is sent, and the incoming
		// params are ignored in favour of an empty map.
		if(mAsyncTaskRequest == null) {
			mAsyncTaskRequest = new AsyncTaskRequest();
		}
		if(requestCode == 100) {
			Map<String, String> param = new HashMap<String, String>();
			new MyRequest(mContext).bank_list(requestCode, param, mAsyncTaskRequest, this);
		}
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		String response = String.valueOf(result);
		LogUtil.e("MyBankList", "response:" + response);
		if(requestCode == 100) {
			// Turned off for every reply to code 100, even one that fails to parse or carries an
			// error code.
			if(srl_my_bank_list != null) {
				srl_my_bank_list.setRefreshing(false);
			}
			
			BankEntity bankEntity = ParseJsonEntity.parseJson(response, BankEntity.class);
			if(bankEntity != null) {
				if(bankEntity.getCode() == 200) {
					if(bankEntity.getData() != null) {
						// Clear and refill rather than assign, so the adapter keeps seeing the
						// same list; a null bank list here makes addAll throw
						// NullPointerException.
						bankLists.clear();
						bankLists.addAll(bankEntity.getData().getBank_list());
						showBankList();
					}
				} else {
					// For a non-200 code the server message is shown and the current list is left
					// as it was.
					ToastUtils.makeShortMessage(bankEntity.getMsg());
				}
			}
		}
	}
	
	@Override
	public void onFailure(int requestCode, Object result) {
		super.onFailure(requestCode, result);
	}
	
	/**
	 * The adapter is built on the first call only; setAdapter runs every time, rebinding the list
	 * view so it redraws from bankLists.
	 */
	private void showBankList() {
		if(bankLists != null) {
			if(bankListAdapter == null) {
				bankListAdapter = new BankListAdapter(mContext, handler, lv_bank_card_list, bankLists);
			}
			lv_bank_card_list.setAdapter(bankListAdapter);
		}
	}
}
