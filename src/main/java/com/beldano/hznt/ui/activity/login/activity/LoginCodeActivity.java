/*
 * Runs the sign-in screen that uses an SMS code. On creation it reads the phone number and country
 * code from the launching intent and asks the server to send a code. When the server replies with
 * code 200, a 60-second countdown starts on the resend label. The code is typed into the EditText
 * children of ll_code, one character per box. Focus, delete-key and text listeners move the cursor
 * between the boxes, and login() posts the code once the joined text is four characters long. A
 * successful login stores the user data in preferences and in the application object, opens
 * SelectIndustryActivity, posts an event on the default EventBus and finishes.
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

/**
 * 类描述：验证码登录
 */

public class LoginCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * time_tv is both the countdown display and the resend button; login_tv submits whatever code
     * has been typed so far.
     */
    private TextView phone_tv, time_tv, login_tv;
    private LinearLayout ll_code;
    private String phone, phone_country;
    private Loading loading;
    /**
     * Filled once in setOnListener from the direct EditText children of ll_code, in layout order,
     * so a list index is a box's position in the code.
     */
    private List<EditText> codeEdittexts = new ArrayList<>();
    /**
     * Seconds left in the resend countdown; the countdown decrements it and puts it back to 60
     * when it reaches zero.
     */
    private int time = 60;
    /**
     * Created with the activity. onDestroy sets it to null, which the countdown checks before it
     * schedules its next tick.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData and setOnListener use the views it finds, and
        // initData must run before Post because Post sends phone and phone_country.
        initView();
        initData();
        setOnListener();
        Post();
    }

    /**
     * Requests an SMS code with type "1". It runs once at creation and again on each tap of
     * time_tv while that label is enabled. The Loading dialog is dismissed in both the success and
     * the error callback.
     */
    private void Post() {
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/common/sms/send"), HttpManager.getMap("type", "1", "phone", phone, "country_code", phone_country), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int what) {
                if (loading != null) {
                    loading.dismiss();
                }
                // Any exception while parsing the reply or showing the toast is caught and
                // dropped, so a reply that cannot be read leaves only the dialog dismissed.
                try {
                    ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                    if (parentDoamin.getCode() == 200) {
                        // The countdown starts only on code 200; any other code just shows the
                        // server's message.
                        setmGetCodeText();
                        Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int what) {
                if (loading != null) {
                    loading.dismiss();
                }

            }
        }, 0);

    }

    /**
     * The first tick runs at once, with delay 0, and each later tick runs one second after the
     * previous one. Starting from 60, the label shows 59 immediately and 1 after 58 more seconds.
     * The next tick brings time to 0, re-enables the label, restores its text and colour, and
     * resets time to 60. The label stays disabled for the whole countdown.
     */
    private void setmGetCodeText() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    time--;
                    time_tv.setText(time + getResources().getString(R.string.login_sms_resend));
                    time_tv.setTextColor(Color.parseColor("#c0c0c0"));
                    time_tv.setEnabled(false);

                    if (time > 0) {
                        // After onDestroy has nulled the handler, a tick that is still running
                        // does not schedule another one, so the countdown stops.
                        if (handler != null) {
                            handler.postDelayed(this, 1000);
                        }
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
        for (int i = 0; i < ll_code.getChildCount(); i++) {
            View child = ll_code.getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                codeEdittexts.add(editText);
            }
        }
        for (int i = 0; i < codeEdittexts.size(); i++) {
            // A final copy of the index, which each anonymous listener below needs to find its own
            // box and its neighbours.
            final int position = i;
            //监听获取焦点事件：
            codeEdittexts.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // When a box gains focus while the box before it is empty, focus moves back to
                    // that box. Its own listener then repeats the check, so the move cascades. For
                    // example, with boxes "1","","","" and box 3 tapped, focus goes to 2, then to
                    // 1, and stops there because box 0 holds "1".
                    if (position > 0) {
                        if (hasFocus) {
                            if (codeEdittexts.get(position - 1).getText().toString().length() <= 0) {
                                codeEdittexts.get(position - 1).setCursorVisible(true);
                                codeEdittexts.get(position - 1).requestFocus();//获取焦点
                            }
                        }
                    }
                }
            });
            //点击删除键盘的事件
            codeEdittexts.get(i).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Pressing delete in an empty box moves the cursor to the end of the previous
                    // box. Returning true consumes the key event, so that press deletes nothing.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (TextUtils.isEmpty(codeEdittexts.get(position).getText().toString())) {  //如果此时编辑框为空
                            if (position > 0) {
                                codeEdittexts.get(position - 1).setCursorVisible(true);
                                codeEdittexts.get(position - 1).requestFocus();//获取焦点
                                //设置光标在最后
                                codeEdittexts.get(position - 1).setSelection(codeEdittexts.get(position - 1).getText().toString().length());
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
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing into any box except the last one moves focus to the next box; the
                    // last box keeps focus.
                    if (position < codeEdittexts.size() - 1) {  //如果没到最后一个，那么输入后获取焦点到后一个
                        if (!TextUtils.isEmpty(s.toString())) {
                            codeEdittexts.get(position + 1).setCursorVisible(true);
                            codeEdittexts.get(position + 1).requestFocus();//获取焦点
                        }
                    }
                    // A box holding more than one character is cut to its first one. That setText
                    // fires this watcher again, and the nested call runs the four-character check.
                    // The return stops the outer call from running the same check a second time.
                    if (codeEdittexts.get(position).getText().toString().length() > 1) {
                        codeEdittexts.get(position).setText(codeEdittexts.get(position).getText().toString().substring(0, 1));
                        return;
                    }
                    // The login is sent automatically once four characters are present in total.
                    if (getCode().length() == 4) {
                        login();
                    }
                }
            });
        }
    }

    /**
     * Joins the boxes in order, and empty boxes add nothing; for example, "1","","3","4" gives
     * "134", which has length 3.
     */
    private String getCode() {
        String code = "";
        for (int n = 0; n < codeEdittexts.size(); n++) {
            code += codeEdittexts.get(n).getText().toString();
        }
        return code;
    }

    private void initData() {
        // The extra keys must match the ones start() writes; a missing extra gives null, and that
        // null is then sent in the SMS and login requests.
        phone_country = getIntent().getStringExtra("phone_country");
        phone = getIntent().getStringExtra("phone");
        phone_tv.setText(phone);

    }

    /**
     * Launches this screen, storing the area code under "phone_country" and the number under
     * "phone", the same keys that initData reads.
     */
    public static void start(Context content, String area_code, String phone) {
        Intent intent = new Intent(content, LoginCodeActivity.class);
        intent.putExtra("phone_country", area_code);
        intent.putExtra("phone", phone);
        content.startActivity(intent);
    }

    private void initView() {
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        time_tv = (TextView) findViewById(R.id.time_tv);
        login_tv = (TextView) findViewById(R.id.login_tv);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_tv:
                Post();
                break;
            case R.id.login_tv:
                login();
                break;
        }
    }

    /**
     * Codes shorter than four characters are rejected with a toast and send no request. Otherwise
     * the code is posted with login_type "1" and the same phone and country code used for the SMS
     * request.
     */
    private void login() {
        String code = getCode();
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            Toast.makeText(mContext, "请输入正确验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/auth/login"),
                HttpManager.getMap("login_type", "1", "country_code", phone_country, "phone", phone,
                        "verify_code", code), new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int what) {
                        LoginResponseEntity responseEntity = ParseJsonEntity.parseJson(response, LoginResponseEntity.class);
                        LogUtil.e("---------", "登录返回:" + (responseEntity != null ? responseEntity.getCode() : null));
                        // A reply that cannot be parsed is ignored without any message.
                        if (responseEntity != null) {
                            if (responseEntity.getCode() == 200) {
                                // The whole entity is saved first. Then a "login_info" map holds
                                // the username, mobile and smg_token, and the token, real-name
                                // flag, in-memory user info and login flags are stored in turn.
                                // MyApplication.initKey runs after the user info has been set.
                                SharePreferenceUtil.saveObject(mContext, responseEntity);
                                //保存登录信息
                                Map<String, String> loginInfo = new HashMap<String, String>();
                                loginInfo.put("username", responseEntity.getData().getUsername());
                                loginInfo.put("mobile", responseEntity.getData().getMobile());
                                String smgToken = responseEntity.getData().getSmg_token();
                                loginInfo.put("smg_token", smgToken);
                                SharePreferenceUtil.saveSharePreferenceFile(mContext, "login_info", loginInfo);
                                SharePreferenceUtil.saveLoginToken(mContext, smgToken);
                                SharePreferenceUtil.saveIsValidated(mContext, String.valueOf(responseEntity.getData().getRealname_validated()));
                                MyApplication.setUserInfo(responseEntity.getData());
                                SharePreferenceUtil.setIsLogin(mContext, true);
                                MyApplication.initKey();
                                SharePreferenceUtil.saveExitLogin(mContext, true);
                                ToastUtils.makeShortMessage("登录成功");
                                startActivity(new Intent(mContext, SelectIndustryActivity.class));
                                //发送eventbus
                                EventBus.getDefault().post(new LoginResponseEntity());
                                finish();
                            } else {
                                String msg = responseEntity.getMsg();
                                // A server message containing the sms_uniqid missing-parameter
                                // text is replaced by a generic wrong code or account toast; any
                                // other message is shown as it is.
                                if (msg.contains("缺少参数=sms_uniqid")) {
                                    ToastUtils.makeShortMessage("验证码或者账号有误");
                                } else {
                                    ToastUtils.makeShortMessage(msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, int what) {

                    }
                }, 0);

    }


    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Removing all callbacks cancels the pending countdown tick. Nulling the handler makes a
        // tick that is already running skip its reschedule.
        if (handler != null) {
            //移除任务
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_code;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
