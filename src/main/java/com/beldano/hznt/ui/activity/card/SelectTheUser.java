/*
 * Shows the users passed in through the Intent's "users" extra as a list, with the button label
 * showing how many there are. The list is filled from the extra before the adapter is created, and
 * only the back row gets a click listener here.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SelectTheUserListAdater;
import com.beldano.hznt.domain.Group;
import com.beldano.hznt.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class SelectTheUser extends BaseActivity implements View.OnClickListener{

    private LinearLayout rt;
    private ListView listView;
    private Button selectUser;

    private List<Group.User>users;
    private SelectTheUserListAdater adater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seclect_the_user);
        initViews();
        initDatas();

        adater=new SelectTheUserListAdater(MyApplication.getInstance(),users);
        listView.setAdapter(adater);
        rt.setOnClickListener(this);
    }

    private void initViews() {
        rt=(LinearLayout)findViewById(R.id.rt);
        listView=(ListView)findViewById(R.id.listView);
        selectUser=(Button)findViewById(R.id.selectUser);
    }

    private void initDatas() {
        users=new ArrayList<>();
        Intent intent=getIntent();
        // The extra is read as a serialized List of Group.User. When it is absent, the list stays
        // empty and the label shows a count of 0.
        if(intent!=null && intent.getSerializableExtra("users")!=null) {
            users.addAll((List<Group.User>)intent.getSerializableExtra("users"));
        }
        selectUser.setText(users.size()+"人");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rt:
                finish();
                break;
            case R.id.startGroupChat:
                // Opens a group chat through the RongIM client using a hard-coded group id and
                // title.
                RongIM.getInstance().startGroupChat(this,"9527","群组的标题");
                break;
        }
    }
}
