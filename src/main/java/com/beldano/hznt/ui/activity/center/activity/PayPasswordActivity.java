/*
 * Lets the user set a payment password, which needs the login password as confirmation.
 * commitPayPwd reads the three fields, checks them in order and stops at the first failure with a
 * toast. If all checks pass it sends request code 104 with log_pwd and pay_pwd, which
 * doInBackground forwards to set_pay_pwd. onSuccess marks the cached user info as having a payment
 * password when the server returns 200, then closes the screen.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PayPasswordActivity extends BaseActivity{

	private LinearLayout ll_pay_pwd_back;
	private TextView tv_pay_pwd_commit;
	private EditText et_pay_pwd_login_pwd;
	private EditText et_pay_pwd_new;
	private EditText et_pay_pwd_verify;
	private String login_pwd = "";     //登录密码（每设置一次支付密码都需要登录密码验证）
	private String pay_pwd = "";       //支付密码
	private String verify_pwd = "";    //确认支付密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password);
		initView();
		addListener();
	}
	
	private void initView() {
		ll_pay_pwd_back = (LinearLayout)findViewById(R.id.ll_pay_pwd_back);
		tv_pay_pwd_commit = (TextView)findViewById(R.id.tv_pay_pwd_commit);
		et_pay_pwd_new = (EditText)findViewById(R.id.et_pay_pwd_new);
		et_pay_pwd_verify = (EditText)findViewById(R.id.et_pay_pwd_verify);
		et_pay_pwd_login_pwd = (EditText)findViewById(R.id.et_pay_pwd_login_pwd);
	}
	
	private void addListener() {
		ll_pay_pwd_back.setOnClickListener(listener);
		tv_pay_pwd_commit.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == ll_pay_pwd_back) {
				finish();
			} else if(v == tv_pay_pwd_commit) {
				commitPayPwd();
			}
		}
	};
	
	/**
	 * Checks run in this order: login password empty, new password empty, confirmation empty,
	 * either not exactly 6 characters, then mismatch. Fields are trimmed first, so input of only
	 * spaces counts as empty.
	 */
	private void commitPayPwd() {
		login_pwd = et_pay_pwd_login_pwd.getText().toString().trim();
		pay_pwd = et_pay_pwd_new.getText().toString().trim();
		verify_pwd = et_pay_pwd_verify.getText().toString().trim();
		if(login_pwd.equals("")) {
			ToastUtils.makeShortMessage(getResources().getString(R.string.pay_pwd_login_pwd_toast));
			return;
		} 
		if(pay_pwd.equals("")) {
			ToastUtils.makeShortMessage(getResources().getString(R.string.pay_pwd_new_toast));
			return;
		} 
		if(verify_pwd.equals("")) {
			ToastUtils.makeShortMessage(getResources().getString(R.string.pay_pwd_verify_toast));
			return;
		}
		// Only the length is compared; for example, "12345" is rejected here, while a 6-character
		// confirmation that differs is caught by the next check.
		if(pay_pwd.length() != 6 || verify_pwd.length() != 6) {
			ToastUtils.makeShortMessage("支付密码为6位数字");
			return;
		}
		if(!pay_pwd.equals(verify_pwd)) {
			ToastUtils.makeShortMessage("两次输入的支付密码不一致");
			return;
		}
		
		Map<String, String> param = new HashMap<String, String>();
		// The confirmation is not sent; it is used only for the local match above.
		param.put("log_pwd", login_pwd);
		param.put("pay_pwd", pay_pwd);
		request(104, param);
	}
	
	@Override
	public void doInBackground(int requestCode, Map<String, String> params) {
		if(mAsyncTaskRequest == null) {
			mAsyncTaskRequest = new AsyncTaskRequest();
		}
		if(requestCode == 104) {
			// The params map is sent exactly as commitPayPwd built it.
			new MyRequest(mContext).set_pay_pwd(requestCode, params, mAsyncTaskRequest, this);
		}
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		String response = String.valueOf(result);
		LogUtil.e("PayPasswordActivity", "response:" + response);
		if(requestCode == 104) {
			NormalResponseEntity entity = (NormalResponseEntity) ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
			if(entity != null) {
				if(entity.getCode() == 200) {
					// The flag is set only when a user is cached; otherwise the screen still
					// closes.
					if(MyApplication.getUserInfo() != null) {
						MyApplication.getUserInfo().setPaypwd(1);
					}
					finish();
				}
				// Shown for any reply that parses, success or failure; on success finish() has
				// already been called just before.
				ToastUtils.makeShortMessage(entity.getMsg());
			}
		}
	}
	
	@Override
	public void onFailure(int requestCode, Object result) {
		super.onFailure(requestCode, result);
	}
}
