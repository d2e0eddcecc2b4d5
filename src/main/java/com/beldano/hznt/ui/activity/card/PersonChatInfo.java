/*
 * Shows the settings screen for a one-to-one chat with the user whose id arrives as the targetId
 * extra. onCreate sets this activity as the click listener for both checkboxes, the blacklist box
 * and the button, and reads targetId. It then creates a Loading dialog and posts a name-and-head
 * lookup for that id with type "1". Clicks on the pin-to-top box copy its checked state into
 * isTop. Clicks on the blacklist box create another Loading and log a line chosen by the box's
 * state.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.NameHead;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

public class PersonChatInfo extends BaseActivity implements View.OnClickListener {

    private CheckBox setMsgToTopChx;
    private CheckBox doNotDisturbChx;
    private Loading loading;
    private boolean isTop=false;
    private Button setupGroupLlyt;

    private CheckBox add_black_list;
    private String targetId;

    private Context mContext;

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initViews();
        // initDatas must run before the lookup, since GetUserInfo sends targetId.
        initDatas();
        getBlack();
        GetUserInfo();
    }

    private void GetUserInfo() {
        // The reply is parsed as NameHead. A null parse or a network error ends quietly.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/get_name_head"), HttpManager.getMap("obj_id", targetId, "type", "1"), new HttpManager.Responses() {
            @Override
            public void onResponse(String value, int type) {
                NameHead response = JsonManager.parseJson(value, NameHead.class);
                if (response == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    response.getData();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int type) {

            }
        }, 318);
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("好友设置");
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initDatas() {
        mContext = this;
        targetId = getIntent().getStringExtra("targetId");
    }

    private void initViews() {
        doNotDisturbChx = (CheckBox) findViewById(R.id.doNotChk);
        setMsgToTopChx =  (CheckBox) findViewById(R.id.setMsgToTopChk);
        doNotDisturbChx.setOnClickListener(this);
        setMsgToTopChx.setOnClickListener(this);
        setupGroupLlyt = (Button) findViewById(R.id.setup_group_llyt);
        add_black_list= (CheckBox) findViewById(R.id.add_black_list);

        setupGroupLlyt.setOnClickListener(this);
        add_black_list.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the blacklist and pin-to-top boxes have cases. Clicks from the other views that use
        // this listener do nothing.
        switch (v.getId()){
            case R.id.add_black_list:
                addBlackList();
                break;
            case R.id.setMsgToTopChk:
                // CompoundButton toggles before calling the listener, so this reads the state
                // after the click.
                isTop=setMsgToTopChx.isChecked();

                break;
        }
    }


    private void addBlackList(){
        loading =Loading.newLoading(this);

        // The box has already toggled when this runs, so the branch follows the new checked state.
        if(!add_black_list.isChecked()){
            LogUtil.e("-------","已经在黑名单中");
        }else {
            LogUtil.e("-------","不在黑名单中");
        }
    }

    private void getBlack(){

        loading =Loading.newLoading(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
