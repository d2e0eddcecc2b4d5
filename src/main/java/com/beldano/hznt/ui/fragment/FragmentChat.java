/*
 * Chat tab header with three buttons. Add opens or closes a popup menu, msg clears its red dot and
 * opens the notification screen, and find opens search. The popup is built on first use and then
 * reused, and the scan item asks for camera and storage permission before opening the scanner. A
 * MyMsgEvent marks the red dot with 1.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.domain.MyMsgEvent;
import com.beldano.hznt.myview.RedDotLayout;
import com.beldano.hznt.ui.activity.SearchMainActivity;
import com.beldano.hznt.ui.activity.card.MyNotification;
import com.beldano.hznt.ui.activity.card.SearchFriendActivity;
import com.beldano.hznt.ui.activity.card.StartGroupChat;
import com.beldano.hznt.ui.rong.CustomEmojisManager;
import com.beldano.hznt.utils.PopWindowUtils;
import com.beldano.hznt.zbar.ZbarActivity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天列表界面
 *
 */
public class FragmentChat extends BaseFragment implements View.OnClickListener  {
	private PopWindowUtils mPopWindowUtils;
	private ImageView add;
	private RedDotLayout msg;
	private ImageView find;
	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.fragment_chat,container,false);
		return mView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up before listeners are attached, because the fields stay null until
		// initViews runs. mView comes from onCreateView, which runs earlier.
		initViews();
		initData();
		add.setOnClickListener(this);
		find.setOnClickListener(this);
		msg.setOnClickListener(this);
	}

	private void initData() {
		CustomEmojisManager.getDefault();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void initViews() {
		add = (ImageView) mView.findViewById(R.id.add);
		msg = (RedDotLayout) mView.findViewById(R.id.msg);
		find = (ImageView) mView.findViewById(R.id.find);
	}
	@Subscribe
	public void onEventMainThread(MyMsgEvent event) {
		// msg is null until initViews has run, so an event arriving earlier is dropped. The dot
		// always shows 1, not a count.
		if (msg != null) {
			msg.setText(String.valueOf(1));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add:
				// The add button toggles the menu: a second tap while it is showing closes it.
				if (mPopWindowUtils != null && mPopWindowUtils.isShowing()) {
					mPopWindowUtils.dismiss();
				} else {
					initPopupWindowView();
				}
				break;
			case R.id.msg:
				// The red dot is cleared before leaving for the notification screen.
				msg.clear();
				startActivity(new Intent(getActivity(), MyNotification.class));
				break;
			case R.id.find:
				startActivity(new Intent(getActivity(), SearchMainActivity.class));
				break;
		}
	}

	private void initPopupWindowView() {
		// The menu items and their click listener are created only once. Later calls just show the
		// same window again.
		if (mPopWindowUtils == null) {
			List<MenuItem> list = new ArrayList<>();
			list.add(new MenuItem(getResources().getString(R.string.mybook_send_group_chat), R.drawable.icon_pop_group_chat));
			list.add(new MenuItem(getResources().getString(R.string.mybook_send_add_friend), R.drawable.icon_pop_add_friends));
			list.add(new MenuItem(getResources().getString(R.string.mybook_send_scan), R.drawable.icon_pop_scan));
			list.add(new MenuItem(getResources().getString(R.string.mybook_send_help), R.drawable.icon_pop_help));
			//initPopView 加入按钮
			mPopWindowUtils = new PopWindowUtils(getActivity(), list, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions follow the order the items were added: 0 is group chat, 1 is add
					// friend and 2 is scan. Position 3, help, has no case and only closes the
					// menu.
					switch (position) {
						case 0:
							startActivity(new Intent(getActivity(), StartGroupChat.class));
							break;
						case 1:
							startActivity(new Intent(getActivity(), SearchFriendActivity.class));
							break;
						case 2:
							// The scanner opens only after both permissions are granted. A denial
							// is just logged, with the denied dialog enabled in the options.
							Acp.getInstance(getActivity()).request(new AcpOptions.Builder()
											.setPermissions(android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE)
											.setDeniedDialogState(true)
											.setDeniedMessage("请开启相机和存储权限")
											.build()
									, new AcpListener() {
										@Override
										public void onGranted() {
											startActivity(new Intent(getActivity(), ZbarActivity.class));
										}

										@Override
										public void onDenied(List<String> permissions) {
											LogUtil.e("===onDenied====", "onDenied");
										}
									});
							break;

					}
					// The menu closes after any choice, before the permission result for scan can
					// arrive.
					mPopWindowUtils.dismiss();
				}
			});
		}
		mPopWindowUtils.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().isRegistered(this);

	}
}
