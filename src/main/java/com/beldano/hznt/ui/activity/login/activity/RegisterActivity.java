/*
 * First registration step: the user types a phone number, and once the trimmed text is exactly 11
 * characters the keyboard is hidden and the number is posted for a server check with type "2". The
 * shared responses callback enables the next button only when the server answers code 200 with
 * data type "2"; any other length disables it at once. The next button forwards the number, with
 * the username and invitation code from the starting intent, to VerificationCodeActivity and
 * finishes this screen. The two agreement buttons open fixed pages in WebActivity.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.ClearEditText;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.entity.CheckValueResponseEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.softkeyboardlistener.SoftKey;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

//第一环节：输入正确的手机号
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reason the number is not accepted: it is replaced on a wrong length and by the server's msg
     * on a 400, and it is only shown in the 400 branch.
     */
    private String errorRegPhone = "请输入手机号";
    /**
     * Set to this activity in onCreate and used as the context for hiding the keyboard and
     * building the agreement intents.
     */
    public Activity mContext;

    private ImageView img_back;
    private ImageView img_delete;
    private TextView tv_next;
    private ClearEditText edt_tel;

    private TextView tv_agreement_privacy;
    private TextView tv_agreement_service;

    private String mUserName;
    private String mInvitationCode;
    /**
     * Gate for the next button: true only after the server accepts an 11-character number, and
     * reset to false when the length leaves 11 or the server rejects the number.
     */
    private boolean isValueRegPhone;
    private String mRegPhone;


    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void setupTitleLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Username and invitation code are not used on this screen; they are passed on unchanged
        // to the next step and are null if the starting intent lacks them.
        mUserName = intent.getStringExtra("username");
        mInvitationCode = intent.getStringExtra("invitation_code");
        mContext = this;
        initView();
        addListener();
    }

    public void initView() {
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_agreement_service = (TextView) findViewById(R.id.tv_agreement_service);
        tv_agreement_privacy = (TextView) findViewById(R.id.tv_agreement_privacy);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        edt_tel = (ClearEditText) findViewById(R.id.edt_tel);
        img_back = (ImageView) findViewById(R.id.img_back);
        // Asks for the soft keyboard on the phone field as soon as the views are found.
        WindowManage.showSoftInputFromWindow(this, edt_tel);


    }

    public void addListener() {
        img_delete.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_agreement_service.setOnClickListener(this);
        tv_agreement_privacy.setOnClickListener(this);
        img_back.setOnClickListener(this);
        edt_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the trimmed length is tested here, not whether the characters are digits.
                // Reaching 11 does not enable the button by itself; that waits for the server's
                // reply.
                if (s.toString().trim().length() == 11) {
                    mRegPhone = s.toString().trim();
                    SoftKey.hideSoftKeyboard(mContext, edt_tel);
                    //11位数字判断是否可以“下一步”
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "2");
                    map.put("value", mRegPhone);

                    // Tag 2 routes the reply to the handled branch in responses; each change that
                    // leaves exactly 11 characters sends one request.
                    HttpManager.volleyPost(UrlEntity.hostUrl("member/api_users_new/check_reg_value"), map, responses, 2);
                } else {
                    //不是11位数字，下一步不可用
                    errorRegPhone = "手机号不正确";
                    isValueRegPhone = false;
                    tv_next.setBackgroundResource(R.drawable.login_button_light);
                    tv_next.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement_privacy:
                Intent intent9 = new Intent(mContext, WebActivity.class);
                intent9.putExtra("url", "https://api.partner.example/public/mobi/rm/view/pact/pact_secret.html");
                startActivity(intent9);
                break;
            case R.id.tv_agreement_service:
                Intent intent5 = new Intent(mContext, WebActivity.class);
                intent5.putExtra("url", "https://api.partner.example/public/mobi/rm/view/pact/pact_user.html");
                startActivity(intent5);
                break;
            case R.id.img_back:
                this.finish();
                break;
            case R.id.img_delete:
                edt_tel.setText("");
                break;
            case R.id.tv_next:
                // The button does nothing until the server has accepted the number.
                if (!isValueRegPhone) return;
                Intent intent1 = new Intent(this, VerificationCodeActivity.class);
                // The number sent on is read again from the field rather than taken from
                // mRegPhone, so it is whatever the field holds at the moment of the tap.
                intent1.putExtra("tel", edt_tel.getText().toString().trim());
                intent1.putExtra("invitation_code", mInvitationCode);
                intent1.putExtra("username", mUserName);
                startActivity(intent1);
                // This screen finishes, so going back from the next step does not return here.
                finish();
                break;
        }
    }

    /**
     * Shared callback for the phone check: only replies with tag 2 are handled, and network errors
     * do nothing, leaving the button as it was.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String s, int tag) {
            LogUtil.e("RegisterActivity", "发送请求验证手机号：" + s);

            if (tag == 2) {
                CheckValueResponseEntity checkValueResponseEntity = ParseJsonEntity.parseJson(s, CheckValueResponseEntity.class);
                if (checkValueResponseEntity != null) {
                    int code = checkValueResponseEntity.getCode();
                    // getData() is read before the code is checked, so a response without data
                    // leaves type null.
                    String type = checkValueResponseEntity.getData() == null ? null : checkValueResponseEntity.getData().getType();
                    // A 200 enables the next step only when the data type is "2"; a 200 with
                    // another type or no data changes nothing.
                    if (code == 200) {
                        //说明验证通过
                        if ("2".equals(type)) {
                            isValueRegPhone = true;
                            tv_next.setBackgroundResource(R.drawable.bg_button);
                            //下一步可用
                            tv_next.setClickable(true);
                        }
                    } else if (code == 400) {
                        //验证不通过,输出提示
                        ToastUtils.makeShortMessage(checkValueResponseEntity.getMsg());
                        // With type "2", a rejection also resets the gate and greys and disables
                        // the button, so a number accepted earlier stops being accepted.
                        if ("2".equals(type)) {

                            isValueRegPhone = false;
                            errorRegPhone = checkValueResponseEntity.getMsg();
                            ToastUtils.makeShortMessage(errorRegPhone);
                            tv_next.setBackgroundResource(R.drawable.login_button_light);
                            tv_next.setClickable(false);
                        }

                    }
                }else {
                    //请求出错了，重试
                    ToastUtils.makeShortMessage("请求出错，请重试");
                    // A reply that cannot be parsed greys the button but leaves isValueRegPhone
                    // and its clickability unchanged.
                    tv_next.setBackgroundResource(R.drawable.login_button_light);
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int i) {

        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }


}
