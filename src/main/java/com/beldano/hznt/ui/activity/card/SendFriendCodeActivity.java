/*
 * Lists the user's friends, fetched from the server and grouped under the first letters of their
 * nicknames, with a Sidebar index and a search field. onCreate allocates the lists, binds the
 * adapter to contactList and fires Get() with request id 13. The reply goes through updateUI,
 * which flattens every friend group into data, and then updateList, which labels, sorts and copies
 * entries into contactList. Typing refilters data through updateList, and Delete on an empty
 * search field pops the last selected contact and redraws the avatar strip.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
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

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.StartGroupChatFriendsAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.myview.WiseEditText;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.string.DataUtils;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SendFriendCodeActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher, View.OnKeyListener {
	private final String TAG = this.getClass().getSimpleName();
	private ListView listView;
	private LinearLayout contentLlyt;
	/**
	 * contactList is what the adapter shows, and data is the full fetched set that searches
	 * filter, with allContactList holding a copy of it. selectedContactList works as a stack whose
	 * last entry Delete removes.
	 */
	private List<MyBookAll.MyBookAllInfo> contactList, allContactList, data, selectedContactList;
	private StartGroupChatFriendsAdapter adapter;
	private List<String> headers;
	private Sidebar sidebar;
	private WiseEditText edit;
	/**
	 * updateList marks the first contact whose user_id_b equals mIntTargetId with select_tag 2; at
	 * -1 this matches only an id of -1. mIntSelectUserCount feeds the confirm text on the right
	 * title button.
	 */
	private int mIntTargetId = -1, mIntSelectUserCount = 0;
	private ImageView search_iv;
	private String code_path;


	private HttpManager.Responses responses = new HttpManager.Responses() {
		@Override
		public void onResponse(String response, int requestId) {
			// Only request id 13, the one Get() uses, is handled; errors are dropped.
			if (requestId == 13) {
				updateUI(response);
			}
		}

		@Override
		public void onErrorResponse(VolleyError error, int requestId) {

		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_send_friend_code;

	}

	@Override
	protected boolean isHasTitleLayout() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initDatas();

		// contactList is still empty here and is filled in place once the friend list arrives.
		adapter = new StartGroupChatFriendsAdapter(MyApplication.getInstance(), contactList);
		adapter.is_check = false;
		listView.setAdapter(adapter);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView, headers);
		listView.setOnItemClickListener(this);
		Get();
	}


	public static void start(Context context, String code_path) {
		Intent intent = new Intent(context, SendFriendCodeActivity.class);
		intent.putExtra("code_path", code_path);
		context.startActivity(intent);
	}

	@Override
	protected void setupTitleLayout() {
		setTitle("转发二维码");
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		contentLlyt = (LinearLayout) findViewById(R.id.content_llyt);
		search_iv = (ImageView) findViewById(R.id.search_iv);
		edit = (WiseEditText) findViewById(R.id.edit);
		edit.addTextChangedListener(this);
		// Key events from the search field reach onKey through this listener.
		edit.setSoftKeyListener(this);
	}

	private void initDatas() {
		contactList = new ArrayList<>();
		allContactList = new ArrayList<>();
		data = new ArrayList<>();
		selectedContactList = new ArrayList<>();
		headers = new ArrayList<>();
		code_path = getIntent().getStringExtra("code_path");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyBookAll.MyBookAllInfo info = contactList.get(position);
		StringUtil.getName(info.remark, info.nickname, info.username);

	}

	public void Get() {
		HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_friend/my_friend/"), HttpManager.getMap(), responses, 13);
	}

	private void updateUI(String response) {
		MyBook myBook = JsonManager.parseJson(response, MyBook.class);
		// Only a parsed reply with code 200 changes anything; otherwise the shown list stays as it
		// was.
		if (myBook != null && myBook.getCode() == 200) {
			headers.clear();
			data.clear();
			// Groups are flattened in server order; updateList then sorts data itself in place.
			for (MyBook.Group group : myBook.getData().friend_group_list) {
				List<MyBookAll.MyBookAllInfo> list = group.friend_list;
				data.addAll(list);
			}


			allContactList.clear();
			allContactList.addAll(data);

			updateList(data);
		}
	}


	private void updateList(List<MyBookAll.MyBookAllInfo> strings) {
		// headers is cleared here, so each search rebuilds the letters from the given list.
		headers.clear();
		for (MyBookAll.MyBookAllInfo listBean : strings) {
			// tag starts at 0 and becomes 1 when the letter was seen earlier. If the nicknames
			// give letters B, A, B, the tags are 0, 0, 1 and headers end as A, B, B after sorting.
			String letter = DataUtils.getLetter(listBean.nickname, 1);
			listBean.header = letter;
			listBean.tag = 0;
			for (String header : headers) {
				if (header.equals(letter)) {
					listBean.tag = 1;
					break;
				}
			}
			headers.add(letter);
		}

		// Stable sort on the header's first char, so the tag-0 entry of each letter stays first in
		// its group.
		Collections.sort(strings, new Comparator<MyBookAll.MyBookAllInfo>() {
			@Override
			public int compare(MyBookAll.MyBookAllInfo lhs, MyBookAll.MyBookAllInfo rhs) {
				char lhsFirstLetter = lhs.header.charAt(0);
				char rhsFirstLetter = rhs.header.charAt(0);
				if (lhsFirstLetter > rhsFirstLetter) {
					return 1;
				} else if (lhsFirstLetter == rhsFirstLetter) {
					return 0;
				} else {
					return -1;
				}
			}
		});

		Collections.sort(headers);

		contactList.clear();
		contactList.addAll(strings);
		// Only the first matching contact is marked; the loop stops there.
		for (MyBookAll.MyBookAllInfo book : contactList) {
			if (book.user_id_b == mIntTargetId) {
				book.select_tag = 2;
				break;
			}
		}
		adapter.notifyDataSetChanged();

		// The Sidebar gets the rebuilt headers after every list change.
		sidebar.setListView(listView, headers);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Case-sensitive substring match on nickname or a non-empty remark; empty text restores
		// the full data list.
		if (!TextUtils.isEmpty(s.toString())) {
			if (data != null) {
				List<MyBookAll.MyBookAllInfo> userListBeans = new ArrayList<MyBookAll.MyBookAllInfo>();
				for (MyBookAll.MyBookAllInfo listBean : data) {
					if (listBean.nickname.contains(s.toString()) || (!TextUtils.isEmpty(listBean.remark) && listBean.remark.contains(s.toString()))) {
						userListBeans.add(listBean);
					}
				}
				updateList(userListBeans);
			}
		} else {
			if (data != null) {
				updateList(data);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}


	/**
	 * Delete on an empty search field removes the last selected contact.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on Delete while the search field is empty.
		if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(edit.getText().toString())) {
			if (selectedContactList != null && selectedContactList.size() > 0) {
				MyBookAll.MyBookAllInfo info = selectedContactList.remove(selectedContactList.size() - 1);
				for (MyBookAll.MyBookAllInfo contact : contactList) {
					// If the popped contact is not in the currently shown contactList, neither its
					// tag nor the count changes.
					if (contact.equals(info)) {
						contact.select_tag = 0;
						--mIntSelectUserCount;
						rightTv.setText(String.format(getString(R.string.confirm_format), mIntSelectUserCount));
						break;
					}
				}
				adapter.notifyDataSetChanged();
				// Redraws the strip with one 130x130 pixel avatar per remaining selection and
				// hides the search icon; with none left, the strip is emptied and the icon shown.
				if (selectedContactList != null && selectedContactList.size() > 0) {
					search_iv.setVisibility(View.GONE);
					contentLlyt.removeAllViews();
					for (int index = 0; index < selectedContactList.size(); ++index) {
						ImageView imageView = new ImageView(this);
						imageView.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
						imageView.setPadding(5, 5, 5, 5);
						GlideUtils.load(mContext, imageView, selectedContactList.get(index).head_pic_path);
						contentLlyt.addView(imageView);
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

		// Returning false lets the field still handle the key itself.
		return false;
	}


}
