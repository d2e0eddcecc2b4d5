/*
 * Renames a group: the current name and the group id (targetId) arrive as Intent extras, the send
 * button only acts after the user has typed, and a non-empty name is posted with group_id to the
 * edit-group-name endpoint. A 200 reply closes the screen, other parsed replies show the server
 * message, and a network error shows a retry toast.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;

/**
 * 描述:修改群组名称
 */
public class UpdateGroupName extends BaseActivity implements View.OnClickListener,TextWatcher{
    private LinearLayout rt;
    private EditText edit;
    private Button btn;
    /**
     * 0 until the first text change, then 1; the send button does nothing while it is 0.
     */
    private int EDIT_STATE=0;

    private String targetId;
    /**
     * Progress overlay added in post and hidden on reply or error.
     */
    View dialog;
    String group_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_name);
        initViews();
        // initDatas fills the field before the TextWatcher is registered, so the prefilled name
        // does not count as an edit.
        initDatas();
        rt.setOnClickListener(this);
        edit.addTextChangedListener(this);
    }

    private void initViews() {
        rt=(LinearLayout)findViewById(R.id.rt);
        edit=(EditText)findViewById(R.id.edit);
        btn=(Button)findViewById(R.id.btn);
    }

    private void initDatas() {
        Intent intent=getIntent();
        if(intent!=null){
            // This local shadows the field; group_name is only set from the edit box in post.
            String group_name=intent.getStringExtra("groupName");
            edit.setText(group_name);
            targetId=intent.getStringExtra("targetId");
        }
        String text=edit.getText().toString();
        // Puts the cursor after the prefilled text.
        edit.setSelection(text.length());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rt:finish();break;
            // Taps before any edit are ignored.
            case R.id.btn:if(EDIT_STATE>0)post();break;
        }
    }

    private void post() {
         group_name=edit.getText().toString();
        // An empty name is refused locally and no request is sent.
        if(TextUtils.isEmpty(group_name)){
            Toast.makeText(this,"群名称不可为空",Toast.LENGTH_LONG).show();
        }else{
            // A full-screen progress overlay stays up until the request-38 reply. It is hidden on
            // any reply and on a network error.
            dialog =new ProgressLayout(MyApplication.getInstance());
            addContentView(dialog, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
            VolleyManager.volleyPost(UrlEntity.EDIT_GROUP_NAME, VolleyManager.getMap("group_id",targetId,"group_name",group_name), responses, HttpRequestCode.EDIT_GROUP_NAME);
        }
    }

    private VolleyManager.Responses responses=new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch(requestCode){
                case HttpRequestCode.EDIT_GROUP_NAME://修改群组名称
                    if(dialog!=null)
                    dialog.setVisibility(View.GONE);
                    ParentDoamin doamin=JsonManager.parseJson(response,ParentDoamin.class);
                    if(doamin!=null&&doamin.getCode()==200){
                        finish();
                    }else if(doamin!=null){
                        Toast.makeText(UpdateGroupName.this,doamin.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            if(dialog!=null)
            dialog.setVisibility(View.GONE);
            Toast.makeText(UpdateGroupName.this,"网络异常，请重试",Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The button changes look on the first change to show it is now active.
        btn.setBackgroundResource(R.drawable.update_group_name_btn);
        EDIT_STATE=1;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
