/*
 * Lets the user pick group members to gag and posts the picks to the server. onCreate reads the
 * group id, role and owner id from the intent, then requests the current gag list (task 229); when
 * that arrives, the full member list is requested (task 34), so that updateList can mark already
 * gagged members as locked. Each member's select_tag is 0 when free, 1 when picked and 2 when
 * locked. Taps, the search box and the delete key change the picks, and the post button sends the
 * picked ids (task 230), closing the screen when the server returns code 200.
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
import com.beldano.hznt.adapter.GroupAddGagAdapter;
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
import java.util.Map;

/**
 * 添加组添加禁言列表
 */
public class AddGroupGagMember extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher, View.OnKeyListener, View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private ListView listView;
    private Sidebar sidebar;
    /**
     * Holds one first letter per displayed member, sorted, and is handed to the sidebar for letter
     * jumps.
     */
    private List<String> headers;
    /**
     * Holds the last loaded member list; search filters from this list and an empty search
     * restores it.
     */
    private List<GroupMemberInfoMetaData.Member> data;
    /**
     * The list the adapter shows, refilled in place by updateList; tap positions index into it.
     */
    private List<GroupMemberInfoMetaData.Member> contactList;
    /**
     * Picks in the order they were made; it drives the avatar strip, and the delete key removes
     * from its end.
     */
    private List<GroupMemberInfoMetaData.Member> selectedContactList;
    /**
     * Holds the same member objects as data, so picks hidden by a search filter are still found
     * when posting.
     */
    private List<GroupMemberInfoMetaData.Member> allContactList;
    private GroupAddGagAdapter adapter;
    private LinearLayout contentLlyt;
    private WiseEditText edit;
    private ImageView search_iv;
    private String targetId;

    /**
     * Group managers read from the local database; they are locked only when my_role is 2.
     */
    private List<GroupManagerInfo> groupMemberInfoList;
    /**
     * Number of members in allContactList whose select_tag is 1; shown in the post button text.
     */
    private int mIntSelectUserCount = 0;
    private int my_role = 0;
    private long grouper_id = 0;
    /**
     * Parsed gag list response; its members are locked in updateList.
     */
    private GroupMemberInfo mGroupMemberInfo;

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_group_member;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDatas must run before the request below, because the request sends targetId.
        initViews();
        initDatas();
        getMyFriendOfGroupList();
        // The adapter wraps contactList itself, so later in-place refills only need
        // notifyDataSetChanged.
        adapter = new GroupAddGagAdapter(MyApplication.getInstance(), contactList);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        // headers is still empty here; updateList sets the sidebar again once members are loaded.
        sidebar.setListView(listView, headers);
        listView.setOnItemClickListener(this);
        edit.addTextChangedListener(this);
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.add_group_gag);
        setRightTv(R.string.post, this);
    }

    private void getMyFriendOfGroupList() {
        Map<String, String> params = HttpManager.getMap("group_id", targetId);
        String url = UrlEntity.hostUrl("rm/api_group/gag_member_list");
        // Task 229 is the first of two chained requests; see the response handler.
        HttpManager.volleyPost(url, params, responses, 229);
    }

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
        headers = new ArrayList<String>();
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        my_role = intent.getIntExtra("my_role", 0);
        grouper_id = intent.getLongExtra("grouper_id", 0);
        // targetId must be a numeric string, or parseInt throws and the screen fails to open.
        groupMemberInfoList = DbOperateUtils.getInstance().getGroupManagerInfoList(Integer.parseInt(targetId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // Posting with nothing picked shows a prompt and sends no request.
                if (mIntSelectUserCount == 0) {
                    Toast.makeText(this, "请选择成员", Toast.LENGTH_SHORT).show();
                    return;
                }
                String user_id = "";
                // Ids are joined with a trailing comma, then the last character is cut; for picks
                // 5 and 9 this gives "5,9," and then "5,9".
                for (GroupMemberInfoMetaData.Member member : allContactList) {
                    if (member.select_tag == 1) {
                        user_id = user_id + member.user_id + ",";
                    }
                }
                LogUtil.e("********user_id", user_id + "-----");
                user_id = user_id.substring(0, user_id.length() - 1);

                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/gag_member"),
                        HttpManager.getMap("user_id_list", user_id, "group_id", targetId), responses, 230);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Locked members (tag 2) ignore taps; other taps toggle between 0 and 1.
        GroupMemberInfoMetaData.Member contact = contactList.get(position);
        if (contact.select_tag == 2) return;

        if (selectedContactList == null) {
            selectedContactList = new ArrayList<>();
        }

        if (contact.select_tag == 0) {
            contact.select_tag = 1;
            // The match is made by user_id, so the copy in allContactList gets the same tag as the
            // tapped row.
            for (GroupMemberInfoMetaData.Member member : allContactList) {
                if (member.user_id == contact.user_id && member.user_id == contact.user_id) {
                    member.select_tag = 1;
                    break;
                }
            }
            if (!selectedContactList.contains(contact)) {
                selectedContactList.add(contact);
            }
        } else {
            contact.select_tag = 0;
            for (GroupMemberInfoMetaData.Member member : allContactList) {
                if (member.user_id == contact.user_id && member.user_id == contact.user_id) {
                    member.select_tag = 0;
                    break;
                }
            }
            if (selectedContactList.contains(contact)) {
                selectedContactList.remove(contact);
            }
        }

        adapter.notifyDataSetChanged();

        // The count is taken from allContactList, so picks hidden by a search filter are counted
        // as well.
        mIntSelectUserCount = 0;
        for (GroupMemberInfoMetaData.Member member : allContactList) {
            if (member.select_tag == 1) {
                mIntSelectUserCount++;
            }
        }

        // The strip is rebuilt from scratch with one 130-pixel avatar per pick; the search icon is
        // hidden while any pick exists.
        if (selectedContactList.size() > 0) {
            search_iv.setVisibility(View.GONE);
            contentLlyt.removeAllViews();
            for (int i = 0; i < selectedContactList.size(); i++) {
                ImageView image = new ImageView(this);
                image.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
                image.setPadding(5, 5, 5, 5);
                GlideUtils.load(mContext, image, selectedContactList.get(i).head_pic_path);
                contentLlyt.addView(image);
            }
        } else {
            contentLlyt.removeAllViews();
            search_iv.setVisibility(View.VISIBLE);
        }

        LogUtil.i(TAG, "mIntSelectUserCount 1:");
        rightTv.setText(String.format(getString(R.string.confirm_format), mIntSelectUserCount));

    }

    /**
     * Responses are routed by task id: 229 stores the gag list and starts the member request, 34
     * fills the list, and 230 reports the post result. A parse failure is only logged.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {

        @Override
        public void onResponse(String response, int taskid) {
            switch (taskid) {
                case 34:
                    try {
                        updateUI(response);
                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;
                case 229:
                    try {
                        // Storing the gag list before Get runs makes sure it is present when
                        // updateList locks gagged members.
                        mGroupMemberInfo = JsonManager.parseJson(response, GroupMemberInfo.class);
                        Get();
                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;
                case 230:
                    try {
                        ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                        if (parentDoamin != null) {
                            // The server message is shown for any parsed reply; the screen closes
                            // only on code 200.
                            Toast.makeText(AddGroupGagMember.this, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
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
        public void onErrorResponse(VolleyError error, int taskid) {
        }
    };

    /**
     * Requests the full member list as task 34, and is reached only after the gag list reply.
     */
    private void Get() {
        Map<String, String> params = HttpManager.getMap("group_id", targetId);
        String url = UrlEntity.hostUrl("rm/api_group/group_member");
        HttpManager.volleyPost(url, params, responses, 34);
    }

    private void updateUI(String response) {
        GroupMemberInfo result = JsonManager.parseJson(response, GroupMemberInfo.class);
        // Only a code 200 reply with a non-empty list replaces data; otherwise the shown list
        // stays as it was.
        if (result != null && result.getCode() == 200) {
            data.clear();
            List<GroupMemberInfoMetaData.Member> dataList = result.getData().member_list;
            if (!dataList.isEmpty()) {
                // data and allContactList receive the same member objects, so a tag change made
                // through one is seen through the other.
                data.addAll(dataList);
                allContactList.clear();
                allContactList.addAll(dataList);
                updateList(data);
            }
        }
    }


    /**
     * Gives each member a header letter and a tag, locks members that must not be picked, sorts
     * the given list in place, and copies it into contactList. Any exception is swallowed and
     * leaves the view unchanged. A tag of 1 is never cleared here, so picks survive a search.
     */
    private void updateList(List<GroupMemberInfoMetaData.Member> contactLists) {
        try {
            headers.clear();
            for (GroupMemberInfoMetaData.Member contact : contactLists) {
                String letter = DataUtils.getLetter(contact.nickname, 1);
                contact.header = letter;
                contact.tag = 0;
                // tag becomes 1 only when this letter was already seen, so the first member of
                // each letter keeps tag 0. The letter is still appended, so headers holds one
                // entry per member until sorted.
                for (String header : headers) {
                    if (header.equals(letter)) {
                        contact.tag = 1;
                        break;
                    }
                }
                headers.add(letter);
                // Members already in the gag list are locked.
                if (mGroupMemberInfo != null && mGroupMemberInfo.getData() != null) {
                    List<GroupMemberInfoMetaData.Member> member_list = mGroupMemberInfo.getData().member_list;
                    if (member_list != null && member_list.size() > 0) {
                        for (GroupMemberInfoMetaData.Member contact2 : member_list) {
                            if (contact2.user_id == contact.user_id) {
                                contact.select_tag = 2;
                            }
                        }
                    }
                }
                // The signed-in user is locked; the stored user id must parse as an integer.
                if (contact.user_id == Integer.parseInt(SharePreferenceUtil.getMyUserId(mContext))) {
                    contact.select_tag = 2;
                }
                // With my_role 2, the group owner and every listed manager are locked as well.
                if (my_role == 2) {
                    if (contact.user_id == grouper_id) {
                        contact.select_tag = 2;
                    }
                    if (groupMemberInfoList != null) {
                        for (GroupManagerInfo groupMemberInfo : groupMemberInfoList) {
                            if (contact.user_id == groupMemberInfo.getGroup_manager_id()) {
                                contact.select_tag = 2;
                            }
                        }
                    }
                }
            }
            // Only the first character of the header is compared, and Collections.sort is stable,
            // so members with the same letter keep their input order. For letters B, A, B the
            // order becomes A, B, B, and the tag 0 member stays first in its letter.
            Collections.sort(contactLists, new Comparator<GroupMemberInfoMetaData.Member>() {

                @Override
                public int compare(GroupMemberInfoMetaData.Member o1, GroupMemberInfoMetaData.Member o2) {
                    char lhsFirstLetter = o1.header.charAt(0);
                    char rhsFirstLetter = o2.header.charAt(0);
                    if (lhsFirstLetter > rhsFirstLetter)
                        return 1;
                    if (lhsFirstLetter == rhsFirstLetter) {
                        return 0;
                    }
                    return -1;
                }

            });

            // Sorting headers separately keeps it aligned with the sorted rows, one entry per row.
            Collections.sort(headers);
            contactList.clear();
            contactList.addAll(contactLists);
            adapter.notifyDataSetChanged();
            sidebar.setListView(listView, headers);

        } catch (Exception e) {
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The match is a case-sensitive substring test on nickname, always taken from the full
        // data list; clearing the text shows the whole list again.
        if (!TextUtils.isEmpty(s.toString())) {
            List<GroupMemberInfoMetaData.Member> temp = new ArrayList<GroupMemberInfoMetaData.Member>();
            if (data != null) {
                for (GroupMemberInfoMetaData.Member contact : data) {
                    if (contact.nickname.contains(s.toString())) {
                        temp.add(contact);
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
     * Delete on an empty search box removes the most recent pick: its row is reset to 0 when found
     * in the shown list, the count drops, and the avatar strip is rebuilt.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (TextUtils.isEmpty(edit.getText().toString())) {
                if (selectedContactList != null && selectedContactList.size() > 0) {
                    GroupMemberInfoMetaData.Member contact = selectedContactList.remove(selectedContactList.size() - 1);
                    for (GroupMemberInfoMetaData.Member member : contactList) {
                        if (member.equals(contact)) {
                            member.select_tag = 0;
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
                            ImageView image = new ImageView(this);
                            image.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
                            image.setPadding(5, 5, 5, 5);
                            GlideUtils.load(mContext,image,selectedContactList.get(i).head_pic_path);
                            contentLlyt.addView(image);
                        }
                    } else {
                        contentLlyt.removeAllViews();
                        search_iv.setVisibility(View.VISIBLE);
                    }

                } else {
                    // With no picks left, the strip is cleared and the search icon comes back.
                    if (contentLlyt.getChildCount() > 0) {
                        contentLlyt.removeAllViews();
                    }
                    search_iv.setVisibility(View.VISIBLE);
                }
            }
        }
        // Returning false lets the delete key still reach the default key handling.
        return false;
    }

}
