/*
 * Lets a logged-in user change their password. commitPwd reads the three fields and checks them
 * locally, then sends old_pwd and new_pwd with request code 103, which doInBackground routes to
 * MyRequest.motify_pwd. A 200 reply closes the screen, and the server message is toasted for every
 * reply that parses.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MotifyPassWordActivity extends BaseActivity {

    private TextView tv_motify_pwd_commit;
    private LinearLayout ll_motify_pwd_back;

    private EditText et_motify_old_pwd;
    private EditText et_motify_new_pwd;
    private EditText et_motify_verify_pwd;

    private String old_pwd = "";
    private String new_pwd = "";
    /**
     * The confirmation value is only compared locally and is never sent.
     */
    private String verify_pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motify_pass_word);

        initView();

        addListener();
    }

    private void initView() {
        tv_motify_pwd_commit = (TextView) findViewById(R.id.tv_motify_pwd_commit);
        ll_motify_pwd_back = (LinearLayout) findViewById(R.id.ll_motify_pwd_back);
        et_motify_old_pwd = (EditText) findViewById(R.id.et_motify_old_pwd);
        et_motify_new_pwd = (EditText) findViewById(R.id.et_motify_new_pwd);
        et_motify_verify_pwd = (EditText)findViewById(R.id.et_motify_verify_pwd);

    }

    private void addListener() {
        ll_motify_pwd_back.setOnClickListener(listener);
        tv_motify_pwd_commit.setOnClickListener(listener);
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // Lazily creates the shared AsyncTaskRequest before dispatching; codes other than 103 are
        // ignored.
        if (null == mAsyncTaskRequest) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode == 103) {
            new MyRequest(mContext).motify_pwd(requestCode, params, mAsyncTaskRequest, this);
        }

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        if (requestCode == 103) {
            NormalResponseEntity responseEntity = ParseJsonEntity.parseJson(response,NormalResponseEntity.class);
            if(null!=responseEntity){
                // A non-200 reply keeps the form open so the input can be corrected; a null parse
                // result shows nothing.
                if(responseEntity.getCode()==200){
                    finish();
                }
                ToastUtils.makeShortMessage(responseEntity.getMsg());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Failures are passed unchanged to BaseActivity.
        super.onFailure(requestCode, result);
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ll_motify_pwd_back) {
                finish();
            } else if (v == tv_motify_pwd_commit) {
                commitPwd();
            }
        }
    };

    private void commitPwd() {
        old_pwd = et_motify_old_pwd.getText().toString().trim();
        new_pwd = et_motify_new_pwd.getText().toString().trim();
        verify_pwd = et_motify_verify_pwd.getText().toString().trim();

        // Checks stop at the first failure: each empty field in order, then any of the three
        // shorter than 6 characters, then a mismatch between new and confirm. For example,
        // "abc123" against "abc124" passes every check except the last.
        if(old_pwd.equals("")){
            ToastUtils.makeShortMessage(getResources().getString(R.string.motify_pwd_old_toast));
        }else if(new_pwd.equals("")){
            ToastUtils.makeShortMessage(getResources().getString(R.string.motify_pwd_new_toast));
        }else if(verify_pwd.equals("")){
            ToastUtils.makeShortMessage(getResources().getString(R.string.motify_pwd_verify_commit));
        }else if(old_pwd.length()<6 ||new_pwd.length()<6 || verify_pwd.length()<6){
            ToastUtils.makeShortMessage(getResources().getString(R.string.motify_pwd_length));
        }else if(!new_pwd.equals(verify_pwd)){
            ToastUtils.makeShortMessage(getResources().getString(R.string.motify_pwd_no_equals));
        }else{
            // Without cached user info nothing is sent and no message is shown.
            if (MyApplication.getUserInfo() != null) {
                Map<String, String> params = new HashMap<>();
                params.put("old_pwd", old_pwd);
                params.put("new_pwd", new_pwd);
                request(103,params);
            }
        }
    }
}
