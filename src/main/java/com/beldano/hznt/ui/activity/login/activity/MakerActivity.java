/*
 * Verifies a phone number by SMS before opening the maker payment screen. Tapping the send label
 * checks that the trimmed number has 11 characters, disables the label and requests a code. A 200
 * reply stores sms_uniqid, sets isSendCode and starts a 60-second countdown. Tapping commit needs
 * a sent code and a four-character entry, then posts the phone, the code and sms_uniqid for
 * checking. One Responses object handles both requests, telling them apart by request codes 5 and
 * 67, and a reply carrying a user_id opens MakerPayActivity with it.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.entity.MakerEntity;
import com.beldano.hznt.ui.activity.login.entity.SendSMSCodeResponseEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MakerActivity extends BaseActivity {

	private EditText et_maker_phone;
	private EditText et_maker_sms_code;
	private TextView tv_commit_pay;
	private TextView tv_send_sms_code;
	/**
	 * 需要传入的参数
	 */
	private String phone = "";
	/**
	 * Taken from the reply to the send request and sent back with the check request so the server
	 * can match the code to the message it sent.
	 */
	private String sms_uniqid = "";
	private String sms_code = "";
	/**
	 * Set to true only after a send reply with code 200 and never cleared, so a failed resend
	 * keeps the earlier sms_uniqid usable.
	 */
	private boolean isSendCode = false;
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v == tv_commit_pay){
				// The entered code is checked in order: a code must have been sent, the field must
				// not be empty, and the code must be exactly four characters long; each failure
				// shows its own toast.
				sms_code = et_maker_sms_code.getText().toString().trim();
				if(isSendCode){
					if(!sms_code.equals("")){
						if(sms_code.length() == 4){
							//校验验证码
							HashMap<String, String> params = new HashMap<>();
					        params.put("mobile",phone);
					        params.put("sms_code",sms_code);
					        params.put("sms_uniqid",sms_uniqid);
					        HttpManager.volleyPost(UrlEntity.hostUrl("member/index/check_parter"), params, responses,67);
						}else{
							ToastUtils.makeShortMessage("验证码长度为4");
						}
					}else{
						ToastUtils.makeShortMessage("请输入验证码");
					}
				}else{
					ToastUtils.makeShortMessage("请先认证手机号");
				}
				
			}else if(v == tv_send_sms_code){//发送验证码
				phone = et_maker_phone.getText().toString().trim();
				// Only the length after trimming is checked, so any 11 characters pass. An empty
				// field gets the enter-number toast, and any other length gets the
				// incorrect-number toast.
				if(phone.length() == 11){
					// Disabled before the request so it cannot be sent twice. It is re-enabled on
					// a 400 reply, on an unparseable reply or on a network error. After a 200
					// reply it stays disabled until the countdown ends, and any other code leaves
					// it disabled.
					tv_send_sms_code.setEnabled(false);
			        Map<String,String> map = new HashMap<String, String>();
					map.put("mobile",phone);
					map.put("tpl_id","1");
					map.put("product","示例产品");
					HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_Comm/send_sms"), map, responses, 5);
					}else{
						if(phone.equals("")){
							ToastUtils.makeShortMessage("请输入手机号");
						}else{
							ToastUtils.makeShortMessage("手机号不正确");
						}
					}
			}
		}
	};
	
	/**
	 * 联网回调代码
	 */
	private HttpManager.Responses responses = new HttpManager.Responses() {
		
		@Override
		public void onResponse(String response, int requestCode) {
			// Request code 5 is the send request made above; 67 is the code check.
			if(requestCode == 5){//发送验证码的返回
				SendSMSCodeResponseEntity sendSMSCodeResponseEntity = ParseJsonEntity.parseJson(response, SendSMSCodeResponseEntity.class);
				if(sendSMSCodeResponseEntity != null){
					int code = sendSMSCodeResponseEntity.getCode();
					if(code == 200){
						setmGetCodeText();
						ToastUtils.makeShortMessage(sendSMSCodeResponseEntity.getMsg());
				        sms_uniqid = sendSMSCodeResponseEntity.getData().getSms_uniqid();	
				        isSendCode = true;
					}else if(code == 400){
						tv_send_sms_code.setEnabled(true);
						ToastUtils.makeShortMessage(sendSMSCodeResponseEntity.getMsg());
					}
				}else{
					tv_send_sms_code.setEnabled(true);
				}
				
			}else if(requestCode == 67){//校验验证码的返回
				
				MakerEntity makerEntity = ParseJsonEntity.parseJson(response, MakerEntity.class);
				if(makerEntity != null){
					// Opening the payment screen needs code 200, a data object and a non-empty
					// user_id; code 200 with an empty user_id shows a retry toast.
					if(makerEntity.code == 200 && makerEntity.data != null){
						String user_id = makerEntity.data.user_id;
						if(!TextUtils.isEmpty(user_id)){
							Intent intent = new Intent(mContext, MakerPayActivity.class);
							intent.putExtra("user_id", user_id);
							startActivity(intent);
							finish();
						}else{
							ToastUtils.makeShortMessage("验证失败，请重试");
						}
					}else if(makerEntity.code == 400){
						ToastUtils.makeShortMessage(makerEntity.msg);
					}
				}
			}
		}
		
		@Override
		public void onErrorResponse(VolleyError volleyError, int what) {
			// Only the send request re-enables its label, but both requests show the network-error
			// toast.
			if(what == 5){
				tv_send_sms_code.setEnabled(true);
			}
			ToastUtils.makeShortMessage("网络异常，请重试");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be found before listeners are attached to them.
		initView();
		addListener();
	}
	
	@Override
	protected void setupTitleLayout() {
		setTitle("创客登录缴费");
	}
	
	@Override
	protected boolean isHasTitleLayout() {
		return true;
	}
	
	@Override
	public int getContentViewId() {
		return R.layout.activity_maker;
	}
	
	private void initView() {
		et_maker_phone = (EditText)findViewById(R.id.et_maker_phone);
		et_maker_sms_code = (EditText)findViewById(R.id.et_maker_sms_code);
		tv_commit_pay = (TextView)findViewById(R.id.tv_commit_pay);
		tv_send_sms_code = (TextView)findViewById(R.id.tv_send_sms_code);
	}
	
	private void addListener(){
		tv_commit_pay.setOnClickListener(listener);
		tv_send_sms_code.setOnClickListener(listener);
	}
	
	/**
	 * 设置获取验证码的间隔时间
	 */
	private int time = 60;
    /**
     * Each call creates its own Handler, and the first tick runs at once. Starting from 60, the
     * label shows 59 on a grey background and counts down once a second. At zero the label is
     * re-enabled, its text and blue background are restored, and time goes back to 60.
     */
    private void setmGetCodeText() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                time--;
                int minute = time;
                String str = getResources().getString(R.string.login_sms_resend);
                tv_send_sms_code.setText(minute + str);
                tv_send_sms_code.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));                

                if (time > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    tv_send_sms_code.setEnabled(true);
                    tv_send_sms_code.setText(getResources().getString(R.string.reg_send_code));
                    tv_send_sms_code.setBackgroundColor(getResources().getColor(R.color.color_blue_427efe));
                    time = 60;
                }
            }
        }, 0);
    }
}
