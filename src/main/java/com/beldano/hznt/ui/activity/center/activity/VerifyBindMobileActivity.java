/*
 * Checks by SMS that the user still controls their currently bound phone number, and then moves on
 * to the screen for binding a new one. onCreate reads the mobile number from MyApplication's user
 * info and shows it masked. The send button issues request code 5, and its successful response
 * stores sms_uniqid and starts a 60-second countdown on the button. The commit button checks the
 * typed code and sms_uniqid, then issues request code 106. A 200 reply to that opens
 * MotifyBindMobileActivity and closes this screen.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.entity.SendSMSCodeResponseEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
  * 更换绑定手机，身份认证
  */
public class VerifyBindMobileActivity extends BaseActivity{

	private LinearLayout ll_verify_bind_mobile_back;
	private EditText et_verify_bind_mobile_sms_code;
	private TextView tv_verify_bind_mobile,tv_verify_bind_mobile_send_code,tv_verify_bind_mobile_commit;

	private String sms_code = "";
	private String phone = "";
	private String show_phone = "";
	private String sms_uniqid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_bind_mobile);
		initView();
		addListener();
		getBindMoblie();
	}

	private void initView() {

		ll_verify_bind_mobile_back = (LinearLayout) findViewById(R.id.ll_verify_bind_mobile_back);
		et_verify_bind_mobile_sms_code = (EditText) findViewById(R.id.et_verify_bind_mobile_sms_code);
		tv_verify_bind_mobile = (TextView) findViewById(R.id.tv_verify_bind_mobile);
		tv_verify_bind_mobile_send_code = (TextView) findViewById(R.id.tv_verify_bind_mobile_send_code);
		tv_verify_bind_mobile_commit = (TextView) findViewById(R.id.tv_verify_bind_mobile_commit);
	}

	private void addListener() {
		ll_verify_bind_mobile_back.setOnClickListener(listener);
		tv_verify_bind_mobile_send_code.setOnClickListener(listener);
		tv_verify_bind_mobile_commit.setOnClickListener(listener);
	}

	/**
	 * 获取绑定的手机号码
	 */
	private String getBindMoblie(){
		if(MyApplication.getUserInfo()!=null){
			phone = MyApplication.getUserInfo().getMobile();
			show_phone = phone;
			// Masks the middle four characters, so mobile must have at least 7 characters. For
			// 13912345678, substring(3,7) is 1234 and the text becomes 139****5678.
			show_phone= show_phone.replaceFirst(show_phone.substring(3, 7), "****");
			tv_verify_bind_mobile.setText(show_phone);
		}
		return phone;
	}

	/**
	 * 获取验证码
	 */
	private void getSMSCode(){

		// The short-circuit re-reads the user info only when phone is still empty; the toast
		// appears only if that second read also yields nothing.
		if(phone.equals("")&&getBindMoblie().equals("")){
			ToastUtils.makeShortMessage(getResources().getString(R.string.motify_bind_get_phone_fail));
		}else{
			Map<String,String> param = new HashMap<String,String>();
			param.put("mobile", phone);
			param.put("tpl_id","1");
			param.put("product","更换手机号验证");
			// Code 5 is the value that doInBackground and onSuccess switch on to route this SMS
			// request and its reply.
			request(5,param);
		}
	}

	/**
	 * 验证旧手机号码
	 */
	private void verifyOldMobile(){

		sms_code = et_verify_bind_mobile_sms_code.getText().toString().trim();
		if(phone.equals("")&&getBindMoblie().equals("")){
			ToastUtils.makeShortMessage(getResources().getString(R.string.motify_bind_get_phone_fail));
		}else if(sms_code.equals("")){
			ToastUtils.makeShortMessage(getResources().getString(R.string.reset_pay_pwd_sms_code_toast));
		}else if(sms_code.length()!=4){
			ToastUtils.makeShortMessage("手机验证码为4位数字");
		}else if(sms_uniqid.equals("")){
			ToastUtils.makeShortMessage("获取手机验证码请求出错，请重试");
		}else{
			Map<String,String> param = new HashMap<String,String>();
			param.put("sms_uniqid", sms_uniqid);
			param.put("sms_code",sms_code);
			param.put("mobile",phone);
			request(106,param);
		}
	}

	/**
	 * mAsyncTaskRequest is created once and reused by both requests, while a new MyRequest is
	 * built for each call.
	 */
	@Override
	public void doInBackground(int requestCode, Map<String, String> params) {
		if(mAsyncTaskRequest==null)
			mAsyncTaskRequest = new AsyncTaskRequest();
		if(requestCode==5){
			new MyRequest(mContext).send_sms_code(requestCode,params,mAsyncTaskRequest, this);
		}else if(requestCode==106){
			new MyRequest(mContext).check_mobile(requestCode,params,mAsyncTaskRequest, this);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		String response = String.valueOf(result);
		LogUtil.e("VerifyBindMobileActivity", "response:"+response);
		if(requestCode==5){
			SendSMSCodeResponseEntity entity = ParseJsonEntity.parseJson(response, SendSMSCodeResponseEntity.class);
			if(entity!=null){
				if(entity.getCode()==200){
	 				// The countdown starts only on code 200, but the server message is toasted for
	 				// any parsed reply.
	 				setmGetCodeText();
					sms_uniqid = entity.getData().getSms_uniqid();
	 			}
				ToastUtils.makeShortMessage(entity.getMsg());
			}
		}else if(requestCode==106){
			NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
			if(entity!=null){
				if(entity.getCode()==200){
	 				// Setting time to 0 makes the next countdown tick take its else branch. That
	 				// branch re-enables the button and resets time to 60, which stops the
	 				// repeating runnable.
	 				time = 0;
					startActivity(new Intent(mContext,MotifyBindMobileActivity.class));
					finish();
	 			}
				ToastUtils.makeShortMessage(entity.getMsg());
			}
		}
	}

	@Override
	public void onFailure(int requestCode, Object result) {
		super.onFailure(requestCode, result);
	}

	/**
	 * This field is initialised when the object is constructed, so it is already set when
	 * addListener runs in onCreate.
	 */
	private View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v==ll_verify_bind_mobile_back){
				finish();
			}else if(v==tv_verify_bind_mobile_send_code){
				getSMSCode();
			}else if(v==tv_verify_bind_mobile_commit){
				verifyOldMobile();
			}

		}

	};

	//请求短信
	private int time = 60;
	private void setmGetCodeText() {
		Handler handler = new Handler();
		// The first tick runs at once, and later ticks every 1000 ms. Starting from 60, the label
		// shows 59 down to 1. The 60th tick, after 59 seconds, brings time to 0, restores the
		// button and resets time to 60.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				time--;
				tv_verify_bind_mobile_send_code.setText(time + ""
						+ getResources().getString(R.string.login_sms_resend));
				tv_verify_bind_mobile_send_code.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
				tv_verify_bind_mobile_send_code.setEnabled(false);
				if (time > 0)
					handler.postDelayed(this, 1000);
				else {
					tv_verify_bind_mobile_send_code.setEnabled(true);
					tv_verify_bind_mobile_send_code
							.setText(getResources().getString(
									R.string.reg_send_code));
					tv_verify_bind_mobile_send_code
							.setBackgroundColor(getResources().getColor(
									R.color.color_blue_18d38a));
					time = 60;
				}
			}
		}, 0);

	}

}
