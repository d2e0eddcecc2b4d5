/*
 * Lets the user pick group members to promote to group admin. onCreate first requests the current
 * admin list (request 311). Only after that response is parsed does Get request the full member
 * list (34), so updateList can mark existing admins, and the member whose id matches the stored
 * own user id, as select_tag 2 (not selectable). Taps toggle select_tag between 0 and 1, recount
 * the selection and redraw a strip of avatars. Typing filters the list by nickname, and the delete
 * key on an empty field drops the newest selection. The post button sends the comma-joined ids
 * (312) and closes the screen on code 200.
 */
package com.beldano.hznt.ui.activity.card;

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
import com.beldano.hznt.adapter.GroupAddGagAdapter;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.myview.WiseEditText;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.db.entity.GroupMemberInfo;
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.string.DataUtils;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择群成员
 */
public class AddGroupManagerMember extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher, View.OnKeyListener, View.OnClickListener {
	private final String TAG = getClass().getSimpleName();

	private WiseEditText edit;
	private ListView listView;
	private ImageView search_iv;
	/**
	 * Backing list of the adapter, holding the members currently shown (all of data, or a search
	 * result). updateList replaces its contents.
	 */
	private List<GroupMemberInfoMetaData.Member> contactList;
	// 所有可选择群成员
	private List<GroupMemberInfoMetaData.Member> allContactList;
	/**
	 * Members from the last member-list response; search filters against it. data, allContactList
	 * and contactList are filled with addAll of the same references, so a select_tag change on one
	 * Member object is seen through all three.
	 */
	private List<GroupMemberInfoMetaData.Member> data;
	/**
	 * Selected members in the order they were picked; the avatar strip follows this order, and the
	 * delete key removes its last entry.
	 */
	private List<GroupMemberInfoMetaData.Member> selectedContactList;
	/**
	 * One letter per listed member, duplicates included, sorted before being handed to the
	 * sidebar.
	 */
	private List<String> headers;
	private LinearLayout contentLlyt;
	private Sidebar sidebar;
	private GroupAddGagAdapter adapter;
	// 群Id
	private String targetId;
	// 群管理员列表
	private GroupMemberInfo mGroupMemberInfo;
	/**
	 * Comma-joined nicknames built on submit; here it is only written to the log.
	 */
	private String mStrSelectedName;

	/**
	 * Number of members in allContactList with select_tag 1; onClick refuses to submit while it is 0.
	 */
	private int mIntSelectUserCount=0;
@Override
	protected int getContentViewId() {
		return R.layout.activity_add_group_member;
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
		// The admin list must come first: its response triggers Get, and updateList needs
		// mGroupMemberInfo to lock existing admins.
		this.getMyFriendOfGroupList();
		// contactList is still empty here; updateList fills it later and notifies the adapter.
		adapter = new GroupAddGagAdapter(MyApplication.getInstance(), contactList);
		listView.setAdapter(adapter);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		// headers is empty at this point; updateList calls setListView again with the real
		// letters.
		sidebar.setListView(listView,headers);
		listView.setOnItemClickListener(this);
		edit.addTextChangedListener(this);
	}

