/*
 * Hands the logged-in user's username and token back to the calling activity straight away, with
 * empty strings when there is no user info, and closes.
 */
package com.beldano.hznt.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.myutil.entity.LoginUserEntity;

public class ThirdLoginActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_third_login;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginUserEntity userInfo = MyApplication.getUserInfo();
        Intent intent = new Intent();
        if (userInfo != null) {
            intent.putExtra("username", userInfo.getUsername());
            intent.putExtra("token", userInfo.getSmg_token());
        }else{
            intent.putExtra("username", "");
            intent.putExtra("token", "");
        }
        // The result code is 12, not RESULT_OK, so the caller has to check for 12 to read these
        // extras.
        setResult(12, intent);
        finish();

    }

}
