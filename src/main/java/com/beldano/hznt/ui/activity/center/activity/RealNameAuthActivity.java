package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

/**
 * 实名认证入口: 说明认证方式, 点按钮进入绑定本人银行卡的流程
 * (AddBankFirstActivity 填卡号 -> AddBankSecondActivity 填身份信息 -> AuthCodeActivity 短信验证后提交实名)
 */
public class RealNameAuthActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.ui2_real_name_auth;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("实名认证");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ui2_real_name_auth_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddBankFirstActivity.class));
                finish();
            }
        });
    }
}
