/*
 * Runs an in-app payment sheet. The user picks balance, Alipay or WeChat, and the submit tap asks
 * the server for an order (request 89). When the order comes back, its number, amount and callback
 * path are stored in shared fields, which every later step reads. A balance payment then goes
 * through the password keyboard as request 90. Alipay and WeChat fetch SDK parameters with
 * requests 93 or 94 and pass them to SMGPayEx, whose results reach the handler and are reported to
 * OnPayViewListener. setPay_type must run before submit so the point key, extend and body are set,
 * and setOnPayViewListener must supply the Activity needed by the SDK paths.
 */
package com.beldano.hznt.ui.activity.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.center.activity.PayPasswordActivity;
import com.beldano.hznt.ui.activity.center.entity.OrderNumEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.hznt.ui.activity.login.activity.MakerPayActivity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.OnRequestListener;
import com.beldano.myutil.request.RequestManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ip.IPUtil;
import com.beldano.pay.SMGPayEx;
import com.beldano.pay.alipay.PayResult;
import com.beldano.pay.alipay.SMGAlipayEx;
import com.beldano.pay.entity.AliPayInfoEntity;
import com.beldano.pay.entity.WeChatPayInfoEntity;
import com.beldano.pay.wechatPay.SMGWechatPay;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

public class PayView extends RelativeLayout implements OnRequestListener {

	/**
	 * Pay codes: sent to the server as pay_code and compared in startPay and verifyPay_type to
	 * choose the payment branch.
	 */
	public static final String ALIPAY = "1";
	public static final String WECHAT = "2";
	public static final String BALANCE = "3";

	public static final String PAY_RESULT = "result";

	private TextView btn_vip_pay_sumbit;

	private TextView tv_vip_pay_total,tv_pay_type_bg;
	private ImageView iv_vip_pay_select_ali, iv_vip_pay_select_wechat,
			iv_vip_pay_select_balance,iv_vip_pay_type_close;
	/**
	 * Point key given by setPay_type; verifyPay_type may rewrite it for balance payments before it
	 * is sent.
	 */
	private String pay_type = "";
	private String extend = "";
	private String body = "";
	/**
	 * Starts as BALANCE, but setPay_type resets it to ALIPAY every time the sheet is opened.
	 */
	private String current_pay_type = BALANCE;
	/**
	 * Amount string from the order response; "0" means no order has been fetched, and the balance
	 * password callback refuses to pay in that state.
	 */
	private String account = "0";
	/**
	 * Order number and callback path from the last order response; both must be non-empty before
	 * any payment request is sent.
	 */
	private String currentOrderNum = "";
	private String callback_url = "";

	private RelativeLayout rl_pay_type_ali, rl_pay_type_wechat,
			rl_pay_type_balance;
	private LinearLayout ll_vip_pay_type_container;

	private PassWordKeyBoard vip_password_keyboard;

	private Activity mContext;
	private AsyncTaskRequest mAsyncTaskRequest;
	private OnPayViewListener onPayViewListener;
	private View payView;
	//是否从登录流程进入的支付
	private boolean loginEnter;

	public void setLoginEnter(boolean loginEnter) {
		this.loginEnter = loginEnter;
	}
	
	/**
	 * mContext is the Activity handed to SMGPayEx; the Alipay and WeChat branches of onSuccess
	 * skip the SDK call while it is null.
	 */
	public void setOnPayViewListener(Activity context ,OnPayViewListener onPayViewListener) {
		this.mContext = context;
		this.onPayViewListener = onPayViewListener;
	}
	
	/**
	 * cost is divided by 100 in integer math for the total label, so 1999 shows as 19. The view
	 * and the method list are made visible, and the selected method goes back to ALIPAY.
	 */
	public void setPay_type(String pay_type, String extend, String body, int cost) {
		this.pay_type = pay_type;
		this.extend = extend;
		this.body = body;
		this.setVisibility(View.VISIBLE);
		this.ll_vip_pay_type_container.setVisibility(View.VISIBLE);
		this.current_pay_type = ALIPAY;
		StringBuilder sb = new StringBuilder();
		sb.append(getResources().getString(R.string.vip_pay_start))
				.append(cost / 100)
				.append(getResources().getString(R.string.vip_pay_end));
		tv_vip_pay_total.setText(sb.toString());
	}
	
