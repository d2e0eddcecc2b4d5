/*
 * Searches a group's members on the server as the user types and lists the results. The adapter
 * gets the operator's role, the group id and the group creator's id. It reports the current
 * selection back through onItemClick. The post action sends the selected ids for deletion from the
 * group, and a success reply closes the screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.FindGroupMemberAdapter;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.db.entity.GroupMemberInfo;
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class FindGroupMember extends BaseActivity implements View.OnClickListener, TextWatcher, ItemClickListener {
    private EditText edit;
    private LinearLayout rt;
    private ListView listView;
    private FindGroupMemberAdapter adapter;
    private List<GroupMemberInfoMetaData.Member> contactList;
    /**
     * Members chosen for deletion, replaced wholesale each time the adapter reports a selection.
     */
    private List<GroupMemberInfoMetaData.Member> mSelectedMemberList = new ArrayList<>(); //删除

    private int my_role; //被操作用户的角色
    private String targetId;
    private int grouper_id; //建群人的userID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initDatas();

        adapter = new FindGroupMemberAdapter(MyApplication.getInstance(), contactList, my_role, targetId, grouper_id);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        edit.addTextChangedListener(this);

        rt.setOnClickListener(this);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        edit = (EditText) findViewById(R.id.edit);
        listView = (ListView) findViewById(R.id.listView);
    }

    private void initDatas() {
        contactList = new ArrayList<>();
        targetId = getIntent().getStringExtra("targetId");
        // The creator id arrives as a long and is cast to int, so only its low 32 bits reach the
        // adapter.
        grouper_id = (int) getIntent().getLongExtra("grouper_id", 0);
        my_role = getIntent().getIntExtra("my_role", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt: {
                finish();
                break;
            }
            case R.id.post: {
                String user_id = "";
                // Joins ids with commas: members 5 and 9 give "5,9,", and the substring in the
                // request drops the trailing comma.
                for (GroupMemberInfoMetaData.Member member : mSelectedMemberList) {
                    user_id = user_id + member.user_id + ",";
                }

                LogUtil.e("********user_id", user_id + "-----");

                // An empty string means nothing is selected, so no request is sent.
                if (TextUtils.isEmpty(user_id)) {
                    Toast.makeText(this, "请选择要删除的成员", Toast.LENGTH_SHORT).show();
                    return;
                }
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/del_member"), HttpManager.getMap("user_id_list", user_id.substring(0, user_id.length() - 1), "group_id", targetId), responses, 32);
                break;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every non-empty text change sends a new search with code 147; clearing the box sends
        // nothing and leaves the previous results on screen.
        if (!TextUtils.isEmpty(s)) {
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/group_member_search"), HttpManager.getMap("group_id", targetId, "nickname", s.toString()), responses, 147);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String json, int requestCode) {
            switch (requestCode) {
                // 147 carries search results and 32 the deletion reply.
                case 147: {
                    updateUI2(json);
                    break;
                }
                case 32: {

                    ParentDoamin p = JsonManager.parseJson(json, ParentDoamin.class);
                    if (p != null) {
                        Toast.makeText(FindGroupMember.this, p.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // The message is toasted for any parsed reply, but the screen closes only on
                    // code 200.
                    if (p != null && p.getCode() == 200) {
                        finish();
                    }
                    break;
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

    private void updateUI2(String json) {
        try {
            // The list is cleared before parsing. A failed parse or a null body therefore leaves
            // it empty; the adapter is notified either way and the error is logged.
            contactList.clear();
            GroupMemberInfo groupMemberInfo = JsonManager.parseJson(json, GroupMemberInfo.class);
            contactList.addAll(groupMemberInfo.getData().member_list);
        } catch (Exception e) {
            LogUtil.e("FindGroupMember", "search result parse failed: " + e);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_find_group_member;
    }

    @Override
    protected void setupTitleLayout() {
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    public void onItemClick(Object obj) {
        // Unchecked cast: the adapter is expected to pass its whole current selection, and
        // anything that is not a List throws ClassCastException here.
        List<GroupMemberInfoMetaData.Member> memberList = (List<GroupMemberInfoMetaData.Member>) obj;
        mSelectedMemberList.clear();
        mSelectedMemberList.addAll(memberList);
    }
}
