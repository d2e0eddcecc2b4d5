/*
 * Shows the wallet-management menu, titled through the BaseActivity title bar, with a back button
 * and three rows that open the real-name result, bank card list and payment password screens.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

public class WalletManageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_iv;
    private RelativeLayout rl_realname_auth,rl_bankno,rl_pay_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("钱包管理");
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet_manage;
    }
    private void initView(){
        back_iv = findViewById(R.id.back_iv);
        rl_realname_auth=findViewById(R.id.rl_realname_auth);
        rl_bankno = findViewById(R.id.rl_bankno);
        rl_pay_pwd = findViewById(R.id.rl_pay_pwd);
    }
    private void initListener(){
        back_iv.setOnClickListener(this);
        rl_realname_auth.setOnClickListener(this);
        rl_bankno.setOnClickListener(this);
        rl_pay_pwd.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each branch builds its own intent; the back button only finishes, and ids without a case
        // do nothing.
        Intent intent;
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.rl_realname_auth://实名认证
                intent = new Intent(this,RealNameAuthResultActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_bankno://添加银行卡
                intent = new Intent(this,BankListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_pay_pwd://修改支付密码
                intent = new Intent(this,PayCodeAuthActivity.class);
                // Unlike the other two rows, this one adds an extra, isUpdatePWD set to true, for
                // the opened screen to read.
                intent.putExtra("isUpdatePWD",true);
                startActivity(intent);
                break;
        }
    }
}
