/*
 * Drives one audio call screen for both outgoing and incoming calls. onCreate binds the views and
 * wires clicks, reads caller data from the launching Intent, and then registers a receiver for
 * call-state broadcasts. initData must run before initCallConfig because it sets inCall and
 * calltype, which initCallConfig reads. Clicks and received broadcasts act on the call through
 * UCSCall and end the screen by posting AUDIO_CONVERSE_CLOSE to the handler with a delay. Call-log
 * rows are written through PhoneUtils, with a type chosen from inCall and whether a timer value
 * has arrived, and the system key-click setting is switched off on entry and restored in
 * onDestroy.
 */
package com.renroza.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroza.application.Init;
import com.renroza.ippone.R;
import com.renroza.tool.ContactTools;
import com.renroza.tool.PhoneUtils;
import com.renroza.tool.StringUtils;
import com.renroza.tool.UIDfineAction;
import com.yzx.api.UCSCall;
import com.yzxIM.IMManager;
import com.yzxIM.data.CategoryId;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxtcp.tools.CustomLog;
import com.yzxtcp.tools.NetWorkTools;

import java.util.List;

/**
 * 通话界面
 */
@SuppressLint("DefaultLocale")
public class PhoneCallingActivity extends BaseActivity implements View.OnClickListener {

	private TextView converse_client;//对方昵称
	private ImageView converse_network;//信号
	private ImageButton converse_call_endcall;//取消呼叫
	
	private ImageButton converse_call_answer;//接听
	private ImageButton converse_call_hangup;//挂机
	
	private TextView converse_call_time;//通话时间显示
	private TextView converse_information;//状态提示
	private CheckBox id_checkbox_mun;//静音按钮
	private CheckBox id_checkbox_keybox;//键盘
	private CheckBox id_checkbox_mianti;//免提
	private RelativeLayout ll_mute_pad_speaker;//静音键盘免提布局
	private RelativeLayout lay_dial_bg;
	private LinearLayout ll_network_call_time;//信号和计时布局
	
	private LinearLayout key_layout;//键盘布局
	private TextView dial_close;//键盘收起按钮
	private TextView tv_user_nums;//号码
	private EditText dial_number;//拨号号码显示
	
	private AudioManager mAudioManager;//声音管理器
	
	/**
	 * Last elapsed-time text taken from ACTION_CALL_TIME; it is null until the first tick, and an
	 * empty value makes the call-log row a missed call.
	 */
	private String timer;
	private String name;
    /**
     * Read from Settings.System in initCallConfig; it stays 0 when the setting is missing, and
     * onDestroy then leaves the setting untouched.
     */
    private int sound;//进入界面前的系统按键音设置,1-开启

    /**
     * Message codes for the handler: AUDIO_CONVERSE_CLOSE finishes the screen, and
     * ACTION_NETWORK_STATE sets the signal icon from arg1.
     */
    private static final int AUDIO_CONVERSE_CLOSE = 0x001;
    private static final int ACTION_NETWORK_STATE = 0x002;
    
    /**
     * Filled from the callId extra in initCallConfig and compared with the static IncomingCallId;
     * it stays empty when the extra is absent.
     */
    private String callId = "";
    /**
     * Values of the callType extra. Only CHAT_MODE_AUDIO lets the answer button act, and for
     * incoming calls any other value shows the video label.
     */
    private static final int CHAT_MODE_AUDIO = 1;
    private static final int CHAT_MODE_VIDEO = 2;
    private int mCallType = CHAT_MODE_AUDIO;
	
