/*
 * Lets the user pick friends to add to an existing group chat. It reads the group id and current
 * member info from the launching intent, then fetches the user's friend groups and flattens them
 * into data. updateList derives letter headers, locks friends who are already members, sorts, and
 * copies the result into contactList for the adapter and sidebar. Tapping a row toggles its
 * selection, the search box refilters data by nickname through updateList, and the confirm action
 * posts the selected ids. On success it sends a group notification through RongIM naming the
 * invited users, then closes.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.StartGroupChatFriendsAdapter;
import com.beldano.hznt.domain.GroupMemberInfo;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyBookAll.MyBookAllInfo;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.string.DataUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddGroupMember extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        TextWatcher {

    /**
     * Member list of the target group, passed in by the caller; updateList reads it to lock
     * friends who are already members, so it must be present before the friend list arrives.
     */
    GroupMemberInfo groupInfo;
    private LinearLayout rt;
    private Sidebar sidebar;
    private ListView listView;
    private EditText edit;
    private Button selectUser;
    /**
     * One first-letter header per displayed friend, repeats included, sorted and handed to the
     * sidebar for letter jumping.
     */
    private List<String> headers;
    /**
     * Backing list of the adapter; updateList refills it in place so the adapter keeps the same
     * list object.
     */
    private List<MyBookAllInfo> contactList;
    private StartGroupChatFriendsAdapter adapter;
    /**
     * Full flattened friend list from the last successful fetch, null until then. Filtered lists
     * hold the same objects, so a selection made while searching stays on the entry in data.
     */
    private List<MyBookAllInfo> data;
    /**
     * Comma-joined nicknames of the invited friends, built on confirm and used in the notification
     * text.
     */
    String new_group_member = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_member);
        initViews();
        initDatas();
        // The adapter starts with the still-empty contactList; rows appear once the fetch fills
        // it.
        adapter = new StartGroupChatFriendsAdapter(MyApplication.getInstance(), contactList);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView, headers);
        listView.setOnItemClickListener(this);
        rt.setOnClickListener(this);
        selectUser.setOnClickListener(this);
        edit.addTextChangedListener(this);
        Get();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        selectUser = (Button) findViewById(R.id.selectUser);
        edit = (EditText) findViewById(R.id.edit);
    }

    private void initDatas() {
        contactList = new ArrayList<MyBookAllInfo>();
        headers = new ArrayList<String>();

        Intent intent = getIntent();
        // Group id sent with the add request and used as the notification target.
        targetId = intent.getStringExtra("targetId");
        groupInfo = (GroupMemberInfo) intent.getSerializableExtra("groupInfo");


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.post:
                String user_id = "";
                // Selections are collected from data once it is loaded, so friends picked under an
                // earlier search filter are included. For picks with user_id_b 12 and 15 the loop
                // builds "12,15,", and the trailing comma is cut below to give "12,15".
                for (MyBookAllInfo user : data != null ? data : contactList) {
                    if (user.select_tag == 1) {
                        user_id += user.user_id_b + ",";
                        new_group_member += user.nickname + ",";
                    }
                }
                LogUtil.e("********user_id", user_id + "-----");
                // With nothing selected, the screen closes without a request.
                if (TextUtils.isEmpty(user_id)) {
                    finish();
                    return;
                }
               new_group_member = new_group_member.substring(0, new_group_member.length() - 1);
                user_id = user_id.substring(0, user_id.length() - 1);
                VolleyManager.volleyPost(UrlEntity.ADD_MEMBER_V2, VolleyManager.getMap("user_id_list", user_id,
                        "group_id", targetId), responses, HttpRequestCode.ADD_MEMBER_V2);


                break;

        }
    }

    /**
     * Position indexes contactList, which matches the adapter's current order. select_tag 2 marks
     * an existing member and cannot be toggled; otherwise the tag flips between 0 and 1. The
     * button then shows existing members plus picks, e.g. 3 members and 2 picks gives "5人".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyBookAllInfo user = contactList.get(position);
        if (user.select_tag == 2) {
            return;
        }
        if (user.select_tag == 0)
            user.select_tag = 1;
        else
            user.select_tag = 0;
        adapter.notifyDataSetChanged();
        int j = 0;
        for (MyBookAllInfo us : contactList) {
            if (us.select_tag == 1) {
                j++;
            }
        }
        selectUser.setText((j + groupMember) + "人");
    }

    private void Get() {
        VolleyManager.volleyGet(UrlEntity.MY_GROUP_ALL, VolleyManager.getMap(), responses, HttpRequestCode.MY_GROUP_ALL);
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            switch (tag) {
                case HttpRequestCode.MY_GROUP_ALL:
                    try {
                        updateUI(response);
                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;
                // The server message is shown whatever the code. The notification is sent only on
                // 200, and its send callbacks do nothing. The screen closes in both cases unless
                // parsing throws.
                case HttpRequestCode.ADD_MEMBER_V2:
                    try {
                        ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                        if (parentDoamin != null) {
                            Toast.makeText(AddGroupMember.this, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();

                            if (parentDoamin.getCode() == 200) {
                                // Text is the current user's nickname, the invite word and the
                                // joined nicknames, e.g. "A邀请B,C 加入群聊".
                                InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage
                                        .obtain(MyApplication.getUserInfo().getNickname() + "邀请" + new_group_member + " 加入群聊");
                                Message receivedMessage = Message.obtain(targetId, Conversation.ConversationType.GROUP, informationNotificationMessage);
                                RongIM.getInstance().sendMessage(receivedMessage, null, null, new IRongCallback.ISendMessageCallback() {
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
                            }

                        }
                        finish();
                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {

        }
    };
    /**
     * Size of the group's member list, set in updateList and added to the selection count in the
     * button label.
     */
    private int groupMember = 0;


    /**
     * Only code 200 replaces data. Each friend group's friend_list is appended in group order, so
     * a friend listed in two groups appears twice.
     */
    private void updateUI(String string) {
        MyBook myBook = JsonManager.parseJson(string, MyBook.class);
        if (myBook != null) {
            String code = myBook.getCode() + "";
            if ("200".equals(code)) {
                data = new ArrayList<MyBookAllInfo>();
                List<MyBook.Group> fliterGroupList = myBook.getData().friend_group_list;
                for (MyBook.Group group : fliterGroupList) {
                    List<MyBookAllInfo> friendList = group.friend_list;
                    data.addAll(friendList);
                }

                updateList(data);
            }
        }
    }

    /**
     * For each friend, header is the first letter from DataUtils.getLetter. tag is 0 for the first
     * friend seen with that letter and 1 for later ones, judged in input order before sorting.
     * Friends whose id matches a group member get select_tag 2. Any exception aborts silently and
     * leaves the previous list shown.
     */
    private void updateList(List<MyBookAllInfo> cacheFriends) {
        try {
            headers.clear();
            for (MyBookAllInfo user : cacheFriends) {
                String header = DataUtils.getLetter(user.nickname, 1);
                user.header = header;
                user.tag = 0;
                for (String s : headers) {
                    if (s.equals(header)) {
                        user.tag = 1;
                        break;
                    }
                }
                headers.add(header);

                List<GroupMemberInfo.Member> member_list = groupInfo.getData().member_list;
                for (GroupMemberInfo.Member member : member_list) {
                    if (member.user_id == user.user_id_b) {
                        user.select_tag = 2;
                    }
                }
                groupMember = member_list.size();
            }
            // Sorts by the first character of header only; ties keep their relative order because
            // Collections.sort is stable. For headers "C", "A", "C" the result is A, C, C.
            Collections.sort(cacheFriends, new Comparator<MyBookAllInfo>() {
                @Override
                public int compare(MyBookAllInfo o1, MyBookAllInfo o2) {
                    char lhsFirstLetter = o1.header.charAt(0);
                    char rhsFirstLetter = o2.header.charAt(0);
                    return lhsFirstLetter > rhsFirstLetter ? 1 : (lhsFirstLetter == rhsFirstLetter ? 0 : -1);
                }
            });
            Collections.sort(headers);
            selectUser.setText(groupMember + "人");
            contactList.clear();
            contactList.addAll(cacheFriends);
            adapter.notifyDataSetChanged();
            sidebar.setListView(listView, headers);
        } catch (Exception e) {

        }

    }

    private String targetId;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Non-empty text keeps friends whose nickname contains it as a case-sensitive substring, and
     * clearing the box rebuilds from the full data. Typing before the fetch finishes has no
     * effect.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            if (data != null) {
                List<MyBookAllInfo> findFriendList = new ArrayList<MyBookAllInfo>();
                for (MyBookAllInfo user : data) {
                    String name = user.nickname;
                    if (name.contains(s.toString())) {
                        findFriendList.add(user);
                    }
                }
                updateList(findFriendList);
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
}
