/*
 * Third registration step: the user enters a password that must be at least six characters after
 * trimming to enable the next button. It must then combine at least two of digits, a fixed set of
 * symbols and ASCII letters. The sms id, username, invitation code, phone number and verification
 * code from the starting intent are carried to ChooseCityActivity together with the trimmed
 * password, and this screen finishes. An eye icon switches the field between plain and masked
 * text.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

//第三环节：设置密码
public class SetPwdActivity extends BaseActivity implements View.OnClickListener {

    public Activity mContext;

    private ImageView img_back;
    private ImageView img_enable_see;
    private TextView tv_next;
    private EditText edt_pwd;

    private String mSmsUniqid;
    private String mUserName;
    private String mInvitationCode;
    private String mTel;
    private String mVerifyCode;
    /**
     * Set only by the length watcher; true while the trimmed text has at least 6 characters.
     */
    private boolean isValuePwd;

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
        mSmsUniqid = intent.getStringExtra("sms_uniqid");
        mUserName = intent.getStringExtra("username");
        mInvitationCode = intent.getStringExtra("invitation_code");
        mTel = intent.getStringExtra("tel");
        mVerifyCode = intent.getStringExtra("verification_code");
        mContext = this;
        initView();
        addListener();
    }

    public void initView() {
        tv_next = (TextView) findViewById(R.id.tv_next);
        img_enable_see = (ImageView) findViewById(R.id.img_enable_see);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        img_back = (ImageView) findViewById(R.id.img_back);
    }

    public void addListener() {
        img_enable_see.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        img_back.setOnClickListener(this);
        edt_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the lower bound of 6 is checked on each change; the button style and
                // clickability follow that bound.
                if (s.toString().trim().length() >= 6) {
                    isValuePwd = true;
                    tv_next.setBackgroundResource(R.drawable.bg_button);
                    //下一步可用
                    tv_next.setClickable(true);
                } else {
                    isValuePwd = false;
                    tv_next.setClickable(false);
                    tv_next.setBackgroundResource(R.drawable.login_button_light);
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
            case R.id.img_enable_see:
                // The current mode is read from the icon: if its drawable has the same constant
                // state as icon_no_look, the field is treated as masked and switched to plain
                // text. Any other icon switches it to masked.
                if (img_enable_see.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.icon_no_look).getConstantState()) {
                    //把他变成明文
                    edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Setting a transformation method moves the cursor, so it is put back at the
                    // end of the text.
                    edt_pwd.setSelection(edt_pwd.getText().toString().length());
                    //点击之后变成【眼睛】
                    img_enable_see.setImageResource(R.drawable.icon_eye);
                } else {
                    //密文
                    edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_pwd.setSelection(edt_pwd.getText().toString().length());
                    //点击之后变成【关闭眼睛】
                    img_enable_see.setImageResource(R.drawable.icon_no_look);
                }
                break;

            case R.id.img_back:
                finish();
                break;
            case R.id.tv_next:
                // The length gate is checked first, then the character-class check, which shows
                // its own toast when it fails.
                if (!isValuePwd) return;

                if (!verifyPWD()) return;
                Intent intent2 = new Intent(this, ChooseCityActivity.class);
                intent2.putExtra("sms_uniqid", mSmsUniqid);
                intent2.putExtra("verification_code", mVerifyCode);
                intent2.putExtra("tel", mTel);
                intent2.putExtra("invitation_code", mInvitationCode);
                intent2.putExtra("username", mUserName);
                // The password is passed trimmed, the same form the length and class checks
                // tested.
                intent2.putExtra("password", edt_pwd.getText().toString().trim());
                startActivity(intent2);
                finish();
                break;


        }
    }

    //至少包含两种字符（数字、符号、字母）
    private boolean verifyPWD() {
        // Each character is tested against three fixed sets. A character in none of them, such as
        // "!" or an inner space, counts toward no class, so "abcdef!" counts only as letters.
        String pwd = edt_pwd.getText().toString().trim();
        boolean hava_num = false;
        boolean hava_other = false;
        boolean hava_letter = false;
        for (int i = 0; i < pwd.length(); i++) {
            String str = String.valueOf(pwd.charAt(i));

            if ("0123456789".contains(str)) {
                hava_num = true;
            }

            if ("@#$%*()+-=`|".contains(str)) {
                hava_other = true;
            }

            if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ".contains(str)) {
                hava_letter = true;
            }

        }

        // Any two classes pass: "abc123" has letters and digits and passes, while "abcdef" and
        // "123456" each have one class, fail, and show the toast.
        if ((hava_num && hava_other) || (hava_num && hava_letter) || (hava_letter && hava_other)) {
            return true;
        }

        Toast.makeText(mContext, "密码为大小写字母/数字/符号两种以上(6-30位)", Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_pwd;
    }


}
