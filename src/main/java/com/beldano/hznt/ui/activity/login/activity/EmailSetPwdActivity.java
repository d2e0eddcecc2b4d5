/*
 * Final step of the email password reset. The user types a new password, which is posted with the
 * email and the random value obtained by EmailCodeTwoActivity, and a successful answer logs the
 * user in. start packs the email and random value into the intent that initData reads back.
 * onCreate binds the views and wires the button and text watcher, while post and saveUserInfo send
 * the request and handle the response.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginResponseEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EmailSetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit;
    private Button login_bt;
    private String email;
    /**
     * Value returned by the code_to_random request; it is sent back unchanged to set_password.
     */
    private String random;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_email_set_pwd;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        login_bt.setOnClickListener(this);
        // The button is enabled with the active background whenever the field has at least one
        // character, and disabled with the other background when the field is empty; before the
        // first edit, its state comes from the layout.
        edit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (s.toString().length()>0){
                    login_bt.setEnabled(true);
                    login_bt.setBackgroundResource(R.drawable.login_buttonbj);
                }else{
                    login_bt.setEnabled(false);
                    login_bt.setBackgroundResource(R.drawable.login_bt_bg_f);
                }

            }
        });
    }

    private void initData() {
        email = getIntent().getStringExtra("email");
        random = getIntent().getStringExtra("random");

    }

    /**
     * Callers must pass the email and the random value, stored under the keys that initData reads.
     */
    public static void start(Context mContext,String email,String  random) {
        Intent intent = new Intent(mContext,
                EmailSetPwdActivity.class);
        intent.putExtra("email",email);
        intent.putExtra("random",random);
        mContext.startActivity(intent);
    }

    private void initView() {
        edit = (EditText) findViewById(R.id.edit);
        login_bt = (Button) findViewById(R.id.login_bt);
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_bt:
                post();
                break;

            default:
                break;
        }

    }

    /**
     * 加载loading
     */
    Loading loading;
    private void post() {
        // The check uses the trimmed text. A password of only spaces still enables the button but
        // is rejected here with a toast saying the password cannot be empty.
        String password = edit.getText().toString().trim();
        if (TextUtils.isEmpty(password)){
            Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        loading = Loading.newLoading(mContext);
        // set_type 2 with email, random and the new password sets the password; the response is
        // parsed as a login response by saveUserInfo.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/auth/set_password"),HttpManager.getMap("set_type","2",
                "email",email,"random",random,"password",password),new HttpManager.Responses() {
            @Override public void onResponse(String response,int requestFlag) {
                if (loading != null) {
                    loading.dismiss();
                }

                saveUserInfo(response);
            }

            // A network failure only closes the dialog; no message is shown.
            @Override public void onErrorResponse(VolleyError volleyError,int requestFlag) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        },0);
    }

    /**
     * Matches the success handling of the email login: on code 200 it stores the session in shared
     * preferences and MyApplication, announces the login on the EventBus and closes, but it opens
     * MainActivity rather than SelectIndustryActivity. A null parse result shows nothing.
     */
    private void saveUserInfo(String json) {
        LoginResponseEntity loginResponseEntity = ParseJsonEntity.parseJson(json, LoginResponseEntity.class);

        if (null != loginResponseEntity) {
            if (loginResponseEntity.getCode() == 200) {
                SharePreferenceUtil.saveObject(mContext, loginResponseEntity);
                /**
                 * 保存登入标志
                 */
                Map loginInfo = new HashMap();
                loginInfo.put("username", loginResponseEntity.getData().getUsername());
                loginInfo.put("mobile", loginResponseEntity.getData().getMobile());
                loginInfo.put("smg_token", loginResponseEntity.getData().getSmg_token());
                SharePreferenceUtil.saveSharePreferenceFile(mContext, "login_info", loginInfo);
                SharePreferenceUtil.saveLoginToken(mContext, loginResponseEntity.getData().getSmg_token());
                SharePreferenceUtil.saveIsValidated(mContext, String.valueOf(loginResponseEntity.getData().getRealname_validated()));
                MyApplication.setUserInfo(loginResponseEntity.getData());
                SharePreferenceUtil.setIsLogin(mContext, true);
                MyApplication.initKey();
                SharePreferenceUtil.saveExitLogin(mContext, true);

                ToastUtils.makeShortMessage("登录成功");
                startActivity(new Intent(mContext, MainActivity.class));
                EventBus.getDefault().post(new LoginResponseEntity());
                finish();
            } else {
                // A message about the missing sms_uniqid parameter becomes a generic toast saying
                // the code or account is wrong; other messages are shown unchanged.
                String msg = loginResponseEntity.getMsg();
                if (msg.contains("缺少参数=sms_uniqid")) {
                    ToastUtils.makeShortMessage("验证码或者账号有误");
                } else {
                    ToastUtils.makeShortMessage(msg);
                }
            }
        }
    }
}
