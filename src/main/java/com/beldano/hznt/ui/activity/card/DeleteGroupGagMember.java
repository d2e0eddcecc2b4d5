/*
 * Lets the user pick members who are currently gagged in the group given by the targetId extra,
 * and lift the gag for all of them in one request. onCreate posts request 229 for the
 * gagged-member list. Its response goes through updateUI into updateList, which tags, sorts and
 * shows the members, while data and allContactList keep the full set. Taps in onItemClick toggle
 * each member's select_tag and rebuild the avatar row and the count on the title button, and the
 * search box refilters data by nickname. Pressing that button sends the ids tagged 1 as request
 * 305, and a code of 200 closes the screen.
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
import com.beldano.hznt.adapter.DeleteGroupGagMemberListAdapter;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.myview.WiseEditText;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.db.entity.GroupMemberInfo;
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.entity.GroupManagerInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.string.DataUtils;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.DbOperateUtils;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 修改群禁言
 */
public class DeleteGroupGagMember extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher, View.OnKeyListener, View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    // 下面为搜索栏控件
    private ListView listView;
    private WiseEditText edit;
    private LinearLayout contentLlyt;
    /**
     * contactList is what the ListView shows and what onItemClick positions index; allContactList
     * is the full server list used to collect ids on submit; selectedContactList keeps picks in
     * the order they were made, for the avatar row and the delete-key undo.
     */
    private List<GroupMemberInfoMetaData.Member> contactList, selectedContactList, allContactList;
    private DeleteGroupGagMemberListAdapter adapter;
    private Sidebar sidebar;
    private List<String> headers; // 字母列表
    private ImageView search_iv; // 搜索图标
    /**
     * Master copy of the last non-empty member list from the server; each search filters this
     * list, and an empty search shows it again.
     */
    private List<GroupMemberInfoMetaData.Member> data;
    private String targetId; // 群聊ID
    /**
     * Number of members with select_tag 1, shown in the title button text and checked before
     * submitting.
     */
    private int mIntSelectUserCount = 0;
    /**
     * Only compared against 1 in updateList: when it is not 1, group managers are locked with
     * select_tag 2.
     */
    private int my_role = 0;
    private long grouper_id = 0;
    //群管理列表
    private List<GroupManagerInfo> groupMemberInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before initDatas and the request, because updateList later writes to
        // listView, the adapter and the sidebar.
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();

        getMyFriendOfGroupList();

        // The adapter wraps contactList itself, so updateList only has to refill that list and
        // notify.
        adapter = new DeleteGroupGagMemberListAdapter(MyApplication.getInstance(), contactList);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView, headers);
        listView.setOnItemClickListener(this);
        edit.addTextChangedListener(this);

    }

    /**
     * One callback object serves both requests, told apart by requestCode; parse failures in
     * either branch are caught and only logged.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {
                case 305://移除群禁言
                    try {
                        ParentDoamin parentDomain = JsonManager.parseJson(response, ParentDoamin.class);
                        if (parentDomain != null) {
                            Toast.makeText(DeleteGroupGagMember.this, parentDomain.getMsg(), Toast.LENGTH_SHORT).show();
                            // The server message is toasted in every case, but only code 200
                            // closes the screen; any other code keeps the selection so the user
                            // can retry.
                            if (parentDomain.getCode() == 200) {
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;
                case 229://禁言成员
                    try {
                        // Failures anywhere in updateUI, for example a null member_list, land in
                        // the catch below.
                        updateUI(response);
                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;
            }
        }

        // Network errors are ignored: no toast, and the list and selection stay as they were.
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.remove_group_gag);
        // The right title text view routes its clicks to onClick, which checks for R.id.right_tv.
        setRightTv(R.string.post, this);
    }

    /**
     * Asks for the group's gagged members; the reply comes back to responses with code 229.
     */
    private void getMyFriendOfGroupList() {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/gag_member_list"),
                HttpManager.getMap(
                        "group_id", targetId
                ), responses, 229);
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
        data = new ArrayList<>();
        selectedContactList = new ArrayList<>();
        headers = new ArrayList<>();

        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        my_role = intent.getIntExtra("my_role", 0);
        grouper_id = intent.getLongExtra("grouper_id", 0);
        // targetId must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException otherwise. The manager list read here is what updateList uses to
        // lock managers.
        groupMemberInfoList = DbOperateUtils.getInstance().getGroupManagerInfoList(Integer.parseInt(targetId));
    }

    @Override
    public int getContentViewId() {
        // The inflated layout must contain every id looked up in initViews and onCreate, including
        // listView, content_llyt, search_iv, edit and sidebar.
        return R.layout.activity_add_group_member;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_tv) {
            //完成
            if (mIntSelectUserCount == 0) {
                Toast.makeText(this, "请选择成员", Toast.LENGTH_SHORT).show();
                return;
            }
            // Ids are read from allContactList rather than contactList, so members picked before a
            // search filtered them out are still sent.
            String user_id = "";
            for (GroupMemberInfoMetaData.Member member : allContactList) {
                if (member.select_tag == 1) {
                    user_id = user_id + member.user_id + ",";
                }
            }
            LogUtil.e("********user_id", user_id + "-----");
            // Drops the trailing comma, for example user ids 12 and 34 give "12,34," and then
            // "12,34".
            user_id = user_id.substring(0, user_id.length() - 1);
            //移除群内成员禁言
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/rollback_gag_member"),
                    HttpManager.getMap(
                            "user_id_list", user_id,
                            "group_id", targetId
                    ), responses, 305);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the current, possibly filtered and sorted contactList, not the full
        // list.
        GroupMemberInfoMetaData.Member friend = contactList.get(position);
        // Tag 2 marks a locked member, such as the current user or, for roles other than 1, a
        // group manager; taps on such a member change nothing.
        if (friend.select_tag == 2) return;
        if (selectedContactList == null) {
            selectedContactList = new ArrayList<>();
        }
        // Tag 0 becomes 1 and tag 1 becomes 0. The change is copied to the first allContactList
        // entry with the same user_id, so that onClick's id collection sees it.
        if (friend.select_tag == 0) {
            friend.select_tag = 1;
            for (GroupMemberInfoMetaData.Member mFriend : allContactList) {
                if (mFriend.user_id == friend.user_id) {
                    if (mFriend.user_id == friend.user_id) {
                        mFriend.select_tag = 1;
                        break;
                    }
                }
            }
            // The contains check keeps a member from being added twice to the avatar row.
            if (!selectedContactList.contains(friend)) {
                selectedContactList.add(friend);
            }
        } else {
            friend.select_tag = 0;
            for (GroupMemberInfoMetaData.Member mFriend : allContactList) {
                if (mFriend.user_id == friend.user_id) {
                    if (mFriend.user_id == friend.user_id) {
                        mFriend.select_tag = 0;
                        break;
                    }
                }
            }
            if (selectedContactList.contains(friend)) {
                selectedContactList.remove(friend);
            }
        }
        adapter.notifyDataSetChanged();
        // The count is rebuilt from allContactList rather than adjusted by one, so it matches the
        // tags of all members, shown or filtered out.
        mIntSelectUserCount = 0;
        for (GroupMemberInfoMetaData.Member mFriend : allContactList) {
            if (mFriend.select_tag == 1) {
                mIntSelectUserCount++;
            }
        }
        // The avatar row is rebuilt from scratch on each tap, so its order always follows
        // selectedContactList. With nothing selected, the search icon comes back in its place.
        if (selectedContactList.size() > 0) {
            search_iv.setVisibility(View.GONE);
            contentLlyt.removeAllViews();
            for (int i = 0; i < selectedContactList.size(); i++) {
                ImageView imageView = new ImageView(this);
                // Each avatar is 130 by 130 pixels with 5 pixels of padding on every side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(130, 130);
                imageView.setLayoutParams(params);
                imageView.setPadding(5, 5, 5, 5);
                GlideUtils.load(mContext, imageView, selectedContactList.get(i).head_pic_path);
                contentLlyt.addView(imageView);
            }
        } else {
            contentLlyt.removeAllViews();
            search_iv.setVisibility(View.VISIBLE);
        }
        LogUtil.i(TAG, "mIntSelectUserCount 1:");
        // confirm_format takes the count as its single argument, for example 3 picks show the
        // format filled with 3.
        rightTv.setText(String.format(getString(R.string.confirm_format), mIntSelectUserCount));
    }

    private void updateUI(String response) {
        GroupMemberInfo groupMemberInfoData = JsonManager.parseJson(response, GroupMemberInfo.class);
        // Only a parsed reply with code 200 is used; anything else leaves the current list
        // untouched.
        if (groupMemberInfoData != null && groupMemberInfoData.getCode() == 200) {
            data.clear();
            List<GroupMemberInfoMetaData.Member> list = groupMemberInfoData.getData().member_list;
            // With an empty member_list, data is cleared but allContactList and the shown list
            // keep their old contents.
            if (!list.isEmpty()) {
                data.addAll(list);
                allContactList.clear();
                allContactList.addAll(data);
                updateList(data);
            }
        }
    }

    /**
     * Takes either the full data or a filtered subset, and sorts the given list in place. When
     * data is passed, data itself is reordered. select_tag values of 0 and 1 are not reset here,
     * so picks survive refiltering.
     */
    private void updateList(List<GroupMemberInfoMetaData.Member> list) {
        try {
            headers.clear();
            for (GroupMemberInfoMetaData.Member friend : list) {
                // The header string comes from DataUtils.getLetter; the sort and the sidebar use
                // it.
                String header = DataUtils.getLetter(friend.nickname, 1);
                friend.header = header;
                // tag becomes 0 for the first member in input order with a given header and 1 for
                // later ones. For example, headers B, A, B give tags 0, 0, 1.
                friend.tag = 0;
                for (String head : headers) {
                    if (head.equals(friend.header)) {
                        friend.tag = 1;
                        break;
                    }
                }
                // Every header is added, duplicates included, so three members under B add B three
                // times.
                headers.add(header);

                if (groupMemberInfoList != null) {
                    for (GroupManagerInfo manager : groupMemberInfoList) {
                        if (friend.user_id == manager.getGroup_manager_id()) {
                            if (my_role != 1) {

                                friend.select_tag = 2;
                            }
                        }
                    }
                }
                // The current user is always locked. The stored user id must parse as an int, or
                // the catch below silently skips the whole update.
                if (friend.user_id == Integer.parseInt(SharePreferenceUtil.getMyUserId(mContext)))
                    friend.select_tag = 2;
            }
            // Compares only the first character of each header. Collections.sort is stable, so
            // members with equal first characters keep their input order.
            Collections.sort(list, new Comparator<GroupMemberInfoMetaData.Member>() {

                @Override
                public int compare(GroupMemberInfoMetaData.Member o1, GroupMemberInfoMetaData.Member o2) {
                    char header1 = o1.header.charAt(0);
                    char header2 = o2.header.charAt(0);

                    if (header1 > header2) {
                        return 1;
                    } else if (header1 == header2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            // Sorted separately with the natural string order and handed to the sidebar, for
            // example [A, B, B].
            Collections.sort(headers);
            // contactList is refilled rather than replaced, because the adapter holds this same
            // list object.
            contactList.clear();
            contactList.addAll(list);
            adapter.notifyDataSetChanged();
            sidebar.setListView(listView, headers);
        } catch (Exception ignore) {

        }
    }

    // TextWatcher methods
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            if (data != null) {
                ArrayList<GroupMemberInfoMetaData.Member> temp = new ArrayList<>();
                for (GroupMemberInfoMetaData.Member member : data) {
                    String name = member.nickname;
                    // Matching is a case-sensitive substring test on nickname, for example "an"
                    // matches "Dan" but not "AN". A member with a null nickname throws here.
                    if (name.contains(s.toString())) {
                        temp.add(member);
                    }
                }
                updateList(temp);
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
     * Lets the delete key in an empty search box remove the most recent pick, as with chip inputs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(edit.getText().toString())) {
            if (selectedContactList != null && selectedContactList.size() > 0) {
                // Removes the last-added member. Its tag is cleared and the count reduced only if
                // that member is in the currently shown contactList.
                GroupMemberInfoMetaData.Member difGroupUserItem = selectedContactList.remove(selectedContactList.size() - 1);
                for (GroupMemberInfoMetaData.Member friend : contactList) {
                    if (friend.equals(difGroupUserItem)) {
                        friend.select_tag = 0;
                        mIntSelectUserCount--;
                        rightTv.setText(String.format(getString(R.string.confirm_format), mIntSelectUserCount));
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                if (selectedContactList != null && selectedContactList.size() > 0) {
                    search_iv.setVisibility(View.GONE);
                    contentLlyt.removeAllViews();
                    for (int i = 0; i < selectedContactList.size(); i++) {
                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(130, 130);
                        imageView.setLayoutParams(params);
                        imageView.setPadding(5, 5, 5, 5);
                        GlideUtils.load(mContext, imageView, selectedContactList.get(i).head_pic_path);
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
        // Returning false lets the edit text handle the key as usual.
        return false;
    }
}
