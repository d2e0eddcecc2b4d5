/*
 * Displays a bean balance that the caller passes as the "bean" extra and offers two entries, one
 * to recharge and one to view transaction records. The balance is shown as received, with no
 * formatting or network call here, and the layout supplies its own back button because the shared
 * title bar is off.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.statusutils.StatusBarUtils;

public class MyBeanActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_iv;
    private TextView titile_tv;
    private TextView tv_balance;
    private LinearLayout lin_bean_recharge;
    private LinearLayout lin_transaction_record;
    /**
     * Text passed in by the caller, already formatted; if the extra is missing it is null and the
     * TextView shows empty text.
     */
    private String bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = getIntent().getStringExtra("bean");
        // Views must be looked up before initListener attaches click handlers to them.
        initView();
        initListener();
        StatusBarUtils.setStatusBar(this, R.color.c_fdab4a);
    }

    private void initListener() {
        lin_bean_recharge.setOnClickListener(this);
        lin_transaction_record.setOnClickListener(this);
        // back_iv is the layout's own back button, since isHasTitleLayout returns false.
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_bean_recharge:
                startActivity(new Intent(mContext, RechargeActivity.class));
                break;
            case R.id.lin_transaction_record:
                // The transaction-record entry opens OrderInfoActivity.
                startActivity(new Intent(mContext, OrderInfoActivity.class));
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }


    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        titile_tv = (TextView) findViewById(R.id.titile_tv);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        lin_bean_recharge = (LinearLayout) findViewById(R.id.lin_bean_recharge);
        lin_transaction_record = (LinearLayout) findViewById(R.id.lin_transaction_record);
        // Shows the caller's text unchanged; nothing here parses or reformats it.
        tv_balance.setText(bean);

    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_my_beans;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }
}
