/*
 * Runs a shake-to-match screen. A shake runs the hand animation and stops the shake listener. The
 * animation objects receive mhHandler, and each message code they post moves the cycle one step
 * on. When the hand animation ends, Post sends the BEGIN_SHAKE request. Its reply starts a thread
 * that waits 4 seconds and then posts END_SHAKE, which sends a second request. That reply reaches
 * updateUI, which fills in and shows the result. Once the result has animated in, the listener is
 * started again. shake_user keeps the last match for the click that opens its card page. onDestroy
 * sets mhHandler to null, and the delayed thread and the error callback both check for that.
 */
package com.beldano.hznt.ui.shake;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.Shake;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

/**
 * Shake screen: a detected shake plays the hand animation, asks the server to begin a shake
 * (request BEGIN_SHAKE), waits, then fetches the match (request END_SHAKE) and shows it.
 */
public class ShakeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message codes read by mhHandler. END_SHAKE here is a handler message and is a separate
	 * constant from HttpRequestCode.END_SHAKE, which tags the network reply.
	 */
	public static final int RESULT_ANIM_VISIBLE_END = 100;
	public static final int RESULT_ANIM_GONE_END = 101;
	public static final int HAND_ANIM_START = 102;
	public static final int HAND_ANIM_END = 103;
	public static final int SET_IMG_SUC = 104;
	public static final int END_SHAKE = 105;
	
	/**
	 * Created in initShake. It is started in onResume and again when a result has finished showing
	 * or a request fails, and stopped while a shake is being handled.
	 */
	private ShakeListener mShakeListener = null;
	private RelativeLayout mImgUp, mImgDn ;
	private LinearLayout mImgUpLine,mImgDnLine,mShakeLoading ;
	private RelativeLayout mResultayout;
	private ImageView mResulImg,closeButton;
	private TextView mResulName,mResulValue;

	//--------获取后台消息的 handler----------------------------------
	private Handler mhHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The default Handler constructor binds to the looper of the thread that builds the
			// activity, so every case below runs on the UI thread, including END_SHAKE posted from
			// the waiting thread.
			switch (msg.what) {
			case RESULT_ANIM_VISIBLE_END:
				// The next shake becomes possible only after the previous result has fully
				// animated in.
				mShakeListener.start();
				break;

			case RESULT_ANIM_GONE_END:
				setResultVisible(false);
				break;

			case HAND_ANIM_START:
				setHandLineVisible(true);
				break;

			case HAND_ANIM_END:
				// The network request starts only once the hand animation has finished.
				Post();
				break;
			case SET_IMG_SUC:
				showShakeResultView(true);
				break;
			case END_SHAKE:
				// Request code HttpRequestCode.END_SHAKE routes the reply to updateUI in the responses callback.
				VolleyManager.volleyGet(UrlEntity.END_SHAKE, VolleyManager.getMap("lng", String.valueOf(MyApplication.longitude), "lat", String.valueOf(MyApplication.latitude)), responses,  HttpRequestCode.END_SHAKE);
				break;

			default:break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_root);
		// Keeps the display awake while this screen is open so the user can keep shaking.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initViews();

		// Hides the light lines, the result panel and the loading view until the first shake.
		setHandLineVisible(false);
		setResultVisible(false);
		showShakeLoading(false);

		initShake();
		mResultayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void initViews() {
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		mImgUpLine = (LinearLayout) findViewById(R.id.shakeImgUp_line);
		mImgDnLine = (LinearLayout) findViewById(R.id.shakeImgDown_line);
		mShakeLoading = (LinearLayout) findViewById(R.id.shake_loading);
		mResultayout = (RelativeLayout)findViewById(R.id.shake_result_layout);
		mResulImg = (ImageView) findViewById(R.id.shake_result_img);
		mResulName = (TextView) findViewById(R.id.shake_result_txt_name);
		mResulValue = (TextView) findViewById(R.id.shake_result_txt_value);
		closeButton = (ImageView)findViewById(R.id.rt);
	}

	private void initShake() {
		NeedForSound.getInstance().addSound(this);
		// The listener must exist before onResume calls start on it, so this runs in onCreate.
		mShakeListener = new ShakeListener(this);
		//設置搖一搖的方法回調
		mShakeListener.setOnShakeListener(shakeListener);
	}

	// 搖一搖的回調
	ShakeListener.OnShakeListenerCallBack shakeListener = new ShakeListener.OnShakeListenerCallBack() {
		@Override
		public void onShake() {
			startShakeAnim();
			// Stopping here stops further shakes from restarting the cycle while this one is still
			// running.
			mShakeListener.stop();
			// 播放搖一搖開始的聲音
			NeedForSound.getInstance().playStartSound();
		}
	};

	/**显示摇晃完的效果（正在加载、显示结果等）
	 * <br/>
	 * isHaveResult: true 表示有结果 false 表示无结果（摇晃的结果无人时候）
	 * */
	private void showShakeResultView(boolean isHaveResult){
		// Hides the loading view in both outcomes, then plays the matching sound and animates the
		// result panel in.
		showShakeLoading(false);
		if(isHaveResult){
			// 伴随摇一摇的结束声
			NeedForSound.getInstance().playEndSound();
		}else{
			// 伴随摇一摇的没有人声
			NeedForSound.getInstance().playNothingSound();
		}
		startResultVisibleAnim();
	}
	private void Post() {
		Log.e("*********", "摇 了 一下");
		// Shows loading and hides the hand light lines while the two requests run.
		showShakeLoading(true);
		setHandLineVisible(false);
		// Request code BEGIN_SHAKE only starts the wait thread; its reply body is not read.
		VolleyManager.volleyGet(UrlEntity.BEGIN_SHAKE, VolleyManager.getMap("lng", String.valueOf(MyApplication.longitude), "lat", String.valueOf(MyApplication.latitude)), responses,  HttpRequestCode.BEGIN_SHAKE);
	}
	/**
	 * The user from the last successful match, or null after a shake with no match.
	 */
	private Shake.User shake_user;
	//----------------请求服务器返回数据后所做的操作----------------
	private VolleyManager.Responses responses = new VolleyManager.Responses() {
		@Override
		public void onResponse(String response, int requestCode) {
			switch (requestCode) {
			case HttpRequestCode.BEGIN_SHAKE://发送请求，等到数据返回
				// Waits 4000 ms on a background thread so the UI thread is not blocked, then posts
				// END_SHAKE back to the handler.
				new Thread() {
					public void run() {
						super.run();
						try {//等待后台自己请求数据
							sleep(4000);
							// Skips the post if onDestroy has already cleared the handler.
							if (mhHandler != null) {
								mhHandler.sendEmptyMessage(END_SHAKE);
							}
						} catch (InterruptedException e) {}
					};
				}.start();
				break;
			case HttpRequestCode.END_SHAKE://摇一摇数据返回，更新ui
				updateUI(response);
				break;

			default:break;
			}
		}
		@Override
		public void onErrorResponse(VolleyError error, int requestCode) {
			// On a failure of either request, hides loading and starts the shake listener again so
			// the user can retry. The result panel is not shown.
			if (mhHandler != null) {
				showShakeLoading(false);
				mShakeListener.start();
			}
		}
	};
	private void updateUI(String response){
		if(this==null)return;
		Shake shake = JsonManager.parseJson(response, Shake.class);
		try {
			// A match needs code 200 and a non-empty data_list, and only the first user is shown.
			// A null getData() raises a NullPointerException, which the catch below absorbs.
			if(shake !=null  && shake.getCode() == 200 && shake.getData().data_list.size()>0){
				showShakeResultView(true);
				shake_user = shake.getData().data_list.get(0);
				// Loads the head image into the result view at 300 by 300.
				VolleyManager.loaderImage(mResulImg, shake_user.head_img, 300, 300);
				mResulName.setText(shake_user.nickname);
				mResulValue.setVisibility(View.VISIBLE);
				mResulValue.setText(getDistanceString(shake_user.distance));
			}else{
				// Clearing shake_user keeps a tap on the "no result" panel from opening a card.
				shake_user = null;
				mResulImg.setImageResource(R.drawable.icon_sad_black);
				mResulName.setText(getResources().getString(R.string.shake_tip_err));
				mResulValue.setVisibility(View.GONE);
				showShakeResultView(false);
			}
		} catch (NullPointerException e) {}
	}
	/**
	 * Takes distance as a number that it divides by 1000. For example, "850" gives 0.85, so it
	 * returns "850米", while "2500" gives 2.5 and returns "相距2.5公里". A null or non-numeric string
	 * throws inside new Float and returns "".
	 */
	private String getDistanceString(String distance) {
		LogUtil.e("********距离", distance+"   --");
		try {
			float value = new Float(distance)/1000;
			if (value < 1) {
				return distance + "米";
			}else {
				return "相距" + value + "公里";
			}
		}catch(Exception e){
			return "";
		}
	}

	/* 开始摇一摇 */
	private void startShakeAnim() {
		mImgUp.startAnimation(NeedForAnim.getInstance().getUpAnim(mhHandler));
		mImgDn.startAnimation(NeedForAnim.getInstance().getDownAnim());

		// 如果没摇完上次，又画面显示摇的结果，则要隐藏掉（比如点摇的太过快使然）
		if(mResultayout.getVisibility() == View.VISIBLE){
			startResultGoneAnim();
		}
	}

	/* 显示摇一摇 结果 */
	public void startResultVisibleAnim(){
		setResultVisible(true);
		mResultayout.startAnimation(NeedForAnim.getInstance().getResultVisibleAnim(mhHandler));
	}

	/* 隐藏摇一摇结果 */
	public void startResultGoneAnim(){
		mResultayout.startAnimation(NeedForAnim.getInstance().getResultGoneAnim(mhHandler));
	}

	/* 设置上下两个光效的可见性 */
	private void setHandLineVisible(boolean isVisible){
		if(this==null)return;
		try {
			if(isVisible){
				mImgUpLine.setVisibility(View.VISIBLE);
				mImgDnLine.setVisibility(View.VISIBLE);
			}else{
				mImgUpLine.setVisibility(View.GONE);
				mImgDnLine.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
		}
	}

	/* 设置结果布局的可见性 */
	private void setResultVisible(boolean isVisible){
		if(this==null)return;
		if(isVisible){
			mResultayout.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the panel's layout space, so the rest of the screen
			// does not shift when it appears.
			mResultayout.setVisibility(View.INVISIBLE);
		}
	}

	/* 设置摇一摇加载的效果的可见性 */
	private void showShakeLoading(boolean isShow){
		if(this==null)return;
		if(isShow){
			mShakeLoading.setVisibility(View.VISIBLE);
		}else{
			mShakeLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mShakeListener.start();
	}

	@Override
	public void onPause() {
		// Stops listening as the screen leaves the foreground; onResume starts it again.
		mShakeListener.stop();
		super.onPause();
	}

	@Override
	public void onStop() {
		mShakeListener.stop();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rt://右上角关闭
			finish();
			break;
		case R.id.shake_result_layout:
			// Does nothing when the last shake found no one.
			if (shake_user != null) {
			    // Passes a CardInfo built from the match, with nickname used for both username and
			    // nickname.
			    Intent intent = new Intent(MyApplication.getInstance(), CardAllInfo.class);
			    CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
			    cardInfo.username  = shake_user.nickname;
			    cardInfo.nickname  = shake_user.nickname;
			    cardInfo.user_id  = shake_user.user_id;;
				intent.putExtra("user", cardInfo);
				startActivity(intent);
			}
			break;
		default:break;
		}
	}
	@Override
	protected void onDestroy() {
		if(mhHandler!=null){
			// Drops any queued animation or END_SHAKE message so none arrives after the activity
			// is gone.
			mhHandler.removeCallbacksAndMessages(null);
			mhHandler = null;
			
		}
		super.onDestroy();
	}
}
