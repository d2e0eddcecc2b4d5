/*
 * Sets a group's announcement: the current notice and the group id (targetId) come from the
 * Intent, the send button only acts after the user edits, and a non-empty notice is posted with
 * group_id to the edit-group-notice endpoint. A 200 reply closes the screen, other parsed replies
 * show the server message, and network errors are silently ignored.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

/**
 * 描述:设置群公告
 */
public class UpdateGroupNotice extends BaseActivity implements View.OnClickListener,TextWatcher{
    private LinearLayout rt;
    private EditText edit;
    private Button btn;

    /**
     * 0 until the user changes the text, then 1; post runs only when it is above 0.
     */
    private int EDIT_STATE=0;
    private String targetId;//群Id
    String notice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_notice);
        initViews();
        // The notice is set before the TextWatcher is added, so the prefill does not enable the
        // button.
        initDatas();
        rt.setOnClickListener(this);
        edit.addTextChangedListener(this);
    }

    private void initDatas() {
        Intent intent=getIntent();
        if(intent!=null){
            String notice=intent.getStringExtra("notice");
            targetId=intent.getStringExtra("targetId");
            edit.setText(notice);
        }
        // Moves the cursor to the end of the prefilled notice.
        edit.setSelection(edit.getText().toString().length());
    }

    private void initViews() {
        rt=(LinearLayout)findViewById(R.id.rt);
        edit=(EditText)findViewById(R.id.edit);
        btn=(Button)findViewById(R.id.btn);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rt:finish();break;
            // Taps before any edit do nothing.
            case R.id.btn:if(EDIT_STATE>0)post();break;
        }
    }

    private void post() {
        notice=edit.getText().toString();
        // An empty notice is refused locally and no request goes out.
        if(TextUtils.isEmpty(notice)){
            Toast.makeText(this,"公告不能为空",Toast.LENGTH_LONG).show();
        }else{
            VolleyManager.volleyPost(UrlEntity.EDIT_GROUP_NOTICE, VolleyManager.getMap("group_id",targetId,"notice",notice), responses, HttpRequestCode.EDIT_GROUP_NOTICE);
        }
    }

    private VolleyManager.Responses responses=new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch(requestCode){
                case HttpRequestCode.EDIT_GROUP_NOTICE://设置群公告
                    ParentDoamin doamin=JsonManager.parseJson(response,ParentDoamin.class);
                    // Only code 200 closes the screen; a reply that fails to parse leaves it open
                    // with no message.
                    if(doamin!=null&&doamin.getCode()==200){
                        finish();
                    }else if(doamin!=null){
                        Toast.makeText(UpdateGroupNotice.this,doamin.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        // Network errors give no feedback here, so the screen just stays open.
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The first text change switches the button's look to the active state.
        btn.setBackgroundResource(R.drawable.update_group_name_btn);
        EDIT_STATE=1;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
