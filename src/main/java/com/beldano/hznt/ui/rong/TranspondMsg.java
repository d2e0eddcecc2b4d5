/*
 * Lets the user forward a chat message, received in the launching intent under "message", to one
 * friend as a private conversation. onCreate binds the views and attaches an initially empty list
 * to the adapter, then requests the friend groups. The response callback flattens every group's
 * friend_list into that same list and refreshes the adapter. Tapping a friend sends a new message
 * with the original content to that friend through RongIM and closes the screen. The group button
 * instead passes the message on to TranspondMsgGroup.
 */
package com.beldano.hznt.ui.rong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.TranspondMsgListAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发消息
 */
public class TranspondMsg extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout rt;
    private ListView listView;
    /**
     * The adapter holds this same instance, so updateUI clears and refills it rather than
     * replacing it; otherwise the adapter would keep showing the old rows.
     */
    private List<MyBookAll.MyBookAllInfo> lists;
    private TranspondMsgListAdapter adapter;
    private RelativeLayout select_group;
    /**
     * Set from the intent in initDatas; onItemClick reads its content without a null check, so the
     * launching intent has to supply it.
     */
    private Message message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transpond_msg);

        initViews();
        // Must run before the adapter is built, because lists is null until initDatas creates it.
        initDatas();
        adapter = new TranspondMsgListAdapter(MyApplication.getInstance(), lists);
        listView.setAdapter(adapter);

        rt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        select_group.setOnClickListener(this);

        // Called only after the adapter is attached, since updateUI calls
        // adapter.notifyDataSetChanged.
        Get();//获取全部好友数据
    }

    /**
     * 初始化UI信息
     */
    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        select_group = (RelativeLayout) findViewById(R.id.select_group);
    }

    /**
     * 初始化资源信息
     */
    private void initDatas() {
        message = getIntent().getParcelableExtra("message");//获取要转发的消息
        lists = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.select_group:
                Intent intent = new Intent(MyApplication.getInstance(), TranspondMsgGroup.class);
                // Passed on under the same "message" key that TranspondMsgGroup reads; this screen
                // then finishes, so going back skips it.
                intent.putExtra("message", message);
                startActivity(intent);
                finish();
                break;
        }
    }

    /*获取网络数据*/
    private void Get() {
        // Request code MY_GROUP_ALL routes the reply to updateUI in responses; it must match the case there.
        VolleyManager.volleyGet(UrlEntity.MY_GROUP_ALL, VolleyManager.getMap(), responses, HttpRequestCode.MY_GROUP_ALL);
    }


    /*更新UI信息*/
    private void updateUI(String response) {
        MyBook myBook = JsonManager.parseJson(response, MyBook.class);
        List<MyBookAll.MyBookAllInfo> datas = new ArrayList<>();
        // Only a parsed reply with code 200 changes the list; any other reply leaves the previous
        // rows in place. Example: groups holding 3 and 2 friends give 5 rows, in group order.
        if (myBook != null && myBook.getCode() == 200) {
            List<MyBook.Group> friend_group_list = myBook.getData().friend_group_list;
            for (MyBook.Group group : friend_group_list) {
                datas.addAll(group.friend_list);
            }
            lists.clear();//清除之前数据
            lists.addAll(datas);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Replies are routed by request code, and only MY_GROUP_ALL is handled. Errors are ignored, so
     * a failed request leaves the list empty.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.MY_GROUP_ALL:
                    updateUI(s);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes lists directly, which matches the adapter's rows because both use the
        // same list.
        MyBookAll.MyBookAllInfo friend = lists.get(position);

        // Only the content is reused; the copy is addressed to the friend's rong_id as a PRIVATE
        // conversation.
        Message forwarded = Message.obtain(String.valueOf(friend.rong_id), Conversation.ConversationType.PRIVATE, message.getContent());
        RongIM.getInstance().sendMessage(forwarded, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // May run after the finish() below, because the send completes through this
                // callback, not inline.
                Toast.makeText(TranspondMsg.this, "发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
        // Closes at once, without waiting for the send result.
        finish();
    }

}
