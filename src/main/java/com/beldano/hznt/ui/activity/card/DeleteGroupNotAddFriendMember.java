/*
 * Lets a group operator pick group members who are not yet friends and post their ids to the
 * server for rollback. onCreate reads the group id and role from the Intent, requests the member
 * list, and binds the adapter and letter sidebar. The list response rebuilds the sorted lists.
 * Taps and the delete key then toggle select_tag on shared member objects and redraw an avatar
 * strip. The title's right button joins the chosen ids and posts them, and a success code closes
 * the screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.DeleteGroupNotAdddFriendAdapter;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.myview.WiseEditText;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.db.entity.GroupMemberInfo;
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.string.DataUtils;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeleteGroupNotAddFriendMember extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher, View.OnKeyListener, View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	private ListView listView;
	private Sidebar sidebar;
	private DeleteGroupNotAdddFriendAdapter adapter;
	/**
	 * Members currently shown by the adapter, which may be a search-filtered subset; list
	 * positions index into it.
	 */
	private List<GroupMemberInfoMetaData.Member> contactList;
	/**
	 * Full fetched list; its select_tag values decide the selection count and which ids are
	 * posted, whatever the search filter shows.
	 */
	private List<GroupMemberInfoMetaData.Member> allContactList;
	/**
	 * Last fetched member list, the source that onTextChanged filters from and restores.
	 */
	private List<GroupMemberInfoMetaData.Member> data;
	/**
	 * Header letters of the shown members, sorted, with duplicates kept, for the Sidebar.
	 */
	private List<String> list;
	private WiseEditText edit;
	private LinearLayout contentLlyt;
	private ImageView search_iv;
	/**
	 * Members in the order they were picked; drives the avatar strip and which member the delete
	 * key removes.
	 */
	private List<GroupMemberInfoMetaData.Member> selectedContactList;//当前被选中的用户
	private int mIntSelectUserCount = 0;

	private int my_role = 0;//被操作用户的角色
	private long grouper_id = 0;//建群人的userID

	private String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		initDatas();

		getMyFriendOfGroupList();

		adapter = new DeleteGroupNotAdddFriendAdapter(MyApplication.getInstance(), contactList);
		listView.setAdapter(adapter);
		
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView, list);
		
		listView.setOnItemClickListener(this);
		edit.addTextChangedListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_add_group_member;
	}

	@Override
	protected boolean isHasTitleLayout() {
		return true;
	}

	@Override
	protected void setupTitleLayout() {
		setTitle(R.string.remove_group_not_add_friend);
		setRightTv(R.string.post, this);
	}

	private void getMyFriendOfGroupList() {
		// Request code 306 routes the reply to updateUI in responses.
		HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/not_add_friend_list"), HttpManager.getMap("group_id", targetId), responses, 306);
	}

	private HttpManager.Responses responses = new HttpManager.Responses() {
		@Override
		public void onResponse(String json, int requestCode) {
			switch (requestCode) {
				// 306 is the member-list reply and 308 the rollback reply; any other code is
				// ignored.
				case 306:
					try {
						updateUI(json);
					} catch (Exception e) {
						LogUtil.e("**********", getPackageName() + "出异常了");
					}
					break;
				case 308:
					try {
						ParentDoamin parentDoamin = JsonManager.parseJson(json, ParentDoamin.class);
						if (parentDoamin != null) {
							Toast.makeText(DeleteGroupNotAddFriendMember.this, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
							// The server message is toasted either way, but only code 200 closes
							// the screen.
							if (parentDoamin.getCode() == 200) {
								finish();
							}
						}
					} catch (Exception e) {
						LogUtil.e("**********", getPackageName() + "出异常了");
					}
					break;
			
			}
		}
		
		@Override
		public void onErrorResponse(VolleyError error, int requestCode) {
		
		}
	};

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		contentLlyt = (LinearLayout) findViewById(R.id.content_llyt);
		search_iv = (ImageView) findViewById(R.id.search_iv);
		edit = (WiseEditText) findViewById(R.id.edit);
		edit.setSoftKeyListener(this);

	}

	private void initDatas() {
		contactList = new ArrayList<GroupMemberInfoMetaData.Member>();
		allContactList = new ArrayList<GroupMemberInfoMetaData.Member>();
		data = new ArrayList<GroupMemberInfoMetaData.Member>();
		selectedContactList = new ArrayList<GroupMemberInfoMetaData.Member>();
		list = new ArrayList<String>();

		Intent intent = getIntent();
		targetId = intent.getStringExtra("targetId");
		my_role = intent.getIntExtra("my_role", 0);
		grouper_id = intent.getLongExtra("grouper_id", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_tv://发布已选择的成员
				if (mIntSelectUserCount == 0) {
					Toast.makeText(this, "请选择成员", Toast.LENGTH_SHORT).show();
					return;
				}

				// Builds a comma list from allContactList, so hidden selected members are
				// included: ids 12 and 34 give "12,34,", and substring drops the trailing comma to
				// send "12,34".
				String user_id = "";
				for (GroupMemberInfoMetaData.Member temp : allContactList) {
					if (temp.select_tag == 1) {
						user_id = user_id + temp.user_id + ",";
					}
				}

				LogUtil.e("********user_id", user_id + "-----");

				HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/rollback_be_add_friend"), HttpManager.getMap("user_id_list", user_id.substring(0, user_id.length() - 1), "group_id", targetId), responses, 308);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// select_tag holds 0 for unselected, 1 for selected and 2 for greyed out.
		GroupMemberInfoMetaData.Member member = contactList.get(position);
		if (member.select_tag == 2) {//变灰的，无法选择
			return;
		}

		if (selectedContactList == null) {
			selectedContactList = new ArrayList<GroupMemberInfoMetaData.Member>();
		}

		if (member.select_tag == 0) {//未被选中
			member.select_tag = 1;

			// The tapped object comes from contactList, so its tag is mirrored onto the
			// allContactList entry with the same user_id.
			for (GroupMemberInfoMetaData.Member temp : allContactList) {
				if (temp.user_id == member.user_id) {
					if (temp.user_id == member.user_id) {
						temp.select_tag = 1;
						break;
					}
				}
			}

			if (!selectedContactList.contains(member)) {
				selectedContactList.add(member);
			}
		} else {
			member.select_tag = 0;
			for (GroupMemberInfoMetaData.Member temp : allContactList) {
				if (temp.user_id == member.user_id) {
					if (temp.user_id == member.user_id) {
						temp.select_tag = 0;
						break;
					}
				}
			}
			if (selectedContactList.contains(member)) {
				selectedContactList.remove(member);
			}
		}

		// The count is rebuilt from allContactList, so members hidden by a filter are still
		// counted, matching what will be posted.
		adapter.notifyDataSetChanged(my_role);
		//计算选择的用户人数
		mIntSelectUserCount = 0;
		for (GroupMemberInfoMetaData.Member temp : allContactList) {
			if (temp.select_tag == 1) {
				mIntSelectUserCount++;
			}
		}
		// Rebuilds the whole strip from selectedContactList, one 130 by 130 pixel avatar per pick,
		// and shows the search icon again once nothing is selected.
		if (selectedContactList.size() > 0) {
			search_iv.setVisibility(View.GONE);
			contentLlyt.removeAllViews();
			for (int i = 0; i < selectedContactList.size(); i++) {
				ImageView iv = new ImageView(DeleteGroupNotAddFriendMember.this);
				iv.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
				iv.setPadding(5, 5, 5, 5); //单位px
				GlideUtils.load(mContext, iv, selectedContactList.get(i).head_pic_path);
				contentLlyt.addView(iv);
			}

		} else {
			contentLlyt.removeAllViews();
			search_iv.setVisibility(View.VISIBLE);

		}
		LogUtil.i(TAG, "mIntSelectUserCount 1:");
		// The title button shows the selected count through the confirm_format string.
		rightTv.setText(String.format(getString(R.string.confirm_format), mIntSelectUserCount));
	}

	private void updateUI(String json) {
		GroupMemberInfo info = JsonManager.parseJson(json, GroupMemberInfo.class);
		if (info == null) return;
		if (info.getCode() == 200) {
			// data is cleared before the empty check, so an empty member_list empties data but
			// leaves allContactList and the shown list as they were.
			data.clear();
			List<GroupMemberInfoMetaData.Member> list = info.getData().member_list;
			if (!list.isEmpty()) {
				data.addAll(list);
				allContactList.clear();
				allContactList.addAll(data);
				updateList(data);
			}
		}
	}
	
	/**
	 * Rewrites header and tag on each member, sorts the given list in place, then makes it the
	 * adapter's content and refreshes the sidebar letters.
	 */
	private void updateList(List<GroupMemberInfoMetaData.Member> data) {
		try {
			list.clear();
			for (GroupMemberInfoMetaData.Member temp : data) {
				String letter = DataUtils.getLetter(temp.nickname, 1);
				temp.header = letter;
				// tag is 1 when an earlier member in the unsorted input already had the same
				// letter: letters A, B, A give tags 0, 0, 1.
				temp.tag = 0;
				
				for (String t : list) {
					if (t.equals(letter)) {
						temp.tag = 1;
						break;
					}
				}
				
				list.add(letter);
			}
			// Only the first header character is compared; Collections.sort is stable, so members
			// sharing a letter keep their input order.
			Collections.sort(data, new Comparator<GroupMemberInfoMetaData.Member>() {
				@Override
				public int compare(GroupMemberInfoMetaData.Member o1, GroupMemberInfoMetaData.Member o2) {
					char a = o1.header.charAt(0);
					char b = o2.header.charAt(0);
					if (a > b) {
						return 1;
					} else if (a == b) {
						return 0;
					} else {
						return -1;
					}
				}
			});
			Collections.sort(list);
			
			contactList.clear();
			contactList.addAll(data);
			adapter.notifyDataSetChanged(my_role);
			sidebar.setListView(listView, list);
		} catch (Exception e) {
		
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filtering is a case-sensitive substring match on nickname over data; clearing the text
		// shows data again.
		if (!TextUtils.isEmpty(s.toString())) {
			if (data != null) {
				List<GroupMemberInfoMetaData.Member> filterList = new ArrayList<GroupMemberInfoMetaData.Member>();
				
				for (GroupMemberInfoMetaData.Member temp : data) {
					if (temp.nickname.contains(s.toString())) {
						filterList.add(temp);
					}
				}
				
				updateList(filterList);
			}
		} else {
			if (data != null) {
				updateList(data);
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only a delete key pressed while the search box is empty unselects the last picked
		// member; it searches contactList, so the count drops only if that member is currently
		// shown.
		if ((keyCode == KeyEvent.KEYCODE_DEL) && TextUtils.isEmpty(edit.getText().toString())) {
			if (selectedContactList != null && selectedContactList.size() > 0) {//做空的时候删除最后一个
				GroupMemberInfoMetaData.Member lastObject = selectedContactList.remove(selectedContactList.size() - 1);

				for (GroupMemberInfoMetaData.Member temp : contactList) {
					if (temp.equals(lastObject)) {
						temp.select_tag = 0;
						mIntSelectUserCount--;
						rightTv.setText(String.format(getString(R.string.confirm_format), mIntSelectUserCount));
						break;
					}
				}
				adapter.notifyDataSetChanged(my_role);
				if (selectedContactList != null && selectedContactList.size() > 0) {
					search_iv.setVisibility(View.GONE);
					contentLlyt.removeAllViews();
					for (int i = 0; i < selectedContactList.size(); i++) {
						ImageView iv = new ImageView(DeleteGroupNotAddFriendMember.this);
						iv.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
						iv.setPadding(5, 5, 5, 5); //单位px
						GlideUtils.load(mContext, iv, selectedContactList.get(i).head_pic_path);
						contentLlyt.addView(iv);
					}

				} else {
					contentLlyt.removeAllViews();
					search_iv.setVisibility(View.VISIBLE);

				}
			} else {
				if (contentLlyt.getChildCount() > 0) {
					contentLlyt.removeAllViews();
				}
				search_iv.setVisibility(View.VISIBLE);
			}
		}

		// Returning false leaves the key event unconsumed, so the edit box still handles it
		// normally.
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
}
