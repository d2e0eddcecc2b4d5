/*
 * Lets the user pick several members of a group and delete them in one request. Members are
 * fetched twenty at a time for the group id passed as "targetId", and each page is appended to
 * data. updateList then copies data into contactList, which backs the adapter, after dropping the
 * logged-in user. Tapping a row flips its select_tag and updates the count in the title, and
 * typing in the search box filters data by nickname. The post button joins the selected ids, sends
 * the delete, and closes the screen when the server answers with code 200.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.DeleteGroupMemberListAdapter;
import com.beldano.hznt.domain.GroupMemberInfo;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除群成员
 */
public class DeleteGroupMember extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher, AbsListView.OnScrollListener {
    private LinearLayout rt;
    private ListView listView;
    private List<GroupMemberInfo.Member> contactList;
    private DeleteGroupMemberListAdapter adapter;
    private Sidebar sidebar;
    /**
     * Created empty in initDatas and handed to the Sidebar together with the list view.
     */
    private List<String> headers;
    private TextView title;
    private EditText edit;
    /**
     * Holds all members loaded so far across pages. contactList is what is displayed: either all
     * of data or a subset filtered by nickname.
     */
    private List<GroupMemberInfo.Member> data;
    private GroupMemberInfo info;
    /**
     * Current page number. updateUI2 clears both lists only while it is 1, so later pages are
     * appended.
     */
    private int page;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_group_member);
        initViews();
        initDatas();
        adapter = new DeleteGroupMemberListAdapter(MyApplication.getInstance(), contactList);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView, headers);
        listView.setOnItemClickListener(this);
        rt.setOnClickListener(this);
        edit.addTextChangedListener(this);
        listView.setOnScrollListener(this);
        // Must be set before Get(1) so that the first response clears any old rows.
        page = 1;
        Get(1);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.title);
        edit = (EditText) findViewById(R.id.edit);
    }

    public void Get(int page) {
        VolleyManager.volleyGet(UrlEntity.GROUP_MEMBER2, VolleyManager.getMap("group_id", targetId,
                "page", String.valueOf(page), "pagesize", "20"), responses, HttpRequestCode.GROUP_MEMBER2);
    }

    private void initDatas() {
        contactList = new ArrayList<>();
        data = new ArrayList<>();
        headers = new ArrayList<>();
        targetId = getIntent().getStringExtra("targetId");
    }

    /**
     * 更新列表,过滤自己的数据
     */
    private void updateList(List<GroupMemberInfo.Member> list) {
        // Removes, in place, entries whose user_id matches the logged-in user, so the current user
        // is not offered for deletion. Because data itself is passed here after each page, the
        // user is dropped from data as well.
        for (int i = 0; i < list.size(); i++) {
            GroupMemberInfo.Member user = list.get(i);
            if (new Integer(MyApplication.getUserInfo().getUser_id()) == user.user_id) {
                list.remove(i);
            }
        }
        // contactList is cleared and refilled rather than replaced, because the adapter holds this
        // exact list.
        contactList.clear();
        contactList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post:
                String user_id = "";
                // Builds a comma-separated id string from rows whose select_tag is 1. For selected
                // ids 12 and 34 this gives "12,34,", and the trailing comma is cut below so
                // "12,34" is sent.
                for (GroupMemberInfo.Member user : contactList) {
                    if (user.select_tag == 1) {
                        user_id += user.user_id + ",";
                    }
                }
                LogUtil.e("********user_id", user_id + "-----");
                // With nothing selected, no request is made and the screen simply closes.
                if (TextUtils.isEmpty(user_id)) {
                    finish();
                    break;
                } else {
                    user_id = user_id.substring(0, user_id.length() - 1);
                }
                VolleyManager.volleyPost(UrlEntity.DELETE_MEMBER, VolleyManager.getMap("user_id_list", user_id, "group_id", targetId), responses, HttpRequestCode.DELETE_MEMBER);
                break;
            case R.id.rt:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupMemberInfo.Member user = contactList.get(position);
        // select_tag works as a 0/1 checkbox flag stored on the member object itself. Filtered
        // lists hold the same objects as data, so a selection stays set while the search text
        // changes.
        if (user.select_tag == 0) {
            user.select_tag = 1;
        } else {
            user.select_tag = 0;
        }
        adapter.notifyDataSetChanged();
        // Recounts the selected rows after each tap instead of keeping a running total; with three
        // rows flagged, the title reports three.
        int selectUser = 0;
        for (GroupMemberInfo.Member u : contactList) {
            if (u.select_tag == 1) {
                selectUser++;
            }
        }
        title.setText("删除成员（已选择" + selectUser + "位）");
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            switch (tag) {
                case HttpRequestCode.DELETE_MEMBER:
                    ParentDoamin pd = JsonManager.parseJson(response, ParentDoamin.class);
                    // Success closes the screen. Any other code shows the server's message as a
                    // toast, and an unparsable body does nothing.
                    if (pd != null && pd.getCode() == 200) {
                        finish();
                    } else {
                        if (pd != null) {
                            Toast.makeText(DeleteGroupMember.this, pd.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case HttpRequestCode.GROUP_MEMBER2:
                    updateUI2(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {

        }
    };

    private void updateUI2(String response) {
        try {
            // Page 1 means a fresh load, so earlier rows are discarded before the new page is
            // added.
            if (page == 1) {
                contactList.clear();
                data.clear();
            }
            // A null parse result or missing data throws here. The catch below swallows it and
            // leaves the lists as they were after the optional clear.
            info = JsonManager.parseJson(response, GroupMemberInfo.class);
            data.addAll(info.getData().member_list);
            updateList(data);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            if (data != null) {
                // This local list shadows the field of the same name; updateList copies the
                // matches into the real contactList.
                List<GroupMemberInfo.Member> contactList = new ArrayList<>();
                for (GroupMemberInfo.Member member : data) {
                    // Matching is a case-sensitive substring test on nickname: typing "an" keeps
                    // "Dan" but not "AN".
                    if (member.nickname.contains(s.toString())) {
                        contactList.add(member);
                    }
                }
                updateList(contactList);
            }
        } else {
            // Clearing the search box restores the full set loaded so far.
            LogUtil.e("**************", "复原数据");
            updateList(data);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page once scrolling stops with the last row in view. page is incremented
        // before the call, so the first trigger requests page 2.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            Get(++page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
