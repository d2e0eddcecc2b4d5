/*
 * Shows one image full screen and turns a long press into QR code handling. The URL comes in
 * through newInstance's arguments: remote URLs load through Volley, and local paths are decoded
 * directly. A long press scans either the cached bitmap or the local file, and offers a menu item
 * when a code is found. parsingCode then acts on the code. It joins a team, asks the server to add
 * the user to a group (the reply is handled in responses), or opens a card's details. A progress
 * overlay, created once and added to the host activity, covers the screen while this runs.
 */
package com.beldano.hznt.ui.imagelook;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.zxing.Result;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.MyPhotoView;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.CardTeam;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.ImageCache;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.img.BitmapUtils;

import contacts.zxing.ScanningImage;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.regex.Pattern;

/**
 * 图片查看Fragment
 */
public class ImageDetailFragment extends Fragment implements View.OnLongClickListener {
	/**
	 * Holds a local path or an http URL taken from the "url" argument, and is used both to load
	 * the image and to scan it.
	 */
	private String mImageUrl;// 图片URL
	private MyPhotoView mImageView;// 图片View
	private PhotoViewAttacher mAttacher;
	private ProgressBar progressBar;
	/**
	 * Holds the last successful decode; the menu's click handler reads its text, so it must be set
	 * before the dialog is shown.
	 */
	private Result result;//二维码图片扫描结果
	private ProgressLayout progressLayout;
	/**
	 * Set from the scanned code before the join request is sent; responses uses it later to
	 * address the join notice and open the chat.
	 */
	private String groupId;

