/*
 * Second step of an email sign-in or password reset. It shows the address, emails a verification
 * code as soon as the screen opens, and collects the code through a row of single-character boxes.
 * onCreate binds the views, reads the email and mode from the intent, wires the listeners and then
 * requests the code, in that order, because initData fills the fields that Post and login read.
 * Typing the last character or tapping the button calls login. In mode 1 that logs in directly;
 * otherwise it trades the code for a random value and opens EmailSetPwdActivity. A Handler-driven
 * countdown blocks resending for about a minute.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.EmailCode;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginResponseEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.ossutils.ParentDoamin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EmailCodeTwoActivity extends BaseActivity implements View.OnClickListener {

    private TextView phone_tv;
    private LinearLayout ll_code;
    /**
     * The code boxes, filled by setOnListener from ll_code's EditText children in layout order;
     * getCode and the focus handling depend on that order.
     */
    private List<EditText> codeEdittexts = new ArrayList<>();
    private TextView time_tv;
    private String email;
    private TextView login_tv;
    /**
     * Seconds left before the resend link is enabled again; each countdown tick lowers it by one,
     * and it is set back to 60 when it reaches 0.
     */
    private int time = 60;
    private int type;//type 1登录 2忘记密码

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_email_code_two;
    }

    /**
     * 加载loading
     */
    private Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be found first because initData writes into phone_tv and login_tv.
        initView();

        initData();
        setOnListener();
        // The first code is requested right away, using the email that initData has just read.
        Post();
    }

    private void initView() {
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        time_tv = (TextView) findViewById(R.id.time_tv);
        login_tv = (TextView) findViewById(R.id.login_tv);
    }


    @Override
    public void onClick(View v) {
        // A tap on time_tv only arrives here while it is enabled, which the countdown prevents
        // until it finishes.
        switch (v.getId()) {
            case R.id.login_tv:
                login();
                break;
            case R.id.time_tv:
                Post();
                break;
        }

    }

    /**
     * Called both by the button and by the auto-submit in afterTextChanged. Each call replaces the
     * loading field with a new dialog, and the callbacks dismiss whichever dialog the field holds
     * when they run.
     */
    private void login() {
        loading = Loading.newLoading(mContext);

        String code = getCode();
        // Codes that are empty or shorter than four characters, e.g. "123", get a prompt to enter
        // a correct verification code before any request is sent, and the dialog just opened is
        // closed.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            Toast.makeText(mContext, "请输入正确验证码", Toast.LENGTH_SHORT).show();
            loading.dismiss();
            return;
        }

        // Mode 1 logs in with the code itself; any other mode, such as 2 for a forgotten password,
        // exchanges the code for a random value instead.
        if (type == 1) {
            // login_type 3 together with email and verify_code is the request sent for email-code
            // login.
            HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/auth/login"), HttpManager.getMap("login_type", "3",
                    "email", email, "verify_code", code), new HttpManager.Responses() {
                @Override
                public void onResponse(String response, int requestFlag) {
                    if (loading != null) {
                        loading.dismiss();
                    }

                    LogUtil.e("---------", "登录返回:" + response);
                    LoginResponseEntity loginResponseEntity = ParseJsonEntity.parseJson(response, LoginResponseEntity.class);

                    if (null != loginResponseEntity) {
                        // Only code 200 counts as success; if parsing returns null, nothing is
                        // shown at all.
                        if (loginResponseEntity.getCode() == 200) {
                            // Persists the session in several places: the whole response object, a
                            // login_info map of username, mobile and smg_token, the token and
                            // real-name flag on their own, the in-memory user in MyApplication,
                            // and the logged-in and exit-login flags.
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
                            EmailCodeTwoActivity.this.startActivity(new Intent(mContext, SelectIndustryActivity.class));
                            // An empty LoginResponseEntity is posted on the EventBus so that
                            // subscribers to that type learn a login happened; this screen then
                            // closes.
                            EventBus.getDefault().post(new LoginResponseEntity());
                            EmailCodeTwoActivity.this.finish();
                        } else {
                            String msg = loginResponseEntity.getMsg();
                            // A server message about the missing sms_uniqid parameter is replaced
                            // by a generic toast saying the code or account is wrong; any other
                            // message is shown as it is.
                            if (msg.contains("缺少参数=sms_uniqid")) {
                                ToastUtils.makeShortMessage("验证码或者账号有误");
                            } else {
                                ToastUtils.makeShortMessage(msg);
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError, int requestFlag) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                }
            }, 0);
        } else {
            // set_type 2 with email and verify_code asks the server for the random value that
            // EmailSetPwdActivity must send along with the new password.
            HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/auth/code_to_random"), HttpManager.getMap("set_type","2",
                    "email", email, "verify_code",code), new HttpManager.Responses() {
                @Override
                public void onResponse(String response, int requestFlag) {
                    if (loading != null) {
                        loading.dismiss();
                    }

                    // Errors while parsing or reading the response are caught with no message, so
                    // a malformed response only closes the dialog.
                    try {
                        EmailCode emailCode = JsonManager.parseJson(response, EmailCode.class);
                        if (emailCode.getCode() == 200) {
                            // This screen stays open behind the password screen.
                            EmailSetPwdActivity.start(mContext,email, emailCode.getData().getRandom());
                        } else {
                            Toast.makeText(mContext, emailCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError, int requestFlag) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                }
            }, 0);
        }
    }

    /**
     * Drives the resend countdown. onDestroy sets it to null, and each tick checks for null before
     * reposting, so the ticks stop once the screen is gone.
     */
    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void initData() {
        // Keys match those put by start; a missing type extra defaults to 1, the login mode.
        email = getIntent().getStringExtra("email");
        type = getIntent().getIntExtra("type", 1);
        phone_tv.setText(email);

        if (type == 1){
            login_tv.setText("点击登录");
        }else {
            login_tv.setText("找回密码");
        }
    }

    /**
     * Entry point for callers; the type passed here chooses between login and password reset in
     * login().
     */
    public static void start(Context mContext, String email, int type) {
        Intent intent = new Intent(mContext, EmailCodeTwoActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * Requests a new email code, always sending type "1" whatever mode this screen is in. Only a
     * 200 response starts the countdown; other codes and errors leave the resend link as it was.
     */
    private void Post() {
        loading = Loading.newLoading(mContext);

        HttpManager.volleyPost(UrlEntity.hostUrl("v2/common/email/send"), HttpManager.getMap("type", "1",
                "email", email), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestFlag) {
                if (loading != null) {
                    loading.dismiss();
                }
                try {
                    ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                    if (parentDoamin.getCode() == 200) {
                        setmGetCodeText();
                        Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int requestFlag) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }, 0);
    }


    //修改时间的文字
    private void setmGetCodeText() {
        // The first tick runs at once, then one follows every 1000 ms. Trace: tick one sets time
        // to 59 and disables the link; the sixtieth tick, 59 seconds later, brings time to 0,
        // restores the link text and colour, enables it and resets time to 60.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    time--;
                    time_tv.setText(time + getResources().getString(R.string.login_sms_resend));
                    time_tv.setTextColor(Color.parseColor("#c0c0c0"));
                    time_tv.setEnabled(false);
                    if (time > 0) {
                        if (handler != null) handler.postDelayed(this, 1000);
                    } else {
                        time_tv.setEnabled(true);
                        time_tv.setText(getResources().getString(R.string.reg_send_code));
                        time_tv.setTextColor(Color.parseColor("#377fff"));
                        time = 60;
                    }
                }
            }, 0);
        }
    }

    private void setOnListener() {
        login_tv.setOnClickListener(this);
        time_tv.setOnClickListener(this);
        // Only direct EditText children are collected, so the layout decides how many boxes there
        // are.
        for (int i = 0; i < ll_code.getChildCount(); i++) {
            View view = ll_code.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                codeEdittexts.add(editText);
            }
        }

        for (int i = 0; i < codeEdittexts.size(); i++) {
            final int finalI = i;
            codeEdittexts.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focusing a box whose predecessor is empty sends focus back to that
                    // predecessor. This repeats leftwards through the predecessor's own listener,
                    // so focus lands on the earliest box that follows a filled one, or on the
                    // first box.
                    if (finalI > 0) {
                        if (hasFocus) {
                            if (codeEdittexts.get(finalI - 1).getText().toString().length() <= 0) {
                                codeEdittexts.get(finalI - 1).setCursorVisible(true);
                                codeEdittexts.get(finalI - 1).requestFocus();
                            }
                        }
                    }
                }
            });
            codeEdittexts.get(i).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete in an already empty box moves focus to the previous box with the
                    // cursor at its end, and the key is consumed. In the first box, or in a box
                    // that still has text, the key is left to default handling.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (TextUtils.isEmpty(codeEdittexts.get(finalI).getText().toString())) {
                            if (finalI > 0) {
                                codeEdittexts.get(finalI - 1).setCursorVisible(true);
                                codeEdittexts.get(finalI - 1).requestFocus();
                                codeEdittexts.get(finalI - 1).setSelection(codeEdittexts.get(finalI - 1).getText().toString().length());
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            codeEdittexts.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A non-empty entry in any box except the last moves focus on to the next box.
                    if (finalI < codeEdittexts.size() - 1) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            codeEdittexts.get(finalI + 1).setCursorVisible(true);
                            codeEdittexts.get(finalI + 1).requestFocus();
                        }
                    }

                    // A box holding more than one character is cut to its first one. setText fires
                    // this watcher again for the trimmed text, so returning here keeps the checks
                    // below from running twice.
                    if (codeEdittexts.get(finalI).getText().toString().length() > 1) {
                        codeEdittexts.get(finalI).setText(codeEdittexts.get(finalI).getText().toString().substring(0, 1));
                        return;
                    }

                    // Once the boxes together hold exactly four characters, e.g. 1, 2, 3, 4 giving
                    // "1234", login starts without a tap.
                    String code = getCode();
                    if (code.length() == 4) {
                        login();
                    }
                }
            });
        }

    }

    /**
     * Joins the boxes in order; empty boxes add nothing, so the result can be shorter than the
     * number of boxes.
     */
    private String getCode() {
        String code = "";
        for (int i = 0; i < codeEdittexts.size(); i++) {
            code = code + codeEdittexts.get(i).getText().toString();
        }
        return code;
    }
}
