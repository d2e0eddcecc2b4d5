/*
 * Runs a screen that resets the payment password, using an SMS code sent to the bound mobile
 * number. On start, the number is read from the current user and shown masked. The send button
 * asks for a code with request 5; a code-200 reply stores sms_uniqid and starts a 60-second
 * countdown that disables the button. Submit checks the three fields and sends the new password,
 * the code and sms_uniqid as request 105. The shared time field links the countdown to the reset
 * reply.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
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

public class ResetPayPasswordActivity extends BaseActivity {

    private LinearLayout ll_reset_pay_pwd_back;
    private TextView tv_reset_pay_pwd_send_code;
    private TextView tv_reset_pay_pwd_commit;
    private TextView tv_reset_pay_pwd_phone;

    /**
     * 绑定的手机号
     */
    private String phone = "";
    /**
     * 隐藏后的手机号
     */
    private String show_phone = "";
    /**
     * 验证码唯一标识
     */
    private String sms_uniqid = "";
    /* 验证码 */
    private String sms_code = "";
    private String pay_pwd = "";
    /* 重复支付密码输入 */
    private String verify_pwd = "";

    private EditText et_reset_pay_pwd_sms_code;
    private EditText et_reset_pay_pwd_new;
    private EditText et_reset_pay_pwd_verify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pay_password);
        initView();
        addListener();
        // This must run after initView, because it writes the masked number into
        // tv_reset_pay_pwd_phone.
        getBindMoblie();
    }

    private String getBindMoblie() {
        if (MyApplication.getUserInfo() != null) {
            phone = MyApplication.getUserInfo().getMobile();
            LogUtil.e("ResetPayPassword", "phone:" + phone);
            show_phone = phone;
            // 隐藏第4到第7位
            if (show_phone != null && show_phone.length() >= 7) {
                show_phone = show_phone.substring(0, 3) + "****" + show_phone.substring(7);
            }
            tv_reset_pay_pwd_phone.setText(show_phone);

        }
        // If no user info is present, phone keeps its previous value, "" at first.
        return phone;
    }

    private void initView() {
        ll_reset_pay_pwd_back = (LinearLayout) findViewById(R.id.ll_reset_pay_pwd_back);
        tv_reset_pay_pwd_send_code = (TextView) findViewById(R.id.tv_reset_pay_pwd_send_code);
        tv_reset_pay_pwd_commit = (TextView) findViewById(R.id.tv_reset_pay_pwd_commit);
        tv_reset_pay_pwd_phone = (TextView) findViewById(R.id.tv_reset_pay_pwd_phone);
        et_reset_pay_pwd_sms_code = (EditText) findViewById(R.id.et_reset_pay_pwd_sms_code);
        et_reset_pay_pwd_new = (EditText) findViewById(R.id.et_reset_pay_pwd_new);
        et_reset_pay_pwd_verify = (EditText) findViewById(R.id.et_reset_pay_pwd_verify);
    }

    private void addListener() {
        ll_reset_pay_pwd_back.setOnClickListener(listener);
        tv_reset_pay_pwd_send_code.setOnClickListener(listener);
        tv_reset_pay_pwd_commit.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ll_reset_pay_pwd_back) {
                finish();
            } else if (v == tv_reset_pay_pwd_send_code) {
                getSMSCode();
            } else if (v == tv_reset_pay_pwd_commit) {
                commitResetPayPwd();
            }
        }
    };

    /**
     * 获取验证码
     */
    private void getSMSCode() {
        // Because of short-circuiting, getBindMoblie is only re-read when phone is empty. The code
        // is requested only if one of the two gives a non-empty number.
        if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(getBindMoblie())) {
            Map<String, String> param = new HashMap<>();
            param.put("mobile", phone);
            param.put("tpl_id", "1");
            param.put("product", "重置支付密码");
            // Request 5 is routed to send_sms_code; its reply stores sms_uniqid, which
            // commitResetPayPwd needs.
            request(5, param);
        }
    }

    /**
     * 重置支付密码
     */
    private void commitResetPayPwd() {
        pay_pwd = et_reset_pay_pwd_new.getText().toString().trim();
        verify_pwd = et_reset_pay_pwd_verify.getText().toString().trim();
        sms_code = et_reset_pay_pwd_sms_code.getText().toString().trim();

        if (pay_pwd.equals("")) {
            ToastUtils.makeShortMessage(getResources().getString(R.string.reset_pay_pwd_new_toast));
        } else if (verify_pwd.equals("")) {
            ToastUtils.makeShortMessage("请输入确认支付密码");
        } else if (sms_code.equals("")) {
            ToastUtils.makeShortMessage(getResources().getString(R.string.reset_pay_pwd_sms_code_toast));
        } else if (pay_pwd.length() != 6 || verify_pwd.length() != 6) {
            ToastUtils.makeShortMessage("支付密码为6位数字");
        } else if (!pay_pwd.equals(verify_pwd)) {
            ToastUtils.makeShortMessage("两次输入的支付密码不一致");
        } else {
            Map<String, String> param = new HashMap<>();
            // If no SMS reply has arrived yet, sms_uniqid is still "" and is sent as such.
            param.put("sms_uniqid", sms_uniqid);
            param.put("sms_code", sms_code);
            param.put("pay_pwd", pay_pwd);
            LogUtil.e("lurs", "sms_uniqid:" + sms_uniqid);
            request(105, param);
        }
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode == 5) { // 发送短信验证码
            new MyRequest(mContext).send_sms_code(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == 105) {
            new MyRequest(mContext).reset_pay_pwd(requestCode, params, mAsyncTaskRequest, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("ResetPayPasswordActivity", "response:" + response);
        if (requestCode == 5) {
            SendSMSCodeResponseEntity entity = ParseJsonEntity.parseJson(response, SendSMSCodeResponseEntity.class);
            if (entity != null) {
                if (entity.getCode() == 200) {
                    // A code-200 reply starts the countdown and stores the id. The server message
                    // is shown whatever the code.
                    setmGetCodeText();
                    sms_uniqid = entity.getData().getSms_uniqid();
                    LogUtil.e("lurs", "sms_uniqid:" + sms_uniqid);
                }
                ToastUtils.makeShortMessage(entity.getMsg());
            }
        } else if (requestCode == 105) {
            NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
            if (entity != null) {
                // Setting time to 0 makes the next countdown tick drop it to -1. That fails the
                // time > 0 test, so the button is re-enabled and time is reset to 60.
                time = 0;
                if (entity.getCode() == 200) {
                    finish();
                }
                ToastUtils.makeShortMessage(entity.getMsg());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        super.onFailure(requestCode, result);
    }

    /**
     * Seconds left on the resend countdown; it is shared by setmGetCodeText and the request-105
     * reply.
     */
    private int time = 60; // 倒计时秒数

    /**
     * 设置获取验证码等待时间
     */
    private void setmGetCodeText() {
        // The first tick runs one second after the call and re-posts itself every second while
        // time stays above zero.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starting from 60, the button shows 59 down to 1. When time reaches 0, the button
                // is restored and time goes back to 60 for the next send.
                time--;
                if (time > 0) {
                    tv_reset_pay_pwd_send_code.setText(time + getResources().getString(R.string.login_sms_resend));
                    tv_reset_pay_pwd_send_code.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                    tv_reset_pay_pwd_send_code.setEnabled(false);
                    handler.postDelayed(this, 1000);
                } else {
                    tv_reset_pay_pwd_send_code.setEnabled(true);
                    tv_reset_pay_pwd_send_code.setText(getResources().getString(R.string.reg_send_code));
                    tv_reset_pay_pwd_send_code.setBackgroundColor(getResources().getColor(R.color.color_blue_18d38a));
                    time = 60;
                }
            }
        }, 1000);
    }
}
