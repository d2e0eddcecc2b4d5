/*
 * Drives the SMS-code step of sign-up: on start it reads the phone number, user name and
 * invitation code from the launching Intent, and it posts a send-SMS request if the number has 11
 * characters. One shared Responses callback handles every reply and tells them apart by the
 * request code passed to HttpManager.volleyPost. A successful send stores sms_uniqid and starts a
 * 60-second resend countdown on tv_time. When VerifyCodeView reports a four-character code, the
 * code, sms_uniqid and the carried extras go to SetPwdActivity and this screen finishes.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.VerifyCodeView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.entity.SendSMSCodeResponseEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.softkeyboardlistener.SoftKey;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * @info:        验证码
 */
public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate before initView runs, because initView calls getWindow()
     * through it.
     */
    public Activity mContext;
    private TextView tv_tel, tv_help, tv_time;//获取验证码的textview
    private VerifyCodeView verify_code_view;
    private ImageView img_back;
    private String tel;
    private String mInvitationCode, mUserName;

    /**
     * Server handle for the sent code. It stays empty until a send reply with code 200 arrives,
     * and it is forwarded to SetPwdActivity as it is.
     */
    private String sms_uniqid = "";
    private boolean isSendCode = false;//是否已经获取了验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView's findViewById calls need the content view to exist once this returns;
        // otherwise they yield null and tv_tel.setText fails.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mUserName = intent.getStringExtra("username");
        mInvitationCode = intent.getStringExtra("invitation_code");
        tel = intent.getStringExtra("tel");
        mContext = this;
        initView();
        addListener();
        // A request goes out only for a non-null number of exactly 11 characters. For example, a
        // 10-character number shows a toast and sends nothing, which leaves tv_time as the way to
        // send.
        if (tel != null) {
            if (tel.length() == 11) {
                sendSMS();
            } else {
                ToastUtils.makeShortMessage("非法手机号");
            }
        } else {
            ToastUtils.makeShortMessage("请输入手机号");
        }

    }

    public void initView() {
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_help = (TextView) findViewById(R.id.tv_help);
        tv_time = (TextView) findViewById(R.id.tv_time);

        verify_code_view = (VerifyCodeView) findViewById(R.id.verify_code_view);

        img_back = (ImageView) findViewById(R.id.img_back);

        mContext.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        tv_tel.setText(tel);
    }

    public void addListener() {
        tv_time.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        img_back.setOnClickListener(this);

        verify_code_view.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The check uses the trimmed text, so surrounding spaces do not count toward the
                // four characters.
                String smsCode = verify_code_view.getEditContent().toString().trim();

                if (smsCode.length() == 4) {
                    Intent intent = new Intent(mContext, SetPwdActivity.class);
                    intent.putExtra("sms_uniqid", sms_uniqid);
                    intent.putExtra("verification_code", verify_code_view.getEditContent().toString().trim());
                    intent.putExtra("tel", tel);
                    intent.putExtra("invitation_code", mInvitationCode);
                    intent.putExtra("username", mUserName);
                    // The keyboard is hidden and this screen is finished after the next activity
                    // starts, so going back does not return here.
                    startActivity(intent);
                    SoftKey.hideSoftKeyboard(mContext, verify_code_view.getEditView());
                    finish();
                } else {
                    ToastUtils.makeShortMessage("验证码长度不少于4位");
                }
            }

            @Override
            public void invalidContent() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Resend. tv_time is disabled while the countdown runs, so taps during the countdown
            // do nothing.
            case R.id.tv_time://短信
                sendSMS();
                break;
            default:
                break;
        }
    }

    /**
     * 发验证码，调用时间
     */
    private int time = 60;

    /**
     * Countdown on tv_time, driven by the shared time field. The first run is posted with no
     * delay; each run decrements time, disables tv_time and reposts itself after 1000 ms while
     * time is above 0. Trace: the first run shows 59. The 60th run, about 59 s later, brings time
     * to 0, restores the resend text and colour, re-enables tv_time and resets time to 60 for the
     * next send.
     */
    private void setmGetCodeText() {
        final android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                time--;
                tv_time.setText(time
                        + getResources().getString(R.string.register_sms_resend));
                tv_time.setTextColor(getResources().getColor(R.color.gray_text_color));
                tv_time.setEnabled(false);
                if (time > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    tv_time.setEnabled(true);
                    tv_time.setText(getResources().getString(R.string.sms_resend));
                    tv_time.setTextColor(getResources().getColor(R.color.custom_blue_color));
                    time = 60;
                }
            }
        }, 0);

    }

    /***
     * 统一接收返回的数据
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {

        @Override
        public void onResponse(String responseStr, int requestCode) {
            LogUtil.e("VerificationCodeActivity", "发送手机验证码：" + responseStr);
            // 5 and 302 match the request codes that sendSMS and verifySMSCode pass to volleyPost.
            // Any other request code, a null parse, or a server code other than 200 or 400 is
            // ignored.
            if (requestCode == 5) {
                SendSMSCodeResponseEntity responseEntity =
                        ParseJsonEntity.parseJson(responseStr, SendSMSCodeResponseEntity.class);
                if (responseEntity != null) {
                    int code = responseEntity.getCode();
                    if (code == 200) {
                        // The countdown starts only after a 200 reply, so a failed send leaves
                        // tv_time enabled for another try.
                        setmGetCodeText();
                        ToastUtils.makeShortMessage(responseEntity.getMsg());
                        sms_uniqid = responseEntity.getData().getSms_uniqid();
                        LogUtil.d("===sms_uniqid=============>>", sms_uniqid);
                        isSendCode = true;
                    } else if (code == 400) {
                        ToastUtils.makeShortMessage(responseEntity.getMsg());
                    }
                }
            } else if (requestCode == 302) {
                // Reply to verifySMSCode. On 200 it hands off to SetPwdActivity the same way
                // inputComplete does, reading the current code from verify_code_view.
                LogUtil.e("VerificationCodeActivity", "验证验证码：" + responseStr);

                NormalResponseEntity responseEntity =
                        ParseJsonEntity.parseJson(responseStr, NormalResponseEntity.class);
                if (responseEntity != null) {
                    int code = responseEntity.getCode();
                    if (code == 200) {
                        ToastUtils.makeShortMessage(responseEntity.getMsg());
                        Intent intent = new Intent(mContext, SetPwdActivity.class);
                        intent.putExtra("sms_uniqid", sms_uniqid);
                        intent.putExtra("verification_code", verify_code_view.getEditContent().toString().trim());
                        intent.putExtra("tel", tel);
                        intent.putExtra("invitation_code", mInvitationCode);
                        intent.putExtra("username", mUserName);
                        startActivity(intent);
                        SoftKey.hideSoftKeyboard(mContext, verify_code_view.getEditView());
                        finish();
                    } else if (code == 400) {
                        ToastUtils.makeShortMessage(responseEntity.getMsg());
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
        }
    };

    /**
     * 发短信
     */
    private void sendSMS() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", tel);
        // Request code 5 routes the reply to the first branch of responses.
        map.put("tpl_id", "1");
        map.put("product", "注册");
        HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_Comm/send_sms"), map, responses, 5);
    }

    /**
     * 验证验证码
     *
     * @param sms_uniqid
     * @param sms_code
     */
    private void verifySMSCode(String sms_uniqid, String sms_code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sms_uniqid", sms_uniqid);
        map.put("sms_code", sms_code);
        // Request code 302 routes the reply to the second branch of responses.
        HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_Comm/verify_sms"), map, responses, 302);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void setupTitleLayout() {

    }

    @Override
    public int getContentViewId() {
        // Layout holding the tv_tel, tv_time, tv_help, verify_code_view and img_back ids looked up
        // in initView.
        return R.layout.activity_verification_code;
    }
}
