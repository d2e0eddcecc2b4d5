/*
 * Withdraws the user's balance to a bank card. onCreate issues request 100, whose reply refills
 * the static bankLists, shows the withdrawable amount and the selected card, or opens
 * AddBankCardActivity when there are no cards. Picking or adding a card comes back through
 * onActivityResult. That path relies on the static selectPosition and bank_no to decide which card
 * showBankList displays. Both the submit button and the "withdraw all" dialog call withdraw, which
 * sends request 139; its reply replaces the balance. The password keyboard only shows a toast once
 * six characters are entered.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.PassWordKeyBoard;
import com.beldano.hznt.ui.activity.center.entity.BankEntity;
import com.beldano.hznt.ui.activity.center.entity.WithDrawEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawActivity extends BaseActivity {

	private LinearLayout ll_withdraw_back, ll_recharge_content,ll_select_bank_card_info;
	private TextView tv_balance_add_card, tv_withdraw_all_money,tv_withdraw_all_sumbit,tv_balance_bank_name,tv_balance_bank_type,tv_balance_bank_cardNum,tv_withdraw_sumbit;
	private ImageView iv_balance_bank_logo;
	private EditText et_withdraw_money;
	private PassWordKeyBoard cash_pwd_keyboard;

	/**
	 * Holds the balance in hundredths of the displayed unit, as showBalance formats it.
	 */
	private long money = 0;
	private long withdrawMoney = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		initView();
		addListener();
		request(100);
	}


	private void initView() {

		et_withdraw_money = (EditText)findViewById(R.id.et_withdraw_money);
		ll_select_bank_card_info = (LinearLayout)findViewById(R.id.ll_select_bank_card_info);
		cash_pwd_keyboard = (PassWordKeyBoard) findViewById(R.id.cash_pwd_keyboard);
		ll_withdraw_back = (LinearLayout) findViewById(R.id.ll_withdraw_back);
		ll_recharge_content = (LinearLayout) findViewById(R.id.ll_recharge_content);
		tv_balance_add_card = (TextView) findViewById(R.id.tv_balance_add_card);
		tv_withdraw_all_money = (TextView) findViewById(R.id.tv_withdraw_all_money);
		tv_withdraw_all_sumbit = (TextView) findViewById(R.id.tv_withdraw_all_sumbit);
		tv_withdraw_sumbit = (TextView) findViewById(R.id.tv_withdraw_sumbit);
		iv_balance_bank_logo = (ImageView) findViewById(R.id.iv_balance_bank_logo);
		tv_balance_bank_cardNum = (TextView) findViewById(R.id.tv_balance_bank_cardNum);
		tv_balance_bank_name = (TextView) findViewById(R.id.tv_balance_bank_name);
		tv_balance_bank_type = (TextView) findViewById(R.id.tv_balance_bank_type);
	}

	private View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v==ll_withdraw_back){
				finish();
			}else if(v==tv_balance_add_card){
				startActivityForResult(new Intent(mContext, AddBankCardActivity.class),ADD_BANK_CARD);
			}else if(v==tv_withdraw_all_sumbit){
				showDialog();
			}else if(v==ll_select_bank_card_info){
				startActivityForResult(new Intent(mContext, BankListSelectActivity.class), SELECT_BANK_CARD);
			}else if(v==tv_withdraw_sumbit){
				withdraw(false);
			}
		}

	};

	private void addListener() {

		ll_withdraw_back.setOnClickListener(listener);
		tv_balance_add_card.setOnClickListener(listener);
		tv_withdraw_all_sumbit.setOnClickListener(listener);
		tv_withdraw_sumbit.setOnClickListener(listener);
		ll_select_bank_card_info.setOnClickListener(listener);
		// A six-character entry only shows a notice and sends no request; hiding the keyboard just
		// sets it to GONE.
		cash_pwd_keyboard.setPassWordListener(new PassWordKeyBoard.PassWordListener() {

			@Override
			public void passWordListener(String pwd) {
				if (pwd.length() == 6) {
					ToastUtils.makeShortMessage("提现功能暂未开放");
				}
			}

			@Override
			public void hideKeyBoardListener() {
				cash_pwd_keyboard.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Holds the card currently shown. It stays null until showBankList runs with a non-empty list,
	 * and withdraw treats null as no card selected.
	 */
	private BankEntity.ResultData.Bank_list bankList;
	/**
	 * Public and static, so code outside this class can read or change it. The select-card result
	 * carries no data here, so showBankList relies on these statics to pick the card.
	 */
	public static List<BankEntity.ResultData.Bank_list> bankLists = new ArrayList<BankEntity.ResultData.Bank_list>();
	/**
	 * The index into bankLists that is shown. showBankList resets it to 0 when it is not below
	 * bankLists.size().
	 */
	public static int selectPosition = 0;
	/**
	 * Holds the card number of a newly added card. showBankList compares it with each trimmed card
	 * number, moves selectPosition to the match and then clears it.
	 */
	public static String bank_no="";
	private void showBankList() {
		if(bankLists!=null && bankLists.size()>0){
			if(!bank_no.equals("")){
				for(int i=0;i<bankLists.size();i++){
					if(bank_no.equals(bankLists.get(i).getBank_no().trim())){
						selectPosition = i;
						bank_no = "";
					}
				}
			}

			if(selectPosition>=bankLists.size()){
				selectPosition = 0;
			}
			bankList = bankLists.get(selectPosition);
			tv_balance_bank_name.setText(bankList.getBank_name());
			tv_balance_bank_type.setText(bankList.getBank_type());
			// This local shadows the static bank_no.
			String bank_no = bankList.getBank_no();
			// Shows the last four characters, so the number needs at least four. For
			// 6222021234567890 the label ends in 7890.
			tv_balance_bank_cardNum.setText("尾号为"+bank_no.substring(bank_no.length() - 4));
			String path = bankList.getIcon();
			path = ImageUrl.getUrl(path);
			VolleyManager.loaderImage(mContext, iv_balance_bank_logo, path, 200, 200);
		}
	}


	/**
	 * Inserts a point two digits from the right: 5 gives 0.05, 42 gives 0.42 and 12345 gives
	 * 123.45.
	 */
	private String showBalance(long money) {
		String strMoney = String.valueOf(money);
		String s;
		if (strMoney.length() == 1) {
			s = "0.0" + strMoney;
		} else if (strMoney.length() == 2) {
			s = "0." + strMoney;
		} else {
			StringBuilder stringBuilder = new StringBuilder();
			s = stringBuilder.append(strMoney.substring(0, strMoney.length()-2)).append(".").append(strMoney.substring(strMoney.length()-2)).toString();
		}

		return s;
	}


	private static final int SELECT_BANK_CARD = 0x444;
    /**
     * Cleared when the add-card screen returns 400. A bank-list reply arriving afterwards then
     * does not open that screen again while this one finishes.
     */
    private boolean isJoinToAdd = true;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results use custom codes such as 200 and 400 rather than Activity.RESULT_OK.
		if(requestCode==SELECT_BANK_CARD&&resultCode==200){
			showBankList();
		}else if(requestCode==ADD_BANK_CARD){
            if(resultCode==200){
				if(data!=null){
					// The new card's number is kept and the list is reloaded; the reload's reply
					// runs showBankList, which then selects that card.
					bank_no=data.getStringExtra("bank_no");
				}
				request(100);
			}else if(resultCode==400){
                isJoinToAdd = false;
				finish();
			}
		}
	}

	private static final int ADD_BANK_CARD = 0x445;

	private void withdraw(boolean isAll){

		// no card loaded yet is treated like an unselected card
		String bank_id = bankList == null ? "" : String.valueOf(bankList.getBank_id());
		// If getBank_id yields null, String.valueOf gives the text "null", which is rejected like
		// an empty id.
		if(bank_id!=null&&(bank_id.equals("")||bank_id.equals("null"))){
			ToastUtils.makeShortMessage("请选择银行卡");
		}else {
			LogUtil.e("lurs", "bank_id:" + bank_id);
			Map<String, String> param = new HashMap<String, String>();
			String account = et_withdraw_money.getText().toString().trim();
			if (!isAll) {
				if (account.equals("")) {
					ToastUtils.makeShortMessage("请输入提现金额");
					return;
				}
				// Turns whole units into hundredths, so an entry of 50 is sent as 5000.
				account = account+"00";

				param.put("account", account);
			} else {
				// Withdraw-all sends the whole cached balance, already in hundredths.
				param.put("account", money + "");
			}
			param.put("bank_id", bank_id);
			request(139, param);
		}

	}


	private void showDialog(){
		new AlertDialog.Builder(mContext).setMessage("是否全部提现？").setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				withdraw(true);
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create().show();
	}

	@Override
	public void doInBackground(int requestCode, Map<String, String> params) {
		if(mAsyncTaskRequest==null)
			mAsyncTaskRequest = new AsyncTaskRequest();
		if (requestCode == 100) {
			// The bank-list call ignores params and always sends an empty map.
			new MyRequest(mContext).bank_list(requestCode, new HashMap<String, String>(), mAsyncTaskRequest, this);
		} else if (requestCode == 139) {
			new MyRequest(mContext).withdraw(requestCode, params, mAsyncTaskRequest, this);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		String response = String.valueOf(result);
		LogUtil.e("WithdrawActivity", "response:" + response);
		if (requestCode == 100) {
			BankEntity bankEntity = ParseJsonEntity.parseJson(response, BankEntity.class);
			if (bankEntity != null) {
				int code = bankEntity.getCode();
				if (code == 200) {
					if (bankEntity.getData() != null) {
						// The list is cleared and refilled in place, so the same static list
						// object is kept for every reader.
						bankLists.clear();
						bankLists.addAll(bankEntity.getData().getBank_list());
                        // When there are no cards, the add-card screen opens and the balance label
                        // is not updated.
                        if(bankLists.size() == 0&&isJoinToAdd){
							startActivityForResult(new Intent(mContext, AddBankCardActivity.class),ADD_BANK_CARD);
						} else {
							money = bankEntity.getData().getMoney();
							StringBuilder stringBuilder = new StringBuilder();
							stringBuilder.append("可提现").append(showBalance(money)).append("元");
							tv_withdraw_all_money.setText(stringBuilder.toString());
							showBankList();
						}
					}

				} else {
					ToastUtils.makeShortMessage(bankEntity.getMsg());
				}
			}
		} else if (requestCode == 139) {
			// Any exception while parsing or reading the reply is only printed, so the screen is
			// left unchanged.
			try {
				WithDrawEntity entity = ParseJsonEntity.parseJson(response, WithDrawEntity.class);
				if (entity != null) {
					if (entity.getCode() == 200&&entity.getData()!=null) {
						// The server's remaining balance replaces money and the label, and the
						// amount field is cleared for the next entry.
						money = entity.getData().getBalance();
						StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append("可提现").append(showBalance(money)).append("元");
						tv_withdraw_all_money.setText(stringBuilder.toString());
						et_withdraw_money.setText("");
					}
					ToastUtils.makeShortMessage(entity.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onFailure(int requestCode, Object result) {
		super.onFailure(requestCode, result);
	}

}