	@Override
	protected void setupTitleLayout() {
	setTitle(R.string.add_grouper_manager);
	setRightTv(R.string.post, this);
}
	/**
	 * 群管理员列表
	 */
	private void getMyFriendOfGroupList(){
		// targetId comes from the "targetId" intent extra; request code 311 routes the reply to
		// the admin-list branch of responses.
		HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/group_admin_list"),
				//targetId其实是groupId
				HttpManager.getMap("group_id",targetId),responses,311);

	}


	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		contentLlyt = (LinearLayout) findViewById(R.id.content_llyt);
		search_iv = (ImageView) findViewById(R.id.search_iv);
		edit = (WiseEditText) findViewById(R.id.edit);
		edit.setSoftKeyListener(this);
	}

	private void initDatas() {
		contactList = new ArrayList<>();
		allContactList = new ArrayList<>();
		data=new ArrayList<>();
		selectedContactList=new ArrayList<>();
		headers = new ArrayList<>();
		targetId=getIntent().getStringExtra("targetId");
	}

	/**
	 * Shared by all three requests, which are told apart by requestCode. onErrorResponse is empty,
	 * so a failed request leaves the screen as it was.
	 */
	private HttpManager.Responses responses = new HttpManager.Responses() {

		@Override
		public void onResponse(String result, int requestCode) {
			switch (requestCode) {
				// Member-list reply, requested by Get.
				case 34:

					try{
						updateUI(result);

					}
					catch(Exception e){
						LogUtil.e("**********",
								getPackageName()+ "出异常了");
					}
					break;
                // Admin-list reply. If parsing throws, Get is skipped and the member list is never
                // requested.
                case 311:
                    try{
                        mGroupMemberInfo = JsonManager.parseJson(result, GroupMemberInfo.class);
                        Get();
                    }
                    catch(Exception e){
						LogUtil.e("**********",
								getPackageName()+ "出异常了");
                    }
                    break;
			// add_admin reply. The server message is always toasted when parsing succeeds, and
			// only code 200 closes the screen.
			case 312:

				ParentDoamin modifyInfoDoamin;
				try{
					modifyInfoDoamin = JsonManager.parseJson(result, ParentDoamin.class);
					if(modifyInfoDoamin != null ){
						Toast.makeText(AddGroupManagerMember.this, modifyInfoDoamin.getMsg(), Toast.LENGTH_SHORT).show();

						if(modifyInfoDoamin.getCode() == 200 ){
							AddGroupManagerMember.this.finish();
						}
					}
				}
				catch(Exception e){
					LogUtil.e("**********", getPackageName()+ "出异常了");
				}

				break;

			}
		}

		@Override
		public void onErrorResponse(VolleyError arg0, int requestCode) {
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.right_tv:
				// The count is kept by onItemClick (full recount) and onKey (decrement).
				if (mIntSelectUserCount==0){
					Toast.makeText(AddGroupManagerMember.this, "请选择成员", Toast.LENGTH_SHORT).show();
				} else {
					mStrSelectedName=null;
					StringBuffer mStringBuffer=new StringBuffer();
					String userIds = "";
					// Scans allContactList, not the shown list, so selections hidden by a search
					// are submitted too. For example, selected ids 7 and 12 give "7,12,", which
					// the substring below trims to "7,12".
					for(GroupMemberInfoMetaData.Member tmpContact : this.allContactList) {
						if (tmpContact.select_tag==1){
							userIds+=tmpContact.user_id+",";
							mStringBuffer.append(tmpContact.nickname);
							mStringBuffer.append(",");
						}
					}

					if (!TextUtils.isEmpty(mStringBuffer.toString())){
						mStrSelectedName=mStringBuffer.toString();
						mStrSelectedName=mStrSelectedName.substring(0, mStrSelectedName.length()-1);
					}

					LogUtil.e("********mStrSelectedName", mStrSelectedName+"-----");

					userIds=userIds.substring(0, userIds.length()-1);
					HttpManager.volleyPost(
							UrlEntity.hostUrl("rm/api_group/add_admin"),
							HttpManager.getMap("user_id_list", userIds,"group_id",targetId),responses,312);

				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes contactList, the currently shown and possibly filtered list.
		GroupMemberInfoMetaData.Member member = contactList.get(position);
		// Tag 2 marks members who are already admins, or the own user; tapping them does nothing.
		if (member.select_tag==2) {
			return;
		}
		if (selectedContactList==null){
			selectedContactList=new ArrayList<>();
		}

		if (member.select_tag == 0) {
			member.select_tag= 1 ;
			for (GroupMemberInfoMetaData.Member tmpContact : this.allContactList) {
				if (tmpContact.user_id == member.user_id) {
					if (tmpContact.user_id == member.user_id) {
						tmpContact.select_tag= 1 ;
						break;
					}
				}
			}

			if (!selectedContactList.contains(member)){
				selectedContactList.add(member);
			}
		} else {
			member.select_tag= 0 ;
			for (GroupMemberInfoMetaData.Member tmpContact : this.allContactList) {
				if (tmpContact.user_id == member.user_id) {
					if (tmpContact.user_id == member.user_id) {
						tmpContact.select_tag= 0 ;
						break;
					}
				}
			}

			if (selectedContactList.contains(member)){
				selectedContactList.remove(member);
			}
		}

		adapter.notifyDataSetChanged();
		mIntSelectUserCount=0;

		// Recounted from allContactList, so selected members hidden by a search filter are
		// still counted.
		for (GroupMemberInfoMetaData.Member tmpContact : this.allContactList) {
			if (tmpContact.select_tag == 1) {
				mIntSelectUserCount++;
			}
		}

		// Rebuilds the strip from scratch: one 130×130 px image with 5 px padding per selected
		// member. The search icon stays hidden while anything is selected.
		if (selectedContactList.size()>0){
			search_iv.setVisibility(View.GONE);
			contentLlyt.removeAllViews();
			for (int i=0; i<selectedContactList.size(); i++){
				ImageView headIv=new ImageView(this);
				headIv.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
				headIv.setPadding(5,5,5,5);
				GlideUtils.load(mContext, headIv,
						selectedContactList.get(i).head_pic_path);
				contentLlyt.addView(headIv);
			}
		}else{
			contentLlyt.removeAllViews();
			search_iv.setVisibility(View.VISIBLE);
		}
		LogUtil.i(TAG, "mIntSelectUserCount 1:");
		// The right title text shows the count through the confirm_format string.
		rightTv.setText(String.format(getString(R.string.confirm_format), mIntSelectUserCount));
	}


	/**
	 * Requests the full member list under request code 34; called only from the admin-list reply.
	 */
	private void Get(){
		HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/group_member"),
				HttpManager.getMap("group_id",targetId),responses,34);
	}

	/**
	 * 为页面的UI设置值
	 */
	private void updateUI(String results) {
		// Nothing changes on a null result or a code other than 200. data is cleared before the
		// emptiness check, so an empty member list leaves data empty while allContactList and the
		// shown list keep their old contents. A null member_list throws, and the caller's catch
		// absorbs it.
		GroupMemberInfo menuDoamin = JsonManager.parseJson(results, GroupMemberInfo.class);
		if (menuDoamin==null||menuDoamin.getCode()!=200){
			return ;
		}
		data.clear();
		List<GroupMemberInfoMetaData.Member> members=menuDoamin.getData().member_list;
		if(!members.isEmpty()){
			data.addAll(members);
			allContactList.clear();
			allContactList.addAll(data);
			updateList(data);
		}
	}

	/**
	 * Prepares and shows list: sets each member's header letter and tag, locks admins and the own
	 * user with select_tag 2, sorts by letter, and copies the result into contactList. Any
	 * exception inside leaves the display unchanged.
	 */
	private void updateList(List<GroupMemberInfoMetaData.Member> list) {
		try {
			headers.clear();
			for (GroupMemberInfoMetaData.Member contactEntity : list) {
				String firstLetter = DataUtils.getLetter(contactEntity.nickname, 1);
				contactEntity.header = firstLetter;
				// tag becomes 1 when the letter already appeared earlier in the unsorted input, so
				// it depends on the order before sorting.
				for (String header : headers) {
					if (header.equals(firstLetter)) {
						contactEntity.tag= 1 ;
						break;
					}
				}
				headers.add(firstLetter);

				// Needs the admin-list reply; if it has not been parsed, no admin is locked.
				if (mGroupMemberInfo!=null&&mGroupMemberInfo.getData()!=null){
					List<GroupMemberInfoMetaData.Member> tmpMembers=mGroupMemberInfo.getData().member_list;

					// 已是管理员的成员不可再选
					if (tmpMembers!=null&&tmpMembers.size()>0){
						for (GroupMemberInfoMetaData.Member tmpContact : tmpMembers) {
							if (tmpContact.user_id == contactEntity.user_id) {
								contactEntity.select_tag= 2 ;
							}
						}
					}
				}

				//过滤自己
				if (contactEntity.user_id==Integer.parseInt(SharePreferenceUtil.getMyUserId(mContext))){
					// Integer.parseInt throws on a non-numeric stored id, and the empty catch
					// below then drops the whole refresh.
					contactEntity.select_tag=2;
				}


			}

			// Compares only the first char of header, so members with the same letter compare
			// equal. Collections.sort is stable, which keeps them in input order: headers B, A, B
			// become A, B, B. When list is data, data itself is reordered.
			Collections.sort(list, new Comparator<GroupMemberInfoMetaData.Member>() {
				@Override
				public int compare(GroupMemberInfoMetaData.Member lhs, GroupMemberInfoMetaData.Member rhs) {
					char lhsTopChar = lhs.header.charAt(0);
					char rhsTopChar = rhs.header.charAt(0);
					if (lhsTopChar > rhsTopChar) {
						return 1;
					} else if (lhsTopChar == rhsTopChar) {
						return 0;
					} else {
						return -1;
					}
				}
			});

			// Sorted separately, in String natural order, to match the letter order of the sorted
			// list.
			Collections.sort(headers);
			contactList.clear();
			contactList.addAll(list);
			adapter.notifyDataSetChanged();
			sidebar.setListView(listView, headers);
		} catch (Exception e) {

		}


	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Case-sensitive substring match on nickname against the full data list. For example, "an"
		// matches "Dan" but not "AN". A cleared field restores all of data.
		if (!TextUtils.isEmpty(s.toString())) {
			if (this.data != null) {
				List<GroupMemberInfoMetaData.Member> memberArrayList = new ArrayList<>();
				for (GroupMemberInfoMetaData.Member member : data)
					if (member.nickname.contains(s.toString())) {
						memberArrayList.add(member);
					}
				updateList(memberArrayList);
			}
		} else {
			if (this.data != null) {
				updateList(this.data);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 输入框为空时按删除键，移除最后一个选中的成员
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Always returns false, so the key event still reaches the edit field.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (TextUtils.isEmpty(edit.getText().toString())) {
				if (selectedContactList!=null&&selectedContactList.size()>0){
					// Takes the most recently selected member.
					GroupMemberInfoMetaData.Member tmpMember = selectedContactList.remove(selectedContactList.size()-1);
					// The field is empty here, so contactList was last rebuilt from data. The
					// count is decremented only if the member is found.
					for(GroupMemberInfoMetaData.Member tmpContact : this.contactList) {
						if(tmpContact.equals(tmpMember)) {
							//删除选中的群成员
							tmpContact.select_tag= 0 ;
							mIntSelectUserCount--;
							rightTv.setText(String.format(getString(R.string.confirm_format), mIntSelectUserCount));
							break;
						}
					}

					adapter.notifyDataSetChanged();

					if (selectedContactList!=null&&selectedContactList.size()>0){
						search_iv.setVisibility(View.GONE);
						contentLlyt.removeAllViews();
						for (int i=0; i<selectedContactList.size(); i++){
							ImageView headIv=new ImageView(this);
							headIv.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
							headIv.setPadding(5,5,5,5);
							GlideUtils.load(mContext, headIv,
									selectedContactList.get(i).head_pic_path);
							contentLlyt.addView(headIv);
						}
					}else{
						contentLlyt.removeAllViews();
						search_iv.setVisibility(View.VISIBLE);
					}

				} else {
					// No selection is left: the strip is cleared and the search icon shown again.
					if (contentLlyt.getChildCount()>0){
						contentLlyt.removeAllViews();
					}
					search_iv.setVisibility(View.VISIBLE);

				}
			}
		}

		return false;
	}



}