	public PayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPayView();
		setListener();
	}

	private void initPayView(){
		// Inflates the layout with this view as parent, so the findViewById calls below search the
		// inflated children.
		payView=  LayoutInflater.from(getContext()).inflate(R.layout.activity_pay, this);
		ll_vip_pay_type_container = (LinearLayout) findViewById(R.id.ll_vip_pay_type_container);
		tv_vip_pay_total = (TextView) findViewById(R.id.tv_vip_pay_total);
		tv_pay_type_bg = (TextView) findViewById(R.id.tv_pay_type_bg);
		btn_vip_pay_sumbit = (TextView) findViewById(R.id.btn_vip_pay_sumbit);

		rl_pay_type_balance = (RelativeLayout) findViewById(R.id.rl_pay_type_balance);
		rl_pay_type_ali = (RelativeLayout) findViewById(R.id.rl_pay_type_ali);
		rl_pay_type_wechat = (RelativeLayout) findViewById(R.id.rl_pay_type_wechat);

		iv_vip_pay_select_balance = (ImageView) findViewById(R.id.iv_vip_pay_select_balance);
		iv_vip_pay_select_ali = (ImageView) findViewById(R.id.iv_vip_pay_select_ali);
		iv_vip_pay_select_wechat = (ImageView) findViewById(R.id.iv_vip_pay_select_wechat);
		iv_vip_pay_type_close = (ImageView) findViewById(R.id.iv_vip_pay_type_close);
		vip_password_keyboard = (PassWordKeyBoard) findViewById(R.id.vip_password_keyboard);
		// The shared listener has no branch for this container. Setting it still makes the
		// container clickable, so taps on it are consumed without any action.
		findViewById(R.id.ll_pay_type_container).setOnClickListener(listener);
	}
	
	private void setListener() {
		rl_pay_type_balance.setOnClickListener(listener);
		rl_pay_type_ali.setOnClickListener(listener);
		rl_pay_type_wechat.setOnClickListener(listener);
		btn_vip_pay_sumbit.setOnClickListener(listener);
		iv_vip_pay_type_close.setOnClickListener(listener);
		tv_pay_type_bg.setOnClickListener(listener);

		vip_password_keyboard
				.setPassWordListener(new PassWordKeyBoard.PassWordListener() {

					@Override
					public void passWordListener(String password) {
						// Both guards must pass before request 90 is sent. The notify URL is built
						// locally from the stored callback path and the password typed on the
						// keyboard.
						if (account.equals("0")) {
							ToastUtils.makeLongMessage("订单异常，请重新支付");
							return;
						}
						if (currentOrderNum.equals("")
								|| callback_url.equals("")) {
							ToastUtils.makeLongMessage("获得订单号失败");
							return;
						}
						String notifyUrl = UrlEntity.HOST + callback_url;
						Map<String, String> params = new HashMap<String, String>();
						params.put("amt", account);
						params.put("out_trade_no", currentOrderNum);
						params.put("notify_url", notifyUrl);
						params.put("pay_pwd", password);
						request(90, params);
					}

					@Override
					public void hideKeyBoardListener() {
						vip_password_keyboard.setVisibility(View.GONE);
						ll_vip_pay_type_container.setVisibility(View.VISIBLE);
						btn_vip_pay_sumbit.setEnabled(true);
					}
				});
	}

	/**
	 * Hides all three check marks and then shows only the given one, so exactly one method appears
	 * selected.
	 */
	private void selectPayType(ImageView view) {
		iv_vip_pay_select_balance.setVisibility(View.INVISIBLE);
		iv_vip_pay_select_ali.setVisibility(View.INVISIBLE);
		iv_vip_pay_select_wechat.setVisibility(View.INVISIBLE);
		view.setVisibility(View.VISIBLE);
	}
	
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dispatches on view identity. The three method rows change current_pay_type and its
			// check mark, close and background tap hide the sheet, and submit starts the order
			// request.
			if (v == rl_pay_type_balance) {
				current_pay_type = BALANCE;
				selectPayType(iv_vip_pay_select_balance);
			} else if (v == rl_pay_type_ali) {
				current_pay_type = ALIPAY;
				selectPayType(iv_vip_pay_select_ali);
			} else if (v == rl_pay_type_wechat) {
				current_pay_type = WECHAT;
				selectPayType(iv_vip_pay_select_wechat);
			} else if (v == iv_vip_pay_type_close || v == tv_pay_type_bg) {
				// Closing does nothing unless a listener has been set.
				if (onPayViewListener != null) {
					onPayViewListener.onHidePayViewListener();
					vip_password_keyboard.clearPassWord();
					vip_password_keyboard.setVisibility(INVISIBLE);
					payView.setVisibility(INVISIBLE);
				}
			} else if (v == btn_vip_pay_sumbit) {
				getOrderSN(current_pay_type);
			}
		}
	};

	/**
	 * Runs only after a successful order response. For balance, users whose paypwd flag is 1 get
	 * the password keyboard, and all others are sent to PayPasswordActivity while the sheet is
	 * hidden.
	 */
	private void startPay() {
		int requestCode = -1;
		if (current_pay_type.equals(BALANCE)) {
			if (MyApplication.getUserInfo() != null && MyApplication.getUserInfo().getPaypwd() == 1) {
				vip_password_keyboard.setVisibility(View.VISIBLE);
			} else {
				getContext().startActivity(new Intent(getContext(), PayPasswordActivity.class));
				setVisibility(View.GONE);
			}
		} else {
			// Alipay maps to request 93 and WeChat to 94, which doInBackground routes to
			// ali_app_pay and wx_app_pay.
			if (current_pay_type.equals(ALIPAY)) {
				requestCode = 93;
			} else if (current_pay_type.equals(WECHAT)) {
				requestCode = 94;
			}
			if (currentOrderNum.equals("") || callback_url.equals("")) {
				ToastUtils.makeShortMessage("获得订单号失败");
				return;
			}
			// The field itself is overwritten with the host-prefixed URL before it is sent as
			// notify_url.
			callback_url = UrlEntity.HOST + callback_url;
			String ip = IPUtil.getHostIP();
			// An empty local IP ends the flow silently, with no message and no request.
			if (ip.equals("")) {
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("out_trade_no", currentOrderNum);
			params.put("notify_url", callback_url);
			params.put("amt", account);
			params.put("body", body);
			params.put("extend", extend);
			params.put("mch_id", "rm");
			params.put("client_ip", ip);
			request(requestCode, params);
		}
	}

	/**
	 * Does nothing when the user is neither in the login flow nor signed in. The user id comes
	 * from the static MakerPayActivity.user_id in the login flow and from the stored user info
	 * otherwise.
	 */
	private void getOrderSN(String pay_code) {
		if (loginEnter || MyApplication.getUserInfo() != null) {
			String point_key = verifyPay_type(pay_type, pay_code);
			Map<String, String> params = new HashMap<String, String>();
			Log.e("payview", "point_key:" + point_key);
			params.put("point_key", point_key);
			params.put("pay_code", pay_code);
			params.put("user_id", loginEnter ? MakerPayActivity.user_id : MyApplication.getUserInfo().getUser_id());
			request(89, params);
		}
	}

	// Balance payments use the hyb_ point keys instead of the rmb_ ones
	private String verifyPay_type(String point_key, String pay_code) {
		// Example: rmb_vip_2 with pay code 3 becomes hyb_vip_2. Any other key, or any non-balance
		// pay code, is returned unchanged.
		if (pay_code.equals(BALANCE)) {
			if (point_key.equals("rmb_vip_1")) {
				point_key = "hyb_vip_1";
			} else if (point_key.equals("rmb_vip_2")) {
				point_key = "hyb_vip_2";
			} else if (point_key.equals("rmb_vip_3")) {
				point_key = "hyb_vip_3";
			}
		}
		return point_key;
	}

	@Override
	public void doInBackground(int requestCode, Map<String, String> params) {
		// One AsyncTaskRequest is created lazily and reused for every request, while a new
		// MyRequest is built for each call. Request codes other than the four listed do nothing.
		if (mAsyncTaskRequest == null) {
			mAsyncTaskRequest = new AsyncTaskRequest();
		}
		if (requestCode == 89) {
			new MyRequest(getContext()).order_sn(requestCode, params,
					mAsyncTaskRequest, this);
		} else if (requestCode == 90) {
			new MyRequest(getContext()).balance_pay(requestCode, params,
					mAsyncTaskRequest, this);
		} else if (requestCode == 93) {
			new MyRequest(getContext()).ali_app_pay(requestCode,
					params, mAsyncTaskRequest, this);
		} else if (requestCode == 94) {
			new MyRequest(getContext()).wx_app_pay(requestCode,
					params, mAsyncTaskRequest, this);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object object) {
		String response = String.valueOf(object);
		LogUtil.e("payview", "response:" + response);
		// Order response: on code 200 with data, the order fields are stored before startPay reads
		// them. A non-200 code shows the server message, and null data does nothing.
		if (requestCode == 89) {
			OrderNumEntity entity = ParseJsonEntity.parseJson(response,
					OrderNumEntity.class);
			if (entity != null) {
				int code = entity.getCode();
				if (code == 200) {
					if (entity.getData() != null) {
						currentOrderNum = entity.getData().getOrder_no();
						account = entity.getData().getAccount();
						callback_url = entity.getData().getCallback_url();
						startPay();
						ll_vip_pay_type_container.setVisibility(View.GONE);
					}
				} else {
					ToastUtils.makeShortMessage(entity.getMsg());
				}
			}
		} else if (requestCode == 90) {
			// Balance payment: only code 200 notifies the listener, but the server message is
			// shown as a toast whatever the code.
			NormalResponseEntity entity = ParseJsonEntity.parseJson(response,
					NormalResponseEntity.class);
			if (entity != null) {
				int code = entity.getCode();
				if (code == 200) {
					if (onPayViewListener != null) {
						onPayViewListener.onPaySuccess(code);
						vip_password_keyboard.clearPassWord();
						vip_password_keyboard.setVisibility(INVISIBLE);
					}
				}
				ToastUtils.makeLongMessage(entity.getMsg());
			}
		} else if (requestCode == 93) {
			AliPayInfoEntity aliPayInfoEntity = ParseJsonEntity.parseJson(
					response, AliPayInfoEntity.class);
			if (aliPayInfoEntity != null) {
				int code = aliPayInfoEntity.getCode();
				if (code == 200) {
					AliPayInfoEntity.ResultData resultData = aliPayInfoEntity
							.getData();
					if (resultData != null) {
						String orderInfo = resultData.getOrderStr();
						// An empty order string from the server stops the flow before the SDK is
						// called; what 0 to SMGPayEx selects the Alipay path.
						if (orderInfo == null || orderInfo.equals("")) {
							return;
						}
						SMGAlipayEx.setOrderInfo(orderInfo);
						if (mContext != null) {
							new SMGPayEx(mContext).pay(0, null,
									handler);
						}
					}
				}
			}
		} else if (requestCode == 94) {
			// package is a Java keyword, so the key is renamed in the raw text before parsing.
			// Every occurrence of that word in the response is replaced, values included.
			String newResponse = response.replace("package", "packet");
			WeChatPayInfoEntity weChatPayInfoEntity = ParseJsonEntity
					.parseJson(newResponse, WeChatPayInfoEntity.class);
			if(weChatPayInfoEntity != null){
				WeChatPayInfoEntity.ResultData resultData = weChatPayInfoEntity.getData();
				if(resultData != null){
					SMGWechatPay.setPayReq(weChatPayInfoEntity.getPayReq(resultData));
					if(mContext != null){
						// what 1 selects the WeChat path, using the app id from the response.
						new SMGPayEx(mContext).pay(1, resultData.getAppid(), handler);
					}
				}
			}
		}
	}

	@Override
	public void onFailure(int requestCode, Object object) {
	}
	
	/**
	 * Both overloads check the network first and show a toast instead of sending when it is
	 * unavailable. This one passes no parameters to RequestManager.
	 */
	public void request(int requestCode) {
		if (!NetworkUtil.isNetAvailable(getContext())) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络",
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestManager.request(requestCode, this);
	}

	public void request(int requestCode, Map<String, String> params) {
		if (!NetworkUtil.isNetAvailable(getContext())) {
			Toast.makeText(getContext(), "当前网络不可用，请检查网络",
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestManager.request(requestCode, this, params);
	}
	
	/**
	 * Turns a string of cents into a display amount by position. For example, "5" gives "0.05",
	 * "42" gives "0.42", "1234" drops the last two digits and gives "12", and an empty string
	 * gives "0".
	 */
	private String getAccount(String str) {
		String account = "";
		if (str.length() == 0) {
			account = "0";
		} else if (str.length() == 1) {
			account = "0." + "0" + str;
		} else if (str.length() == 2) {
			account = "0." + str;
		} else {
			account = str.substring(0, str.length() - 2);
		}
		return account;
	}
	
	/**
	 * Created with the Looper of the thread that builds the view. It treats what 0 as an Alipay
	 * result map and what 1 as a WeChat BaseResp.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int i = msg.what;
			if (i == 0) {
				@SuppressWarnings("unchecked")
				Map<String, String> getResultMap = (Map<String, String>) msg.obj;
				PayResult payResult = new PayResult(getResultMap);
				String result = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				String resultMemo = payResult.getMemo();
				// Only 9000 counts as success and reports 200. The other listed statuses show and
				// report a message through onPayFail, and any unlisted status is ignored.
				if (resultStatus.equals("9000")) {// 交易成功
					if (onPayViewListener != null) {
						onPayViewListener.onPaySuccess(200);
						vip_password_keyboard.clearPassWord();
						vip_password_keyboard.setVisibility(INVISIBLE);
					}
				} else if (resultStatus.equals("4000")) {
					ToastUtils.makeLongMessage("支付失败");
					if (onPayViewListener != null) {
						onPayViewListener.onPayFail("支付失败");
						vip_password_keyboard.clearPassWord();
						vip_password_keyboard.setVisibility(INVISIBLE);
					}
				} else if (resultStatus.equals("6002")) {
					ToastUtils.makeLongMessage("网络出错");
					if (onPayViewListener != null) {
						onPayViewListener.onPayFail("网络出错");
						vip_password_keyboard.clearPassWord();
						vip_password_keyboard.setVisibility(INVISIBLE);
					}
				} else if (resultStatus.equals("6001")) {
					ToastUtils.makeLongMessage("支付已取消");
					if (onPayViewListener != null) {
						onPayViewListener.onPayFail("支付已取消");
						vip_password_keyboard.clearPassWord();
						vip_password_keyboard.setVisibility(INVISIBLE);
					}
				} else if (resultStatus.equals("8000")) {
					ToastUtils.makeLongMessage("支付待确认");
					if (onPayViewListener != null) {
						onPayViewListener.onPayFail("支付待确认");
						vip_password_keyboard.clearPassWord();
						vip_password_keyboard.setVisibility(INVISIBLE);
					}
				}
			} else if (i == 1) {
				LogUtil.e("payview", "微信支付回调");
				BaseResp baseResp = (BaseResp) msg.obj;
				if (baseResp != null) {
					int code = baseResp.errCode;
					// errCode 0 reports success with 200, -1 reports the SDK's errStr, and -2
					// reports cancellation. Other codes are ignored.
					if (code == 0) {
						if (onPayViewListener != null) {
							onPayViewListener.onPaySuccess(200);
							vip_password_keyboard.clearPassWord();
							vip_password_keyboard.setVisibility(INVISIBLE);
						}
					} else if (code == -1) {
						ToastUtils.makeLongMessage(baseResp.errStr);
						if (onPayViewListener != null) {
							onPayViewListener.onPayFail(baseResp.errStr);
							vip_password_keyboard.clearPassWord();
							vip_password_keyboard.setVisibility(INVISIBLE);
						}
					} else if (code == -2) {
						ToastUtils.makeLongMessage("支付已取消");
						if (onPayViewListener != null) {
							onPayViewListener.onPayFail("支付已取消");
							vip_password_keyboard.clearPassWord();
							vip_password_keyboard.setVisibility(INVISIBLE);
						}
					}
				}
			}
			return false;
		}
	});

	/**
	 * Every shown call to onPaySuccess passes 200. onPayFail receives the same text that was shown
	 * in the toast.
	 */
	public interface OnPayViewListener{
		public void onPaySuccess(int result);
		public void onPayFail(String result);
		public void onHidePayViewListener();
	}
}
