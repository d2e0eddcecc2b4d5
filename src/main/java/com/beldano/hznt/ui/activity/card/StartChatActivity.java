/*
 * Lists the user's friends for starting a chat. Request 13 loads the friend groups; updateUI
 * flattens them into data, and updateList tags, sorts and copies them into contactList, which the
 * adapter and the letter sidebar display. Typing in the search box filters data by nickname or
 * remark through updateList. A delete key on an empty box drops the last entry of
 * selectedContactList and redraws the avatar strip.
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
import java.util.Iterator;
import java.util.List;

/**
 * 发起聊天
 */
public class StartChatActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher, View.OnKeyListener {

    private WiseEditText edit;
    private LinearLayout contentLlyt;
    private ImageView search_iv;
    private ListView listView;
    private final String TAG = this.getClass().getSimpleName();
    private StartGroupChatFriendsAdapter adapter;
    private List<MyBookAll.MyBookAllInfo> contactList;//列表集合
    private List<MyBookAll.MyBookAllInfo> allContactList;//所有好友。
    /**
     * data is the full list from the last successful load and is what searches filter. contactList
     * is the adapter's own list object and is replaced in place on every updateList.
     */
    private List<MyBookAll.MyBookAllInfo> data;//数据集合
    private List<MyBookAll.MyBookAllInfo> selectedContactList;//选择的好友
    /**
     * One header string per shown contact, duplicates kept, sorted, and handed to the sidebar.
     */
    private List<String> headers;
    /**
     * Compared with user_id_b in updateList to pick the one contact marked with select_tag 2.
     */
    private int mIntTargetId = -1;
    /**
     * Shown in rightTv through the confirm_format string and lowered in onKey when a selection is
     * removed.
     */
    private int mIntSelectUserCount = 0;//已选人数
    private Sidebar sidebar;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // initDatas must come before the adapter is created, because the adapter is given the
        // contactList object made there.
        initDatas();
        adapter = new StartGroupChatFriendsAdapter(MyApplication.getInstance(), contactList);
        adapter.is_check = false;
        listView.setAdapter(adapter);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        // The sidebar gets the still-empty headers now and the filled list again at the end of
        // every updateList.
        sidebar.setListView(listView, headers);
        listView.setOnItemClickListener(this);
        Get();
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("发起聊天");
    }

    private void initViews() {
        listView = findViewById(R.id.listView);
        contentLlyt = findViewById(R.id.content_llyt);
        search_iv = findViewById(R.id.search_iv);
        edit = (WiseEditText) findViewById(R.id.edit);
        // Each text change calls onTextChanged; soft-key events from the box reach onKey.
        edit.addTextChangedListener(this);
        edit.setSoftKeyListener(this);
    }

    private void initDatas() {
        contactList = new ArrayList<>();
        allContactList = new ArrayList<>();
        data = new ArrayList<>();
        selectedContactList = new ArrayList<>();
        headers = new ArrayList<>();
        getIntent();

    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String datas, int request_code) {
            // Only request 13 is handled. An error leaves the current lists untouched.
            switch (request_code) {
                case 13://我的通讯录列表。
                    updateUI(datas);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int request_code) {
            switch (request_code) {
                case 13://我的通讯录列表。
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes contactList, which is the same list the adapter renders.
        MyBookAll.MyBookAllInfo info = contactList.get(position);
        StringUtil.getName(info.remark, info.nickname, info.username);
    }

    public void Get() {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_friend/my_friend/"), HttpManager.getMap(), responses, 13);
    }

    /**
     * 更新我的通讯录
     *
     * @param datas
     */
    private void updateUI(String datas) {
        // A reply that fails to parse or has a code other than 200 changes nothing. On code 200,
        // getData() is used without a null check.
        MyBook book = JsonManager.parseJson(datas, MyBook.class);
        if (book != null && book.getCode() == 200) {

            // Headers are cleared here and again at the start of updateList, so calling
            // updateList again from search rebuilds them.
            headers.clear();
            data.clear();
            List<MyBook.Group> groups = book.getData().friend_group_list;
            // Friends are appended group by group, so data keeps the server's group order until
            // updateList sorts it.
            for (Iterator it = groups.iterator(); it.hasNext(); ) {
                MyBook.Group group = (MyBook.Group) it.next();
                List<MyBookAll.MyBookAllInfo> lists = group.friend_list;
                data.addAll(lists);
            }
            allContactList.clear();
            // allContactList is filled as a copy of the full friend list after each load.
            allContactList.addAll(data);
            updateList(data);
        }
    }

    /**
     * 更新列表
     *
     * @param lists
     */
    private void updateList(List<MyBookAll.MyBookAllInfo> lists) {
        headers.clear();
        // tag is 1 when an earlier contact in the incoming order had the same header, else 0.
        // Nicknames Amy, Bob, Ann give headers A, B, A and tags 0, 0, 1.
        for (MyBookAll.MyBookAllInfo info : lists) {
            String header = DataUtils.getLetter(info.nickname, 1);
            info.header = header;
            info.tag = 0;
            for (String string : headers) {
                if (string.equals(header)) {
                    info.tag = 1;
                    break;
                }
            }
            headers.add(header);
        }
        // Sorts lists in place by the first char of header only, so charAt(0) throws on an empty
        // header. Collections.sort is stable: Amy, Bob, Ann becomes Amy, Ann, Bob with tags 0, 1,
        // 0, and the first contact of each letter keeps tag 0.
        Collections.sort(lists, new Comparator<MyBookAll.MyBookAllInfo>() {

            @Override
            public int compare(MyBookAll.MyBookAllInfo o1, MyBookAll.MyBookAllInfo o2) {
                char char1 = o1.header.charAt(0);
                char char2 = o2.header.charAt(0);
                if (char1 > char2) {
                    return 1;
                } else if (char1 == char2) {
                    return 0;
                } else {
                    return -1;
                }
            }

        });
        // Duplicates are kept: headers A, B, A become A, A, B, one per row.
        Collections.sort(headers);

        contactList.clear();
        contactList.addAll(lists);
        // At most one contact is marked, the first whose user_id_b equals mIntTargetId.
        for (MyBookAll.MyBookAllInfo info : contactList) {
            if (info.user_id_b == mIntTargetId) {
                info.select_tag = 2;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        sidebar.setListView(listView, headers);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            if (data != null) {
                final List<MyBookAll.MyBookAllInfo> newList = new ArrayList<>();
                for (MyBookAll.MyBookAllInfo info : data) {
                    // Uses case-sensitive substring matching against the nickname, and against the
                    // remark when it is non-empty. Because updateList sorts its argument, the
                    // matches are sorted but data keeps its order.
                    if (info.nickname.contains(s.toString()) || (!TextUtils.isEmpty(info.remark) && info.remark.contains(s.toString()))) {
                        newList.add(info);
                    }
                }
                updateList(newList);
            }

        } else {
            if (data != null) {
                // Clearing the box shows all of data again, sorting data itself in place.
                updateList(data);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override

    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on a delete key while the box is empty, so deleting typed text never removes a
        // selection.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (TextUtils.isEmpty(edit.getText().toString())) {
                if (selectedContactList != null && selectedContactList.size() > 0) {
                    // Selections are undone last-in, first-out.
                    MyBookAll.MyBookAllInfo removeInfo = selectedContactList.remove(selectedContactList.size() - 1);
                    for (MyBookAll.MyBookAllInfo info : contactList) {
                        // The count and the confirm label change only when the removed contact is
                        // found in the shown contactList. A contact hidden by a filter is removed
                        // from the selection without lowering the count.
                        if (info.equals(removeInfo)) {
                            info.select_tag = 0;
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
                            ImageView iv = new ImageView(this);
                            // Each remaining selection is redrawn as a 130 by 130 pixel avatar
                            // with 5 pixel padding. An empty selection shows the search icon
                            // instead.
                            iv.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
                            iv.setPadding(5, 5, 5, 5);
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
        }

        // Returning false leaves the key event unconsumed, so the edit box still handles it.
        return false;
    }
}
