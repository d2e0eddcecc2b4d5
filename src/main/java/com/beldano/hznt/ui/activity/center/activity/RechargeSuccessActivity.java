/*
 * Shows a confirmation screen for a finished recharge with the amount passed in by start, and
 * closes when the submit view is tapped.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

public class RechargeSuccessActivity extends BaseActivity {

    private TextView tv_money, tv_paytype, tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initData runs after initView because it writes into tv_money, which initView looks up.
        initData();
        initListener();
    }

    private void initData() {
        // The amount is displayed exactly as the caller's string, with no formatting. It is read
        // from the money extra that start puts in.
        tv_money.setText(getIntent().getStringExtra("money"));
    }


    private void initView() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_paytype = (TextView) findViewById(R.id.tv_paytype);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void initListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Entry point for callers. It packs money into the intent under the key that initData reads,
     * so both sides must keep the same key.
     */
    public static void start(Activity activity, String money) {
        Intent intent = new Intent(activity, RechargeSuccessActivity.class);
        intent.putExtra("money", money);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }
}
