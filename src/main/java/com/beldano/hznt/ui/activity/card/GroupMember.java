/*
 * Shows the members of one group, whose id arrives as the targetId extra, loading them from the
 * server twenty at a time. Every onResume starts again at page 1. Scrolling to the bottom and
 * stopping asks for the next page, and updateUI2 replaces the list for page 1 and appends for
 * later pages. The page field is raised before each scroll request and lowered again when a page
 * fails, so the failed page is the one asked for next. Tapping a member opens their card, and the
 * add and delete buttons pass the last good reply on to those screens.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.GroupMemberListAtapter;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.GroupMemberInfo;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.string.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupMember extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    private LinearLayout rt;
    private ListView listView;
    private Sidebar sidebar;
    private List<GroupMemberInfo.Member> contactList;
    private List<String> headers;
    private GroupMemberListAtapter adapter;
    private TextView title;
    /**
     * 1-based number of the page last asked for; updateUI2 reads it to decide between replacing
     * and appending.
     */
    private int page;
    /**
     * Last reply with code 200, handed to the add and delete screens; it is null until the first
     * page arrives.
     */
    GroupMemberInfo info;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        initViews();
        initDatas();
        adapter = new GroupMemberListAtapter(MyApplication.getInstance(), contactList);
        listView.setAdapter(adapter);
        // headers is still empty here; updateUI fills it and sets the sidebar again.
        sidebar.setListView(listView, headers);
        listView.setOnItemClickListener(this);
        rt.setOnClickListener(this);
        listView.setOnScrollListener(this);
    }

    /**
     * Reloading from page 1 on every resume lets changes made in the add or delete screens show up
     * on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        Get(1);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        title = (TextView) findViewById(R.id.title);
    }

    private void initDatas() {
        contactList = new ArrayList<>();
        headers = new ArrayList<>();
        targetId = getIntent().getStringExtra("targetId");
    }

    @Override
    public void onClick(View v) {
        // Any exception while building or starting these intents is swallowed and the tap does
        // nothing.
        try {
            switch (v.getId()) {
                case R.id.rt:
                    finish();
                    break;
                case R.id.add_member:
                    Intent add = new Intent(this, AddGroupMember.class);
                    add.putExtra("targetId", targetId);
                    add.putExtra("groupInfo", info);
                    startActivity(add);
                    break;
                case R.id.delete_member:
                    Intent delete = new Intent(this, DeleteGroupMember.class);
                    delete.putExtra("targetId", targetId);
                    delete.putExtra("groupInfo", info);
                    // The cast holds because initDatas creates headers as an ArrayList.
                    delete.putStringArrayListExtra("headers", (ArrayList<String>) headers);
                    startActivity(delete);
                    break;
            }
        } catch (Exception e) {
        }
    }

    public void Get(int page) {
        // Page size is fixed at 20; the reply is routed by HttpRequestCode.GROUP_MEMBER2 to
        // updateUI2.
        VolleyManager.volleyGet(UrlEntity.GROUP_MEMBER2, VolleyManager.getMap("group_id", targetId,
                "page", String.valueOf(page), "pagesize", "20"), responses, HttpRequestCode.GROUP_MEMBER2);
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            // An exception from either update is caught and logged, so a bad reply goes no
            // further.
            try {
                switch (requestCode) {
                    case 34:
                        updateUI(s);
                        break;
                    case HttpRequestCode.GROUP_MEMBER2:
                        updateUI2(s);
                        break;
                }
            } catch (Exception e) {
                LogUtil.e("**********",getPackageName()+"出异常了");
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            // The failed page is asked for again on the next scroll to the bottom.
            page--;
        }
    };

    private void updateUI2(String s) {
        try {
            // Page 1 replaces the list and later pages append. An answer that is refused or
            // unreadable leaves the list unchanged, is told to the user, and its page is asked
            // for again on the next scroll to the bottom.
            GroupMemberInfo answer = JsonManager.parseJson(s, GroupMemberInfo.class);
            if (answer == null || answer.getCode() != 200) {
                page--;
                Toast.makeText(this, answer == null ? getString(R.string.server_fail) : answer.getMsg(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (page == 1)
                contactList.clear();
            // info is swapped only for accepted answers, so the add and delete screens get the
            // last good reply.
            this.info = answer;
            contactList.addAll(info.getData().member_list);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the letter index for the sidebar. Each member's header is the letter
     * DataUtils.getLetter gives for the nickname, and tag is set to 1 when that letter was already
     * seen earlier in the reply. Every member adds its letter to headers, so for nicknames giving
     * A, B, A the headers end as A, A, B after sorting and the third member is tagged. The members
     * are then sorted by that letter and replace the whole list.
     */
    private void updateUI(String s) {
        info = JsonManager.parseJson(s, GroupMemberInfo.class);
        if (info != null && info.getCode() == 200) {
            headers.clear();
            List<GroupMemberInfo.Member> member_list = info.getData().member_list;
            // The count is of this reply's members only.
            title.setText(member_list.size() + "名成员");
            for (GroupMemberInfo.Member user : member_list) {
                String title = DataUtils.getLetter(user.nickname, 1);
                user.header = title;
                for (String ts : headers) {
                    if (ts.equals(title)) {
                        user.tag = 1;
                        break;
                    }
                }
                headers.add(title);
            }
            Collections.sort(member_list, new Comparator<GroupMemberInfo.Member>() {
                @Override
                public int compare(GroupMemberInfo.Member lhs, GroupMemberInfo.Member rhs) {
                    // Orders by the header's first character only; Collections.sort is stable, so
                    // members with the same letter keep the server's order.
                    int flag = 0;
                    char lhsFirstLetter = lhs.header.charAt(0);
                    char rhsFirstLetter = rhs.header.charAt(0);
                    if (lhsFirstLetter > rhsFirstLetter) {
                        flag = 1;
                    } else {
                        if (lhsFirstLetter == rhsFirstLetter) {
                            flag = 0;
                        } else {
                            flag = -1;
                        }
                    }
                    return flag;
                }
            });
            Collections.sort(headers);
            contactList.clear();
            contactList.addAll(member_list);
            adapter.notifyDataSetChanged();
            sidebar.setListView(listView, headers);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupMemberInfo.Member member = contactList.get(position);
        String userId = String.valueOf(member.user_id);
        String name = member.nickname;
        // Falls back to username when the nickname is empty; the card screen gets that one name as
        // both username and nickname.
        if (TextUtils.isEmpty(name))
            name = member.username;
        Intent intent = new Intent(MyApplication.getInstance(), CardAllInfo.class);
        CardGroup.CardInfo user = new CardGroup.CardInfo();
        user.username = name;
        user.nickname = name;
        user.user_id = new Integer(userId);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each stop at the bottom asks for another page, whether or not the server has more.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            page++;
            Get(page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
