/*
 * Runs the broadcaster's side of a live show: a camera preview on a SurfaceView that is pushed as
 * a stream to the push URL, a chat room joined through RoomChatKit, and overlays for chat, gifts,
 * hearts, viewer avatars and a member card. onCreate wires the views, the recorder and the
 * listeners, then joins the room. Member polling and recording start only when that join succeeds.
 * Room events reach handleMessage through the handler field, and polled member data reaches
 * mHandler. One-off HTTP calls go out through doInBackground and are handled in onSuccess by
 * request code. Leaving goes through a confirm dialog that stops recording, sends the end-live
 * request and finishes the activity.
 */
package com.beldano.liveshow.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.livecloud.live.AlivcMediaRecorder;
import com.alibaba.livecloud.live.AlivcMediaRecorderFactory;
import com.alibaba.livecloud.live.OnLiveRecordErrorListener;
import com.alibaba.livecloud.live.OnNetworkStatusListener;
import com.alibaba.livecloud.live.OnRecordStatusListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.android.volley.RequestQueue;
import com.beldano.liveshow.R;
import com.beldano.liveshow.RequestBuilder;
import com.beldano.liveshow.RoomChatKit;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.liveshow.animation.GiftAnimationNew;
import com.beldano.liveshow.animation.HeartLayout;
import com.beldano.liveshow.animation.gift.GiftInfoNew;
import com.beldano.liveshow.controller.ChatListAdapter;
import com.beldano.liveshow.controller.RoomTopAdapter;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.liveshow.model.entity.ShowGiftListEntity;
import com.beldano.liveshow.ui.entity.ChatRoomMemberInfoEntity;
import com.beldano.liveshow.ui.entity.GiftListResponseEntity;
import com.beldano.liveshow.ui.entity.LiveOnLineEntity;
import com.beldano.liveshow.ui.entity.MemberRequestEntity;
import com.beldano.liveshow.ui.message.GiftMessage;
import com.beldano.liveshow.ui.request.FrequencyHttpRequest;
import com.beldano.liveshow.ui.request.HttpRequest;
import com.beldano.liveshow.ui.widget.ChatListView;
import com.beldano.liveshow.ui.widget.InputPanel;
import com.beldano.liveshow.utils.CircleImageView;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.RequestConst;
import com.beldano.myutil.request.parse.ParseJsonEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.softkeyboardlistener.SoftKeyBoard.OnSoftKeyBoardShowListener;
import com.beldano.myutil.softkeyboardlistener.SoftKeyBoard.SoftKeyBoard;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class LiveShowActivity extends LiveShowBaseActivity implements Handler.Callback, DialogInterface.OnClickListener {

	private static final String               TAG     = "LiveShowActivity";
	/**
	 * Bound to this activity's handleMessage and created on the thread that builds the activity.
	 * It is registered with RoomChatKit in onCreate and removed in both quit callbacks in
	 * onDestroy.
	 */
	private              Handler              handler = new Handler(this);
	private              SurfaceView          surfaceView;
	private              SurfaceHolder        surfaceHolder;
	private              AlivcMediaRecorder   liveRecorder;
	private              Surface              previewSurface;
	private              ChatListView         chatListView;
	private              ChatListAdapter      chatListAdapter;
	private              EditText             editText;
	private              ImageView            iv_liveshow_start, iv_camera, ivExit, iv_user_part, iv_user_gender;
	private              TextView             tv_chat, tv_fans, tv_livetotal, tv_user_nick, tv_user_concern;
	/**
	 * Starts empty but is overwritten from the intent in onCreate, so it is null when the extra is
	 * absent. It is sent with the member info, member paging, kick, mute and end-live requests.
	 */
	private              String               article_id                = "";

	private Activity        mContext;
	private String          pushUrl;
	private String          roomId;
	private boolean         isBeauty                 = true;
	private RequestQueue    mQueue;
	private View            liveShowView;
	private InputMethodManager imm;
	private boolean         isStartRecorderTime      = false;
	/**
	 * Built the first time the close button or the back key is used, then reused.
	 */
	private AlertDialog     exitDialog;
	private RelativeLayout  rl_user_info_container, rl_liveshow_chat_content;
	private LinearLayout    ll_live_kitout, ll_live_mute;
	private CircleImageView civ_user_portrait;
	private HeartLayout     liveshow_heart_layout;

	/**
	 * 软键盘控制
	 */
	private InputPanel   inputPanel;
	private SoftKeyBoard softKeyBoard;

	/**
	 * chatOldDy is the top of the chat block, recorded when the keyboard opens and restored as its
	 * Y when the keyboard closes. chatNewDy is the Y it is moved to, just above the input panel.
	 */
	private int chatOldDy;
	private int chatNewDy;
	Timer  timer;
	/**
	 * Source of the random colors for hearts drawn on type 1 room messages.
	 */
	private Random random = new Random();

	private RecyclerView rlv_userinfo;
	private RoomTopAdapter roomTopAdapter;

	/**
	 * Created by the first update_member call after the room is joined and null before that. Its
	 * line_sum holds the latest online count, which the scroll listener uses to decide whether
	 * more avatar pages exist.
	 */
	private FrequencyHttpRequest frequencyHttpRequest;
	/**
	 * The list handed to roomTopAdapter. Scroll paging appends to it, and each polled fan list
	 * replaces it through setAdapter.
	 */
	private List<MemberRequestEntity.ResultEntity.UserEntity> userEntityList;

	private LinearLayoutManager linearLayoutManager;

	/**
	 * Set in surfaceChanged. Tap-to-focus divides by them, and they stay 0 until the surface
	 * reports a size.
	 */
	private int previewWidth,previewHeight;

	/**
	 * True while a scroll page request is in flight, so another idle scroll does not ask for a
	 * further page before onSuccess clears it.
	 */
	private boolean isTouchUpdate = false;

	/**
	 * Id and nickname of the user whose card was opened last. Follow, kick and mute all act on
	 * this user.
	 */
	private String currentUserId = "";
	private String currentUserNick = "";

	/**
	 * Set when the broadcaster confirms leaving, so a successful end-live reply also finishes the
	 * activity.
	 */
	private boolean isExitRoom  =false;

	/**
	 * Each flag allows one automatic retry after a non-200 reply: one for the gift list and one
	 * for the end-live call.
	 */
	private boolean giftListRetried = false;
	private boolean endLiveRetried = false;

	/** 共用的推流器，LivePushFragment 从这里取得 */
	public AlivcLivePusher mAlivcLivePusher;

	/** 预约直播状态变化的回调 */
	public interface OrderState {
		void updateState(boolean isOrderLive);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept because it is handed to the gift animation thread once the
		// gift list arrives.
		liveShowView = LayoutInflater.from(this).inflate(R.layout.activity_liveshow, null);
		setContentView(liveShowView);
		mContext = this;
		// push_url is later passed to startRecord, room_id to the chat room join, and article_id
		// to the server requests.
		pushUrl = getIntent().getStringExtra("push_url");
		roomId = getIntent().getStringExtra("room_id");
		article_id = getIntent().getStringExtra("article_id");
		LogUtil.e("trace" ,"article_id:"+article_id);
		mQueue = SMGLiveConst.getmQueue();
		Intent intent = getIntent();
		// The intent is handed to RequestBuilder before startPreview prepares the recorder with
		// RequestBuilder.getCameraConst().
		RequestBuilder.setLiveConst(intent);

		// Registered before the room is joined, so handleMessage is in place when room messages
		// begin.
		RoomChatKit.addEventHandler(handler);    //添加监听
		// Order matters. initView finds the views and sets the surface callback, and initLive
		// creates the recorder that callback uses once the surface exists after onCreate returns.
		// addListener needs those views, and joinChatRoom starts polling and recording on success.
		initView();
		initLive();
		addListener();
		joinChatRoom();
		
		// The gift list is fetched at once. A 200 reply with a goods list starts the gift
		// animation thread.
		request(HttpRequest.REQUEST_CODE_GET_GIFT_LIST);
	}

	private void initView() {

		initSurfaceView();
		inputPanel = (InputPanel) findViewById(R.id.input_panel);
		liveshow_heart_layout = (HeartLayout) findViewById(R.id.liveshow_heart_layout);
		chatListView = (ChatListView) findViewById(R.id.chat_listview);
		chatListAdapter = new ChatListAdapter(chatListView);
		chatListView.setAdapter(chatListAdapter);
		tv_chat = (TextView) findViewById(R.id.tv_chat);
		ivExit = (ImageView) findViewById(R.id.iv_close);
		iv_camera = (ImageView) findViewById(R.id.iv_camera);
		rl_user_info_container = (RelativeLayout) findViewById(R.id.rl_user_info_container);
		rl_liveshow_chat_content = (RelativeLayout) findViewById(R.id.rl_liveshow_chat_content);
		tv_fans = (TextView) findViewById(R.id.tv_liveshow_fans);
		tv_livetotal = (TextView) findViewById(R.id.tv_livetotal);
		initTop();
		ivExit = (ImageView) findViewById(R.id.iv_close);
		tv_user_nick = (TextView) findViewById(R.id.tv_user_nick);
		iv_user_part = (ImageView) findViewById(R.id.iv_user_part);
		iv_user_gender = (ImageView) findViewById(R.id.iv_user_gender);
		tv_user_concern = (TextView) findViewById(R.id.tv_user_concern);
		ll_live_kitout = (LinearLayout) findViewById(R.id.ll_live_kitout);
		ll_live_mute = (LinearLayout) findViewById(R.id.ll_live_mute);
		civ_user_portrait = (CircleImageView) findViewById(R.id.civ_user_portrait);


		// The input field comes from SMGLiveConst rather than from this layout. showSoftKeyboard
		// and hideKeyboard both act on it.
		editText = SMGLiveConst.getTextEditor();
	}


	/**
	 * Sets up the horizontal avatar strip and loads further pages when the user scrolls to its
	 * end.
	 */
	private void initTop() {
		rlv_userinfo = (RecyclerView) findViewById(R.id.rlv_userinfo);
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rlv_userinfo.setLayoutManager(linearLayoutManager);
		rlv_userinfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
					// Each idle state marks the poller as scrolled and sets its initCount to
					// maxCount, whether or not a page is loaded.
					frequencyHttpRequest.isScroll = true;
					frequencyHttpRequest.initCount = frequencyHttpRequest.maxCount;
					// A page is loaded only when no page request is pending, the last item is
					// visible and the online total exceeds the items shown. Example: with 20
					// avatars, line_sum 35 and currentPage 1, page 2 is requested; if that request
					// fails, onSuccess steps currentPage back to 1.
					if(!isTouchUpdate
							&&lastPosition==roomTopAdapter.getItemCount()-1
							&&frequencyHttpRequest.line_sum>roomTopAdapter.getItemCount()){
						scroll_update_member(String.valueOf(++FrequencyHttpRequest.currentPage));

					}

				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

			}
		});
	}

	private void startLiveShow() {
		// Called only from the join success callback, so the stream starts after the room is
		// entered. The type 1000 message announces the start to the room.
		liveRecorder.startRecord(pushUrl);
		RoomChatKit.sendMessage(new GiftMessage("1000", "开始直播", null), true);
		
	}

	private void addListener() {
		chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(inputPanel.getVisibility()==View.VISIBLE){
					hideKeyboard(editText);
				}
				// The tapped row is read from the adapter's static message list, so position must
				// index that list. The reply comes back in onSuccess and is shown by
				// showMemberInfo.
				String user_id = ChatListAdapter.msgList.get(position).getUserInfo().getUserId();
				Map<String, String> param = new HashMap<String, String>();
				param.put("user_id", user_id);
				param.put("article_id", String.valueOf(article_id));
				request(HttpRequest.REQUEST_CODE_GET_MEMBER_INFO, param);
			}
		});

		tv_user_concern.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the label reads no_concern, rela 1 is added. Any other label replaces
				// user_id_b with 0 and sends no rela.
				Map<String, String> params = new HashMap<>();
				params.put("user_id_b",currentUserId);
				if(tv_user_concern.getText().toString().trim().equals(getResources().getString(R.string.no_concern))){
					params.put("rela", "1");
				}else{
					params.put("user_id_b", "0");
				}
				request(HttpRequest.REQUEST_CODE_FOLLOW,params);
			}
		});

		iv_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				liveRecorder.switchCamera();
			}
		});

		ivExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is built once and then shared by this button and the back key.
				if (exitDialog == null) {
					exitDialog = showExitDialog();
				}
				exitDialog.show();
			}
		});

		tv_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSoftKeyboard(editText);
			}
		});

		inputPanel.setPanelListener(new InputPanel.InputPanelListener() {
			@Override
			public void onSendClick(String text) {
				// Text sent from the input panel goes to the room as a plain text message.
				RoomChatKit.sendMessage(TextMessage.obtain(text), true);
			}
		});

		ll_live_kitout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The kick and mute buttons open the same confirm dialog, and its title decides in
				// the confirm handler which action is sent.
				showDialog(getResources().getString(R.string.live_kitout));
			}
		});

		ll_live_mute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(getResources().getString(R.string.live_mute));
			}
		});
		// An empty listener still makes the card clickable, so taps on it are consumed by the
		// card.
		rl_user_info_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		onSoftKeyboardStatusChangeListener();
	}

	/**
	 * Tells the server the live show for article_id has ended. onSuccess finishes on 200 when
	 * leaving and otherwise retries once.
	 */
	private void stopLive() {
		Map<String, String> param = new HashMap<>();
		param.put("article_id", article_id);
		request(HttpRequest.REQUEST_CODE_STOP_LIVE_STATUS, param);
	}
	
	private void initLive() {
		// The recorder is also stored in SMGLiveConst alongside this field.
		liveRecorder = AlivcMediaRecorderFactory.createMediaRecorder();
		liveRecorder.init(getApplicationContext());
		liveRecorder.setOnNetworkStatusListener(networkStatusListener);
		liveRecorder.setOnRecordStatusListener(recordStatusListener);
		// The network, status and error listeners are attached before any prepare or record call.
		liveRecorder.setOnRecordErrorListener(recordErrorListener);
		SMGLiveConst.setLiveRecorder(liveRecorder);
	}

	/**
	 * Surface callbacks drive the recorder. Creation starts the preview, a size change sets the
	 * preview size and feeds tap-to-focus, and destruction stops and resets the recorder.
	 */
	private void initSurfaceView() {
		surfaceView = (SurfaceView) findViewById(R.id.sv_liveclient);
		surfaceHolder = surfaceView.getHolder();
		surfaceView.setOnTouchListener(mOnTouchListener);
		mDetector = new GestureDetector(surfaceView.getContext(), mGestureDetector);
		mScaleDetector = new ScaleGestureDetector(surfaceView.getContext(), mScaleGestureListener);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// The surface is gone once this returns, so recording stops and the recorder is
				// reset. A new surface goes through surfaceCreated and prepare again.
				previewSurface = null;
				liveRecorder.stopRecord();
				liveRecorder.reset();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Keeps the screen on while the preview surface exists.
				holder.setKeepScreenOn(true);
				previewSurface = holder.getSurface();
				startPreview(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				previewHeight = height;
				previewWidth = width;
				liveRecorder.setPreviewSize(width, height);
			}
		});
	}

	private void joinChatRoom() {
		// On success the room gets an entry notice, member polling starts at page 1 and recording
		// begins. On error only a toast is shown, so neither polling nor the stream starts.
		RoomChatKit.joinChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				RoomChatKit.sendMessage(InformationNotificationMessage.obtain("进入直播室"), true);
				update_member("1");
				startLiveShow();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Toast.makeText(LiveShowActivity.this, "直播室加入失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Sent and arrived messages are appended to the chat list. Chat room messages carry a
		// GiftMessage whose type picks the effect. Example: type 0 with content 5 queues one of
		// gift 5, type 2 with content 3 queues three reward gifts, and type 1 floats a heart.
		switch (msg.what) {
			case RoomChatKit.MESSAGE_SENT:
				MessageContent messageContent = (MessageContent) msg.obj;
				chatListAdapter.addMessage(messageContent);
				break;
			case RoomChatKit.MESSAGE_ARRIVED:
				MessageContent gift = (MessageContent) msg.obj;
				chatListAdapter.addMessage(gift);
				break;
			case RoomChatKit.MESSAGE_CHATROOM: {
				// A non-numeric content makes Integer.valueOf throw, and an object of another
				// class makes the cast throw. Both are caught and printed, so the handler carries
				// on with the next message.
				try {
					GiftMessage giftMessage = (GiftMessage) msg.obj;
					if (giftMessage.getType().equals("0")) {
						ShowGiftListEntity giftListEntity = new ShowGiftListEntity(1, giftMessage.getUserInfo().getName(), false, Integer.valueOf(giftMessage.getContent()));
						LogUtil.e("trace","接收到礼物:"+giftMessage.getContent());
						GiftInfoNew.addShowGiftEntity(giftListEntity);
					} else if (giftMessage.getType().equals("2")) {
						int count = Integer.valueOf(giftMessage.getContent());
						ShowGiftListEntity giftListEntity = new ShowGiftListEntity(count, giftMessage.getUserInfo().getName(), false, GiftInfoNew.REWARD_GIFT_ID);
						LogUtil.e("trace","发送礼物");
						GiftInfoNew.addShowGiftEntity(giftListEntity);
					} else if (giftMessage.getType().equals("1")) {
						liveshow_heart_layout.post(new Runnable() {
							@Override
							public void run() {
								// nextInt(255) returns 0 to 254 for each channel. post runs
								// addHeart on the heart layout's UI queue.
								int color = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
								liveshow_heart_layout.addHeart(color);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

		// Runs for every message, chat room effects included. Returning false lets the Handler's
		// own handleMessage run too, and that method does nothing for a plain Handler.
		chatListAdapter.notifyDataSetChanged();
		return false;
	}

	@Override
	protected void onDestroy() {
		// Polling stops first. The event handler is removed in both quit callbacks, and a failed
		// quit also logs out.
		stop_update_member();
		RoomChatKit.quitChatRoom(new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				RoomChatKit.removeEventHandler(handler);

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				RoomChatKit.removeEventHandler(handler);
				RoomChatKit.logout();
			}
		});
		// Clears the shared animation flag and stops the gift animation thread that the gift list
		// started.
		RoomChatKit.isAnimation = false;
		GiftAnimationNew.stopAnimationThread();
		super.onDestroy();
	}

	private void startPreview(final SurfaceHolder holder) {
		// Checks mHasPermission again every 100 ms until it is true, then prepares the recorder on
		// the saved preview surface and adds flag 1.
		if (mHasPermission) {
			liveRecorder.prepare(RequestBuilder.getCameraConst(), previewSurface);
			liveRecorder.addFlag(1);
		} else {
			// 尚无权限，稍后重试
			new android.os.Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startPreview(holder);
				}
			}, 100);
		}
	}

	/**
	 * Focuses the shared field, moves the caret to the end of its text, asks the input method to
	 * show the keyboard, then also toggles it with SHOW_FORCED.
	 */
	private void showSoftKeyboard(EditText editText) {
		editText.requestFocus();
		Selection.setSelection(editText.getText(), SMGLiveConst.getTextEditor().getText().length());
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	private void hideKeyboard(EditText editText) {
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		imm.getShortcutInputMethodsAndSubtypes();
	}

	/**
	 * The SoftKeyBoard helper is created once. Its callbacks move the input panel to the
	 * keyboard's top edge and lift the chat block to sit just above it.
	 */
	private void onSoftKeyboardStatusChangeListener() {
		if (softKeyBoard == null) {
			softKeyBoard = new SoftKeyBoard(mContext);
			softKeyBoard.setKeyShowListener(true);
		}

		softKeyBoard.setSoftKeyBoardShowListener(inputPanel, new OnSoftKeyBoardShowListener() {
			@Override
			public void onShowSoftKeyboard(int newY, int oldY) {
				// The panel's top edge is placed at the keyboard's newY.
				inputPanel.setX(0);
				inputPanel.setY(newY);
				// getTop is the layout position and is unaffected by setY, so each show records
				// the original place to return to.
				chatOldDy = rl_liveshow_chat_content.getTop();
				// Example: a keyboard top of 1200 and a chat list height of 400 put the chat block
				// at Y 800, directly above the panel.
				chatNewDy = newY - chatListView.getHeight();
				inputPanel.setVisibility(View.VISIBLE);
				rl_liveshow_chat_content.setX(0);
				rl_liveshow_chat_content.setY(chatNewDy);
				rl_liveshow_chat_content.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHideSoftKeyboard(int oldy) {
				// Hiding only makes the panel invisible and returns the chat block to its saved Y.
				// The panel keeps its last position.
				inputPanel.setVisibility(View.INVISIBLE);
				rl_liveshow_chat_content.setX(0);
				rl_liveshow_chat_content.setY(chatOldDy);
			}
		});
	}

	/**
	 * A null list leaves the current adapter in place. Otherwise a new adapter replaces the old
	 * one, dropping any pages added by scrolling.
	 */
	private void setAdapter(List<MemberRequestEntity.ResultEntity.UserEntity> user_entity_list) {
		if (user_entity_list != null) {
			userEntityList = user_entity_list;
			roomTopAdapter = new RoomTopAdapter(LiveShowActivity.this, userEntityList);

			roomTopAdapter.setOnItemClickListener(new RoomTopAdapter.OnItemClickListener() {
				@Override
				public void onItemClickListener(RoomTopAdapter.ViewHolder vh, int position) {
					if(inputPanel.getVisibility()== View.VISIBLE){
						hideKeyboard(editText);
					}
					String user_id = roomTopAdapter.userEntityList.get(position).getUser_id();
					Map<String, String> param = new HashMap<String, String>();
					param.put("user_id", user_id);
					param.put("article_id", String.valueOf(article_id));
					request(HttpRequest.REQUEST_CODE_GET_MEMBER_INFO, param);
				}
			});


			rlv_userinfo.setAdapter(roomTopAdapter);
		}
	}

	@Override
	public void onBackPressed() {
		if (exitDialog == null) {
			exitDialog = showExitDialog();
		}
		exitDialog.show();
	}

	/**
	 * Both buttons report to onClick(DialogInterface, int) on this activity.
	 */
	private AlertDialog showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("是否要退出直播室？")
		       .setPositiveButton("确定退出", this)
		       .setNegativeButton("继续直播", this).create();
		exitDialog = builder.create();
		return exitDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirm stops recording, sends the end-live request, marks the exit, sends type 1001 to
		// the room and finishes. finish runs without waiting for the end-live reply.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			liveRecorder.stopRecord();
			stopLive();
			isExitRoom = true;

			GiftMessage roomInfoMessage = new GiftMessage("1001", "停止直播", null);
			RoomChatKit.sendMessage(roomInfoMessage, true);
			finish();

		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			// Continue only dismisses the dialog, and recording goes on.
			exitDialog.cancel();
		}
	}

	/**
	 * Builds the fan list and online info URLs and starts the poller with setTime(5000). The
	 * poller is created only on the first call, so later calls reuse its first params, page
	 * included. Its results arrive on mHandler under REQUEST_CODE_UPDATA_USER.
	 */
	private void update_member(String page) {
		String url = new HttpRequest(mContext).update_fans();
		String url_one = new HttpRequest(mContext).live_fans_info();
		Map<String, String> params = new HashMap<>();
		params.put("article_id", article_id);
		params.put("page", page);
		LogUtil.e("LivePlayerActivity", "article_id:" + article_id);
		if (frequencyHttpRequest == null) {
			frequencyHttpRequest = new FrequencyHttpRequest(url,url_one, params, HttpRequest.REQUEST_CODE_UPDATA_USER, mQueue, mHandler);
		}
		frequencyHttpRequest.setTime(5000);
		frequencyHttpRequest.setUpdate(true);
		frequencyHttpRequest.startFrequencyThread();
	}

	/**
	 * Fetches one extra avatar page outside the poller. doInBackground marks it as in flight, and
	 * onSuccess appends it.
	 */
	private void scroll_update_member(String page) {
		Map<String, String> params = new HashMap<>();
		params.put("article_id", String.valueOf(article_id));
		params.put("page", page);
		request(HttpRequest.REQUEST_CODE_SCROLL_UPDATE_MEMBER,params);
	}

	private void stop_update_member() {
		// The null check covers onDestroy when no join ever succeeded and no poller exists.
		if (frequencyHttpRequest != null) {
			frequencyHttpRequest.stopFrequencyThread();
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// arg1 is the request code and arg2 a tag. Tag 0 is parsed as a member list with
			// totals, and tag 1 only as online and fan counts.
			int requestCode = msg.arg1;
			int tag = msg.arg2;
			// String.valueOf turns a null obj into the text null.
			String response = String.valueOf(msg.obj);
			LogUtil.e("LiveShowActivity", "response:" + response);
			if (msg.what==FrequencyHttpRequest.REQUEST_SUCCESS){
				if (requestCode == HttpRequest.REQUEST_CODE_UPDATA_USER) {
					if (tag == 0) {
						MemberRequestEntity entity = ParseJsonEntity.parseJson(response, MemberRequestEntity.class);
						if (entity != null) {
							int code = entity.getCode();
							if (code == 200) {
								setAdapter(entity.getData().getFans_thumb());
								int line_sum = entity.getData().getLine_sum();
								int fans_count = entity.getData().getFans_count();
								tv_fans.setText("粉丝：" + fans_count);
								tv_livetotal.setText(line_sum + "人");
							}
						}
					} else if (tag == 1) {
						LiveOnLineEntity entity =
								ParseJsonEntity.parseJson(response, LiveOnLineEntity.class);
						// Like the tag 0 branch, this one checks the parsed entity for null before
						// reading its code.
						if (entity != null && entity.getCode() == 200) {
							if (entity.getData() != null) {
								// Stored on the poller so the scroll listener can compare it with
								// the number of avatars shown.
								frequencyHttpRequest.line_sum = entity.getData().getLine_sum();
								tv_livetotal.setText(frequencyHttpRequest.line_sum + "人");
								int fans_count = entity.getData().getFans_count();
								tv_fans.setText("粉丝：" + fans_count);
							}
						}

					}
					// setUpdate(true) follows every success for this request code, whatever the
					// tag or reply, and every error below.
					frequencyHttpRequest.setUpdate(true);
				}
				
			}else if(msg.what==FrequencyHttpRequest.REQUEST_ERROR){
				if (requestCode== HttpRequest.REQUEST_CODE_UPDATA_USER){
					frequencyHttpRequest.setUpdate(true);
				}
			}
			return false;
		}

	});

	/**
	 * Fills the member card from the member info reply and records that user as the target for
	 * follow, kick and mute. Sex 2 or 1 and user_type 0 or 1 pick images, and other values leave
	 * the previous image.
	 */
	public void showMemberInfo(ChatRoomMemberInfoEntity entity) {
		ChatRoomMemberInfoEntity.ResultEntity result = entity.getData();
		
		if (result != null) {
			ChatRoomMemberInfoEntity.ResultEntity.UserInfoEntity userInfo = result.getLive_info();
			ChatRoomMemberInfoEntity.ResultEntity.FollowInfoEntity followInfo = result.getFollow();
			if(userInfo!=null){
				currentUserId = userInfo.getUser_id();
				currentUserNick = userInfo.getUsername();
				int sex = userInfo.getSex();
				int user_type = userInfo.getUser_type();
				String path = userInfo.getPath();
				path = ImageUrl.getUrl(path);
				tv_user_nick.setText(""+currentUserNick);
				VolleyManager.loaderImage(RequestConst.context,civ_user_portrait, path, 150,150);

				if(sex==2){
					iv_user_gender.setImageResource(R.mipmap.gender_women);
				}else if(sex==1){
					iv_user_gender.setImageResource(R.mipmap.gender_man);
				}

				if(user_type==0){
					iv_user_part.setImageResource(R.mipmap.user_part_normal);
				}else if(user_type==1){
					iv_user_part.setImageResource(R.mipmap.user_part_teacher);
				}

				// Follow, mute and kick are hidden when the card shows the logged-in user.
				if(currentUserId.equals(RequestConst.user_id)) {
					tv_user_concern.setVisibility(View.GONE);
					ll_live_mute.setVisibility(View.GONE);
					ll_live_kitout.setVisibility(View.GONE);
				}else{
					tv_user_concern.setVisibility(View.VISIBLE);
					ll_live_mute.setVisibility(View.VISIBLE);
					ll_live_kitout.setVisibility(View.VISIBLE);
				}

				rl_user_info_container.setVisibility(View.VISIBLE);
			}

			if(followInfo!=null){
				int rela = followInfo.getRela();
				// rela 1 shows the concern label; any other value shows the no_concern label and
				// enables the button again.
				if(rela==1){
					tv_user_concern.setText(getResources().getString(R.string.concern));
					tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
				}else{
					tv_user_concern.setText(getResources().getString(R.string.no_concern));
					tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_concern_bg));
					tv_user_concern.setEnabled(true);
				}

			}

		}
	}
	

	@Override
	public void doInBackground(int requestCode, Map<String, String> param) {
		// Lazily creates the shared AsyncTaskRequest, then maps each request code to its
		// HttpRequest call, passing this activity as the callback. Codes not listed here do
		// nothing.
		if (mAsyncTaskRequest == null) {
			mAsyncTaskRequest = new AsyncTaskRequest();
		}
		if(requestCode== HttpRequest.REQUEST_CODE_FOLLOW){
			new HttpRequest(mContext).follow(requestCode,param,mAsyncTaskRequest,this);
		}else if (requestCode == HttpRequest.REQUEST_CODE_GET_MEMBER_INFO) {
			new HttpRequest(mContext).getMemberInfo(requestCode, param, mAsyncTaskRequest, this);
		}else if (requestCode== HttpRequest.REQUEST_CODE_GET_GIFT_LIST){
			LogUtil.e("主播","请求礼物列表");
			new HttpRequest(mContext).getGiftList(requestCode,mAsyncTaskRequest,this);
		}else if (requestCode==HttpRequest.REQUEST_CODE_MEMBER_MANAGER){
			new HttpRequest(mContext).audience(requestCode,param,mAsyncTaskRequest,this);
		}else if (requestCode == HttpRequest.REQUEST_CODE_STOP_LIVE_STATUS){
			new HttpRequest(mContext).end_live(requestCode,param,mAsyncTaskRequest,this);
		}else if (requestCode == HttpRequest.REQUEST_CODE_SCROLL_UPDATE_MEMBER){
			new HttpRequest(mContext).update_fans(requestCode, param, mAsyncTaskRequest, this);
			// Set after the call is issued, and cleared in onSuccess for this code.
			isTouchUpdate = true;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		// Each reply is parsed by request code. A reply that fails to parse is ignored in every
		// branch except member paging.
		String response = String.valueOf(result);
		LogUtil.e(TAG, "response:" + response);
		if(requestCode== HttpRequest.REQUEST_CODE_FOLLOW){
			NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
			if (entity != null) {
				if (entity.getCode() == 200) {
					String rela = entity.getData();
					// Null or empty data leaves the label unchanged. Data 1 shows the no_concern
					// label, and any other value shows concern and disables the button until
					// showMemberInfo sees a rela other than 1.
					if (rela != null && !rela.equals("")) {
						if (rela != null && rela.equals("1")) {
							tv_user_concern.setText(getResources().getString(R.string.no_concern));
							tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_concern_bg));
						} else {
							tv_user_concern.setText(getResources().getString(R.string.concern));
							tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
							//禁用键
							tv_user_concern.setEnabled(false);
						}
					}
				} else {
					LogUtil.e(TAG, "关注：" + entity.getMsg());
					ToastUtils.makeCanCloseShortMessage(entity.getMsg());
				}
			}
		}else if (requestCode == HttpRequest.REQUEST_CODE_GET_MEMBER_INFO) {
			ChatRoomMemberInfoEntity entity = ParseJsonEntity.parseJson(response, ChatRoomMemberInfoEntity.class);
			if (entity != null) {
				int code = entity.getCode();
				if (code == 200) {
					showMemberInfo(entity);
				} else if (code == 400) {
					ToastUtils.makeCanCloseShortMessage(entity.getMsg());
				}
			}
		} else if (requestCode == HttpRequest.REQUEST_CODE_GET_GIFT_LIST) {
			GiftListResponseEntity giftListResponseEntity = ParseJsonEntity.parseJson(response, GiftListResponseEntity.class);
			if (giftListResponseEntity != null) {
				if (giftListResponseEntity.getCode() == 200) {
					List<GiftListResponseEntity.ResultEntity.GiftEntity> giftEntityList = giftListResponseEntity.getData().getGoods_list();
					// A null goods list starts no animation, and a non-200 code asks for the list
					// once more.
					if (giftEntityList != null)
						GiftAnimationNew.startAnimationThread(giftEntityList,liveShowView);
				} else if (!giftListRetried) {
					giftListRetried = true;
					request(HttpRequest.REQUEST_CODE_GET_GIFT_LIST);
				}
			}
		} else if (requestCode==HttpRequest.REQUEST_CODE_MEMBER_MANAGER){
			NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
			if(entity!=null){
				int code = entity.getCode();
				String is_leave = entity.getData();
				// Code 200 with data other than 3 or 4 does nothing. Any other code, or null data,
				// shows the server message.
				if(code==200&&is_leave!=null){
					// Matches the is_leave values sent from showDialog. After a kick or a mute
					// succeeds, a room message with type 23409 or 23408 is sent.
					if(is_leave.equals("3")){
						ToastUtils.makeShortMessage(getResources().getString(R.string.live_kitout_success));
						rl_user_info_container.setVisibility(View.GONE);

						GiftMessage roomInfoMessage = new GiftMessage("23409", currentUserId, "");
						RoomChatKit.sendMessage(roomInfoMessage, false);
					}else if(is_leave.equals("4")){
						ToastUtils.makeShortMessage(getResources().getString(R.string.live_mute_success));
						rl_user_info_container.setVisibility(View.GONE);

						GiftMessage roomInfoMessage = new GiftMessage("23408", currentUserId, "");
						RoomChatKit.sendMessage(roomInfoMessage, false);
					}

				}else {
					ToastUtils.makeCanCloseShortMessage(entity.getMsg());
				}
			}
		}else if(requestCode==HttpRequest.REQUEST_CODE_STOP_LIVE_STATUS){
			NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
			if(entity!=null){
				if(entity.getCode()==200){
					// A non-200 reply sends stopLive once more, and after that retry no further
					// attempt is made.
					if(isExitRoom){
						finish();
					}
				}else if(!endLiveRetried){
					endLiveRetried = true;
					stopLive();
				}
			}
		}else if (requestCode==HttpRequest.REQUEST_CODE_SCROLL_UPDATE_MEMBER){
			MemberRequestEntity entity = ParseJsonEntity.parseJson(response, MemberRequestEntity.class);
			if(entity!=null){
				// A reply that fails to parse, is not 200 or lacks fans_thumb steps currentPage
				// back, so the same page is asked for on the next scroll. isTouchUpdate is cleared
				// in each of these cases.
				if(entity.getCode()==200&&entity.getData()!=null&&entity.getData().getFans_thumb()!=null){
					userEntityList.addAll(entity.getData().getFans_thumb());
					roomTopAdapter.notifyDataSetChanged();
				}else{
					FrequencyHttpRequest.currentPage--;
				}
			}else{
				FrequencyHttpRequest.currentPage--;
			}
			isTouchUpdate = false;
		}
	}
	
	@Override
	public void onFailure(int requestCode, Object ex) {
	
	}

	private void showDialog(final String title) {

		// Builds the confirm text from three string resources, the current user's nickname and the
		// action title. Confirm sends a member manager request for currentUserId.
		StringBuilder sb = new StringBuilder();
		sb.append(getResources().getString(R.string.dialog_message_content1))
		  .append(" ")
		  .append(currentUserNick)
		  .append(" ")
		  .append(getResources().getString(R.string.dialog_message_content2))
		  .append(title)
		  .append(getResources().getString(R.string.dialog_message_content3));
		final String msg = sb.toString();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(getResources().getString(R.string.dialog_title))
		       .setMessage(msg)
		       .setNegativeButton(getResources().getString(R.string.dialog_btn_cance),new DialogInterface.OnClickListener() {
			       @Override
			       public void onClick(DialogInterface dialog, int which) {

			       }
		       }).setPositiveButton(getResources().getString(R.string.dialog_btn_confirmation), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog title decides the action: is_leave 3 kicks the user out, and any
				// other title mutes with is_leave 4.
				if(title.equals(getResources().getString(R.string.live_kitout))){
					Map<String, String> params = new HashMap<>();
					params.put("article_id", article_id);
					params.put("user_id", currentUserId);
					params.put("is_leave", "3");
					request(HttpRequest.REQUEST_CODE_MEMBER_MANAGER,params);
				}else{
					Map<String, String> params = new HashMap<>();
					params.put("article_id", article_id);
					params.put("user_id", currentUserId);
					params.put("is_leave", "4");
					request(HttpRequest.REQUEST_CODE_MEMBER_MANAGER,params);
				}
			}
		}).create();
		// builder.show creates and shows a new dialog on each call, unlike the cached exit dialog.
		builder.show();
	}

	private void log_e(String msg) {
		LogUtil.e("liveshow", msg);
	}


	// ---------------------------- Network & Record Listener -----------------
	private OnNetworkStatusListener   networkStatusListener   = new OnNetworkStatusListener() {
		@Override
		public void onConnectionStatusChange(int status) {
			log_e("onConnectionStatusChange()" + status);
			// Only statuses 1, 2 and 4 are handled, and 4 also shows a long toast. Any other value
			// is only logged above.
			switch (status) {
				case 1:
					log_e("Start live stream connection!");
					break;
				case 2:
					log_e("Live stream connection is established!");
					break;
				case 4:            //连接关闭
					log_e("Live stream connection is closed!");
					ToastUtils.makeLongMessage("直播连接已断开");
					break;
			}
		}

		@Override
		public void onNetworkBusy() {
			ToastUtils.makeShortMessage("当前网络较差，不适合直播");
			log_e("当前网络较差，不适合直播");
		}

		@Override
		public void onNetworkFree() {
			log_e("网络连接已断开!");
			ToastUtils.makeLongMessage("网络连接已断开");

		}

		@Override
		public boolean onNetworkReconnectFailed() {
			log_e("直播连接中断，重新连接");
			ToastUtils.makeShortMessage("直播连接中断，重新连接");
			// Returns true to the recorder after the toast.
			return true;
		}
	};
	private OnRecordStatusListener    recordStatusListener    = new OnRecordStatusListener() {
		// Each record status callback only writes to the log.
		@Override
		public void onDeviceAttach() {
			log_e("onDeviceAttach()");
		}

		@Override
		public void onDeviceAttachFailed(int error) {
			log_e("onDeviceAttachFailed():" + error);
		}

		@Override
		public void onSessionAttach() {
			log_e("onSessionAttach()");
		}

		@Override
		public void onSessionDetach() {
			log_e("onSessionAttach()");
		}

		@Override
		public void onDeviceDetach() {
			log_e("onSessionAttach()");
		}

		@Override
		public void onIllegalOutputResolution() {
			log_e("onIllegalOutputResolution()");
		}
	};
	private OnLiveRecordErrorListener recordErrorListener = new OnLiveRecordErrorListener() {
		@Override
		public void onError(int error) {
			// Errors are only logged, and recording is not stopped here.
			log_e("直播异常：" + error);
		}
	};


	private GestureDetector.OnGestureListener       mGestureDetector      = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent motionEvent) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent motionEvent) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent motionEvent) {
			// Taps are ignored while the preview size is still 0, before surfaceChanged has run.
			if (previewWidth < 1 || previewHeight < 1) {
				return true;
			}

			float touchX = motionEvent.getX();
			float touchY = motionEvent.getY();

			// The tap is scaled to a 0 to 1 fraction of the preview. Example: a tap at (540, 960)
			// on a 1080 by 1920 preview focuses at (0.5, 0.5).
			float focusX = touchX / previewWidth;
			float focusY = touchY / previewHeight;
			liveRecorder.focusing(focusX, focusY);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent motionEvent) {

		}

		@Override
		public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
			return false;
		}
	};
	private ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
			// getScaleFactor is the change since the previous scale event, so each call passes a
			// step rather than a total zoom.
			float scaleFactor = scaleGestureDetector.getScaleFactor();
			liveRecorder.setZoom(scaleFactor);
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {

			// Returning true lets the detector go on to report onScale for this gesture.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

		}
	};
	/**
	 * Created in initSurfaceView, and mOnTouchListener feeds them each surface touch that is not
	 * an upward swipe.
	 */
	private GestureDetector                         mDetector;
	private ScaleGestureDetector                    mScaleDetector;




	/**
	 * Y of the last down and up on the surface, compared to detect an upward swipe.
	 */
	double downY = 0;
	double upY = 0;
	long time = 0;

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			
			// Any touch on the preview closes the member card first.
			if (view == surfaceView) {

				if (rl_user_info_container.getVisibility()==View.VISIBLE
						){
					rl_user_info_container.setVisibility(View.GONE);
				}
				if(inputPanel.getVisibility()!=View.VISIBLE){
					if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
						downY = motionEvent.getY();
						upY = downY;
					}else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
						upY = motionEvent.getY();

						// 上滑超过 300 像素时弹出输入框
						if (downY-upY>300){
							// Example: a down at 900 and an up at 500 is a 400 pixel swipe, so the
							// keyboard opens and the detectors skip this event.
							showSoftKeyboard(editText);
							downY = upY;
							return false;
						}

					}
				}
				// Every other event hides the keyboard, even while the input panel is open, and is
				// passed to the tap and pinch detectors. Returning true keeps the rest of the
				// gesture coming to this listener.
				hideKeyboard(editText);
				mDetector.onTouchEvent(motionEvent);
				mScaleDetector.onTouchEvent(motionEvent);

			}

			return true;
		}
	};

}
