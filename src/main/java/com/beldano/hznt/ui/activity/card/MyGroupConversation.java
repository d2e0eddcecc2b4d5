/*
 * Shows a list of groups fetched from the server and opens a group chat for the tapped one.
 * onCreate wires the views and binds an adapter to the lists field, then calls Get. The reply
 * comes back through the responses callback and reaches updateUI. updateUI clears and refills that
 * same lists object and then calls notifyDataSetChanged. Tapping a row hands the group's id and
 * name to RongIM and closes this screen, while the add view opens StartGroupChat.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MyGroupConversationListAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class MyGroupConversation extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout rt;
    private ListView listView;
    private List<MyBook.Group> lists;
    private MyGroupConversationListAdapter adapter;
    public ImageView add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group_conversation);
        initViews();
        // initDatas has to run before the adapter is built, because the adapter receives the lists
        // reference that is created here.
        initDatas();
        adapter = new MyGroupConversationListAdapter(MyApplication.getInstance(), lists);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        add.setOnClickListener(this);
        // The request is sent only after the adapter is set, so updateUI always has an adapter to
        // notify.
        Get();
    }

    private void initDatas() {
        lists = new ArrayList<>();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        add = (ImageView) findViewById(R.id.add);

    }

    private void Get() {
        // The request is tagged with HttpRequestCode.MY_RONG_GROUP, and the responses switch uses
        // that tag to route the reply to updateUI.
        VolleyManager.volleyGet(UrlEntity.MY_RONG_GROUP, VolleyManager.getMap(), responses, HttpRequestCode.MY_RONG_GROUP);
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int what) {
            switch (what) {
                case HttpRequestCode.MY_RONG_GROUP:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int what) {

        }
    };

    private void updateUI(String response) {
        MyBook book = JsonManager.parseJson(response ,MyBook.class);
        // A reply that fails to parse (null) or carries a code other than 200 leaves the shown
        // list untouched.
        if (book != null && book.getCode() == 200) {
            List<MyBook.Group> friend_group_list = book.getData().group_list;
            // Clearing before addAll makes each successful load replace the shown groups instead
            // of appending to them.
            lists.clear();
            lists.addAll(friend_group_list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.add:
                startActivity(new Intent(MyApplication.getInstance(),StartGroupChat.class));
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into lists.
        MyBook.Group group = lists.get(position);

        // The numeric group_id is converted to the string form that startGroupChat takes. finish()
        // then removes this list from the back stack once the chat opens.
        RongIM.getInstance().startGroupChat(this, String.valueOf(group.group_id), group.group_name);
        finish();
    }

}
