/*
 * Runs a two-tab login and registration screen, plus QQ and WeChat sign-in through the Umeng auth
 * listener. Login needs a username, a password and a server-issued image captcha. Registration
 * needs a name and phone that the server accepts, an SMS code, a chosen area and the agreement
 * tick. Text watchers and focus listeners keep each field's isValue flag and error text current,
 * and click handlers check those flags before calling request with a numeric code. doInBackground
 * maps that code to a MyRequest call, and onSuccess parses the reply by the same code. img_uniqid
 * links the captcha to login, sms_uniqid links the SMS send to registration, and the static map
 * and share_media carry the auth result to the bind-mobile screen.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.card.AreaSelect;
import com.beldano.hznt.ui.activity.login.entity.CheckValueResponseEntity;
import com.beldano.hznt.ui.activity.login.entity.LoginResponseEntity;
import com.beldano.hznt.ui.activity.login.entity.RegisterResponseEntity;
import com.beldano.hznt.ui.activity.login.entity.SendSMSCodeResponseEntity;
import com.beldano.hznt.ui.activity.login.entity.VerifyCodeImageEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.web.WebviewActivity;
import com.beldano.hznt.utils.ImageUrl;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.softkeyboardlistener.SoftKey;
import com.beldano.myutil.system.PrintHelper;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.thirdlogin.ThirdLogin;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    /**
     * Login error texts start empty and are filled by the login text watchers whenever a field
     * becomes invalid; the login button shows them as toasts.
     */
    private String errorPhone = "";
    private String errorPassword = "";
    private String errorCode = "";
    /**
     * Registration error texts start as "please enter …" prompts, so pressing register before
     * typing still shows a message. Watchers and server check replies overwrite them.
     */
    private String errorRegName = "请输入用户名";
    private String errorRegPhone = "请输入手机号";
    private String errorRegPassword = "请输入密码";
    private String errorRegCode = "请输入验证码";
    /**
     * Name of the SharedPreferences file that holds username and smg_token after a successful
     * login; initLoginView reads username back from it to prefill the phone field.
     */
    public static final String SHAREPREFERENCE_LOGIN_INFO_FILE_NAME = "login_info";
    private ImageView iv_register;
    private ImageView iv_login;
    private ImageView iv_qq_login;
    private ImageView iv_login_code;
    private ImageView iv_weixin_login;
    private ImageView iv_show_password;
    private Button btn_login;
    private Button btn_register;
    private TextView tv_foget_password;
    private TextView tv_dialog_title;
    private EditText et_phone;
    private EditText et_password;
    private EditText et_code;
    private LinearLayout ll_dialog;
    private LinearLayout ll_login_content;
    private LinearLayout ll_register_content;
    private EditText et_reg_name, et_reg_mobile, et_reg_password, et_reg_mobile_code;
    private TextView tv_send_code;
    /**
     * Id returned by a successful SMS send (request 5). Registration refuses to submit while it is
     * still empty.
     */
    private String sms_uniqid = "";
    /**
     * True while the login tab is visible. Tab clicks return early when the requested tab is
     * already shown, so images and visibility are not reset needlessly.
     */
    private boolean isLoginView = true;
    private String mPhone, mPassword, mCode;
    private String mRegPhone, mRegPassword, mRegName, mRegCode;
    /**
     * Each flag is true only while its field passes the local length check. For the registration
     * name and phone, a server reply to request 2 can also set or clear it.
     */
    private boolean isValuePhone;
    private boolean isValuePassword;
    private boolean isValueCode;
    private boolean isValueRegName;
    private boolean isValueRegPhone;
    private boolean isValueRegPassword;
    private boolean isValueRegCode;
    private boolean isShowPassword = false;
    /**
     * Captcha id from the last image reply. It is sent back with the next captcha request and with
     * every login, so the server can match verify_code to the image shown.
     */
    private String img_uniqid = "";
    private String img_path;
    private EditText et_reg_recommend_code;
    private TextView tv_reg_location;
    private LinearLayout ll_user_known_select, ll_reg_user_known;
    private String recommend_code = "";
    private ImageView iv_reg_user_known_select;
    /**
     * Agreement tick state, toggled by ll_user_known_select; registration is blocked until it is
     * true.
     */
    private boolean isAgreeUserKnown = false;
    /**
     * Set once an SMS send succeeds; when sms_uniqid is still empty it picks between "SMS failed,
     * fetch again" and "send an SMS first".
     */
    private boolean isSendCode = false;
    /**
     * Index 0 is used by the QQ button and index 1 by the WeChat button.
     */
    private SHARE_MEDIA[] list = {SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN};// 支持qq和微信

    /**
     * Request code for AreaSelect; onActivityResult only reads the area extras when this code
     * comes back.
     */
    private static final int GET_ADDRESS_CODE = 15600;
    /**
     * -1 means no area chosen yet. onActivityResult sets it to 0 and fills area as
     * "province/city", and registration sends area only when area_id is 0.
     */
    private int area_id = -1;
    private String area = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Username handed over by the launching screen; initLoginView may still replace it with
        // the saved username.
        mPhone = this.getIntent().getStringExtra("username");//获取注册的用户名
        // Views are looked up before addListener attaches listeners to them, and getPicCode runs
        // last so the captcha image loads into an existing iv_login_code.
        initLoginView();
        initRegisterView();
        addListener();
        getPicCode();


    }


    /**
     * Builds the captcha request (code 4) for a 4-character image at font size 18. For example, on
     * the first call the map is {fontsize=18, codelength=4}; after a reply with id "a1" it becomes
     * {img_uniqid=a1, fontsize=18, codelength=4}.
     */
    private void getPicCode() {
        Map<String, String> map = new HashMap<>();
        // Before any captcha reply the id is empty, so the key is left out rather than sent blank.
        if (!img_uniqid.equals("")) {
            map.put("img_uniqid", img_uniqid);
        }
        map.put("fontsize", "18");
        map.put("codelength", "4");
        request(4, map);
    }


    /**
     * 登录界面控件初始化
     */
    private void initLoginView() {
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        iv_login = (ImageView) this.findViewById(R.id.iv_login);
        iv_register = (ImageView) this.findViewById(R.id.iv_register);
        ll_login_content = (LinearLayout) this.findViewById(R.id.ll_login_content);
        ll_register_content = (LinearLayout) this.findViewById(R.id.ll_register_content);
        iv_qq_login = (ImageView) this.findViewById(R.id.iv_qq_login);
        iv_login_code = (ImageView) this.findViewById(R.id.iv_login_code);
        iv_weixin_login = (ImageView) this.findViewById(R.id.iv_weixin_login);
        tv_foget_password = (TextView) this.findViewById(R.id.tv_foget_password);
        iv_show_password = (ImageView) this.findViewById(R.id.login_show_password);
        et_code = (EditText) this.findViewById(R.id.login_code);
        et_phone = (EditText) this.findViewById(R.id.login_phone);
        btn_login = (Button) this.findViewById(R.id.login_submit);
        et_password = (EditText) this.findViewById(R.id.login_password);
        if (mPhone != null && mPhone.length() > 0) {
            et_phone.setText(mPhone);
        }
        // Read after the intent extra is applied, so a non-blank saved username overrides the
        // extra in the phone field.
        String userName = SharePreferenceUtil.getSharePreferenceData(mContext, SHAREPREFERENCE_LOGIN_INFO_FILE_NAME, "username");
        if (userName != null && userName.toString().trim().length() > 0) {
            et_phone.setText(userName);
        }
    }

    /**
     * 注册界面控件初始化
     */
    private void initRegisterView() {
        tv_send_code = (TextView) this.findViewById(R.id.tv_send_code);
        et_reg_name = (EditText) this.findViewById(R.id.reg_name);
        et_reg_mobile = (EditText) this.findViewById(R.id.reg_mobile);
        et_reg_password = (EditText) this.findViewById(R.id.reg_password);
        et_reg_mobile_code = (EditText) this.findViewById(R.id.reg_mobile_code);
        btn_register = (Button) this.findViewById(R.id.register_submit);
        et_reg_recommend_code = (EditText) this.findViewById(R.id.reg_recommend_code);
        tv_reg_location = (TextView) this.findViewById(R.id.tv_reg_location);
        ll_user_known_select = (LinearLayout) this.findViewById(R.id.ll_user_known_select);
        ll_reg_user_known = (LinearLayout) this.findViewById(R.id.ll_reg_user_known);
        iv_reg_user_known_select = (ImageView) this.findViewById(R.id.iv_reg_user_known_select);
    }

    /**
     * Routes every clickable view to the single clickListener, then attaches the text watchers and
     * the name focus listener.
     */
    private void addListener() {
        iv_login.setOnClickListener(clickListener);
        iv_register.setOnClickListener(clickListener);
        btn_login.setOnClickListener(clickListener);

        iv_qq_login.setOnClickListener(clickListener);
        iv_weixin_login.setOnClickListener(clickListener);
        iv_login_code.setOnClickListener(clickListener);
        iv_show_password.setOnClickListener(clickListener);
        tv_foget_password.setOnClickListener(clickListener);
        tv_send_code.setOnClickListener(clickListener);
        btn_register.setOnClickListener(clickListener);
        ll_user_known_select.setOnClickListener(clickListener);
        tv_reg_location.setOnClickListener(clickListener);
        ll_reg_user_known.setOnClickListener(clickListener);
        addEditTextChangeListener();

        // When the registration name field loses focus, the name is checked again. Names of 3 or
        // more characters go to the server as a type "1" check (request 2), and onSuccess sets or
        // clears isValueRegName from the reply.
        et_reg_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (!isFocus) {
                    mRegName = et_reg_name.getText().toString().trim();
                    if (mRegName.length() <= 0) {
                        isValueRegName = false;
                        errorRegName = "请输入用户名";
                    } else if (mRegName.length() < 3) {
                        isValueRegName = false;
                        errorRegName = "用户名长度为3-20个字符";
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", "1");
                        params.put("value", mRegName);
                        request(2, params);
                    }
                }
            }
        });
    }

    /**
     * Each watcher runs on every edit and re-derives its field's flag and error text from the
     * trimmed content. The login and register click handlers only read these flags.
     */
    private void addEditTextChangeListener() {
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly 11 characters count as a phone, so "1380013800" (10 chars) sets
                // errorPhone and clears isValuePhone.
                if (s.toString().trim().length() == 11) {
                    mPhone = s.toString().trim();
                    isValuePhone = true;
                } else {
                    isValuePhone = false;
                    errorPhone = "非法的手机号";
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Greater than 5 means at least 6 characters, matching the message; "12345" fails
                // and "123456" passes.
                if (s.toString().trim().length() > 5) {
                    mPassword = s.toString().trim();
                    isValuePassword = true;
                } else {
                    isValuePassword = false;
                    errorPassword = "密码长度不少于6位";
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The captcha must be exactly 4 characters. Reaching 4 also hides the keyboard,
                // and typing a fifth character makes it invalid again.
                if (s.toString().trim().length() == 4) {
                    mCode = s.toString().trim();
                    SoftKey.hideSoftKeyboard(mContext, et_code);
                    isValueCode = true;
                } else {
                    isValueCode = false;
                    errorCode = "验证码长度不少于4位";
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        et_reg_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Local check only: 3 or more characters mark the name valid at once, and a later
                // server reply to the focus check can still clear it.
                mRegName = s.toString().trim();
                if (mRegName.length() <= 0) {
                    isValueRegName = false;
                    errorRegName = "用户名不能为空";
                } else if (mRegName.length() < 3) {
                    isValueRegName = false;
                    errorRegName = "用户名长度为3-20个字符";
                } else {
                    isValueRegName = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        et_reg_mobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At 11 characters the number is sent as a type "2" availability check (request
                // 2). isValueRegPhone is not set here and stays as it was until the reply sets it,
                // while any other length clears it immediately.
                if (s.toString().trim().length() == 11) {
                    mRegPhone = s.toString().trim();
                    SoftKey.hideSoftKeyboard(mContext, et_reg_mobile);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "2");
                    params.put("value", mRegPhone);
                    request(2, params);
                } else {
                    errorRegPhone = "手机号不正确";
                    isValueRegPhone = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_reg_mobile_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The SMS code must be exactly 4 characters; reaching 4 also hides the keyboard.
                if (s.toString().trim().length() == 4) {
                    mRegCode = s.toString().trim();
                    isValueRegCode = true;
                    SoftKey.hideSoftKeyboard(mContext, et_reg_mobile_code);
                } else {
                    errorRegCode = "手机号验证码为4位数字";
                    isValueRegCode = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_reg_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() >= 6) {
                    mRegPassword = s.toString().trim();
                    isValueRegPassword = true;
                } else {
                    isValueRegPassword = false;
                    errorRegPassword = "密码长度不少于6位";
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * One listener serves all clickable views and branches by comparing the clicked view's
     * identity with each field.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Switching tabs swaps the selected and unselected images and shows one content panel
            // while making the other invisible; both panels stay in the layout.
            if (v == iv_login) {
                if (isLoginView)
                    return;
                iv_login.setImageResource(R.drawable.btn_login_select);
                iv_register.setImageResource(R.drawable.btn_register_unselect);
                ll_login_content.setVisibility(View.VISIBLE);
                ll_register_content.setVisibility(View.INVISIBLE);
                isLoginView = true;
            } else if (v == iv_register) {
                if (!isLoginView)
                    return;
                iv_register.setImageResource(R.drawable.btn_register_select);
                iv_login.setImageResource(R.drawable.btn_login_unselect);
                ll_login_content.setVisibility(View.INVISIBLE);
                ll_register_content.setVisibility(View.VISIBLE);
                isLoginView = false;
            } else if (v == iv_login_code) {
                getPicCode();
            } else if (v == btn_login) {
                mPhone = et_phone.getText().toString().trim();
                mPassword = et_password.getText().toString().trim();
                mCode = et_code.getText().toString().trim();
                // Checks run in order username, captcha, password, and only the first failure is
                // shown. A username must have at least 3 characters to pass.
                if (mPhone.length() < 3) {
                    ToastUtils.makeLongMessage("用户名长度不少于4个字符");
                } else if (!isValueCode) {
                    ToastUtils.makeShortMessage(errorCode);
                } else if (!isValuePassword) {
                    ToastUtils.makeShortMessage(errorPassword);
                } else {
                    // Login is request 0. img_uniqid goes with verify_code so the answer is
                    // checked against the captcha currently shown, and the progress overlay stays
                    // up until onSuccess or onFailure hides it.
                    Map<String, String> params = VolleyManager.getMap("username", mPhone);
                    params.put("password", mPassword);
                    params.put("verify_code", mCode);
                    params.put("img_uniqid", img_uniqid);
                    request(0, params);
                    showDialog("正在登录");
                }
            } else if (v == iv_show_password) {
                // Toggles between the password and visible-password input types and swaps the eye
                // icon to match; isShowPassword remembers the current mode.
                if (isShowPassword) {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_show_password.setImageResource(R.drawable.show_password);
                    isShowPassword = false;
                } else {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_show_password.setImageResource(R.drawable.hide_password);
                    isShowPassword = true;
                }

            } else if (v == tv_foget_password) {
                startActivity(new Intent(mContext, FogetActivity.class));
            } else if (v == iv_qq_login) {
                // 授权
                SHARE_MEDIA platform = list[0];
                // Starts the Umeng authorization. The overlay shown next is hidden by authListener
                // on error or cancel, or after request 77 completes.
                ThirdLogin.getLoginInfo(mContext, platform, authListener);
                showDialog("正在获取QQ登录授权信息");

            } else if (v == iv_weixin_login) {
                SHARE_MEDIA platform2 = list[1];
                ThirdLogin.getLoginInfo(mContext, platform2, authListener);
                showDialog("正在获取微信登录授权信息");
            } else if (v == tv_send_code) {
                mRegPhone = et_reg_mobile.getText().toString().trim();
                if (mRegPhone == null) {
                    ToastUtils.makeShortMessage("请输入手机号");
                } else {
                    if (mRegPhone.length() == 11) {
                        // Sends request 5 with no params; doInBackground builds the SMS parameters
                        // itself from mRegPhone and only sends them if the phone already passed
                        // the server check.
                        request(5);
                    } else {
                        ToastUtils.makeShortMessage("非法手机号");
                    }
                }

            } else if (v == ll_user_known_select) {
                if (isAgreeUserKnown) {
                    iv_reg_user_known_select.setImageResource(R.drawable.reg_no_select);
                    isAgreeUserKnown = false;
                } else {
                    iv_reg_user_known_select.setImageResource(R.drawable.reg_select);
                    isAgreeUserKnown = true;
                }
            } else if (v == tv_reg_location) {
                // Opens the area picker; its result comes back in onActivityResult under
                // GET_ADDRESS_CODE.
                startActivityForResult(new Intent(mContext, AreaSelect.class), GET_ADDRESS_CODE);
            } else if (v == ll_reg_user_known) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("path", WebviewActivity.USER_PACT);
                startActivity(intent);
            } else if (v == btn_register) {
                // Registration checks run in order name, phone, password, SMS code, SMS id, area,
                // agreement, and only the first failure is shown as a toast.
                recommend_code = et_reg_recommend_code.getText().toString().trim();
                mRegName = et_reg_name.getText().toString().trim();
                if (!isValueRegName) {
                    ToastUtils.makeShortMessage(errorRegName);
                } else if (!isValueRegPhone) {
                    ToastUtils.makeShortMessage(errorRegPhone);
                } else if (!isValueRegPassword) {
                    ToastUtils.makeShortMessage(errorRegPassword);
                } else if (!isValueRegCode) {
                    ToastUtils.makeShortMessage(errorRegCode);
                } else if (sms_uniqid.equals("")) {
                    if (isSendCode) {
                        ToastUtils.makeShortMessage("获取短信异常，请重新获取");
                    } else {
                        ToastUtils.makeShortMessage("请发送短信获取验证码");
                    }
                } else if (area_id == -1) {
                    ToastUtils.makeShortMessage("请选择城市");
                } else if (!isAgreeUserKnown) {
                    ToastUtils.makeShortMessage("请阅读并同意汇智能通《用户协议》");
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", mRegName);
                    params.put("password", mRegPassword);
                    params.put("mobile", mRegPhone);
                    params.put("sms_code", mRegCode);
                    params.put("sms_uniqid", sms_uniqid);
                    params.put("recommend_code", recommend_code);
                    // Only an area picked in AreaSelect (area_id 0) adds the "province/city" text,
                    // while area_id itself is always sent.
                    if (area_id == 0) {
                        params.put("area", area);
                    }
                    params.put("area_id", String.valueOf(area_id));
                    request(1, params);
                    showDialog("正在注册");
                }
            }
        }
    };

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // The request helper is created on first use and reused for every later request on this
        // screen.
        if (mAsyncTaskRequest == null)
            mAsyncTaskRequest = new AsyncTaskRequest();
        // Codes 0, 1, 2, 4, 5, 74 and 77 each pick one MyRequest call; the base implementation
        // runs afterwards in every case.
        if (requestCode == 0) {
            new MyRequest(LoginActivity.this).login(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == 1) {
            new MyRequest(mContext).register(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == 2) {
            new MyRequest(mContext).check_value(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == 5) {
            // The SMS is only sent once the server phone check has set isValueRegPhone; otherwise
            // the current phone error is shown and nothing is sent.
            if (!isValueRegPhone) {
                ToastUtils.makeShortMessage(errorRegPhone);
                return;
            } else {
                Map<String, String> ps = new HashMap<String, String>();
                ps.put("mobile", mRegPhone);
                ps.put("tpl_id", "1");
                ps.put("product", "注册");
                new MyRequest(mContext).send_sms_code(requestCode, ps, mAsyncTaskRequest, this);
            }

        } else if (requestCode == 4) {
            new MyRequest(mContext).get_imgcode(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == 74) {
            new MyRequest(mContext).verify_imgcode(requestCode, params,
                    mAsyncTaskRequest, this);
        } else if (requestCode == 77) {
            new MyRequest(mContext).third_login(requestCode, params, mAsyncTaskRequest, this);
        }
        super.doInBackground(requestCode, params);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        // 登录返回数据含有token，不写入日志
        if (requestCode != 0 && requestCode != 77) {
            LogUtil.e("LoginActivity", "请求返回数据response:" + response);
        }
        if (requestCode == 0) {
            LoginResponseEntity entity = ParseJsonEntity
                    .parseJson(response, LoginResponseEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                // On code 200 the username and smg_token are saved to login_info and the user data
                // goes to MyApplication. MainActivity opens only when checkPublishPermission
                // returns true; otherwise the screen stays with the overlay hidden.
                if (code == 200) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("username", entity.getData().getUsername());
                    String smg_token = entity.getData().getSmg_token();
                    map.put("smg_token", smg_token);
                    SharePreferenceUtil.saveSharePreferenceFile(mContext, SHAREPREFERENCE_LOGIN_INFO_FILE_NAME, map);
                    MyApplication.setUserInfo(entity.getData());
                    MyApplication.setIsLogin(true);
                    ToastUtils.makeShortMessage("登录成功");
                    if (checkPublishPermission()) {
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                    hideDialog();

                } else {
                    ToastUtils.makeShortMessage(entity.getMsg());
                    hideDialog();
                    // A failed login fetches a new captcha, so the next attempt uses a fresh image
                    // and img_uniqid.
                    getPicCode();
                }
            } else {
                ToastUtils.makeShortMessage("登录失败，请重试");
                hideDialog();
            }
        } else if (requestCode == 1) {
            RegisterResponseEntity entity = ParseJsonEntity.parseJson(response, RegisterResponseEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                if (code == 200) {
                    registerSuccess();
                } else {
                    // Only code 400 shows the server message and hides the overlay; other non-200
                    // codes leave both unchanged.
                    if (code == 400) {
                        LogUtil.e("lurs", "注册：" + entity.getMsg());
                        ToastUtils.makeShortMessage(entity.getMsg());
                        hideDialog();
                    }
                }
            } else {
                ToastUtils.makeShortMessage("请求出错，请重试");
                hideDialog();
            }
        } else if (requestCode == 2) {
            CheckValueResponseEntity entity = ParseJsonEntity.parseJson(response, CheckValueResponseEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                // The reply echoes which field was checked ("1" name, "2" phone). Missing data
                // becomes "", which matches neither, so no flag changes.
                String type = entity.getData() == null ? "" : entity.getData().getType();
                if (code == 200) {
                    if (type.equals("2")) {
                        isValueRegPhone = true;
                    } else if (type.equals("1")) {
                        isValueRegName = true;
                    }
                } else if (code == 400) {
                    if (type.equals("2")) {
                        isValueRegPhone = false;
                        errorRegPhone = entity.getMsg();
                        ToastUtils.makeShortMessage(errorRegPhone);
                    } else if (type.equals("1")) {
                        isValueRegName = false;
                        errorRegName = entity.getMsg();
                        ToastUtils.makeShortMessage(errorRegName);
                    }
                }
            } else {
                ToastUtils.makeShortMessage("请求出错，请重试");
            }
        } else if (requestCode == 5) {
            SendSMSCodeResponseEntity entity = ParseJsonEntity.parseJson(response, SendSMSCodeResponseEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                // A sent SMS starts the 60-second resend countdown and stores sms_uniqid for
                // registration; isSendCode records that a send succeeded.
                if (code == 200) {
                    setmGetCodeText();
                    ToastUtils.makeShortMessage(entity.getMsg());
                    sms_uniqid = entity.getData().getSms_uniqid();
                    isSendCode = true;
                } else if (code == 400) {
                    ToastUtils.makeShortMessage(entity.getMsg());
                }
            }
        } else if (requestCode == 4) {
            VerifyCodeImageEntity entity = ParseJsonEntity.parseJson(response, VerifyCodeImageEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                // Keeps the new captcha id for the next login and loads the image, resolved
                // through ImageUrl, into the captcha view at 200 by 200.
                if (code == 200) {
                    img_uniqid = entity.getData().getImg_uniqid();
                    img_path = ImageUrl.getUrl(entity.getData().getImg_path());
                    LogUtil.e("lurs", "img_path:" + img_path);
                    com.beldano.myutil.request.volleyutils.VolleyManager.loaderImage(mContext, iv_login_code, img_path, 200, 200);
                }

            }
        } else if (requestCode == 74) {
            NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                if (code == 200) {
                    ToastUtils.makeShortMessage(entity.getMsg());
                } else {
                    ToastUtils.makeShortMessage(entity.getMsg());
                }
            }
        } else if (requestCode == 77) {
            // The code is read from the raw JSON first. 200 logs in the same way as request 0; 201
            // means this account is not yet bound and opens the bind-mobile screen; any other code
            // shows msg.
            JSONObject jo = JSON.parseObject(response);
            int code = jo.getIntValue("code");
            if (code == 200) {
                showDialog("授权成功，正在登录");
                LoginResponseEntity loginResponseEntity = ParseJsonEntity.parseJson(response, LoginResponseEntity.class);
                // Without login data the handler stops here, before anything is saved or the
                // screen changes.
                if (loginResponseEntity == null || loginResponseEntity.getData() == null)
                    return;
                Map<String, String> map = new HashMap<String, String>();
                map.put("username", loginResponseEntity.getData().getUsername());
                String smg_token = loginResponseEntity.getData().getSmg_token();
                map.put("smg_token", smg_token);
                SharePreferenceUtil.saveSharePreferenceFile(mContext, SHAREPREFERENCE_LOGIN_INFO_FILE_NAME, map);
                MyApplication.setUserInfo(loginResponseEntity.getData());
                MyApplication.setIsLogin(true);
                ToastUtils.makeShortMessage("登录成功");
                if (checkPublishPermission()) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                }
                hideDialog();
            } else if (code == 201) { //首次第三方登录，跳到绑定手机号界面
                // Uses the auth result stored by authListener.onComplete, which always runs before
                // request 77 is made.
                startBindMobile();
                ToastUtils.makeShortMessage("授权成功,首次登录需要绑定手机号");
            } else {
                LogUtil.e("lurs", "response:" + response);
                ToastUtils.makeShortMessage(jo.getString("msg"));
                hideDialog();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Any failed request hides the progress overlay so the screen becomes usable again.
        super.onFailure(requestCode, result);
        hideDialog();
    }

    /**
     * After a successful registration it switches to the login tab and copies the new name and
     * password into the login fields. Clearing the registration fields fires their watchers, which
     * mark every registration field invalid again.
     */
    private void registerSuccess() {
        ll_login_content.setVisibility(View.VISIBLE);
        ll_register_content.setVisibility(View.INVISIBLE);
        iv_login.setImageResource(R.drawable.btn_login_select);
        iv_register.setImageResource(R.drawable.btn_register_unselect);
        isLoginView = true;
        et_phone.setText(mRegName);
        et_password.setText(mRegPassword);
        //clear register info
        et_reg_mobile.setText("");
        et_reg_password.setText("");
        et_reg_name.setText("");
        et_reg_mobile_code.setText("");
        mRegPhone = "";
        mRegName = "";
        mRegCode = "";
        mRegPassword = "";
        ToastUtils.makeShortMessage(getString(R.string.register_success));
        hideDialog();
    }

    /**
     * Seconds left in the SMS resend countdown; it is reset to 60 once the countdown ends.
     */
    private int time = 60;

    /**
     * 重新获取验证码倒计时
     */
    private void setmGetCodeText() {
        // The first run is posted with no delay and each later run after 1000 ms. Each run
        // decrements time before showing it, so the label reads 59, 58 … 0 and the button is
        // re-enabled on the run that reaches 0.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                time--;
                StringBuilder s = new StringBuilder();
                tv_send_code.setText(s
                        .append(time)
                        .append(getResources().getString(R.string.login_sms_resend))
                        .toString());
                tv_send_code.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                tv_send_code.setEnabled(false);
                if (time > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    tv_send_code.setEnabled(true);
                    tv_send_code.setText(getResources().getString(R.string.reg_send_code));
                    tv_send_code.setBackgroundColor(getResources().getColor(R.color.color_blue_427efe));
                    time = 60;
                }
            }
        }, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result for the area request marks the area as chosen. For example,
        // adminArea "Zhejiang" and locality "Hangzhou" give area "Zhejiang/Hangzhou" and the label
        // "Hangzhou".
        if (requestCode == GET_ADDRESS_CODE && data != null) {
            area_id = 0;
            String province_name = data.getStringExtra("adminArea");
            String city_name = data.getStringExtra("locality");
            area = province_name + "/" + city_name;
            tv_reg_location.setText(city_name);
        }
        // Every result is also forwarded to Umeng so the QQ or WeChat authorization started by
        // ThirdLogin can deliver its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Latest auth result, kept static so startBindMobile can read openid, name and iconurl after
     * request 77 answers 201.
     */
    private static Map<String, String> map;
    private static SHARE_MEDIA share_media;
    /**
     * Umeng callback for QQ and WeChat authorization. Success sends request 77, while error and
     * cancel hide the overlay.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        //授权返回后调用第三方登录接口，已绑定则直接登录，否则跳到绑定手机号界面
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LoginActivity.share_media = share_media;
            LoginActivity.map = map;
            String result = "";
            // Only the keys of the auth map are logged, not their values.
            for (String s : map.keySet()) {
                result += s + "\n";
            }
            LogUtil.e("loginactivity", share_media.name() + "  第三方获得授权信息：" + result);
            Map<String, String> params = new HashMap<>();
            params.put("openid", map.get("openid"));
            String plat_type;
            // Any platform other than QQ is sent as "wx".
            if (share_media.name().equals(SHARE_MEDIA.QQ.toString())) {
                plat_type = "qq";
            } else {
                plat_type = "wx";
            }
            params.put("plat_type", plat_type);
            PrintHelper.printMap("LoginActivity", params);
            request(77, params);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideDialog();
            // Only error codes 0 and 2 produce a toast, whose text depends on the platform; every
            // error is logged.
            if (i == 0 || i == 2) {
                String result = "";
                if (share_media.name().equals(SHARE_MEDIA.QQ.toString())) {
                    result = "您的手机上没有安装QQ";
                } else {
                    result = "您的手机上没有安装微信";
                }
                ToastUtils.makeShortMessage(result);
            }
            LogUtil.e("loginactivity", "第三方获得授权信息errorCode：" + i);
            LogUtil.e("loginactivity", share_media.name() + " 第三方获得授权信息：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideDialog();
        }
    };


    /**
     * Passes the avatar, nickname, openid and platform type to BindMobileActivity, then finishes
     * this screen so back does not return to it.
     */
    private void startBindMobile() {
        Intent intent = new Intent(mContext, BindMobileActivity.class);
        intent.putExtra("head_pic", map.get("iconurl"));
        intent.putExtra("nickname", map.get("name"));
        intent.putExtra("openid", map.get("openid"));
        String plat_type;
        if (share_media.name().equals(SHARE_MEDIA.QQ.toString())) {
            plat_type = "qq";
        } else {
            plat_type = "wx";
        }
        intent.putExtra("plat_type", plat_type);
        startActivity(intent);
        finish();
    }


    /**
     * The progress "dialog" is an overlay inside this layout, so it is shown and hidden by
     * visibility and never dismissed as a window.
     */
    private void showDialog(String title) {
        ll_dialog.setVisibility(View.VISIBLE);
        tv_dialog_title.setText(title);
    }

    private void hideDialog() {
        ll_dialog.setVisibility(View.GONE);
    }

    /**
     * Null-guarded, so it can be called even if the title view was not found.
     */
    private void setDialogTitle(String title) {
        if (tv_dialog_title != null) {
            tv_dialog_title.setText(title);
        }
    }

    @Override
    protected void onRestart() {
        // Hides any overlay left from before the user moved to another screen and came back.
        hideDialog();
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the login screen; it moves the task to the background and opens the
        // home screen, so the activity stays alive.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            moveTaskToBack(false);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
