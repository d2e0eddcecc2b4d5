/*
 * Lets the user search friends and groups by keyword, mark any of them, and forward the message or
 * message history passed in the starting intent. Each change to the text posts a search request,
 * and the reply replaces both lists and refreshes their adapters. Tapping a row toggles its
 * select_tag between 0 and 1. The post button walks both lists, schedules tasks on TaskManager's
 * background handler for each marked entry, then shows a toast and closes if anything was marked.
 * The friend list and the group list keep separate delay counters.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SearchFriendAdapter;
import com.beldano.hznt.adapter.TranspondMsgListAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.Search;
import com.beldano.hznt.myview.ListViewForScrollView;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.TaskManager;

import java.util.ArrayList;
import java.util.List;

public class SearchFriend extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText edit;
    private Button post;
    private TextView clear;
    private ScrollView scrollView;
    private ListViewForScrollView user_list_view;
    private ListViewForScrollView group_list_view;
    private TranspondMsgListAdapter user_adapter;
    private List<MyBookAll.MyBookAllInfo> user_list;
    private List<MyBook.Group> group_list;
    private SearchFriendAdapter group_adapter;
    /**
     * Null when the intent carries no history list; Post then schedules one task per marked entry
     * instead of one per message.
     */
    private ArrayList<Message> messageList;//转发的聊天历史记录
    private Message message;//转发的聊天内容

    @Override
    public int getContentViewId() {
        return R.layout.activity_search_friend;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void setupTitleLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initDatas must run before the adapters are built, because it creates the two lists they
        // are given.
        initDatas();
        user_adapter = new TranspondMsgListAdapter(MyApplication.getInstance(), user_list);
        user_list_view.setAdapter(user_adapter);
        group_adapter = new SearchFriendAdapter(MyApplication.getInstance(), group_list);
        group_list_view.setAdapter(group_adapter);
        clear.setOnClickListener(this);
        edit.addTextChangedListener(this);
        post.setOnClickListener(this);

        //点击好友
        user_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes user_list directly, which is the list user_adapter shows.
                MyBookAll.MyBookAllInfo myBookAll = user_list.get(position);
                // Any value other than 0 becomes 0, so a row cycles between unselected (0) and
                // selected (1); Post acts only on 1.
                if(myBookAll.select_tag==0){
                    myBookAll.select_tag=1;
                }else{
                    myBookAll.select_tag=0;
                }
                user_adapter.notifyDataSetChanged();
            }
        });

        //点击群
        group_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same toggle as for friends, applied to group_list and refreshed through
                // group_adapter.
                MyBook.Group group = group_list.get(position);
                if(group.select_tag==0){
                    group.select_tag=1;
                }else{
                    group.select_tag=0;
                }
                group_adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        clear = (TextView) findViewById(R.id.clear);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edit = (EditText) findViewById(R.id.edit);
        user_list_view = (ListViewForScrollView) findViewById(R.id.user_list_view);
        group_list_view = (ListViewForScrollView) findViewById(R.id.group_list_view);
        user_list_view.setScrollView(scrollView);
        group_list_view.setScrollView(scrollView);
        post = (Button) findViewById(R.id.post);
    }

    private void initDatas() {
        user_list = new ArrayList<>();
        group_list = new ArrayList<>();

        Intent intent = getIntent();
        // Either extra may be absent; messageList stays null when no history is passed, and Post
        // checks this for each marked entry.
        message = (Message) intent.getParcelableExtra("message");
        messageList = intent.getParcelableArrayListExtra("messageList");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                finish();
                break;
            case R.id.post:
                Post();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field sends no request, so the last results stay on screen.
        if (!TextUtils.isEmpty(s)) {
            // Request code 148 sends the reply to updateUI.
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/search_friend_group"), HttpManager.getMap("keyword", s.toString()), responses, 148);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //Volley请求回应
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {
                case 148:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
        }
    };

    //更新UI
    private void updateUI(String response) {
        Search search;
        try {
            search = JsonManager.parseJson(response, Search.class);
            // Only a reply with code 200 replaces the lists; a failed parse or any other code
            // leaves them as they are.
            if (search != null && search.getCode() == 200) {
                // Both lists are cleared and refilled, so rows from an earlier keyword, along with
                // their selection marks, do not linger.
                user_list.clear();
                user_list.addAll(search.getData().friend_list);
                user_adapter.notifyDataSetChanged();
                group_list.clear();
                group_list.addAll(search.getData().group_list);
                group_adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    //提交函数
    private void Post() {
        boolean tag = false;
        // The progress overlay is shown and dismissed within this same call, because the work here
        // only schedules tasks.
        final ProgressLayout progressLayout = new ProgressLayout(MyApplication.getInstance());
        progressLayout.addProgress(this);
        progressLayout.show();
        // index counts the friends marked so far and num counts the slots used for history
        // messages; together they give each posted task its own 300 ms slot.
        int index = 0;
        int num = 0;
        for (MyBookAll.MyBookAllInfo myBookAll : user_list) {
            if (myBookAll.select_tag == 1) {
                if (messageList == null) {
                    // Without a history list, the n-th marked friend (counting from 0) gets one
                    // task at n times 300 ms.
                    TaskManager.getInstance().getBackgroudHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, index * 300);
                } else {
                    // Decrementing num before the loop makes each friend's first slot follow the
                    // previous friend's last slot. With two messages, friend one gets slots 0 and
                    // 1 (0 and 300 ms), and num ends at 2 with index at 1. Friend two then starts
                    // at num 1 and gets slots 2 and 3 (600 and 900 ms).
                    if (num > 0) {
                        num--;
                    }
                    for (Message msg : messageList) {
                        TaskManager.getInstance().getBackgroudHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, (index + num) * 300);
                        num++;
                    }
                }
                index++;
                tag = true;
            }
        }

        // Groups restart their own counters at zero, so the group schedule begins at 0 ms
        // alongside the friend schedule rather than after it.
        int num2 = 0;
        int index2 = 0;
        for (MyBook.Group group : group_list) {
            if (group.select_tag == 1) {
                if (messageList == null) {
                    TaskManager.getInstance().getBackgroudHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, index2 * 300);
                } else {
                    if (num2 > 0) {
                        num2--;
                    }
                    for (Message msg : messageList) {
                        TaskManager.getInstance().getBackgroudHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, (index2 + num2) * 300);
                        num2++;
                    }
                }
                index2++;
                tag = true;
            }
        }

        if (progressLayout != null) {
            progressLayout.dismiss();
        }

        // tag is set only when at least one friend or group was marked; otherwise the screen stays
        // open and asks the user to choose recipients.
        if (tag) {
            Toast.makeText(this, "消息已转发", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "请选择转发人", Toast.LENGTH_SHORT).show();
        }
    }
}
