/*
 * Lets the user pick a friend group, either to send a friend request into it (type "add") or to
 * move an existing friend there. onCreate reads the extras, binds the shared groups list to the
 * adapter and fetches the groups under request code 14; UpdateUI refills the list and, outside add
 * mode, pre-marks the friend's current group. A tap marks one group and sends the add or move
 * request, and responses closes the screen once either of them answers.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MoveFriendAdapter;
import com.beldano.hznt.domain.MyGroup;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动好友分组 Activity
 */
public class MoveFriend extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private LinearLayout rt;
    private ListView listView;
    private TextView title;
    private MoveFriendAdapter adapter;
    /**
     * Handed to the adapter in onCreate; UpdateUI refills this same list in place.
     */
    private List<com.beldano.hznt.domain.MyBook.Group>groups;
    /**
     * The friend's current group, used only outside add mode to pre-mark a row; 0 when absent.
     */
    private int friendgroup_id;
    /**
     * The other user, sent as user_id_b in both the add and the move request.
     */
    private int user_id;
    /**
     * Extra "type": "add" means a new friend request, anything else a move. equals is called on
     * it, so it must be present.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_friend);
        initViews();
        // initDatas sets title, so initViews has to run before it.
        initDatas();
        adapter = new MoveFriendAdapter(this,groups);
        listView.setAdapter(adapter);

        rt.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        Get();
    }

    private void initViews(){
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        title= (TextView) findViewById(R.id.title);
    }

    private void initDatas(){
        groups = new ArrayList<com.beldano.hznt.domain.MyBook.Group>();
        Intent intent = getIntent();
        user_id = intent.getIntExtra("user_id",0);
        type= intent.getStringExtra("type");

        friendgroup_id = intent.getIntExtra("friendgroup_id",0);
        if (type.equals("add")){
            title.setText("选择分组");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt:
                finish();
                break;
        }
    }

    /**
     * Fetches the friend groups; the literal request code 14 is matched by case 14 in responses.
     */
    private void Get() {
        VolleyManager.volleyGet(
                UrlEntity.MY_GROUP, VolleyManager.getMap(),
                responses, 14);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
         // Clears every tag before marking the tapped group, so only one row is marked.
         for (com.beldano.hznt.domain.MyBook.Group gp:groups){
             gp.tag =0;
         }
        final com.beldano.hznt.domain.MyBook.Group gp = groups.get(i);
        gp.tag =1;
        adapter.notifyDataSetChanged();

        if (type.equals("add")){
            // The add goes out as a GET with a fixed request message and the tapped row's group
            // id, e.g. friendgroup_id=5 for a row with id 5.
            VolleyManager.volleyGet(
                    UrlEntity.ADD_FRIEND, VolleyManager.getMap(
                            "user_id_b", String.valueOf(user_id),
                            "msg", "请求添加好友",
                            "friendgroup_id", String.valueOf(gp.friendgroup_id)
                    ), responses, HttpRequestCode.ADD_FRIEND);

        }else {

            // The move is a POST with the same two ids and no message.
            VolleyManager.volleyPost(
                    UrlEntity.MOVE_FRIEND, VolleyManager.getMap(
                            "user_id_b", String.valueOf(user_id),
                            "friendgroup_id", String.valueOf(gp.friendgroup_id)
                    ), responses, HttpRequestCode.MOVE_FRIEND);
        }
    }

    /**
     * An unparsable answer or a non-200 code keeps the current list.
     */
    private void UpdateUI(String json){
        MyGroup myGroup = JsonManager.parseJson(json,MyGroup.class);
        if (myGroup==null)return;
        if (myGroup.getCode()== 200) {
            final List<com.beldano.hznt.domain.MyBook.Group> gp = myGroup.getData().group_list;

            for (com.beldano.hznt.domain.MyBook.Group group:gp){
                // Only the first matching group is marked; in add mode no row starts marked.
                if (group.friendgroup_id==friendgroup_id&&!type.equals("add")){
                    group.tag =1;
                    break;
                }
            }
            groups.clear();
            groups.addAll(gp);
            adapter.notifyDataSetChanged();
        }
    }

    public VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String json, int requestCode) {
            switch (requestCode) {
                case 14:
                    UpdateUI(json);
                    break;

                // The move screen closes on any answer without reading the server's code.
                case HttpRequestCode.MOVE_FRIEND:
                    finish();
                    break;

                case HttpRequestCode.ADD_FRIEND:
                    // The add answer's message is shown whatever its code, and the screen closes
                    // even when parsing fails.
                    final  ParentDoamin doamin = JsonManager.parseJson(json, ParentDoamin.class);
                    if (doamin !=null) {
                        Toast.makeText(MoveFriend.this, doamin.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
            }
        }

        // Failures are swallowed: no message, and the screen stays open with the tapped row still
        // marked.
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };
}
