/*
 * Collects an optional invitation code before registration and passes it, together with the
 * username from the launching intent, to RegisterActivity. onCreate reads both intent extras
 * before calling initView and addListener, because initView uses the "not_nead_code" extra to
 * decide whether the skip link is shown. A text watcher keeps canGoNext, the next button's
 * background and its clickability in step with whether the trimmed input is non-empty. onClick
 * checks that flag again before moving on.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.system.common.LogUtil;

public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener{
    private View view;
    private ImageView img_back;
    private TextView tv_ignore;
    private TextView tv_invitation_next;
    private Activity mContext;
    private EditText edt_invitation_code;
    /**
     * Set only by the text watcher and true while the trimmed code is non-empty. onClick checks it
     * too, so a click that reaches the handler with empty input does nothing.
     */
    private boolean canGoNext=false;
    private String not_nead_code;
    private String mUserName;

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void setupTitleLayout() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_invitation_code;
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        not_nead_code=getIntent().getStringExtra("not_nead_code");
        mUserName=getIntent().getStringExtra("username");
        mContext=this;
        initView();
        addListener();
    }

    public void initView() {
        LogUtil.e("==not_nead_code====",not_nead_code);
        img_back=(ImageView)findViewById(R.id.img_back);
        tv_ignore=(TextView)findViewById(R.id.tv_ignore);
        // The skip link is shown only when the extra equals exactly "1". Any other value hides it.
        if(not_nead_code.equals("1")){
            tv_ignore.setVisibility(View.VISIBLE);
        }else{
            tv_ignore.setVisibility(View.GONE);
        }
        tv_invitation_next=(TextView)findViewById(R.id.tv_invitation_next);
        edt_invitation_code=(EditText)findViewById(R.id.edt_invitation_code);
        edt_invitation_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断字符 输入框有值按钮变化
                if(!TextUtils.isEmpty(s.toString().trim())){
                    canGoNext=true;
                    tv_invitation_next.setBackgroundResource(R.drawable.bg_button);
                    tv_invitation_next.setClickable(true);
                }else{
                    canGoNext=false;
                    tv_invitation_next.setBackgroundResource(R.drawable.login_button_light);
                    tv_invitation_next.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }

    public void addListener() {
        tv_ignore.setOnClickListener(this);
        tv_invitation_next.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            // Skipping still forwards whatever the field holds, which may be an empty string. It
            // does not finish, so back from registration returns to this screen.
            case R.id.tv_ignore://跳过
                Intent intent = new Intent(InvitationCodeActivity.this, RegisterActivity.class);
                intent.putExtra("invitation_code",edt_invitation_code.getText().toString().trim());
                intent.putExtra("username",mUserName);
                startActivity(intent);
                break;
            case R.id.tv_invitation_next:
                // Guards against a click arriving while the field is empty.
                if(!canGoNext){
                    return;
                }
                Intent intents = new Intent(InvitationCodeActivity.this, RegisterActivity.class);
                intents.putExtra("invitation_code",edt_invitation_code.getText().toString().trim());
                intents.putExtra("username",mUserName);
                startActivity(intents);
                // Unlike the skip path, this one finishes, so back from registration does not
                // return to the invitation step.
                finish();
                break;
        }
    }
}
