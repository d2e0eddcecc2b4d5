/*
 * Registers the current user's mobile number with the VOIP service over HTTP, then connects to the
 * VOIP server using the token that comes back. VOIPConnect posts the registration, saves any auth
 * token returned to a file and forwards every result to a static Handler as a Message: what 0 for
 * a parsed reply, what 1 for a transport error. For reply codes "0" or "2" the handler stores the
 * login token, client number and phone in Init and calls UCSManager.connect, and the login reason
 * sets MyApplication's VOIP-connected flag.
 */
package com.beldano.hznt.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beldano.hznt.MyApplication;
import com.beldano.myutil.system.common.LogUtil;
import com.renroza.application.Init;
import com.renroza.tool.StringUtils;
import com.draronia.sdk.bean.LoginBean;
import com.draronia.sdk.tools.FileUtils;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ConnectVoipHelp {

	/**
	 * Starts as a path in external storage and is switched to the app's internal files directory
	 * when a token is saved.
	 */
	private static String authFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xymobileauth.txt";
	/**
	 * Shared between the request and the handler; a second VOIPConnect before the first reply
	 * changes the phone that the handler stores.
	 */
	private static String phone;
	/**
	 * VOIP账号连接
	 */
	public static void VOIPConnect(){
		phone = MyApplication.getUserInfo().getMobile();
		LogUtil.e("=========当前的手机号码", phone);
		// The endpoint string passes through UrlEntity.server before the request is built.
		RequestParams params = new RequestParams(com.beldano.myutil.http.UrlEntity.server("http://voip.draronia.cc:7001/xy-voip-mobile-api/100001/user/register_v2"));
		params.addParameter("appId", Init.appId);
		params.addParameter("phone", phone);
		params.addParameter("providers", "2");
		params.addParameter("secretId", Init.secretId);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Builds a failure bean by hand with code "1" and the exception text, so the
				// handler receives the same type on both paths.
				LoginBean login_entity = new LoginBean();
				// "1" 表示失败
				login_entity.setCode("1");
				login_entity.setMessage(ex.toString());
				Message.obtain(handler, 1, login_entity).sendToTarget();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				LogUtil.e("------------注册VOIP","result received");
				// The token file is written only when the reply contains a non-empty auth token.
				LoginBean login_entity = JSON.parseObject(result, LoginBean.class);
				System.out.println("login_entity=" + login_entity.toString());
				if(! TextUtils.isEmpty(login_entity.getAuth_token())) {
					authFile = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/xymobileauth.txt";
					FileUtils.createFile(authFile,login_entity.getAuth_token());
				}
				// Sent as what 0 whatever the reply code; the handler decides success from the
				// code field.
				Message.obtain(handler, 0, login_entity).sendToTarget();
			}
		});
	}


	/** 回调 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.e("=========","VOIP连接返回状态码：" + msg.what);
			LogUtil.e("=========","VOIP注册返回：" + msg.obj);
			// Any exception, such as a null code, sets the connected flag to false.
			try {
				switch (msg.what) {
					// 获得服务器的token成功
					case 0:
						LoginBean login_entity = (LoginBean) msg.obj;
						String code = login_entity.getCode();
						// "0" 成功，"2" 重复注册，"1" 失败
						if (code.equals("0") || code.equals("2")) {
							// Init is filled before connecting because connect reads the token
							// back from Init.getLoginToken.
							Init.setLoginToken(login_entity.getLoginToken());
							Init.setclientNumber(login_entity.getClientNumber());
							Init.setFirst_start_flag(false);
							Init.setPhone(phone);
							LogUtil.e("=========","获取VOIP_token成功");

							UCSManager.connect(Init.getLoginToken(), new ILoginListener() {
								@Override
								public void onLogin(UcsReason pReason) {
									LogUtil.e("=========","reason:" + pReason.getReason());
									// Only reason 300107 marks the connection as up; every other
									// reason sets it to false.
									if (pReason.getReason() == 300107) {
										LogUtil.e("=========","连接VOIP服务器成功");
										MyApplication.getInstance().setIsConnectVoip(true);
									} else {
										LogUtil.e("=========","连接VOIP服务器失败");
										MyApplication.getInstance().setIsConnectVoip(false);
									}
								}
							});
						} else if (code.equals("1")) {
							// A failed registration clears the connected flag; the token and phone
							// in Init stay as they were.
							MyApplication.getInstance().setIsConnectVoip(false);
							String message = login_entity.getMessage();
							StringUtils.isEmpty(message);
						}
						break;
					// 获得服务器的token失败
					case 1:
						// A transport failure is only logged and leaves the connected flag
						// unchanged.
						LogUtil.e("=========","连接获取token失败，msg："+msg.obj.toString());
						break;
				}
			} catch (Exception e) {
				MyApplication.getInstance().setIsConnectVoip(false);
			}
		}
	};
}
