/*
 * Links a third-party login to a phone number. onCreate reads the platform identity (openid,
 * plat_type, nickname, avatar) from the launching intent and shows the nickname and avatar. The
 * send-code button asks for an SMS code and keeps the returned sms_uniqid, and the commit button
 * posts that id with the phone, code and identity. Each request carries a request code that both
 * doInBackground and onSuccess switch on. A successful bind saves the username and token to
 * preferences, marks the app logged in and opens MainActivity.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginResponseEntity;
import com.beldano.hznt.ui.activity.login.entity.SendSMSCodeResponseEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.CheckMobile.AMUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方(QQ/微信)首次登录时绑定手机号: 手机号加短信验证码, 连同第三方的 openid、plat_type、昵称、头像
 * 一起提交, 成功后按登录处理并进入主界面。
 */
public class BindMobileActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BindMobileActivity";
    /**
     * Request codes that tell the SMS call from the bind call in request(), doInBackground and
     * onSuccess; their values only need to differ.
     */
    private static final int REQUEST_SMS = 5;
    private static final int REQUEST_BIND = 78;

    private EditText et_mobile;
    private EditText et_sms_code;
    private TextView tv_send_code;

    private String head_pic;
    private String nickname;
    private String openid;
    private String plat_type;
    /**
     * Starts empty, so bind() refuses to submit until a send-code reply with code 200 has stored
     * an id.
     */
    private String sms_uniqid = "";
    /**
     * Seconds left in the resend countdown; set back to 60 when it ends so the next send starts a
     * full minute.
     */
    private int time = 60;

    @Override
    protected int getContentViewId() {
        return R.layout.ui2_bind_mobile;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("绑定手机号");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any extra may be missing, which leaves its field null; bind() swaps in empty strings
        // only for nickname and head_pic.
        head_pic = getIntent().getStringExtra("head_pic");
        nickname = getIntent().getStringExtra("nickname");
        openid = getIntent().getStringExtra("openid");
        plat_type = getIntent().getStringExtra("plat_type");

        ImageView headIv = (ImageView) findViewById(R.id.ui2_bind_head_iv);
        TextView nicknameTv = (TextView) findViewById(R.id.ui2_bind_nickname_tv);
        et_mobile = (EditText) findViewById(R.id.ui2_bind_mobile_et);
        et_sms_code = (EditText) findViewById(R.id.ui2_bind_sms_code_et);
        tv_send_code = (TextView) findViewById(R.id.ui2_bind_send_code_tv);
        nicknameTv.setText(nickname);
        // A null or empty URL skips the avatar load and leaves the ImageView as laid out.
        if (!TextUtils.isEmpty(head_pic)) {
            Glide.with(this).load(head_pic).into(headIv);
        }
        tv_send_code.setOnClickListener(this);
        findViewById(R.id.ui2_bind_commit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui2_bind_send_code_tv) {
            sendCode();
        } else if (v.getId() == R.id.ui2_bind_commit_btn) {
            bind();
        }
    }

    private void sendCode() {
        // Trimmed so stray spaces around the number do not fail validation.
        String mobile = et_mobile.getText().toString().trim();
        if (!AMUtils.isMobile(mobile)) {
            ToastUtils.makeShortMessage("请输入正确的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("tpl_id", "1");
        params.put("product", "绑定手机号");
        // The button is disabled only later, by startCountDown, once a code-200 reply arrives.
        request(REQUEST_SMS, params);
    }

    private void bind() {
        String mobile = et_mobile.getText().toString().trim();
        String sms_code = et_sms_code.getText().toString().trim();
        // Checks run in order and stop at the first failure, so each tap shows a single message;
        // e.g. a valid phone and code but no sms_uniqid gives the get-code prompt.
        if (!AMUtils.isMobile(mobile)) {
            ToastUtils.makeShortMessage("请输入正确的手机号");
        } else if (TextUtils.isEmpty(sms_code)) {
            ToastUtils.makeShortMessage("请输入短信验证码");
        } else if (TextUtils.isEmpty(sms_uniqid)) {
            ToastUtils.makeShortMessage("请先获取短信验证码");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("openid", openid);
            params.put("plat_type", plat_type);
            // A null nickname or avatar is sent as an empty string; openid and plat_type are
            // passed exactly as read from the intent.
            params.put("nickname", nickname == null ? "" : nickname);
            params.put("head_pic", head_pic == null ? "" : head_pic);
            params.put("mobile", mobile);
            params.put("sms_code", sms_code);
            params.put("sms_uniqid", sms_uniqid);
            request(REQUEST_BIND, params);
        }
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // One AsyncTaskRequest is created on first use and reused for every later request.
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode == REQUEST_SMS) {
            new MyRequest(mContext).send_sms_code(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == REQUEST_BIND) {
            new MyRequest(mContext).third_bind_mobile(requestCode, params, mAsyncTaskRequest, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // String.valueOf turns a null result into the text null instead of throwing.
        String response = String.valueOf(result);
        if (requestCode == REQUEST_SMS) {
            LogUtil.e(TAG, "response:" + response);
            SendSMSCodeResponseEntity entity = ParseJsonEntity.parseJson(response, SendSMSCodeResponseEntity.class);
            if (entity != null) {
                // Only a 200 reply with data stores the id and starts the countdown; the server
                // message is shown either way, and a failed parse shows nothing.
                if (entity.getCode() == 200 && entity.getData() != null) {
                    sms_uniqid = entity.getData().getSms_uniqid();
                    startCountDown();
                }
                ToastUtils.makeShortMessage(entity.getMsg());
            }
        } else if (requestCode == REQUEST_BIND) {
            // 返回里有登录 token, 不写日志
            LoginResponseEntity entity = ParseJsonEntity.parseJson(response, LoginResponseEntity.class);
            // Unlike the SMS branch, a failed parse gets a generic retry message.
            if (entity == null) {
                ToastUtils.makeShortMessage("请求出错，请重试");
            } else if (entity.getCode() == 200 && entity.getData() != null) {
                // Saves the username and smg_token under LoginActivity's preferences file name,
                // then updates the in-memory user and login flag before leaving this screen.
                Map<String, String> map = new HashMap<>();
                map.put("username", entity.getData().getUsername());
                map.put("smg_token", entity.getData().getSmg_token());
                SharePreferenceUtil.saveSharePreferenceFile(mContext, LoginActivity.SHAREPREFERENCE_LOGIN_INFO_FILE_NAME, map);
                MyApplication.setUserInfo(entity.getData());
                MyApplication.setIsLogin(true);
                ToastUtils.makeShortMessage("登录成功");
                startActivity(new Intent(mContext, MainActivity.class));
                // finish removes this screen from the back stack, so going back from MainActivity
                // does not return here.
                finish();
            } else {
                ToastUtils.makeShortMessage(entity.getMsg());
            }
        }
    }

    /**
     * Counts down once a second on a Handler bound to the calling thread; the first run happens at
     * once, so with time at 60 the button shows 59 immediately, and after 59 more seconds time
     * reaches 0 and the button is enabled again.
     */
    private void startCountDown() {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                time--;
                if (time > 0) {
                    // Disabling on every tick keeps the button unclickable for the whole
                    // countdown.
                    tv_send_code.setText(time + getString(R.string.login_sms_resend));
                    tv_send_code.setEnabled(false);
                    handler.postDelayed(this, 1000);
                } else {
                    // Resets to 60 so the next successful send counts a fresh minute.
                    time = 60;
                    tv_send_code.setText(R.string.ui2_bind_send_code);
                    tv_send_code.setEnabled(true);
                }
            }
        });
    }
}
