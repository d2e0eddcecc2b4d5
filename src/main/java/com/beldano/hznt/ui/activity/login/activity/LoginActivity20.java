/*
 * Login screen with three ways in: phone plus SMS code, phone plus password, and email plus
 * password. Only one of these sections is visible at a time. phone() and email() are LoginDialog
 * callbacks and code() is reached from the code link; each swaps which layout shows. Each submit
 * button is enabled by a text watcher. onClick then checks the agreement checkbox before
 * validating input and posting to the shared login endpoint, and the reply goes through
 * saveUserInfo, which persists the session. The INTENT_KEY extra read in onCreate decides whether
 * a successful login returns result 102 to the caller or opens MainActivity.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.dialog.LoginDialog;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginResponseEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.myutil.Permission;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.CheckMobile.AMUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity20 extends BaseActivity implements View.OnClickListener, LoginDialog.OnClick {

    /**
     * Intent extra key whose int value ends up in is_ShareActivity. A caller that passes 102 gets
     * a result back instead of a jump to MainActivity.
     */
    public static final String INTENT_KEY = "LoginActivity";
    /**
     * Name of the shared-preferences file that saveUserInfo and getThirdLoginInfo write the
     * username and token map into.
     */
    public final static String SHAREPREFERENCE_LOGIN_INFO_FILE_NAME = "login_info";
    //第三方登录需要的
    private Map<String, String> map;
    //帐号登录部分
    private TextView username_pwd_tv;
    private ImageView wx_login;
    /**
     * Progress dialog created at the start of each email or password login request and dismissed
     * in both of its callbacks. A new request replaces the reference.
     */
    private Loading loading;
    //是从哪里登录进来的（主要是分享页面进来的登录if=102）
    private int is_ShareActivity = 0;

    //手机号登录部分
    private TextView code_tv, phone_country;
    private EditText phone_et;
    private Button login_bt;
    private LinearLayout phone_layout, code_layout;

    //密码登录部分
    private TextView tv_forget_pwd, phone_phone_country;
    private EditText phone_phone_et, pwd_et;
    private Button phone_login_bt;

    //邮箱登录部分
    private LinearLayout email_layout;
    private EditText email_et, email_pwd_et;
    private TextView email_registered_tv, email_tv_forget_pwd;
    private Button email_login_bt;
    private TextView serve_tv, privacy_tv;
    private CheckBox cb;

    //第三方登录的请求结果
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            hideProgress();
            if (requestCode == 77) {
                getThirdLoginInfo(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            hideProgress();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setOnClick();
        // Read after the views are wired. It is only consulted later, when a successful login
        // reply arrives.
        is_ShareActivity = getIntent().getIntExtra(INTENT_KEY, 0);
    }

    //请求所有权限
    private void requestAllPermissions() {
        Acp.getInstance(LoginActivity20.this).request(new AcpOptions.Builder().setPermissions(MainActivity.CONTACTS)
                        .setDeniedDialogState(true)//是否显示默认的弹框
                        .setCloseBtnState(false)//默认的弹框是否显示close按钮
                        .setDeniedMessage(getString(R.string.read_location_state))//默认的弹框的提示信息
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        //用户未同意
                    }
                });
    }

    /**
     * Closes this screen whenever a LoginResponseEntity is delivered to it, so a login result
     * published elsewhere also ends this flow.
     */
    public void onEventMainThread(LoginResponseEntity login) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login20;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    private void setOnClick() {
        serve_tv.setOnClickListener(this);
        privacy_tv.setOnClickListener(this);
        username_pwd_tv.setOnClickListener(this);
        wx_login.setOnClickListener(this);
        login_bt.setOnClickListener(this);
        phone_country.setOnClickListener(this);
        code_tv.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        phone_phone_country.setOnClickListener(this);
        email_registered_tv.setOnClickListener(this);
        email_tv_forget_pwd.setOnClickListener(this);
        email_login_bt.setOnClickListener(this);
        phone_login_bt.setOnClickListener(this);
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code login button is enabled at exactly 11 characters. A 10-digit entry
                // stays disabled, the 11th character enables it and a 12th disables it again.
                // Whether the digits form a valid mobile number is checked only on click.
                if (s.toString().length() == 11) {
                    login_bt.setEnabled(true);
                    login_bt.setBackgroundResource(R.drawable.login_buttonbj);
                } else {
                    login_bt.setEnabled(false);
                    login_bt.setBackgroundResource(R.drawable.login_bt_bg_f);
                }
            }
        });
        pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables password login, with no trimming here. A password of
                // only spaces enables the button, but login() trims it and then rejects it as
                // empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    phone_login_bt.setEnabled(true);
                    phone_login_bt.setBackgroundResource(R.drawable.login_buttonbj);
                } else {
                    phone_login_bt.setEnabled(false);
                    phone_login_bt.setBackgroundResource(R.drawable.login_bt_bg_f);
                }
            }
        });
        email_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the password field: the email button follows only the password
                // field, and the email address itself is validated on click.
                if (!TextUtils.isEmpty(s.toString())) {
                    email_login_bt.setEnabled(true);
                    email_login_bt.setBackgroundResource(R.drawable.login_buttonbj);
                } else {
                    email_login_bt.setEnabled(false);
                    email_login_bt.setBackgroundResource(R.drawable.login_bt_bg_f);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 在登录页点击返回键直接退出程序
         */
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_DOWN == event.getAction()) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        username_pwd_tv = (TextView) findViewById(R.id.username_pwd_tv);//账号密码登录
        //手机号登录部分
        phone_country = (TextView) findViewById(R.id.phone_country);
        phone_et = (EditText) findViewById(R.id.phone_et);
        phone_layout = (LinearLayout) findViewById(R.id.phone_layout);
        login_bt = (Button) findViewById(R.id.login_bt);
        serve_tv = (TextView) findViewById(R.id.serve_tv);
        privacy_tv = (TextView) findViewById(R.id.privacy_tv);
        code_layout = (LinearLayout) findViewById(R.id.code_layout);
        wx_login = (ImageView) findViewById(R.id.wx_login);
        code_tv = (TextView) findViewById(R.id.code_tv);
        //密码登录部分
        phone_phone_country = (TextView) findViewById(R.id.phone_phone_country);
        phone_phone_et = (EditText) findViewById(R.id.phone_phone_et);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        phone_login_bt = (Button) findViewById(R.id.phone_login_bt);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        //邮箱登录部分
        email_layout = (LinearLayout) findViewById(R.id.email_layout);
        email_et = (EditText) findViewById(R.id.email_et);
        email_pwd_et = (EditText) findViewById(R.id.email_pwd_et);
        email_login_bt = (Button) findViewById(R.id.email_login_bt);
        email_registered_tv = (TextView) findViewById(R.id.email_registered_tv);
        email_tv_forget_pwd = (TextView) findViewById(R.id.email_tv_forget_pwd);

        // Agreement checkbox. Every submit path in onClick checks it before anything else.
        cb = (CheckBox) findView(R.id.cb);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.serve_tv://服务协议
                Intent i1 = new Intent(mContext, WebActivity.class);
                i1.putExtra("title", "服务协议");
                i1.putExtra("url", "https://api.portal.example/public/mobi/rm/view/pact/pact_user.html");
                startActivity(i1);
                break;
            case R.id.privacy_tv://隐私政策
                Intent i2 = new Intent(mContext, WebActivity.class);
                i2.putExtra("title", "隐私协议");
                i2.putExtra("url", "https://api.portal.example/public/mobi/rm/view/pact/pact_secret.html");
                startActivity(i2);
                break;
            case R.id.username_pwd_tv://帐号密码登录
                // The dialog calls back phone() or email() on this activity to switch to the
                // section the user picked.
                new LoginDialog(mContext, this).show(findViewById(R.id.layout));
                break;
            case R.id.wx_login:
                if (!Permission.checkPublishPermission(mContext, "android.permission.READ_PHONE_STATE")) {
                    return;
                }
                showProgressLayout();
                break;

            case R.id.login_bt://手机号验证码登录
                // The agreement check comes first, so an unchecked box is reported even when the
                // number is also invalid.
                if (!cb.isChecked()) {
                    Toast.makeText(mContext, "请您阅读并同意《服务协议》及《隐私政策》", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AMUtils.isMobile(phone_et.getText().toString())) {
                    Toast.makeText(mContext, "手机号码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No request is sent here. LoginCodeActivity receives the country label text and
                // the untrimmed number and carries on with the SMS step.
                LoginCodeActivity.start(mContext, phone_country.getText().toString(), phone_et.getText().toString());
                break;
            case R.id.phone_country://验证码登录的地区选择
                // Request codes 1 and 2 tell onActivityResult which of the two country labels to
                // update.
                startActivityForResult(new Intent(mContext, PhoneCountryActivity.class), 1);
                break;

            case R.id.phone_phone_country://密码登录的选择地区
                startActivityForResult(new Intent(mContext, PhoneCountryActivity.class), 2);
                break;
            case R.id.tv_forget_pwd://密码登录的忘记密码
                startActivity(new Intent(mContext, FogetActivity.class));
                break;
            case R.id.code_tv://验证码登录
                code();
                break;

            case R.id.phone_login_bt://密码登录的登录
                // Same agreement gate as code login. Phone and password validation happen inside
                // login().
                if (!cb.isChecked()) {
                    Toast.makeText(mContext, "请您阅读并同意《服务协议》及《隐私政策》", Toast.LENGTH_SHORT).show();
                    return;
                }
                login();
                break;

            case R.id.email_login_bt://邮箱登录的登录
                if (!cb.isChecked()) {
                    Toast.makeText(mContext, "请您阅读并同意《服务协议》及《隐私政策》", Toast.LENGTH_SHORT).show();
                    return;
                }
                emaliLogin();
                break;
            case R.id.email_registered_tv://邮箱免密登录
                // Mode 1 here and mode 2 below choose which email-code flow EmailCodeActivity
                // runs.
                EmailCodeActivity.start(mContext, 1);
                break;
            case R.id.email_tv_forget_pwd://邮箱找回密码
                EmailCodeActivity.start(mContext, 2);
                break;
        }
    }

    /**
     * Validates the trimmed email with AMUtils.isEmail and requires a non-empty trimmed password.
     * It then posts login_type 4 with both values. On a reply, the body goes to saveUserInfo. On a
     * network error, only the dialog is dismissed and no message is shown.
     */
    private void emaliLogin() {
        String email = email_et.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !AMUtils.isEmail(email)) {
            Toast.makeText(mContext, "邮箱不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = email_pwd_et.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        loading = Loading.newLoading(mContext);
        Map<String, String> map = HttpManager.getMap("login_type", "4", "email", email, "password", pwd);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/auth/login"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
                saveUserInfo(response);
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }, 0);
    }

    //密码登录
    private void login() {
        // Mirrors emaliLogin, but posts login_type 2 with the trimmed country label, phone and
        // password. The country label is not validated, so whatever text it holds, including a
        // value set by onActivityResult, is sent as country_code.
        String phone = phone_phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !AMUtils.isMobile(phone)) {
            Toast.makeText(mContext, "手机号不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = pwd_et.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String cord = phone_phone_country.getText().toString().trim();
        loading = Loading.newLoading(mContext);
        Map<String, String> map = HttpManager.getMap("login_type", "2", "country_code", cord, "phone", phone, "password", pwd);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/auth/login"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
                saveUserInfo(response);
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }, 0);
    }

    private void saveUserInfo(String response) {
        // Any reply body is parsed, whatever its status. If parsing yields null, nothing happens:
        // the screen stays open and no message appears.
        LoginResponseEntity loginEntity = ParseJsonEntity.parseJson(response, LoginResponseEntity.class);
        if (loginEntity != null) {
            // Only code 200 counts as success. Any other code shows the server's message instead.
            if (loginEntity.getCode() == 200) {
                //保存用户信息
                SharePreferenceUtil.saveObject(mContext, loginEntity);
                //保存登录信息
                Map<String, String> loginInfo = new HashMap<>();
                loginInfo.put("username", loginEntity.getData().getUsername());
                loginInfo.put("mobile", loginEntity.getData().getMobile());

                String smg_token = loginEntity.getData().getSmg_token();
                loginInfo.put("smg_token", smg_token);

                SharePreferenceUtil.saveSharePreferenceFile(
                        mContext, SHAREPREFERENCE_LOGIN_INFO_FILE_NAME, loginInfo);
                //保存用户Token值
                SharePreferenceUtil.saveLoginToken(
                        mContext, smg_token);
                //保存是否认证标记
                SharePreferenceUtil.saveIsValidated(
                        mContext, String.valueOf(loginEntity.getData().getRealname_validated()));

                MyApplication.setUserInfo(loginEntity.getData());
                SharePreferenceUtil.setIsLogin(mContext, true);
                MyApplication.initKey();
                SharePreferenceUtil.saveExitLogin(mContext, true);
                ToastUtils.makeShortMessage("登录成功");

                //从分享页面进来的登录只回传结果
                if (is_ShareActivity == 102) {
                    setResult(102);
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            } else {
                String msg = loginEntity.getMsg();
                // A server message containing the missing sms_uniqid parameter text is replaced by
                // a general "code or account is wrong" toast. Every other message is shown as
                // received.
                if (msg.contains("缺少参数=sms_uniqid")) {
                    ToastUtils.makeShortMessage("验证码或者账号有误");
                } else {
                    ToastUtils.makeShortMessage(msg);
                }
            }
        }
    }

    /**
     * 获取第三方登录保存用户信息
     */
    //微信登录需要的
    private void getThirdLoginInfo(String response) {
        LogUtil.e("=============获取第三方登录信息====================", response);
        // The reply is read as raw JSON first, so that codes 201 and 400 can be routed before any
        // entity is built.
        JSONObject obj = JSON.parseObject(response);
        int code = obj.getIntValue("code");

        // Either 201 or 400 means authorization succeeded but no phone is tied to the account yet,
        // so the user is sent to bind one.
        if (code == 201 || code == 400) {
            ToastUtils.makeShortMessage("授权成功,首次登录需要绑定手机号");
            startBindMobile();
        } else if (code == 200) {
            // Code 200 stores the session much as saveUserInfo does. The difference is that
            // mobile, the real-name flag and the exit-login flag are not written. A null entity or
            // null data leaves the screen open with no message.
            LoginResponseEntity loginEntity = ParseJsonEntity.parseJson(response, LoginResponseEntity.class);
            if (loginEntity != null) {
                if (loginEntity.getData() != null) {
                    //保存用户信息
                    SharePreferenceUtil.saveObject(mContext, loginEntity);
                    //保存登录信息
                    Map<String, String> loginInfo = new HashMap<>();
                    loginInfo.put("username", loginEntity.getData().getUsername());

                    String smg_token = loginEntity.getData().getSmg_token();
                    loginInfo.put("smg_token", smg_token);

                    SharePreferenceUtil.saveSharePreferenceFile(
                            mContext, SHAREPREFERENCE_LOGIN_INFO_FILE_NAME, loginInfo);
                    //保存用户Token值
                    SharePreferenceUtil.saveLoginToken(
                            mContext, smg_token);

                    MyApplication.setUserInfo(loginEntity.getData());
                    SharePreferenceUtil.setIsLogin(mContext, true);
                    MyApplication.initKey();
                    ToastUtils.makeShortMessage("登录成功");

                    if (is_ShareActivity == 102) {
                        setResult(102);
                    } else {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        } else {
            LogUtil.e("smg", "response:" + response);
            // Any other code logs the reply and shows its msg field as a toast.
            ToastUtils.makeShortMessage(obj.getString("msg"));
        }

    }

    /**
     * 进行绑定手机号
     */
    private void startBindMobile() {
        // Forwards the avatar URL, nickname and openid from map, with plat_type "wx", then
        // finishes. Back from the binding screen therefore does not return here.
        Intent intent = new Intent(mContext, BindMobileActivity.class);
        intent.putExtra("head_pic", map.get("iconurl"));
        intent.putExtra("nickname", map.get("name"));
        intent.putExtra("openid", map.get("openid"));
        intent.putExtra("plat_type", "wx");
        startActivity(intent);
        finish();
    }


    private Map<String, String> getDeviceInfo() {
        Map<String, String> drives = new HashMap<>();

        if (Permission.checkPublishPermission(this, "android.permission.READ_PHONE_STATE")) {
            LogUtil.e("------", "设备名称：" + "现在不让获取设备号了！！！");
            drives.put("drives_name", "现在不让获取设备号了！！！");
        } else {
            LogUtil.e("------", "设备名称：" + "没有权限");
        }
        return drives;

    }

    @Override
    public void phone() {
        // phone(), email() and code() each leave exactly one of code_layout, phone_layout and
        // email_layout visible. The first two also show the code-login link and hide the
        // account/password link.
        code_tv.setVisibility(View.VISIBLE);
        username_pwd_tv.setVisibility(View.GONE);
        code_layout.setVisibility(View.GONE);
        phone_layout.setVisibility(View.VISIBLE);
        email_layout.setVisibility(View.GONE);
    }

    @Override
    public void email() {
        code_tv.setVisibility(View.VISIBLE);
        username_pwd_tv.setVisibility(View.GONE);
        code_layout.setVisibility(View.GONE);
        phone_layout.setVisibility(View.GONE);
        email_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Switches back to SMS code login, hiding the code link and showing the account/password link
     * that opens LoginDialog again.
     */
    public void code() {
        code_tv.setVisibility(View.GONE);
        username_pwd_tv.setVisibility(View.VISIBLE);
        code_layout.setVisibility(View.VISIBLE);
        phone_layout.setVisibility(View.GONE);
        email_layout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves both labels unchanged. resultCode is not checked, so the
        // "code" extra of any returned intent is applied.
        if (data != null) {
            switch (requestCode) {
                // Code 1 comes from the code-login country picker and code 2 from the
                // password-login picker. Any other request code is ignored.
                case 1:
                    phone_country.setText(data.getStringExtra("code"));
                    break;
                case 2:
                    phone_phone_country.setText(data.getStringExtra("code"));
                    break;
            }
        }
    }
}
