/*
 * Verifies a phone login by SMS code. The screen shows the phone number from the intent extra
 * "phone", starts a countdown timer and waits for the PasswordView to report a finished entry. The
 * entry is checked against the code held in Init; on a match the timer stops and
 * HttpTools.Register is called with the phone and the Init app credentials, replying to handler.
 * handler stores the returned token, client number and phone in Init, then forwards
 * LOGIN_REST_TOKEN_OK to mHandler, which shows a toast and closes the screen. initData must have
 * set phone and mHandler before a reply arrives.
 */
package com.renroza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renroza.application.Init;
import com.renroza.interfaces.OnPasswordInputFinish;
import com.renroza.ippone.R;
import com.renroza.model.LoginHandler;
import com.renroza.tool.StringUtils;
import com.renroza.utils.Timer;
import com.renroza.view.MyToast;
import com.renroza.view.PasswordView;
import com.draronia.sdk.bean.LoginBean;
import com.draronia.sdk.tools.HttpTools;
import com.yzxtcp.tools.CustomLog;

import java.util.HashMap;

/**
 * 验证登录页面
 */
public class CheckPhoneNumActivity extends BaseWhiteActivity {
    /** 输入密码控件 **/
    private PasswordView pwdView;
    /** 手机号码 **/
    private TextView tv_phone_bind;
    private TextView tv_register_number;
    /** 验证码有效时间 **/
    private Timer mTimer;
    /** 验证码 **/
    private String ValidateCode;
    /** 手机号 **/
    private String phone;
    /** 登录令牌获取成功的消息码 **/
    public static final int LOGIN_REST_TOKEN_OK = 3;

    @SuppressLint("UseSparseArrays")
    public static final HashMap<Integer, String> loginErrorCode;
    static {
        // Static lookup from server result codes to display messages; 2099 and -1 map to the same
        // generic message, and 2010 has no entry.
        loginErrorCode = new HashMap<Integer, String>();
        // 2001-验证码过期 2002-验证码不正确 2003-手机号码为空 2004-验证码为空 2005-昵称为空 2006-查无数据 2007-发送短信验证码失败  2008-创建用户失败  2009-参数不正确 2011-手机号码未注册 2012-手机号码不正确 2013-加入群组失败 2099-其他错误  -1其他错误
        loginErrorCode.put(2001, "验证码过期");
        loginErrorCode.put(2002, "验证码不正确");
        loginErrorCode.put(2003, "手机号码为空");
        loginErrorCode.put(2004, "验证码为空");
        loginErrorCode.put(2005, "昵称为空");

        loginErrorCode.put(2006, "查无数据");
        loginErrorCode.put(2007, "发送短信验证码失败");
        loginErrorCode.put(2008, "创建用户失败");
        loginErrorCode.put(2009, "参数不正确");
        loginErrorCode.put(2011, "手机号码未注册");

        loginErrorCode.put(2012, "手机号码不正确");
        loginErrorCode.put(2013, "加入群组失败");
        loginErrorCode.put(2099, "其他错误");
        loginErrorCode.put(-1, "其他错误");

    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        initView();
        initData();
    }
    private void initData() {
        // This phone value is the one sent in the Register request and saved with Init.setPhone;
        // the TextView reads the same extra separately in initView.
        phone =  getIntent().getStringExtra("phone");
        System.out.println("phone="+phone);
        mHandler = new LoginHandler(CheckPhoneNumActivity.this){
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // Final step of a successful login, sent from handler after the token is
                    // stored; clears the first-start flag and closes the activity, while other
                    // what values go only to the base LoginHandler.
                    case LOGIN_REST_TOKEN_OK:
                        MyToast.showLoginToast( CheckPhoneNumActivity.this,"登录云成功");
                        Init.setFirst_start_flag(false);
                        finish();
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initView() {
        tv_register_number = (TextView) findViewById(R.id.tv_check_show_time);
        tv_phone_bind = (TextView) findViewById(R.id.tv_phone_bind);
        tv_phone_bind.setText(getIntent().getStringExtra("phone"));
        // The Timer gets the countdown TextView, 60,000 ms in total and a 1,000 ms step; it is
        // cancelled on a code match or in onDestroy.
        mTimer = new Timer(CheckPhoneNumActivity.this, tv_register_number, 60 * 1000, 1 * 1000);
        mTimer.start();
        pwdView = (PasswordView) findViewById(R.id.pwd_view_show);
        // The expected code is read once when the view is built, so a code stored in Init after
        // this point is not compared.
        ValidateCode = Init.getValidateCode();
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(final String password) {
                // The check waits 500 ms on a worker thread and is then posted back with
                // runOnUiThread, so the timer, toasts and the Register call all run on the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The whole entry must equal the stored code exactly; a mismatch
                                // only shows a toast and leaves the timer running.
                                if (ValidateCode.equals(password)) {
                                    mTimer.cancel();
                                    // handler below expects what 0 with a LoginBean in obj, and
                                    // treats what 1 as failure.
                                    HttpTools.Register(phone, Init.appId, Init.secretId, handler);
                                } else {
                                    MyToast.showLoginToast( CheckPhoneNumActivity.this,"输入有误请重新输入");
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }
    public void back(View view){
        finish();
    }
    
    
    
    
    
    private LoginHandler mHandler;
    /**
     * Built by the field initialiser while the activity is constructed, so its messages run on
     * that thread's Looper.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    LoginBean loginBean = (LoginBean) msg.obj;
                    String code = loginBean.getCode();
                    // Codes "0" and "2" both count as success and "1" as failure; any other code
                    // shows nothing.
                    if (code.equals("0") || code.equals("2")) {
                        MyToast.showLoginToast(CheckPhoneNumActivity.this, "验证码登录成功");
                        Init.setLoginToken(loginBean.getLoginToken());
                        Init.setclientNumber(loginBean.getClientNumber());
                        Init.setFirst_start_flag(false);
                        Init.setPhone(phone);
                        System.out.println("phone=" + Init.getPhone());

                        CustomLog.e("获取token成功");
                        Log.e("*********", "获取token成功");
                        String mToken = loginBean.getLoginToken();
                        // The token travels to mHandler in the Bundle under "imtoken"; the 100 ms
                        // sleep blocks this handler's thread before the message is sent.
                        Message msgLogin = mHandler.obtainMessage(LOGIN_REST_TOKEN_OK);
                        Bundle data = new Bundle();
                        data.putString("imtoken", mToken); // 保存token
                        msgLogin.setData(data);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendMessage(msgLogin);
                    } else if (code.equals("1")) {
                        // The failure toast appends the server message only when it is non-empty.
                        if (!StringUtils.isEmpty(loginBean.getMessage())) {
                            MyToast.showLoginToast(CheckPhoneNumActivity.this, "登录失败："+loginBean.getMessage());
                        } else {
                            MyToast.showLoginToast(CheckPhoneNumActivity.this, "登录失败：");
                        }
                    }
                    break;
                case 1:
                    MyToast.showLoginToast(CheckPhoneNumActivity.this, "登录失败");
                    break;

            }

            super.handleMessage(msg);
        }
    };
}
