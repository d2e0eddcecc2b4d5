/*
 * Loads the user's contacts, lets the user tick some of them and creates a group chat with them.
 * Get() requests MY_GROUP_ALL, and updateUI merges every friend group into one list, gives each
 * contact a header letter, sorts by it and hands the letters to the sidebar. Row taps toggle
 * select_tag and recount select_user. addGroup sends the selected ids plus the user's own id to
 * ADD_RONG_GROUP, and on code 200 the response opens the RongIM group chat and posts a join notice
 * built from group_meber. Both requests share the responses callback, told apart by request code.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.RongGroup;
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

/**
 * 发起群聊
 */
public class StartGroupChat extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private LinearLayout rt;
    private ListView listView;
    private EditText edit;
    private Button selectUser;
    private StartGroupChatFriendsAdapter adapter;
    /**
     * Passed to the adapter as the same instance; updateUI refills it in place.
     */
    private List<MyBookAll.MyBookAllInfo> contactList;
    /**
     * Header letters in contact order, one per contact with repeats kept, handed to the sidebar.
     */
    private List<String> headers;
    private Sidebar sidebar;
    /**
     * Number of contacts whose select_tag is 1, recounted on each tap; addGroup does nothing while
     * it is 0.
     */
    int select_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_group_chat);
        initViews();
        initDatas();
        adapter = new StartGroupChatFriendsAdapter(MyApplication.getInstance(), contactList);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        // The sidebar first gets the still-empty headers and is given them again once updateUI
        // fills them.
        sidebar.setListView(listView, headers);
        listView.setOnItemClickListener(this);
        rt.setOnClickListener(this);
        selectUser.setOnClickListener(this);
        Get();

    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        selectUser = (Button) findViewById(R.id.selectUser);
        edit = (EditText) findViewById(R.id.edit);
    }

    private void initDatas() {
        contactList = new ArrayList<MyBookAll.MyBookAllInfo>();
        headers = new ArrayList<String>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rt:// 左上角返回
            finish();
            break;
        // The selectUser button and the startGroupChat id both start the group chat.
        case R.id.selectUser:
        case R.id.startGroupChat:// 发起群聊
            addGroup();
            break;
        }

    }

    /**
     * Full, untruncated member names, kept so the join notice sent after the server reply can list
     * everyone.
     */
    private String group_meber;

    private void addGroup() {
        if (select_user != 0) {
            // Builds comma-separated id and name lists. Each selected contact adds "id," and the
            // current user is appended last with no trailing comma. Example: selected ids 12 and
            // 34 plus own id 7 give "12,34,7". The username is used when the nickname is empty.
            String user_id = "";
            String group_name = "";
            for (MyBookAll.MyBookAllInfo u : contactList) {
                if (u.select_tag == 1) {
                    user_id += u.user_id_b + ",";

                    if (!TextUtils.isEmpty(u.nickname)) {
                        group_name += u.nickname + ",";
                    } else {
                        group_name += u.username + ",";
                    }
                }
            }
            user_id += MyApplication.getUserInfo().getUser_id();
            group_name += MyApplication.getUserInfo().getNickname();

            LogUtil.e("*****user_id", user_id);
            LogUtil.e("*****group_name", group_name);
            group_meber = group_name;
            // Names over 30 characters are cut to the first 25 plus "...". Example: a 40-character
            // list becomes 28 characters. group_meber keeps the full text.
            if (group_name.length() > 30) {
                group_name = group_name.substring(0, 25) + "...";
            }

            VolleyManager.volleyGet(UrlEntity.ADD_RONG_GROUP, VolleyManager.getMap("type", "1", "user_id_list", user_id, "group_name", group_name),
                    responses, HttpRequestCode.ADD_RONG_GROUP);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyBookAll.MyBookAllInfo user = contactList.get(position);
        // Flips between 0 and 1; any value other than 0 becomes 0.
        if (user.select_tag == 0) {
            user.select_tag = 1;
        } else {
            user.select_tag = 0;
        }
        adapter.notifyDataSetChanged();
        // Recounting the whole list keeps the count right without tracking the direction of each
        // toggle. The button then shows the count followed by "人".
        select_user = 0;
        for (MyBookAll.MyBookAllInfo u : contactList) {
            if (u.select_tag == 1) {
                select_user++;
            }
        }
        selectUser.setText(select_user + "人");
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {

        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {

            case HttpRequestCode.MY_GROUP_ALL:// 网络取得通讯录信息成功
                updateUI(response);
                break;
            case HttpRequestCode.ADD_RONG_GROUP:// 发起群聊
                LogUtil.e("*****创建群组OK", response);
                // On code 200 the chat screen opens first, then an InformationNotificationMessage
                // is sent into the new group. The send callbacks are empty, and finish() runs
                // without waiting for them.
                RongGroup rongGroup = JsonManager.parseJson(response, RongGroup.class);
                if (rongGroup != null && rongGroup.getCode() == 200) {
                    String groupId = rongGroup.getData().group.group_id;
                    String groupName = rongGroup.getData().group.group_name;
                    RongIM.getInstance().startGroupChat(StartGroupChat.this, groupId, groupName);
                    InformationNotificationMessage obtain = InformationNotificationMessage.obtain(group_meber + " 加入群聊");
                    Message myMessage = Message.obtain(groupId, Conversation.ConversationType.GROUP, obtain);
                    RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {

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
                    finish();

                } else {
                    // A non-200 reply shows the server message; an unparsable reply shows nothing.
                    if (rongGroup != null) {
                        Toast.makeText(StartGroupChat.this, rongGroup.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

            // Only group-creation failures are logged; a failed contact request leaves the list
            // empty.
            switch (requestCode) {

            case HttpRequestCode.ADD_RONG_GROUP:// 发起群聊
                LogUtil.e("lurs", "发起群聊天失败：" + volleyError.getMessage());
                LogUtil.e("lurs", "发起群聊天失败:" + volleyError.getLocalizedMessage());
                if (volleyError.networkResponse != null) {
                    LogUtil.e("lurs", "发起群聊天失败:" + volleyError.networkResponse.statusCode);
                }
                break;
            }

        };
    };

    public void Get() {
        // The reply reaches updateUI through responses under MY_GROUP_ALL.
        VolleyManager.volleyGet(UrlEntity.MY_GROUP_ALL, VolleyManager.getMap(), responses, HttpRequestCode.MY_GROUP_ALL);
    }

    private void updateUI(String response) {
        com.beldano.hznt.domain.MyBook myBook = JsonManager.parseJson(response, com.beldano.hznt.domain.MyBook.class);
        // Contacts from all friend groups merged in server order before sorting.
        List<MyBookAll.MyBookAllInfo> data = new ArrayList<MyBookAll.MyBookAllInfo>();
        if (myBook != null && myBook.getCode() == 200) {
            headers.clear();
            List<com.beldano.hznt.domain.MyBook.Group> friend_group_list = myBook.getData().friend_group_list;
            for (com.beldano.hznt.domain.MyBook.Group group : friend_group_list) {
                List<MyBookAll.MyBookAllInfo> friend_list = group.friend_list;
                data.addAll(friend_list);
            }
            for (MyBookAll.MyBookAllInfo user : data) {
                // The header is whatever getLetter returns for the nickname with argument 1. The
                // comparator below reads its first character, so it must not be empty.
                String nickname = DataUtils.getLetter(user.nickname, 1);
                user.header = nickname;
                // Marks tag = 1 on a contact whose letter already appeared earlier in the merged
                // order. The first contact of each letter keeps its parsed tag.
                for (String ts : headers) {
                    if (ts.equals(nickname)) {
                        user.tag = 1;
                        break;
                    }
                }
                headers.add(nickname);
            }
            // Orders by the header's first character only, so equal letters compare as 0.
            // Collections.sort is stable, so within each letter the contact that was not marked
            // tag = 1 stays first.
            Collections.sort(data, new Comparator<MyBookAll.MyBookAllInfo>() {

                @Override
                public int compare(MyBookAll.MyBookAllInfo lhs, MyBookAll.MyBookAllInfo rhs) {

                    char header_lhs = lhs.header.charAt(0);
                    char header_rhs = rhs.header.charAt(0);
                    if (header_lhs > header_rhs) {
                        return 1;
                    } else if (header_lhs == header_rhs) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            // Natural String order, matching the first-character order of the list.
            Collections.sort(headers);
            contactList.clear();
            contactList.addAll(data);
            adapter.notifyDataSetChanged();
            sidebar.setListView(listView, headers);
            edit.setText("共" + contactList.size() + "个联系人");
        }
    }
}
