/*
 * Email entry screen that either registers an email account or recovers a password, chosen by the
 * "type" extra. start builds the launch Intent. The text watcher enables the submit button only
 * while the field has text, and post checks the address with AMUtils.isEmail before handing it and
 * the type on to EmailCodeTwoActivity. onEventMainThread closes this screen when it is handed a
 * LoginResponseEntity.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginResponseEntity;
import com.beldano.myutil.system.CheckMobile.AMUtils;

public class EmailCodeActivity extends BaseActivity  implements View.OnClickListener, TextWatcher{
    private TextView title;
    private ImageView close;
    private EditText email_tv;
    private Button login_bt;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        email_tv.addTextChangedListener(this);
        close.setOnClickListener(this);
        login_bt.setOnClickListener(this);
    }

    public void onEventMainThread(LoginResponseEntity entity) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // A missing extra defaults to 1, the registration mode; any other value shows the
        // password-recovery title.
        type=getIntent().getIntExtra("type",1);
        if (type==1){
            title.setText("注册邮箱账号");
        }else {
            title.setText("找回密码");
        }

    }

    public static void start(Context context, int type){
        Intent intent = new Intent(context, EmailCodeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_email_code;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
    private void initView() {
        title=findViewById(R.id.title);
        close=findViewById(R.id.close);
        email_tv=findViewById(R.id.email_tv);
        login_bt=findViewById(R.id.login_bt);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness is checked here; the address format is checked later, in post.
        if (!TextUtils.isEmpty(s.toString())) {
            login_bt.setEnabled(true);
            login_bt.setBackgroundResource(R.drawable.login_buttonbj);
        } else {
            login_bt.setEnabled(false);
            login_bt.setBackgroundResource(R.drawable.login_bt_bg_f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                // Clearing the text also fires afterTextChanged, which disables the button and
                // swaps its background.
                email_tv.setText("");
                break;
            case R.id.login_bt:
                post();
                break;
            default:break;
        }

    }

    private void post() {
        boolean isValidEmail = false;
        String email = email_tv.getText().toString();
        // Both checks must pass. An empty field, or text that AMUtils.isEmail rejects, only shows
        // the toast below.
        if (!TextUtils.isEmpty(email) && AMUtils.isEmail(email)) {
            isValidEmail = true;
        }
        if (isValidEmail) {
            // type is passed along so the next screen keeps the same registration or recovery
            // mode.
            EmailCodeTwoActivity.start(mContext,email,type);
        } else {
            Toast.makeText(mContext,"邮箱不正确", Toast.LENGTH_SHORT).show();
        }
    }
}
