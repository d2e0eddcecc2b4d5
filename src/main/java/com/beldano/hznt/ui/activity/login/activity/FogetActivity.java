/*
 * Runs a two-step password reset: a valid-length phone number sends an SMS code (request code 5),
 * then the new password, its confirmation and the code are submitted (request code 3). The click
 * listener checks input and calls request, doInBackground builds the call for each code, and
 * onSuccess handles the reply. The phone and sms_uniqid fields carry state from the code request
 * to the reset request. A successful code send starts a one-second countdown on the send button,
 * driven by the shared time field.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.entity.SendSMSCodeResponseEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class FogetActivity extends BaseActivity {
    private EditText et_foget_phone;
    private EditText et_foget_new_password;
    private EditText et_foget_verify_password;
    private EditText et_foget_sms_code;
    private TextView tv_send_sms_code;
    private TextView tv_commit_password;
    private LinearLayout ll_verify_content;
    private LinearLayout ll_set_new_password;
    private ImageView iv_back;
    private String phone;
    private String sms_code;
    /**
     * Set from the reply to a successful code send and sent back with the reset request; it stays
     * null if no code was sent successfully.
     */
    private String sms_uniqid;
    private boolean isSendCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foget);
        initView();
        addListener();
    }

    private void initView() {
        et_foget_phone = (EditText) findViewById(R.id.et_foget_phone);
        et_foget_sms_code = (EditText) findViewById(R.id.et_foget_sms_code);
        et_foget_new_password = (EditText) findViewById(R.id.et_foget_new_password);
        et_foget_verify_password = (EditText) findViewById(R.id.et_foget_verify_password);
        tv_send_sms_code = (TextView) findViewById(R.id.tv_send_sms_code);
        tv_commit_password = (TextView) findViewById(R.id.tv_commit_password);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_verify_content = (LinearLayout) findViewById(R.id.ll_verify_content);
        ll_set_new_password = (LinearLayout) findViewById(R.id.ll_set_new_password);
    }

    private void addListener() {
        iv_back.setOnClickListener(mClickListener);
        tv_send_sms_code.setOnClickListener(mClickListener);
        tv_commit_password.setOnClickListener(mClickListener);
    }

    /**
     * Picks the action by comparing the clicked view with the stored view fields.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tv_send_sms_code) {
                // Kept in a field because doInBackground for code 5 reads it, and the reset
                // request reuses the number captured at this click rather than re-reading the
                // field.
                phone = et_foget_phone.getText().toString().trim();
                // Only the length is checked: "1380000000" (10 characters) is rejected, while any
                // 11 characters are accepted.
                if (phone.length() == 11) {
                    request(5);
                } else {
                    ToastUtils.makeShortMessage(getResources().getString(R.string.error_phone_number));
                }
            } else if (v == tv_commit_password) {
                String new_pwd = et_foget_new_password.getText().toString().trim();
                String re_new_pwd = et_foget_verify_password.getText().toString().trim();
                sms_code = et_foget_sms_code.getText().toString().trim();
                // Checks run in this order and only the first failure is shown, so a short
                // password hides a mismatch or a missing code.
                if (new_pwd.length() < 6) {
                    ToastUtils.makeShortMessage("新密码长度不少于6位");
                } else if (!new_pwd.equals(re_new_pwd)) {
                    ToastUtils.makeShortMessage("两次输入的密码不一致");
                } else if (sms_code.length() == 0) {
                    ToastUtils.makeShortMessage("请输入手机验证码");
                } else {
                    // If send was never clicked, phone and sms_uniqid are still null when this map
                    // is built.
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("mobile", phone);
                    param.put("new_pwd", new_pwd);
                    param.put("sms_code", sms_code);
                    param.put("sms_uniqid", sms_uniqid);
                    request(3, param);
                }
            } else if (v == iv_back) {
                finish();
            }
        }
    };

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // Created once and reused by every later request from this screen.
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        // Code 5 ignores the passed params and builds its own map from the phone field.
        if (requestCode == 5) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("mobile", phone);
            param.put("tpl_id", "1");
            param.put("system_model", "rm");
            param.put("product", "忘记密码");
            new MyRequest(mContext).send_sms_code(requestCode, param, mAsyncTaskRequest, this);
        } else if (requestCode == 3) {
            // Code 3 forwards the map built in the click listener unchanged.
            new MyRequest(mContext).forget_pwd(requestCode, params, mAsyncTaskRequest, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // String.valueOf turns a null result into the text "null" before parsing.
        String response = String.valueOf(result);
        if (requestCode == 5) {
            SendSMSCodeResponseEntity sendSMSCodeResponseEntity = ParseJsonEntity
                    .parseJson(response, SendSMSCodeResponseEntity.class);
            if (sendSMSCodeResponseEntity != null) {
                int code = sendSMSCodeResponseEntity.getCode();
                // A 200 starts the countdown and stores the code id, a 400 shows the server
                // message, and any other code gives no feedback.
                if (code == 200) {
                    setmGetCodeText();
                    isSendCode = true;
                    sms_uniqid = sendSMSCodeResponseEntity.getData().getSms_uniqid();
                    ToastUtils.makeLongMessage(getResources().getString(R.string.foget_send_sms_code_success));
                } else if (code == 400) {
                    LogUtil.e("忘记密码界面", "发送短信失败：" + sendSMSCodeResponseEntity.getMsg());
                    ToastUtils.makeLongMessage(sendSMSCodeResponseEntity.getMsg());
                }
            }
        } else if (requestCode == 3) {
            NormalResponseEntity normalResponseEntity = ParseJsonEntity
                    .parseJson(response, NormalResponseEntity.class);
            if (normalResponseEntity != null) {
                // Setting time to 0 ends a running countdown: its next tick decrements to -1,
                // fails the time > 0 test, re-enables the button and resets time to 60.
                time = 0;
                if (normalResponseEntity.getCode() == 200) {
                    ToastUtils.makeShortMessage(normalResponseEntity.getMsg());
                    finish();
                } else {
                    ToastUtils.makeShortMessage(normalResponseEntity.getMsg());
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        super.onFailure(requestCode, result);
    }

    /**
     * Countdown seconds shared by all ticks; 60 at rest.
     */
    private int time = 60;

    //定时发送验证码
    private void setmGetCodeText() {
        // The Handler is bound to the looper of the calling thread, so ticks run on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Trace: the first tick, 1 s after the send succeeds, makes time 59 and shows "59"
                // plus the resend text; the tick at 60 s makes it 0 and takes the else branch.
                time--;
                tv_send_sms_code.setText(time + getResources().getString(R.string.login_sms_resend));
                tv_send_sms_code.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                tv_send_sms_code.setEnabled(false);
                if (time > 0) {
                    // Re-posts the same Runnable, giving one tick per second until time reaches 0.
                    handler.postDelayed(this, 1000);
                } else {
                    tv_send_sms_code.setEnabled(true);
                    tv_send_sms_code.setText(getResources().getString(R.string.reg_send_code));
                    tv_send_sms_code.setBackgroundColor(getResources().getColor(R.color.color_blue_427efe));
                    // Restored so the next successful send counts down from 60 again.
                    time = 60;
                }
            }
        }, 1000);
    }
}
