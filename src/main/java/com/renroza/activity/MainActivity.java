/*
 * Hosts the main screen with three bottom tabs (dialer, contacts, settings) and keeps the
 * instant-messaging TCP connection and its online status. onCreate builds the views, restores the
 * saved tab, shows its fragment and then either reuses an existing connection or calls connect().
 * SDK callbacks (onLogin, onSdkStatus) turn reason codes into a status number and push it to every
 * registered IObserverListener through notifyObserver. The state field holds the current
 * login-state object: connect() sets a LoginOutState, a successful login sets a LoginState, and
 * onSdkStatus asks it to act when the network comes back without a connection.
 */
package com.renroza.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.Intents;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroza.adapter.TelSortAdapter;
import com.renroza.application.Init;
import com.beldano.myutil.MyAPP;
import com.renroza.fragment.ContactFrament;
import com.renroza.fragment.SettingFragment;
import com.renroza.fragment.TeleFragment;
import com.renroza.ippone.R;
import com.renroza.listenner.IObserverListener;
import com.renroza.model.LoginOutState;
import com.renroza.model.LoginState;
import com.renroza.tool.PhoneUtils;
import com.renroza.tool.StringUtils;
import com.renroza.tool.TelContactTools;
import com.renroza.view.MainBottomBar;
import com.renroza.view.MyListView;
import com.renroza.view.MyToast;
import com.renroza.view.VirtualKeyboardView;
import com.yzxIM.IMManager;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;
import com.yzxtcp.listener.ISdkStatusListener;
import com.yzxtcp.tools.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint({ "NewApi", "HandlerLeak" })  
public class MainActivity extends BaseActivity implements View.OnClickListener,
		ISdkStatusListener, ILoginListener {
	// Log tag shared by the Log.i calls in this activity and the handler.
	public final static String TAG = "IMChatActivity";
	// Message code handled by mHandler; that case only writes a log line.
	private  static final int NOTIFAY_VOICE_VIBRATOR = 0x196;
	private IMManager imManager;

	/** View */
	private MainBottomBar bottomMsg;
	private MainBottomBar bottomContact;
	private MainBottomBar bottomSetting;
	private MainBottomBar id_bottombar_call_list;
	private ImageButton id_bottombar_calling;
	private ImageButton imADD;
	private LinearLayout layBottom;
	private LinearLayout layCall;

	
	/**
	 * 三个Tab对应的Fragment
	 */
	private TeleFragment teleFragment;
	// Fragments are looked up by tag in initDatas, so one the system restored after recreation is
	// reused instead of added a second time.
	private ContactFrament mContactFrament;
	private SettingFragment settingFragment;
	private TextView tv_tel;
	// Listeners told about online-status changes; access is synchronized on the list itself.
	private List<IObserverListener> observes = new ArrayList<IObserverListener>();
	public static NotificationManager nm; 
	private PhoneUtils mPhoneUtils;
	/**
	 * 保存底部的图标的集合
	 */
	private List<MainBottomBar> mTabIndicator = new ArrayList<MainBottomBar>();
	
	private String token;
	// Defaults to true and is read from the "connectTcp" extra in onCreate; a successful login
	// sets it to false.
	private boolean isNeedConnect = true;
	// Login-state object whose action(...) is called in onSdkStatus when the network returns but
	// the socket is down.
	private com.renroza.contact.State state;

	// Drives the two-tap behaviour of the dialer tab in onClick and is cleared whenever the
	// contacts or settings tab is chosen.
	private boolean isTeleFragment = false;
	// Set by onNewIntent; while true, selecting tab 1 always creates and adds a new ContactFrament
	// instead of showing the existing one.
	private boolean isShowChange = false;
	// Index of the selected tab (0 dialer, 1 contacts, 2 settings), saved across recreation under
	// the key "currentpage".
	private int currentPage = 0;
	// Starts this activity; connectTcp=false tells onCreate it may keep an existing connection
	// instead of calling connect().
	public static void actionStart(Context context,boolean connectTcp){
		Intent intent = new Intent(context,MainActivity.class);
		intent.putExtra("connectTcp", connectTcp);
		System.out.println("Main-actionStart-connectTcp"+connectTcp);
		context.startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i(TAG, TAG + " onNewIntent() taskId = " + this.getTaskId());
		isShowChange = true;
		// The caller can pick the tab with the "currentPage" extra; without it the dialer tab (0)
		// is shown.
		currentPage = intent.getIntExtra("currentPage", 0);
		System.out.println("Main-onNewIntent"+currentPage);
		setTabSelection(currentPage);
	}
	
	
	
	@Override  
	protected void onRestart() {  
	    super.onRestart();  
		// The call list is reloaded only when the dialer tab is the visible one.
		if(currentPage == 0){
			fresh();
		}
	}  
	
	private TelSortAdapter adapter;
	private MyListView mlsview;
	private VirtualKeyboardView virtualKeyboardView;
	// Loads the contacts once on the calling thread so the list fills at once, then reloads them
	// in the background after a one-second pause, updates the adapter with the new list and ends
	// the pull-to-refresh animation on the UI thread.
	public void fresh(){
		  mlsview = (MyListView) findViewById(R.id.tel_list);
		  TelContactTools.initContacts(this);
		  adapter = new TelSortAdapter(this, TelContactTools.getSourceDateList());
			mlsview.setAdapter(adapter);
			  new AsyncTask<Void, Void, Void>() {
			        @Override
			        protected Void doInBackground(Void... params) {
				        try {
				       Thread.sleep(1000);
				        } catch (Exception e) {
				     e.printStackTrace();
				  }
				       TelContactTools.initContacts(MainActivity.this);
					      return null;
					  }
					@Override
					protected void onPostExecute(Void result) {
					  adapter.updateListView(TelContactTools.getSourceDateList());
					  // 下拉刷新完毕
					   mlsview.onRefreshComplete();
					    }
					  }.execute(null, null, null);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Key must match the one read back in onCreate.
		outState.putInt("currentpage", currentPage);
		super.onSaveInstanceState(outState);
	}

	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		CustomLog.v(TAG + " onCreate() taskId = " + this.getTaskId());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Marks the user as logged in and starts the heartbeat before any connection attempt.
		Init.set_login_flag(true);
		mPhoneUtils = new PhoneUtils();
		mPhoneUtils.StratHeartBroad();
		if(savedInstanceState != null){
			// Restored before initDatas so setTabSelection reopens the tab that was open when the
			// activity was destroyed.
			currentPage = savedInstanceState.getInt("currentpage");
	      }
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		/**
		 * 控件初始化
		 */
		initView();
		/**
		 * 数据初始化
		 */
		initDatas();
		// The token must be set before connect(), whose thread passes it to UCSManager.connect.
		token = Init.getLoginToken();
		isNeedConnect = getIntent().getBooleanExtra("connectTcp", true);
		// Only when the caller asked for no reconnect and the socket is already up is the
		// connection reused, with state set straight to LoginState; every other case goes through
		// connect().
		if (!isNeedConnect && UCSManager.isConnect()) {
			if(!getIntent().hasExtra("connectTcp")){
				CustomLog.d("-------------界面被回收connectTcp == null------------");
				connect();
			}else{
				state = new LoginState();
			}
			
		} else {
			if(!UCSManager.isConnect()){
				CustomLog.d("------------------服务被Kill-------------------");
			}
			connect();
		}
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		bottomMsg = (MainBottomBar) findViewById(R.id.id_bottombar_msg);
		bottomContact = (MainBottomBar) findViewById(R.id.id_bottombar_contact);
		bottomSetting = (MainBottomBar) findViewById(R.id.id_bottombar_setting);
		layBottom = (LinearLayout) findViewById(R.id.lay_show_bottom);
		layCall  = (LinearLayout) findViewById(R.id.lay_show_call);
		id_bottombar_call_list = (MainBottomBar) findViewById(R.id.id_bottombar_call_list);
		id_bottombar_call_list.setOnClickListener(this);
		id_bottombar_calling = (ImageButton) findViewById(R.id.id_bottombar_calling);
		id_bottombar_calling.setOnClickListener(this);
		imADD = (ImageButton) findViewById(R.id.id_bottombar_add);
		imADD.setOnClickListener(this);
		
	}

	/**
	 * 数据初始化
	 */
	private void initDatas() {
		/**
		 * 初始化tabIndicator
		 */
		initTabIndicator();
		// After recreation the fragment manager may still hold these fragments; picking them up
		// here lets hideFragments hide them instead of stacking new copies.
		teleFragment = (TeleFragment) getSupportFragmentManager().findFragmentByTag("tele");
		mContactFrament = (ContactFrament) getSupportFragmentManager().findFragmentByTag("contact");
		settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag("setting");
		setTabSelection(currentPage);
		
		
		
		// Registers this activity for SDK status callbacks; onDestroy removes the registration.
		imManager = IMManager.getInstance(getApplicationContext());
		imManager.setISdkStatusListener(this);
	}
	
	/**
	 * 设置点击底部Tab事件
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {
		// Every tab is reset to alpha 1 first, and only the chosen one is then set to 0, so
		// exactly one tab is highlighted.
		resetOtherTabs();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// All known fragments are hidden in the same transaction, so only the one for index ends
		// up visible after commit.
		hideFragments(transaction);
		switch (index) {
		case 0:
			mTabIndicator.get(0).setBottomViewNormalAlpha(0);
			if (teleFragment == null) {
				teleFragment = new TeleFragment();
				transaction.add(R.id.id_frameLayout, teleFragment, "tele");
			} else {
				transaction.show(teleFragment);
			}
			break;
		case 1:
			mTabIndicator.get(1).setBottomViewNormalAlpha(0);
			if (mContactFrament == null||isShowChange) {
				mContactFrament = new ContactFrament();
				transaction.add(R.id.id_frameLayout, mContactFrament, "contact");
			} else {
				transaction.show(mContactFrament);
			}
			break;
		case 2:
		// Any index other than 0 or 1 falls through to the settings tab.
		default:
			mTabIndicator.get(2).setBottomViewNormalAlpha(0);
			isTeleFragment = false;
			if (settingFragment == null) {
				settingFragment = new SettingFragment();
				transaction.add(R.id.id_frameLayout, settingFragment,"setting");
			} else {
				transaction.show(settingFragment);
			}
			break;
		}

		transaction.commit();
	}

	/**
	 * 隐藏所有的Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (teleFragment != null) {
			transaction.hide(teleFragment);
		}
		if (mContactFrament != null) {
			transaction.hide(mContactFrament);
		}
		if (settingFragment != null) {
			transaction.hide(settingFragment);
		}
	}

	/**
	 * 初始化底部的三个按钮 的点击事件
	 */
	private void initTabIndicator() {
		// Insertion order defines tab indexes 0, 1 and 2 used by setTabSelection.
		mTabIndicator.add(bottomMsg);
		mTabIndicator.add(bottomContact);
		mTabIndicator.add(bottomSetting);
		bottomMsg.setOnClickListener(this);
		bottomContact.setOnClickListener(this);
		bottomSetting.setOnClickListener(this);
	}

		
	@Override
	protected void onResume() {
		super.onResume();
		// Clears all notifications from this app whenever the screen comes to the front.
		MyAPP.getNotificationManager().cancelAll();
	}
	
	
	
	/**
	 * 按钮点击的事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_bottombar_msg:
			// The first tap on the dialer tab (flag false) shows the tab bar and sets the flag; a
			// second tap while it is still true swaps the tab bar for the call bar.
			if(isTeleFragment){
				layBottom.setVisibility(View.GONE);
				layCall.setVisibility(View.VISIBLE);
			}else{
				layBottom.setVisibility(View.VISIBLE);
				layCall.setVisibility(View.GONE);
			}
			isTeleFragment = true;
			setTabSelection(0);
			currentPage = 0;
			virtualKeyboardView = (VirtualKeyboardView)findViewById(R.id.tel_virtualKeyboardView);
			virtualKeyboardView.setVisibility(View.VISIBLE);
			break;
		case R.id.id_bottombar_contact:
			setTabSelection(1);
			currentPage = 1;
			isTeleFragment = false;
			break;
		case R.id.id_bottombar_setting:
			setTabSelection(2);
			currentPage = 2;
			break;
		case R.id.id_bottombar_call_list:
			// Leaves call mode: tab bar shown again, call bar and keypad hidden.
			isTeleFragment = false;
			layBottom.setVisibility(View.VISIBLE);
			layCall.setVisibility(View.GONE);
			virtualKeyboardView = (VirtualKeyboardView)findViewById(R.id.tel_virtualKeyboardView);
			virtualKeyboardView.setVisibility(View.GONE);
			break;
		case R.id.id_bottombar_calling:
			tv_tel = (TextView) findViewById(R.id.tv_tel_title);
			String number = tv_tel.getText().toString();
			// An empty dialed number starts no call.
			if(!StringUtils.isEmpty(number)){
				mPhoneUtils.callPhone(MainActivity.this, "", number);
			}
			break;
		case R.id.id_bottombar_add:
			tv_tel = (TextView) findViewById(R.id.tv_tel_title);
			String  numberAdd = tv_tel.getText().toString();
			// Opens the system insert-contact screen with the dialed number prefilled as the phone
			// number.
			Intent addIntent = new Intent(Intent.ACTION_INSERT,
					Uri.withAppendedPath(Uri
					.parse("content://com.android.contacts"), "contacts"));
			addIntent.setType("vnd.android.cursor.dir/person");
			addIntent.setType("vnd.android.cursor.dir/contact");
			addIntent.setType("vnd.android.cursor.dir/raw_contact");
			addIntent.putExtra(Intents.Insert.PHONE, numberAdd);
			startActivity(addIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 将三个Tab 的字体和图片置为默认颜色
	 */
	private void resetOtherTabs() {
		for (int i = 0; i < mTabIndicator.size(); i++) {
			mTabIndicator.get(i).setBottomViewNormalAlpha(1);
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen and returns true, so the activity is kept rather
		// than finished.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent home = new Intent(Intent.ACTION_MAIN);  
			home.addCategory(Intent.CATEGORY_HOME);  
			startActivity(home);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onSdkStatus(UcsReason reason) {
		// Reason codes matched by no branch below still notify observers, with status 0.
		int status = 0;
		Log.i(TAG, TAG + " onSdkStatus status = " + reason.getReason());
		CustomLog.e("onSdkStatus reason: " + reason.getReason() + "    "
				+ reason.getMsg());
		// The heartbeat is restarted on every SDK status callback.
		mPhoneUtils.StratHeartBroad();
		if (reason.getReason() == 300102) {
			CustomLog.i("收到服务器强制下线通知");
			// Status callbacks can arrive off the main thread, so the kicked-offline case is
			// posted to mHandler, which starts the next activity.
			mHandler.sendEmptyMessage(101);
		} else if (reason.getReason() == 300103) {
			CustomLog.i("token超时,请重新登录");
		} else if (reason.getReason() == 300108) {
			CustomLog.i("TCPCONNECTOK errorcode = " + reason.getReason());
			status = 400;
		} else if (reason.getReason() == 300109) {
			CustomLog.i("TCPCONNECTFAIL errorcode = " + reason.getReason());
			status = 408;
		} else if (reason.getReason() == 300110) {
			CustomLog.i("TCPCONNECTING errorcode = " + reason.getReason());
			status = 406;
		} else if (reason.getReason() == 300602) {
			CustomLog.i("NETUNCONNECT errorcode = " + reason.getReason());
			status = 402;
		}else if (reason.getReason() == 300605) {
			CustomLog.i("NETCONNECTED errorcode = " + reason.getReason());
			// When the network comes back and the socket is still up, status 400 is reported;
			// otherwise the current state object is asked to act with the stored token and status
			// 406 is reported.
			if(UCSManager.isConnect()){
			    status = 400;
			}else{
				state.action(this, Init.getLoginToken());
				status = 406;
			}
		}
		notifyObserver(status);
	}

	// Runs on the main thread; codes 101 and 102 show a toast and open BindPhoneAcitivity.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				CustomLog.i("收到踢线消息启动登出Activty uri = ");
				MyToast.showLoginToast(MainActivity.this, "收到踢线消息");
				Intent intent = new Intent(MainActivity.this,
						BindPhoneAcitivity.class);
				startActivity(intent);
				break;
			case 102:
				MyToast.showLoginToast(MainActivity.this, "token超时,请重新登陆");
				Intent sintent = new Intent(MainActivity.this,
						BindPhoneAcitivity.class);
				startActivity(sintent);
				break;
			case NOTIFAY_VOICE_VIBRATOR:
				Log.i(TAG, "收到消息，添加振铃");
			default:
				break;
			}
		}
	};

	@Override
	public void onLogin(UcsReason reason) {
		// Any reason other than 300107 or 300602 is reported as 408.
		int state = 408;
		Log.i(TAG, TAG + " onLogin status errorCode = " + reason.getReason());
		if (reason.getReason() == 300107) {
			CustomLog.i("connect sdk successfully -----  enjoy --------");
			state = 400;
			isNeedConnect = false;
			// The field is qualified with this because the local int named state hides it.
			this.state = new LoginState();
		} else if (reason.getReason() == 300602) {
			state = 402;
		}
		notifyObserver(state);
	}
	
	/**
	 * 设置当前身份
	 * 
	 * @param state
	 */
	public void setState(com.renroza.contact.State state) {
		this.state = state;
	}
	
	
	/**
	 * UCS建立连接的方法
	 */
	public void connect() {
		// State becomes LoginOutState at once; the result arrives later in onLogin, which switches
		// it to LoginState on success.
		state = new LoginOutState();
		new Thread() {
			@Override
			public void run() {
				try {
					// Waits 500 ms off the main thread before connecting; if the sleep is
					// interrupted, UCSManager.connect is not called.
					Thread.sleep(500);
					UCSManager.connect(token, MainActivity.this);
				} catch (InterruptedException e) {
				}
			}
		}.start();
	}
	
	
	/**
	 * 移除观察者
	 * 
	 * @param mObserver
	 */
	public void removeObserver(IObserverListener mObserver) {
		synchronized (observes) {
			// Removing an observer that is not in the list does nothing and logs nothing.
			if (observes.contains(mObserver)) {
				boolean successful = observes.remove(mObserver);
				if (successful) {
					Log.d(TAG,
							"remove mObserver successful hashCode = "
									+ mObserver.hashCode());
				} else {
					Log.d(TAG, "remove mObserver fail hashCode = "
							+ mObserver.hashCode());
				}
			}
		}
	}

	/**
	 * 通知在线状态值改变的观察者们
	 */
	public void notifyObserver(int state) {
		// Returns early when no observer is registered, without taking the lock.
		if (observes == null || observes.size() == 0) {
			return;
		}
		synchronized (observes) {
			Iterator<IObserverListener> it = observes.iterator();
			while (it.hasNext()) {
				IObserverListener observer = it.next();
				// Observers are called while the lock is held and on whatever thread delivered the
				// SDK callback.
				observer.notify(state);
			}
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		Log.i(TAG, TAG + " onDestroy()");
		// Drops pending handler messages so none runs against the destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		UCSManager.removeISdkStatusListener(this);
		Handler produceHandler = new Handler();
		super.onDestroy();
	}
}