	/**
	 * Stores the URL under key "url" in the arguments Bundle, which onCreate reads back, so the
	 * value survives the system recreating the fragment.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {

		// 创建一个Frag
		final ImageDetailFragment f = new ImageDetailFragment();

		// 把参数通过bundle传递到Fragment里
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	/**
	 * 获得参数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the URL stays null, and onActivityCreated then loads nothing.
		mImageUrl = getArguments() != null ? getArguments().getString("url")
				: null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		mImageView = (MyPhotoView) v.findViewById(R.id.image);
		// A tap on the photo finishes the whole host activity, and long presses go through the
		// attacher to onLongClick.
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher
				.setOnPhotoTapListener(new OnPhotoTapListener() {

					@Override
					public void onPhotoTap(ImageView view, float x, float y) {
						ImageDetailFragment.this.getActivity().finish();
					}
				});

		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		mAttacher.setOnLongClickListener(this);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// URLs of four characters or fewer are skipped. A value starting with http is fetched
			// by Volley within 720 by 1280. Anything else is read as a file path and decoded at
			// 500 by 800, after which the spinner is hidden. Failures are swallowed, leaving the
			// view empty.
			if (!TextUtils.isEmpty(mImageUrl) && mImageUrl.length() > 4) {
				if ("http".equals(mImageUrl.substring(0, 4))) {
					VolleyManager.loaderImage(mImageView, mImageUrl, 720, 1280, 0, 0);
				} else {
					mImageView.setImageBitmap(BitmapUtils.getBitmap(mImageUrl,
							500, 800));
					progressBar.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onLongClick(View v) {
		//识别二维码
		identifyCode();
		// Returning false leaves the long press unconsumed.
		return false;
	}

	/**
	 * 识别二维码
	 */
	private void identifyCode() {
		try {
			AlertDialog.Builder mDialog = new AlertDialog.Builder(getActivity());
			// Remote images are not downloaded again. The bitmap is taken from the Volley image
			// cache under a key built with the same 720 by 1280 bounds used when loading, so
			// nothing is scanned if that entry is absent. Local paths are scanned from the file.
			if (!TextUtils.isEmpty(mImageUrl) && mImageUrl.length() > 4) {
				if ("http".equals(mImageUrl.substring(0, 4))) {
					Bitmap bitmap = ImageCache.getImageCache(
							MyApplication.getInstance()).getBitmap(
							"#W720#H1280" + mImageUrl);

					if (bitmap != null) {
						result = ScanningImage.scanningImage(bitmap);
					}
				} else {
					result = ScanningImage.scanningImage(mImageUrl);
				}
			}
			// The single-item menu ("recognize QR code in image") appears only when a code was
			// decoded; any exception ends the call silently.
			if (result != null) {
				mDialog.setItems(new String[] { "识别图中二维码" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								parsingCode(result.getText());
								LogUtil.e("*********二维码的内容", result.getText());
							}
						}).show();
			}

		} catch (Exception e) {
		}
	}

	private void parsingCode(String codeUrl) {
		// The overlay must exist before any branch below hides it, so it is shown first.
		showProgess();
		// Code text is split on "=". For example, "card_team_id=15" joins team 15, "group_id=42"
		// requests membership of group 42, and "…?id=7" opens card 7 because the last part is all
		// digits.
		String[] split = codeUrl.split("=");
		if(split != null) {
			try{
				if(split.length > 0) {
					if(split[0].equals("card_team_id")) {
						//加入团队
						VolleyManager.volleyGet(UrlEntity.ADD_TO_CARD_TEAM, VolleyManager.getMap("team_id", split[split.length - 1]), null, 0);
						Intent intent = new Intent(MyApplication.getInstance(), CardTeam.class);
						startActivity(intent);
						progressLayout.setVisibility(View.GONE);
					}else if (split[0].equals("group_id")) {
						//群聊二维码
						groupId = split[1];
						// The overlay stays up until responses hides it.
						VolleyManager.volleyPost(UrlEntity.ADD_MEMBER,
								VolleyManager.getMap("user_id_list", MyApplication.getUserInfo().getUser_id(), "group_id", groupId), responses, HttpRequestCode.ADD_MEMBER);
					} else {
						String s = split[split.length - 1];
						// The pattern also matches an empty string, so empty code text fails in
						// the Integer parse and is reported by the catch.
						boolean isCardId = isNumeric(s);
						if(isCardId) {
							int card_id = new Integer(s);
							//查看详情
							Intent intent = new Intent(MyApplication.getInstance(), CardAllInfo.class);
							CardGroup.CardInfo info = new CardGroup.CardInfo();
							info.card_id = card_id;
							intent.putExtra("user", info);
							startActivity(intent);
							progressLayout.setVisibility(View.GONE);
						}else {
							// Text whose last part is not numeric is dropped without any message.
							progressLayout.setVisibility(View.GONE);
						}
					}
				}
			}catch (Exception e) {
				progressLayout.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "无效的二维码", Toast.LENGTH_SHORT).show();
			}


		}

	}

	//显示进度条
	private void showProgess() {
		if(progressLayout == null) {
			// Created lazily with the application context and added over the activity's content at
			// full display size; later calls only make it visible again.
			progressLayout = new ProgressLayout(MyApplication.getInstance());
			getActivity().addContentView(progressLayout, new ViewGroup.LayoutParams(WindowManage.getDispaly(getActivity()).width, WindowManage.getDispaly(getActivity()).height));
		}else {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True when every character is an ASCII digit, and also for an empty string.
	 */
	public boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
	/**
	 * Request code ADD_MEMBER marks the join-group post. On a 200 reply the user's join notice is sent to
	 * the group, then the group chat opens.
	 */
	private VolleyManager.Responses responses = new VolleyManager.Responses() {
		@Override
		public void onResponse(String s, int requestCode) {
			// Hides the overlay for every reply, whatever its request code.
			if(progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
			switch (requestCode) {
				case HttpRequestCode.ADD_MEMBER:
					ParentDoamin parentDoamin = JsonManager.parseJson(s, ParentDoamin.class);
					// Only code 200 counts as joined. Another code shows the server's msg, and a
					// body that fails to parse shows nothing.
					if(parentDoamin != null && parentDoamin.getCode() == 200) {
						InformationNotificationMessage contactNotificationMessage = InformationNotificationMessage.obtain(MyApplication.getUserInfo().getNickname() + " 加入群聊");
						Message message = Message.obtain(groupId, Conversation.ConversationType.GROUP, contactNotificationMessage);
						// The send callbacks ignore the outcome, and the chat opens right away
						// without waiting for the notice to be delivered.
						RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
							@Override
							public void onAttached(Message message) {

							}
							@Override
							public void onSuccess(Message message) {

							}

							@Override
							public void onError(Message message, RongIMClient.ErrorCode errorCode) {

							}
						});
						RongIM.getInstance().startGroupChat(getActivity(), groupId, "");
					}else {
						if(parentDoamin != null) {
							Toast.makeText(getActivity(), parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onErrorResponse(VolleyError volleyError, int i) {
			// Any network failure hides the overlay and shows a retry toast, whatever the request
			// was.
			if(progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
			Toast.makeText(MyApplication.getInstance(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
		}
	};
}
