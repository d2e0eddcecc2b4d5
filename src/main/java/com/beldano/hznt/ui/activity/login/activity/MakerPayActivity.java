/*
 * Handles the maker fee payment. It loads an agreement page into a WebView and lets the user
 * toggle agreement by tapping ll_maker_known_select. Only while the user has agreed does the
 * commit label hand the payment to the PayView. The user_id from the launching intent is kept in a
 * public static field that other code can read. A successful payment reported by the PayView
 * listener shows a toast and closes the screen.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.PayView;
import com.beldano.myutil.system.common.ToastUtils;

public class MakerPayActivity extends BaseActivity {
	
	private ImageView iv_back;
	private ImageView iv_maker_select;
	private PayView pv_maker_pay;
	private WebView wv_text;
	private TextView tv_maker_pay_commit;
	private LinearLayout ll_maker_known_select;
	private boolean isAgree = false;
	/**
	 * Static, so it outlives this screen. Each onCreate overwrites it, and a missing extra sets it
	 * to null.
	 */
	public static String user_id = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user_id = getIntent().getStringExtra("user_id");
		initView();
		addListener();
	}
	
	@Override
	protected boolean isHasTitleLayout() {
		return false;
	}
	
	@Override
	protected void setupTitleLayout() {
		
	}
	
	@Override
	public int getContentViewId() {
		return R.layout.activity_maker_pay;
	}

	private static final String URL = "https://api.hostname.example/public/mobi/rm/view/pact/pact_partner.html";
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_maker_select = (ImageView)findViewById(R.id.iv_maker_select);
		pv_maker_pay = (PayView)findViewById(R.id.pv_maker_pay);
		wv_text = (WebView)findViewById(R.id.wv_text);
		tv_maker_pay_commit = (TextView)findViewById(R.id.tv_maker_pay_commit);
		ll_maker_known_select = (LinearLayout)findViewById(R.id.ll_maker_known_select);
		// With a WebViewClient set, links in the agreement page open inside this WebView instead
		// of being handed to another app.
		wv_text.setWebViewClient(new WebViewClient());
		wv_text.setWebChromeClient(new WebChromeClient());
		wv_text.loadUrl(URL);
	}
	
	/**
	 * 添加监听
	 */
	private void addListener(){
		iv_back.setOnClickListener(listener);
		tv_maker_pay_commit.setOnClickListener(listener);
		ll_maker_known_select.setOnClickListener(listener);
		pv_maker_pay.setOnPayViewListener(mContext, payViewListener);
	}
	
	/**
	 * listener事件处理
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == iv_back){
				finish();
			}else if(v == tv_maker_pay_commit){
				// Without agreement the tap does nothing and shows no message.
				if(isAgree){
					pv_maker_pay.setLoginEnter(true);
					// Passes the pay type, two descriptions and the amount 20000 to the PayView
					// exactly as written here.
					pv_maker_pay.setPay_type("rmb_partner", "创客资源平台管理费","创客资源平台管理费", 20000);
				}
			}else if(v == ll_maker_known_select){
				// Each tap flips isAgree and swaps the icon to match, so the icon always shows the
				// current state.
				if(isAgree){
					iv_maker_select.setImageResource(R.drawable.reg_no_select);
					isAgree = false;
				}else{
					iv_maker_select.setImageResource(R.drawable.reg_select);
					isAgree = true;
				}
			}
		}
	};
	
	/**
	 * 支付回调
	 */
	private PayView.OnPayViewListener payViewListener = new PayView.OnPayViewListener() {
		
		@Override
		public void onPaySuccess(int price) {
			ToastUtils.makeLongMessage("支付成功");
			finish();
		}
		
		@Override
		public void onHidePayViewListener() {
			
		}
		
		@Override
		public void onPayFail(String string) {
			
		}
	};
	
	
}
