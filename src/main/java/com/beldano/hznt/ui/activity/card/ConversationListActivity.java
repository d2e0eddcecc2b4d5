/*
 * Chat home screen: it sets up custom emojis, puts an add-friend icon and a "more" icon in the
 * title bar, and opens an action menu from the "more" icon. The menu is built once in
 * initPopupWindowView and kept in mPopWindowUtils, so later taps only show it again or hide it.
 * Each row position opens a different screen, and the scan row first requests camera and storage
 * permissions.
 */
package com.beldano.hznt.ui.activity.card;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.rong.CustomEmojisManager;
import com.beldano.hznt.utils.PopWindowUtils;
import com.beldano.hznt.zbar.ZbarActivity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的聊天页面
 */
public class ConversationListActivity extends BaseActivity {
	/**
	 * Stays null until the "more" icon is first tapped, then holds the same popup for the life of
	 * the activity.
	 */
	private PopWindowUtils mPopWindowUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("聊天");
		initViews();
		initData();

		setRightIv2(R.drawable.tab_btn_more, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the icon while the menu is open closes it; otherwise it is shown, and
				// built first if needed.
				if (mPopWindowUtils != null && mPopWindowUtils.isShowing()) {
					mPopWindowUtils.dismiss();
				} else {
					initPopupWindowView();
				}
			}
		});

		setRightIv1(R.drawable.icon_pop_add_frien, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到搜索好友界面
				startActivity(new Intent(mContext,SearchFriendActivity.class));
			}
		});
	}

	private void initData() {
		// Called only for its side effect; the returned value is discarded.
		CustomEmojisManager.getDefault();
	}

	/**
	 * 自定义的弹出框
	 */
	private void initPopupWindowView() {
		// Menu rows are added in a fixed order, and that order gives the positions used in the
		// click switch below, for example row 0 is scan and row 4 is notifications.
		if (mPopWindowUtils == null) {
			List<MenuItem> menuItems = new ArrayList<>();
			menuItems.add(new MenuItem(getResources().getString(R.string.mybook_send_scan), R.drawable.chat_code));
			menuItems.add(new MenuItem(getResources().getString(R.string.mybook_send_chat), R.drawable.chat_message));
			menuItems.add(new MenuItem(getResources().getString(R.string.mybook_send_group_chat), R.drawable.chat_hairgro));
			menuItems.add(new MenuItem(getResources().getString(R.string.my_group), R.drawable.chat_group));
			menuItems.add(new MenuItem(getResources().getString(R.string.my_notification), R.drawable.my_notice20));
			mPopWindowUtils = new PopWindowUtils(this, menuItems, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
						//扫码
						case 0:
							// Scanning needs both CAMERA and READ_EXTERNAL_STORAGE; the denied
							// dialog is turned on with its own message, and a denial is only
							// logged.
							Acp.getInstance(ConversationListActivity.this).request(new AcpOptions.Builder()
									.setPermissions(Manifest.permission.CAMERA,
											Manifest.permission.READ_EXTERNAL_STORAGE)
									.setDeniedDialogState(true).setDeniedMessage("请开启相机和存储权限")
									.build(), new AcpListener() {
								@Override
								public void onGranted() {
									startActivity(new Intent(ConversationListActivity.this, ZbarActivity.class));
								}

								@Override
								public void onDenied(List<String> permissions) {
									LogUtil.e("===onDenied====", "onDenied");
								}
							});
							break;
						//聊天
						case 1:
							startActivity(new Intent(ConversationListActivity.this, StartChatActivity.class));
							break;
						//发起群聊
						case 2:
							startActivity(new Intent(ConversationListActivity.this, StartGroupChat.class));
							break;
						//我的群
						case 3:
							startActivity(new Intent(mContext, MyGroupConversation20.class));
							break;
						//通知
						case 4:
							startActivity(new Intent(mContext, MyNotification.class));
							break;
					}
					// Runs after every row click, so the menu closes while the scan permission
					// request may still be pending.
					mPopWindowUtils.dismiss();
				}
			});
		}
		mPopWindowUtils.show();
	}

    private void initViews() {
    }

    @Override
	protected int getContentViewId() {
		return R.layout.activity_conversation_list;
	}

	@Override
	protected boolean isHasTitleLayout() {
		return true;
	}
}
