/*
 * Lets the user toggle whether nearby people can see them, and also flip a recommendation switch
 * that is kept only locally. Visibility lives in the static FragmentMyInfo.be_nearby, where 1
 * means the switch shows open, so this screen reads and writes the same value that fragment holds.
 * A tap on checkBox sends the opposite value to set_nearby. Only a 200 reply flips be_nearby and
 * redraws the switch and remark, so a failed request leaves the shown state unchanged. The
 * recommendation switch never reaches the server.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.ui.fragment.FragmentMyInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

public class SetSecretActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so its value outlives this activity instance and is shown again on the next visit
	 * within the same process. It starts true.
	 */
	private static boolean isrecommended_sw = true;
	private ImageView checkBox;
	private boolean	isCheck = true;
	private TextView remark;
	/**
	 * Index 1 is shown while be_nearby is 1 and index 0 otherwise; setCheckButton makes the
	 * choice.
	 */
	private String[] remarks = new String[]{"打开后附近的人将看不到你","关闭后附近的人将能看到你"};
	private static final String TAG = "SetSecretActivity";
	private ImageView recommended_sw;
	private ProgressLayout layout;

	/**
	 * Opens the generic WebActivity on the hosted privacy page, passing url and title extras.
	 */
	public void onClickExplain(View v) {// 保护和隐私
		Intent intent = new Intent(mContext, WebActivity.class);
		intent.putExtra("url", UrlEntity.getImagehost("mobi/rm/view/pact/pact_secret.html"));
		intent.putExtra("title", "个人信息保护及隐私政策");
		startActivity(intent);
	}
	@Override
	protected void setupTitleLayout() {
		super.setupTitleLayout();
		setTitle(R.string.set_secret);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkBox = (ImageView) findViewById(R.id.checkBox);
		remark = (TextView) findViewById(R.id.remark);
		recommended_sw = (ImageView) findView(R.id.recommended_sw);
		checkBox.setOnClickListener(this);
		recommended_sw.setOnClickListener(this);
		recommended_sw.setImageResource(isrecommended_sw ? R.drawable.chat_button_open : R.drawable.chat_button_shut);
		// Draws the switch and remark from the current be_nearby before any request is made.
		setCheckButton();
	}

	/**
	 * beNearby is the be_nearby value to send, 0 or 1. The request id 190 is matched in the
	 * response switch.
	 */
	private void setStatus(int beNearby) {
		// Without a connection nothing is sent and no overlay appears, so the switch stays as it
		// was.
		if(!NetworkUtil.isNetAvailable(mContext)){
			Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
			return;
		}
		showProgress();
		HttpManager.volleyPost(
				UrlEntity.hostUrl("rm/api_user_center/set_nearby"),
				HttpManager.getMap(
						"be_nearby", String.valueOf(beNearby))
				, responses, 190);
	}

	private HttpManager.Responses responses = new HttpManager.Responses() {
		@Override
		public void onResponse(String response, int requestCode) {
			try{
				goneProgress();
				// Only request code 190 is handled. Replies with any other code are ignored once
				// the overlay is hidden.
				switch (requestCode) {
					case 190:  //设置附近的人是否可见
						ParentDoamin entity = JsonManager.parseJson(response, ParentDoamin.class);
						if(entity != null && entity.getCode() == 200) {
							// Order matters: changeCheck flips the shared value first, then
							// setCheckButton redraws from it. Example: with be_nearby 1 a tap
							// sends 0, and a 200 reply turns be_nearby into 0 so the switch shows
							// shut.
							changeCheck();
							setCheckButton();
						}else{
							// A null parse result shows nothing, while a non-200 entity shows the
							// server's msg.
							if(entity != null) {
								ToastUtils.makeShortMessage(entity.getMsg());
							}
						}
						break;
				}
			}catch (Exception e){
				LogUtil.e("**********", e.getMessage() + "出异常了");
			}
		}
		@Override
		public void onErrorResponse(VolleyError volleyError, int requestCode) {
			goneProgress();
			// Transport failures get the generic server_fail string through the base class's
			// notifyFailure.
			String errorMsg = getResources().getString(R.string.server_fail);
			notifyFailure(errorMsg);
		}
	};

	private void showProgress() {
		// The overlay is built once on first use and then reused by toggling its visibility.
		if(layout == null) {
			layout = new ProgressLayout(MyApplication.getInstance());
			layout.addProgress(this);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
	}
	private void goneProgress() {
		if(layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	private void setCheckButton() {
		checkBox.setImageResource(getCheck() ? R.drawable.chat_button_open : R.drawable.chat_button_shut);
		remark.setText(getCheck()?remarks[1]:remarks[0]);
	}

	private void changeCheck() {
		// Flips be_nearby between 1 and 0. Any value other than 1 counts as off and becomes 1.
		FragmentMyInfo.be_nearby = getCheck() ? 0 : 1;
	}

	private boolean getCheck() {
		return FragmentMyInfo.be_nearby == 1;
	}
	@Override
	public void onClick(View v) {
		if(v == checkBox){
			if(getCheck()){
				setStatus(0);
			}else {
				setStatus(1);
			}
		}else if(v == recommended_sw){
			isrecommended_sw = !isrecommended_sw;
			recommended_sw.setImageResource(isrecommended_sw ? R.drawable.chat_button_open : R.drawable.chat_button_shut);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_set_secret;
	}

	@Override
	protected boolean isHasTitleLayout() {
		return true;
	}

}
