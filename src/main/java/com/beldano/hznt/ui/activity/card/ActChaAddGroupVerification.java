/*
 * Screen where the signed-in user writes an optional message and asks to join a group whose id
 * comes from the launching intent's "groupId" extra. Typing in the reason box updates a character
 * counter through the TextWatcher callbacks. The title-bar "发送" action posts the group id, the
 * current user's id and the message to the add_member endpoint. The reply comes back to the shared
 * responses callback under request code 35, which closes the screen once the reply parses; a
 * non-200 code also shows the server's message.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.entity.AddMemberResultEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.HashMap;
import java.util.Map;

public class ActChaAddGroupVerification extends BaseActivity implements TextWatcher{

    private String TAG=getClass().getSimpleName();

    private String groupId;
    private EditText edt_reason;
    private TextView tv_count;

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("申请加群");
        // The right-hand title button is what sends the request; an empty message is posted as an
        // empty invite_msg.
        setRightTv("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addMember();
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_add_group_ver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        edt_reason=(EditText) findViewById(R.id.edt_reason);
        edt_reason.addTextChangedListener(this);

        tv_count=(TextView) findViewById(R.id.tv_count);
    }

    private void initData() {
        // mContext is set here because the response callback later uses it to build its Toast.
        mContext=this;

        // getStringExtra gives null when the extra is absent, and that null is what addMember
        // would then post as group_id.
        groupId=getIntent().getStringExtra("groupId");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private HttpManager.Responses responses=new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {

            // Code 35 ties this reply to the request made in addMember, and replies with other
            // codes are ignored. If parsing yields null, the screen stays open.
            if (requestCode == 35) {
                LogUtil.e("=============ADD_MEMBER============", "onResponse:" + response);
                AddMemberResultEntity listEntity = JsonManager.parseJson(response, AddMemberResultEntity.class);
                if (listEntity != null) {
                    if (listEntity.getCode() == 200) {
                        finish();
                    } else {
                        // Both outcomes close the screen; only a non-200 code adds a Toast with
                        // the server's msg text.
                        finish();
                        Toast.makeText(mContext, listEntity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // A network failure leaves the screen open and shows no message.
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    private void addMember() {
        Map<String,String> map = new HashMap<>();
        map.put("group_id",groupId);
        // user_id_list carries a single id here, that of the signed-in user asking to join.
        map.put("user_id_list",MyApplication.getUserInfo().getUser_id());//当前登录的user_id
        map.put("invite_msg",edt_reason.getText().toString());
        String url = UrlEntity.hostUrl("rm/api_group/add_member");
        HttpManager.volleyPost(url,map,responses,35);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length against 50, so twelve typed characters give "12/50"; the 50 is
        // only displayed here.
        tv_count.setText(s.length()+"/50");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
