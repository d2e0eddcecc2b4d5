package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

/**
 * 提现申请已提交：显示提现金额(元)和到账银行卡，由 AccountWithDrawActivity 在提现成功后打开
 */
public class WithdrawSuccessActivity extends BaseActivity {

    private TextView tv_money, tv_bank, tv_submit;

    @Override
    protected int getContentViewId() {
        return R.layout.screens_withdraw_success;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("提现详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_money = (TextView) findViewById(R.id.screens_tv_money);
        tv_bank = (TextView) findViewById(R.id.screens_tv_bank);
        tv_submit = (TextView) findViewById(R.id.screens_tv_submit);

        // money 已是元(分/100)，bank_no 是卡号后四位
        String money = getIntent().getStringExtra("money");
        String bank_name = getIntent().getStringExtra("bank_name");
        String bank_no = getIntent().getStringExtra("bank_no");
        tv_money.setText("\u00a5" + (money == null ? "0" : money));
        tv_bank.setText((bank_name == null ? "" : bank_name) + (bank_no == null || bank_no.length() == 0 ? "" : "(" + bank_no + ")"));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
