/*
 * Lists paged notification messages from the server and handles the actions taken on them.
 * onResume resets page to 1 and loads it, and scrolling to the bottom asks for the next page.
 * updateUI clears the list only for page 1, so later pages append. The single responses callback
 * is also handed to the adapter, so replies for codes this activity never requests itself, such as
 * VERIFY_FRIEND and ADD_MEMBER_OK, arrive here too, and each reply except MSG_LIST triggers a
 * reload of page 1. The activity also passes itself to the adapter as the Notifcation listener, so
 * accept can record the group that a join notice should go to.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MyNotificationListAdapter;
import com.beldano.hznt.domain.Msg;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.Notifcation;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class MyNotification extends BaseActivity implements View.OnClickListener ,AbsListView.OnScrollListener,Notifcation{

    private LinearLayout rt;
    private ListView listView;
    private List<Msg.MsgList> lists;
    private MyNotificationListAdapter adapter;
    /**
     * This is the last requested page number. At 1 the list is replaced, and at higher values rows
     * are appended.
     */
    private int page;
    private TextView clear;
    /**
     * Holds the group whose join notice waits on the ADD_MEMBER_OK reply. It is reset to 0 after a
     * refused join or after a notice is sent.
     */
    private int group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notification);
        initViews();
        initDatas();
        // The adapter gets the shared responses callback and this activity as its Notifcation
        // listener, so its replies and accept calls land in this class.
        adapter = new MyNotificationListAdapter(this ,lists , responses,this);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        clear.setOnClickListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is reloaded on every resume, so returning to the screen replaces the list instead
        // of stacking pages on top of it.
        page = 1;
        Get(page);
    }

    private void Get(int page) {
        // Each page request sends status=2 along with the page number and is tagged MSG_LIST, so
        // its reply goes to updateUI.
        VolleyManager.volleyGet(UrlEntity.MSG_LIST, VolleyManager.getMap("status","2","page",String.valueOf(page)), responses, HttpRequestCode.MSG_LIST);
    }
    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        clear = (TextView) findViewById(R.id.clear);
    }
    private void initDatas() {
        lists = new ArrayList<>();
    }
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int what) {
            // MSG_LIST is the list load, VERIFY_FRIEND and DEL_MSG are actions that reload page 1,
            // and ADD_MEMBER_OK is accepting a group invite.
            switch (what) {
                case HttpRequestCode.MSG_LIST:
                    updateUI(response);
                    break;
                case HttpRequestCode.VERIFY_FRIEND:
                    // Get(page = 1) resets the counter before requesting. This way updateUI sees
                    // page 1 and clears the list.
                    Get(page = 1);
                    break;
                case HttpRequestCode.DEL_MSG:
                    // The delete reply is shown as a toast only when it parses and carries a
                    // message. The list reloads either way.
                    ParentDoamin del = JsonManager.parseJson(response, ParentDoamin.class);
                    if (del != null && del.getMsg() != null) {
                        Toast.makeText(MyNotification.this,del.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                    Get(page = 1);
                    break;
                case HttpRequestCode.ADD_MEMBER_OK:
                    ParentDoamin group_del = JsonManager.parseJson(response, ParentDoamin.class);
                    // group_id is set by accept() before the request; 0 means no pending invite,
                    // so no join notice is sent. A refused join shows the server's message and
                    // clears group_id, so no notice is sent for it.
                    if (group_del != null && group_id > 0 && group_del.getCode() != 200) {
                        Toast.makeText(MyNotification.this,group_del.getMsg(),Toast.LENGTH_SHORT).show();
                        group_id = 0;
                    } else if (group_del != null && group_id > 0) {
                        Toast.makeText(MyNotification.this,group_del.getMsg(),Toast.LENGTH_SHORT).show();
                        // The notice text is built from the nickname in
                        // MyApplication.getUserInfo() and sent as an informational message into
                        // the group conversation whose id is group_id.
                        InformationNotificationMessage notification = InformationNotificationMessage.obtain(MyApplication.getUserInfo().getNickname() + " 加入群聊");
                        Message myMessage = Message.obtain(String.valueOf(group_id), Conversation.ConversationType.GROUP, notification);
                        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {
                                // group_id is cleared only when the send succeeds. On onError it
                                // keeps its value.
                                group_id = 0;
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }

                    // Page 1 is reloaded after any ADD_MEMBER_OK reply, whether or not the join
                    // went through.
                    Get(page = 1);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int what) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.clear:
                // Confirming the dialog posts is_all=1 to DEL_MSG, and that reply is handled by
                // the DEL_MSG case above, which shows a toast and reloads page 1. The negative
                // button only closes the dialog.
                new AlertDialog.Builder(this).setTitle("清空消息？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                       VolleyManager.volleyPost(UrlEntity.DEL_MSG, VolleyManager.getMap("is_all","1"), responses, HttpRequestCode.DEL_MSG);
                    }
                }).show();
                break;

        }
    }

    private void updateUI(String response) {
        Msg msg = JsonManager.parseJson(response ,Msg.class);
        if (msg != null && msg.getCode() == 200) {
            // The check uses <= 1 rather than == 1, so any page number at or below 1 counts as a
            // fresh load.
            if (page <= 1) {
                lists.clear();
            }
            // Later pages are appended after the current rows. For example, after pages 1 and 2 of
            // 10 rows each, the list holds 20 rows.
            lists.addAll(msg.getData().msg_list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // The next page is requested when scrolling stops with the last row visible. For example,
        // with 10 rows getCount() - 1 is 9, so the request fires once row 9 is on screen.
        if (i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() -1) {
            Get(++page);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void accept(int position) {
        // Records the group id of the row at position so that the later ADD_MEMBER_OK reply knows
        // which group to send the join notice to. position must be a valid index into lists.
        group_id = lists.get(position).group_id;
    }
}
