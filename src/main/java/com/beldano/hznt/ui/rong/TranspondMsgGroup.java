/*
 * Lets the user forward the message from the launching intent's "message" extra to one of their
 * group conversations. onCreate binds the views, attaches an empty list to the adapter, then
 * fetches the group list. The response replaces the list contents with the reply's group_list and
 * refreshes the adapter. Tapping a group sends a new GROUP message with the original content to
 * that group through RongIM and closes the screen.
 */
package com.beldano.hznt.ui.rong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MyGroupConversationListAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.StartGroupChat;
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
public class TranspondMsgGroup extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout rt;
    private ListView listView;
    /**
     * Shared by reference with the adapter, so it is refilled in place rather than reassigned.
     */
    private List<MyBook.Group> lists;
    private MyGroupConversationListAdapter adapter;
    /**
     * Read in onItemClick without a null check, so the intent must carry it.
     */
    private Message message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transpond_msg_group);
        initViews();
        // Must precede adapter construction, because lists is created here.
        initDatas();
        adapter = new MyGroupConversationListAdapter(MyApplication.getInstance(), lists);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Runs after the adapter is set, since the reply handler notifies it.
        Get();
    }

    /**
     * 初始化资源信息
     */
    private void initDatas() {
        lists = new ArrayList<>();
        message = getIntent().getParcelableExtra("message");//获取要转发的消息
    }

    /**
     * 初始化UI信息
     */
    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
    }

    /*获取网络数据*/
    private void Get() {
        // Request code MY_RONG_GROUP must match the case in responses or the reply is silently ignored.
        VolleyManager.volleyGet(UrlEntity.MY_RONG_GROUP, VolleyManager.getMap(), responses, HttpRequestCode.MY_RONG_GROUP);
    }


    /**
     * Only the MY_RONG_GROUP reply is handled. Errors are dropped, so a failed fetch leaves the
     * list empty.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.MY_RONG_GROUP:
                    updateUI(s);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    /*更新UI信息*/
    private void updateUI(String response) {

        MyBook myBook = JsonManager.parseJson(response, MyBook.class);


        // A missing reply or a code other than 200 leaves the current rows unchanged.
        if (myBook != null && myBook.getCode() == 200) {

            // Unlike the friend screen, this uses the reply's group_list directly, one row per
            // group, with no flattening.
            List<MyBook.Group> group_list = myBook.getData().group_list;
            lists.clear();//清除之前数据
            lists.addAll(group_list);

            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.add:
                startActivity(new Intent(MyApplication.getInstance(), StartGroupChat.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MyBook.Group group = lists.get(position);
        // Only the original content is reused; the copy targets the tapped group's group_id with
        // the GROUP conversation type.
        Message forwarded = Message.obtain(String.valueOf(group.group_id), Conversation.ConversationType.GROUP, message.getContent());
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
                // Can show after finish() below has closed the screen, since the send result
                // arrives later through this callback.
                Toast.makeText(TranspondMsgGroup.this, "发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
        // Closes immediately; the user is not kept here to see the outcome of the send.
        finish();
    }
}