    /**
     * Created in initCallConfig, so it is still null while initData runs; the click handlers run
     * later and use it to write call-log rows.
     */
    private PhoneUtils mPhoneUtils;
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_phone_calling);
	    
	    // The order matters: views must exist before listeners and text are set, and initData
	    // fills inCall and calltype before initCallConfig reads them.
	    initView();
	    setClickListen();
	    initData();
	    initCallConfig();

	  }
	

	
	  private void initView(){
		  converse_call_endcall=  (ImageButton) findViewById(R.id.ic_cancel_call);
		  converse_call_answer = (ImageButton) findViewById(R.id.audio_call_answer);//接听
		  converse_call_hangup = (ImageButton) findViewById(R.id.audio_call_hangup);//挂断
		  converse_client = (TextView) findViewById(R.id.converse_name);
		  tv_user_nums= (TextView) findViewById(R.id.tv_user_nums);	
		  
		  dial_close= (TextView) findViewById(R.id.dial_close);
		
		  id_checkbox_mun = (CheckBox) findViewById(R.id.id_checkbox_mun);
		  id_checkbox_mianti = (CheckBox) findViewById(R.id.id_checkbox_mianti);
		  id_checkbox_keybox = (CheckBox) findViewById(R.id.id_checkbox_keybox);
		  converse_network =(ImageView) findViewById(R.id.converse_network);
		  ll_mute_pad_speaker= (RelativeLayout) findViewById(R.id.id_layout_mps);

		  converse_call_time = (TextView) findViewById(R.id.converse_call_time);
		  converse_information = (TextView) findViewById(R.id.converse_information);
		  ll_network_call_time= (LinearLayout) findViewById(R.id.ll_network_call_time);
		  
		  key_layout=(LinearLayout) findViewById(R.id.key_layout);
		  lay_dial_bg= (RelativeLayout) findViewById(R.id.lay_dial_bg);
		  dial_number= (EditText) findViewById(R.id.text_dtmf_number);
	  }
	  
		
		private void setClickListen(){
			id_checkbox_mianti.setOnClickListener(this);//免提
			id_checkbox_keybox.setOnClickListener(this);//键盘
			id_checkbox_mun.setOnClickListener(this);//静音
			converse_call_endcall.setOnClickListener(this);//取消
			converse_call_answer.setOnClickListener(this);//接听
			converse_call_hangup.setOnClickListener(this);//挂断
			dial_close.setOnClickListener(this);
		}
		/**
		 * Caller or callee data copied from Intent extras in initData; each stays null when its
		 * extra is absent.
		 */
		public String calledUid;
		public String calledPhone;
		public String nickName;
		public String userName;
		public String phoneNumber;
		/**
		 * Public and static, so it outlives a single screen; this class never assigns it and only
		 * reads it in initCallConfig.
		 */
		public static String  IncomingCallId;
		/**
		 * Set from the inCall extra. True selects the incoming layout with ringing, and false
		 * sends the dial broadcast.
		 */
		public boolean inCall = false;
		/**
		 * Dial type from the call_type extra, default 1. It is sent with ACTION_DIAL; 4 replaces
		 * the name label with fixed status text, and 1 or 5 decide which state code turns the
		 * speaker on.
		 */
		private int calltype = 1;
		private void initCallConfig() {
			mPhoneUtils = new PhoneUtils();
			// Covers the call-state actions plus the headset plug action; br stays registered
			// until onDestroy unregisters it.
			IntentFilter ift = new IntentFilter();
			
			ift.addAction(UIDfineAction.ACTION_DIAL_STATE);
			ift.addAction(UIDfineAction.ACTION_ANSWER);
			ift.addAction(UIDfineAction.ACTION_CALL_TIME);
			ift.addAction(UIDfineAction.ACTION_DIAL_HANGUP);
			ift.addAction(UIDfineAction.ACTION_NETWORK_STATE);
			ift.addAction(UIDfineAction.ACTION_PREVIEW_IMG_STATE);
			ift.addAction(Intent.ACTION_HEADSET_PLUG);		
			registerReceiver(br, ift);
			
		    
		    try {
		    	mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
				// getInt without a default throws SettingNotFoundException when the key is absent;
				// the catch below absorbs it and leaves sound at 0.
				sound = android.provider.Settings.System.getInt(
				        getContentResolver(), "sound_effects_enabled");
				CustomLog.v("AudioConverseActivity sound: "+sound);
				// Clicks are turned off only when they were on, so onDestroy restores exactly the
				// state it found.
				if(sound == 1){
					android.provider.Settings.System.putInt(
					        getContentResolver(), "sound_effects_enabled", 0);
					mAudioManager.unloadSoundEffects();
				}
				
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				CustomLog.v("SettingNotFound SOUND_EFFECTS_ENABLED ..." );
			}
		    
			// On an incoming screen whose callId extra equals IncomingCallId, the call counts as
			// already ended: the screen shows the hung-up text, stops ringing, logs the call and
			// closes after one second.
			if(inCall){
				CustomLog.v("IncomingCallId = "+IncomingCallId+",callId = "+getIntent().getStringExtra("callId"));
				System.out.println("来电IncomingCallId = "+IncomingCallId+",callId = "+getIntent().getStringExtra("callId"));
				if(getIntent().hasExtra("callId")){
					callId = getIntent().getStringExtra("callId");
					if(callId.equals(IncomingCallId)){
						converse_information.setVisibility(View.VISIBLE);
						converse_information.setText("对方已挂机");
						UCSCall.stopRinging(this);
				        handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1000);
				        // An empty timer means no call time was received, so the row is logged as
				        // missed; otherwise it is logged as incoming.
				        if(StringUtils.isEmpty(timer)){
							mPhoneUtils.insertCallLog(PhoneCallingActivity.this,converse_client.getText().toString(),phoneNumber,CallLog.Calls.MISSED_TYPE);
				        }else{
				        	mPhoneUtils.insertCallLog(PhoneCallingActivity.this,converse_client.getText().toString(),phoneNumber,CallLog.Calls.INCOMING_TYPE);
				        }
				        
						// Returning here skips the lines below that disable the toggles, because
						// the screen is already closing.
						return;
					}
				}
			}
			// Mute, keypad and speaker stay inert until ACTION_ANSWER makes them clickable again.
			id_checkbox_mianti.setClickable(false);
			id_checkbox_keybox.setClickable(false);
			id_checkbox_mun.setClickable(false);
		}
	
		
		
		
		private void initData(){
			if(!StringUtils.isEmpty(name)){
				converse_client.setText(name);
			}
			
			// call_type and callType are separate extras: the first feeds calltype and the second
			// feeds mCallType.
			if(this.getIntent().hasExtra("call_type")){
				calltype = this.getIntent().getIntExtra("call_type",1);
			}
			
			if(this.getIntent().hasExtra("callType")){
				mCallType = this.getIntent().getIntExtra("callType",1);
			}
			
			if(this.getIntent().hasExtra("inCall")){
				inCall = this.getIntent().getBooleanExtra("inCall",false);
				// Shows the weak-network toast only for incoming calls whose network type comes
				// back as 2.
				if(NetWorkTools.getCurrentNetWorkType(this) == 2){
					Toast.makeText(this, "网络状态差", Toast.LENGTH_SHORT).show();
				}
			}
			if(this.getIntent().hasExtra("userId")){
				calledUid = this.getIntent().getStringExtra("userId");
			}
			if(this.getIntent().hasExtra("call_phone")){//被叫 String
				calledPhone = this.getIntent().getStringExtra("call_phone");
				if(!StringUtils.isEmpty(calledPhone)){
					tv_user_nums.setText(calledPhone);
				}
			}
			if(this.getIntent().hasExtra("userName")){//昵称
				userName = this.getIntent().getStringExtra("userName");

			}
			if(this.getIntent().hasExtra("phoneNumber")){
				phoneNumber = this.getIntent().getStringExtra("phoneNumber");
				// Read after call_phone, so when both extras are present phoneNumber is what the
				// number view ends up showing.
				tv_user_nums.setText(phoneNumber);
			}
			if(this.getIntent().hasExtra("nickName")){//昵称
				nickName = this.getIntent().getStringExtra("nickName");
				
			}
			System.out.println("获得数据"+"initData"+"-calledUid="+calledUid+",calledPhone="+calledPhone+",userName="+userName+",phoneNumber="+phoneNumber+",nickName="+nickName);
			//获取通讯录里联系人的名字
			if (phoneNumber!=null && phoneNumber.length()>0){
				// The name is looked up in contacts first, then in personal conversations whose
				// target id equals the number. The loop does not break, so the last match in the
				// list wins.
				userName = ContactTools.getConTitle(phoneNumber);
				System.out.println("通讯录中的昵称userName="+userName);

				if (TextUtils.isEmpty(userName)){//通讯录找不到,查找会话列表
					System.out.println("userName="+userName);
					List<ConversationInfo>cons = IMManager.getInstance(this).getConversationList(CategoryId.PERSONAL);
					if(null != cons && cons.size() > 0){
						for (ConversationInfo conversationInfo : cons) {
							if(phoneNumber.equals(conversationInfo.getTargetId())){
								CustomLog.i("conversation number ...");
								userName = conversationInfo.getConversationTitle();
								System.out.println("获取通话记录昵称"+"昵称userName="+userName);
							}
						}
					}
				}
			}

			// Label fallback runs userName, then calledUid; when only calledPhone is set, the
			// label keeps its layout text.
			if (userName != null && !"".equals(userName)) {
				converse_client.setText(userName);
			} else if (calledUid != null && !"".equals(calledUid)) {
				converse_client.setText(calledUid);
			} else if (calledPhone != null && !"".equals(calledPhone)) {
			}
			
			// calltype 4 overrides any name set above.
			if(calltype == 4){
				converse_client.setText("音频同振中");
			}
			if(inCall){
				System.out.println("来电"+"--initData"+"---calledUid="+calledUid+",calledPhone="+calledPhone+",userName="+userName+",phoneNumber="+phoneNumber+",nickName="+nickName);
				// For incoming calls the label falls back from userName to nickName to the raw
				// number. When the number becomes the label, the number view is cleared so the
				// number is not shown twice.
				tv_user_nums.setText(phoneNumber);
	
				if (userName!=null && !"".equals(userName)){
					converse_client.setText(userName);
				}else if (nickName!=null && !"".equals(nickName)){
					converse_client.setText(nickName);
				}else if (phoneNumber!=null && !"".equals(phoneNumber)){
					converse_client.setText(phoneNumber);
					tv_user_nums.setText("");
				}
				
				// Incoming layout: answer and reject are visible, cancel is hidden, and the call
				// controls stay gone until the call is answered.
				converse_call_answer.setVisibility(View.VISIBLE);
				converse_call_hangup.setVisibility(View.VISIBLE);
				converse_call_endcall.setVisibility(View.INVISIBLE);
				ll_mute_pad_speaker.setVisibility(View.GONE);
				// Any mCallType other than CHAT_MODE_AUDIO is labelled as video.
				if(CHAT_MODE_AUDIO == mCallType)
				{
					converse_information.setText("语音聊天");
				}
				else
				{
					converse_information.setText("视频聊天");
				}
				// Ringing plays through the speaker; ACTION_ANSWER switches the speaker off again.
				UCSCall.setSpeakerphone(this, true);
				UCSCall.startRinging(this, true); //play ringing sound
			}else{
				//重复通话号码不显示
				if(tv_user_nums.getText().toString().equals(converse_client.getText().toString())){
					tv_user_nums.setVisibility(View.GONE);
				}
				
				converse_call_answer.setVisibility(View.GONE);
				converse_call_hangup.setVisibility(View.GONE);
				converse_call_endcall.setVisibility(View.VISIBLE);
				converse_information.setText("呼叫请求中");
				// Dialing is requested by a broadcast carrying calledUid, calledPhone and
				// calltype. It is sent during initData, before initCallConfig registers br.
				Intent intent = new Intent(UIDfineAction.ACTION_DIAL);//拨打
				sendBroadcast(intent.putExtra("call_uid", calledUid)
						.putExtra("call_phone", calledPhone).putExtra("type", calltype));
				System.out.println("initData=calledUid= "+calledUid + "CALL_PHONE"+calledPhone);
			}
		}
	 
	  public void back(View view) {
	    finish();
	  }
	  /**
	   * incallAnswer is set by the answer click or by ACTION_ANSWER. open_headset becomes true
	   * only on ACTION_ANSWER and gates the headset-plug handling.
	   */
	  private boolean incallAnswer = false;
	  private boolean open_headset=false;
	  @Override
	  public void onClick(View v) {
	    int id = v.getId();
	    if (id == R.id.id_checkbox_mun) {
	        // Toggles by reading the SDK's current state; the checkbox's own checked state is not
	        // consulted.
	        UCSCall.setMicMute(UCSCall.isMicMute() ? false : true);
	    } else if (id == R.id.id_checkbox_mianti) {
	    	UCSCall.setSpeakerphone(this, (UCSCall.isSpeakerphoneOn(this) ? false : true)); 
	    } else if (id == R.id.audio_call_answer) { //接听
		// Only audio calls are answered; for CHAT_MODE_VIDEO the click does nothing.
		if(CHAT_MODE_AUDIO == mCallType)
		{
			incallAnswer = true;
			System.out.println("audio_call_answer---点击接听");
			CustomLog.v("demoapp","接通电话");
			UCSCall.stopRinging(this);
			UCSCall.answer(""); //answer incoming
		}
		else if(CHAT_MODE_VIDEO == mCallType)
		{
			
		}
	    } else if (id == R.id.audio_call_hangup) { //挂断
	    	// Rejecting stops ringing, hangs up, broadcasts a stop for the recall timer, logs a
	    	// missed call and closes after 1.5 seconds.
	    	Init.set_login_flag(true);
			CustomLog.v("挂断 ...");
			UCSCall.stopRinging(this);
			UCSCall.hangUp("");
			sendBroadcast(new Intent(UIDfineAction.ACTION_CALL_STOP_RECALL_TIMER).putExtra("isStopRecall", true));
			mPhoneUtils.insertCallLog(PhoneCallingActivity.this,converse_client.getText().toString(),phoneNumber,CallLog.Calls.MISSED_TYPE);
			handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1500);
	    } else if (id == R.id.ic_cancel_call) {
	    	// Log type: incoming with a timer gives INCOMING_TYPE, outgoing with a timer gives
	    	// OUTGOING_TYPE, and no timer gives MISSED_TYPE either way.
	    	UCSCall.stopRinging(this);//stop ring tone when hangup
	        UCSCall.hangUp("");
			if(inCall){
				if(StringUtils.isEmpty(timer)){
					mPhoneUtils.insertCallLog(PhoneCallingActivity.this,converse_client.getText().toString(),phoneNumber,CallLog.Calls.MISSED_TYPE);
		        }else{
		        	mPhoneUtils.insertCallLog(PhoneCallingActivity.this,converse_client.getText().toString(),phoneNumber,CallLog.Calls.INCOMING_TYPE);
		        }
			}else{
				if(StringUtils.isEmpty(timer)){
					mPhoneUtils.insertCallLog(PhoneCallingActivity.this,converse_client.getText().toString(),phoneNumber,CallLog.Calls.MISSED_TYPE);
				}else{
					mPhoneUtils.insertCallLog(PhoneCallingActivity.this,converse_client.getText().toString(),phoneNumber,CallLog.Calls.OUTGOING_TYPE);
				}	
			}
			handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1500);
	    } else if (id == R.id.id_checkbox_keybox) {
	    	// Opening the keypad hides the three toggles and the dial background; the dial_close
	    	// branch below reverses these same six visibility changes.
	    	id_checkbox_mun.setVisibility(View.GONE);
        	id_checkbox_mianti.setVisibility(View.GONE);
        	id_checkbox_keybox.setVisibility(View.GONE);
        	key_layout.setVisibility(View.VISIBLE);
        	dial_close.setVisibility(View.VISIBLE);
        	lay_dial_bg.setVisibility(View.GONE);
	    } else if (id == R.id.dial_close) { //close button
	    	id_checkbox_mun.setVisibility(View.VISIBLE);
        	id_checkbox_mianti.setVisibility(View.VISIBLE);
        	id_checkbox_keybox.setVisibility(View.VISIBLE);
        	key_layout.setVisibility(View.GONE);
        	dial_close.setVisibility(View.GONE);
        	lay_dial_bg.setVisibility(View.VISIBLE);
	    } else if (id == R.id.digit0) { //0
	      // Each digit key passes a fixed code together with the dial_number field: 7 to 16 for
	      // keys 0 to 9, then 17 for star and 18 for hash.
	      UCSCall.sendDTMF(7, dial_number);
	    } else if (id == R.id.digit1) { //1
	      UCSCall.sendDTMF(8, dial_number);
	    } else if (id == R.id.digit2) { //2
	      UCSCall.sendDTMF(9, dial_number);
	    } else if (id == R.id.digit3) { //3
	      UCSCall.sendDTMF(10, dial_number);
	    } else if (id == R.id.digit4) { //4
	      UCSCall.sendDTMF(11, dial_number);
	    } else if (id == R.id.digit5) { //5
	      UCSCall.sendDTMF(12, dial_number);
	    } else if (id == R.id.digit6) { //6
	      UCSCall.sendDTMF(13, dial_number);
	    } else if (id == R.id.digit7) { //7
	      UCSCall.sendDTMF(14, dial_number);
	    } else if (id == R.id.digit8) { //8
	      UCSCall.sendDTMF(15, dial_number);
	    } else if (id == R.id.digit9) { //9
	      UCSCall.sendDTMF(16, dial_number);
	    } else if (id == R.id.digit_husa) { //#
	      UCSCall.sendDTMF(18, dial_number);
	    } else if (id == R.id.digit_star) { //*
	      UCSCall.sendDTMF(17, dial_number);
	    }
	  }
	
	/**
	 * Created on the main thread during construction, so it handles messages on that looper, the
	 * same thread that runs the receiver and the click handlers.
	 */
	private  Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUDIO_CONVERSE_CLOSE: //音频会话关闭
				// The speaker is switched off before finishing, so the speaker setting does not
				// carry past this screen.
				UCSCall.setSpeakerphone(PhoneCallingActivity.this, false);
				Log.e("*********", "我挂断了电话");
				PhoneCallingActivity.this.finish();
				break;
			case ACTION_NETWORK_STATE: //网络状态
				// arg1 0 and 1 share audio_signal3, and each higher level up to 4 steps down one
				// drawable; values outside 0 to 4 leave the icon unchanged.
				switch (msg.arg1) {
				case 0:
				case 1:
					converse_network.setBackgroundResource(R.drawable.audio_signal3); //网络好
					break;
				case 2:
					converse_network.setBackgroundResource(R.drawable.audio_signal2); //网络好
					break;
				case 3:
					converse_network.setBackgroundResource(R.drawable.audio_signal1); //网络差
					break;
				case 4:
					converse_network.setBackgroundResource(R.drawable.audio_signal0); //网络差
					break;
				}
				break;
			}
		}
	}; //handler ends

	  // 通话状态广播接收
	  private BroadcastReceiver br = new BroadcastReceiver() {

	    @Override
	    public void onReceive(Context context, Intent intent) {
					    	
	    	System.out.println("BroadcastReceiver.intent.getAction()="+intent.getAction());
	      // State codes found in dialState update the status text; the checks below decide
	      // speaker, ringing and closing independently of that.
	      if (intent.getAction().equals(UIDfineAction.ACTION_DIAL_STATE)) {
	    	  int state = intent.getIntExtra("state",0);	
	    	  System.out.println("demoapp拨打失败状况ACTION_DIAL_STATEAUDIO_CALL_STATE:"+state);
	    	  if(UIDfineAction.dialState.keySet().contains(state)){
		    	  CustomLog.v(state+UIDfineAction.dialState.get(state));
					Init.set_login_flag(true);
					
		    	  // For 300226 the network and timer row is hidden and the status text is shown in
		    	  // its place.
		    	  if(state == 300226){
		    		  ll_network_call_time.setVisibility(View.GONE);
		    		  converse_information.setVisibility(View.VISIBLE);
		    	  }

                  converse_information.setText(UIDfineAction.dialState.get(state));
	    	  }
	    	  
	    	  // && binds tighter than ||, so this reads as (calltype 1 and 300247) or (calltype 5
	    	  // and 300222).
	    	  if(calltype == 1 && state == 300247
	    			  || calltype == 5 && state == 300222){
					UCSCall.setSpeakerphone(PhoneCallingActivity.this, true);
					UCSCall.stopRinging(PhoneCallingActivity.this); //stop ringing sound
	    	  }
	    	  
	    	  if(state == 300318){//当前处于无网络状态
	    		  converse_information.setText("当前处于无网络状态");
	    		  UCSCall.stopRinging(PhoneCallingActivity.this); //stop ringing sound
	  	        	handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1000);
	    	  }
	    	  
	    	  // The listed codes stop ringing and close after one second. Other codes from 300210
	    	  // to 300260, and 300006, also close, except 300222 and 300247: 300230 closes, while
	    	  // 300247 does not.
	    	  if(state == 300213 || state == 300225
	    			  || state == 300226 || state == 300248
	    			  || state == 300227 || state == 300228
	    			  || state == 300261){
	    		  CustomLog.v("收到挂断信息");
					Init.set_login_flag(true);
					UCSCall.stopRinging(PhoneCallingActivity.this); //stop ringing sound
	  	        	handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1000);
	    	  }else if((state >= 300210 && state <= 300260
	    			  && state != 300221 && state != 300222 && state != 300247)
	    			  || state == 300221 || state == 300006){

	  	        	handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1000);
	    	  }

	      } else if (intent.getAction().equals(UIDfineAction.ACTION_ANSWER)) { //接听
              
	    	  if(calltype == 4){
					converse_client.setText("同振通话中");//显示
			      }

	    	  System.out.println("通话中：ACTION_ANSWER，state="+mAudioManager.isSpeakerphoneOn());
                CustomLog.v("Speakerphone state:" + mAudioManager.isSpeakerphoneOn());
                // From now on the volume keys adjust the voice-call stream.
                PhoneCallingActivity.this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                incallAnswer = true;
                ll_network_call_time.setVisibility(View.VISIBLE);
                converse_information.setVisibility(View.GONE);
                converse_call_answer.setVisibility(View.GONE);
                converse_call_hangup.setVisibility(View.GONE);
                converse_call_endcall.setVisibility(View.VISIBLE);
                ll_mute_pad_speaker.setVisibility(View.VISIBLE);
                // Re-enables the toggles that initCallConfig disabled.
                id_checkbox_mianti.setClickable(true);
                id_checkbox_keybox.setClickable(true);
                id_checkbox_mun.setClickable(true);
                UCSCall.stopRinging(PhoneCallingActivity.this);
                // The speaker goes off on answer, undoing the speaker ringing set up for incoming
                // calls.
                UCSCall.setSpeakerphone(PhoneCallingActivity.this, false);   
                CustomLog.v("Speakerphone state:" + mAudioManager.isSpeakerphoneOn());
                // From here on, headset plug events adjust the speaker.
                open_headset=true;
	        
	        
	      } else if (intent.getAction().equals(UIDfineAction.ACTION_DIAL_HANGUP)) {//挂断
	       
	    	    // This path only schedules the close; it writes no call-log row.
	    	    handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1000);
	      }
	      else if (intent.getAction().equals(UIDfineAction.ACTION_CALL_TIME)) { //通话计时
	        // Keeping the last timer text lets a later cancel click log the call as answered
	        // rather than missed.
	        timer = intent.getStringExtra("timer");
	        if(converse_call_time != null){
	        	converse_call_time.setText(timer);
	        }
	        
	      }    
	      else if(intent.getAction().equals(UIDfineAction.ACTION_NETWORK_STATE)) {
		    	  int state = intent.getIntExtra("state",0);
		    	  String audioMsg = intent.getStringExtra("videomsg");
		    	  // The state is forwarded as arg1 after a one-second delay; the videomsg text
		    	  // goes into obj, and handleMessage does not read it.
		    	  Message msg = handler.obtainMessage();
		    	  msg.what = ACTION_NETWORK_STATE;
		    	  msg.arg1 = state;
		    	  msg.obj = audioMsg;
		    	  handler.sendMessageDelayed(msg,1000);
	      }
	      else if (intent.getAction().equals(UIDfineAction.ACTION_PREVIEW_IMG_STATE)) {
	    	  
	      }else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
	    	  
	    	  // Plugging in (state 1) records the speaker state and turns the speaker off.
	    	  // Unplugging (state 0) turns it back on only if it was on before, and both cases are
	    	  // ignored until the call is answered.
	    	  if(intent.getIntExtra("state", 0) == 1 && open_headset){
	    		  CustomLog.e("demoapp","Speaker false");
	    		   speakerPhoneState = UCSCall.isSpeakerphoneOn(PhoneCallingActivity.this); //记录插入耳机前的免提状态
	    		   UCSCall.setSpeakerphone(PhoneCallingActivity.this, false);   
	    		  
	    	  }
	    	  else if(intent.getIntExtra("state", 0) == 0 && open_headset){
	    		  if(speakerPhoneState){
		    		  UCSCall.setSpeakerphone(PhoneCallingActivity.this, true);   
	    		  }else{
		    		  mAudioManager.setSpeakerphoneOn(false);
	    		  }
	    	  }
	      }
	     
	      
	    }
	  };
	  /**
	   * Speaker state captured at the last headset plug-in; it stays false until then.
	   */
	  private boolean speakerPhoneState = false;

	@Override
	protected void onDestroy() {

			if(calltype == 4){

	    }
	    
	    if(mCallType == CHAT_MODE_AUDIO){
	    	
	    }else if(mCallType == CHAT_MODE_VIDEO){
	    	if(!incallAnswer){
	    	}
	    }
	    
		// Unregisters the br that initCallConfig registered.
		unregisterReceiver(br);
		CustomLog.i("audioConverseActivity onDestroy() ...");
		// Restores key clicks only if they were on at entry, reloading the effects that
		// initCallConfig unloaded.
		if(sound == 1){
			android.provider.Settings.System.putInt(
			        getContentResolver(), "sound_effects_enabled", 1);
			mAudioManager.loadSoundEffects();
		}
		super.onDestroy();
	}


	
}
