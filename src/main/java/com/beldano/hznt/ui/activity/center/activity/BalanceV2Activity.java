/*
 * Shows the wallet balance and leads to the recharge, withdrawal and account-detail screens. The
 * balance is fetched in onResume, so it refreshes every time the screen comes back to the
 * foreground, for example after a recharge or a withdrawal. The reply stores the amount in a
 * field. The withdraw click reads that field to decide whether to open withdrawal and passes it
 * along.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;

import org.json.JSONObject;

public class BalanceV2Activity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_right;
    private TextView tv_balance;//账户余额
    private RelativeLayout rl_recharge;
    private RelativeLayout rl_withdraw;
    /**
     * Server amount divided by 100. It stays 0 until the first successful reply, and at 0 withdraw
     * shows a toast instead of opening the screen.
     */
    private double amount = 0;



    @Override
    protected int getContentViewId() {
        return R.layout.activity_balance_v2;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView(){
        iv_back = findViewById(R.id.iv_back);
        tv_right = findViewById(R.id.tv_right);
        tv_balance = findViewById(R.id.tv_balance);
        rl_recharge = findViewById(R.id.rl_recharge);
        rl_withdraw = findViewById(R.id.rl_withdraw);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested here rather than in onCreate so that returning from recharge or withdrawal
        // shows the updated figure.
        getBalance();
    }

    private void getBalance(){
        // Tag 374 is the only flag the responses callback acts on.
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_wallet/get_account_money.html"), HttpManager.getMap(), responses, 374);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int flag) {
            if (flag == 374){
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 200){
                        JSONObject data = object.optJSONObject("data");
                        // e.g. 12345 becomes 123.45, and 100 is shown as "1.0" through string
                        // concatenation. A missing amount makes optDouble return NaN, which fails
                        // the amount > 0 check later, so withdraw stays blocked.
                        amount = data.optDouble("amount") / 100;
                        tv_balance.setText(amount+"");
                    }else {
                        ToastUtils.makeShortMessage(object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Errors are ignored, and the previous amount and label stay as they were.
        @Override
        public void onErrorResponse(VolleyError error, int flag) {

        }
    };

    private void initListener(){
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rl_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BalanceV2Activity.this,AccountRechargeActivity.class);
                startActivity(intent);
            }
        });

        rl_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Covers zero, negative and NaN amounts, because none of them compares greater
                // than 0.
                if (amount > 0){
                    Intent intent = new Intent(BalanceV2Activity.this,AccountWithDrawActivity.class);
                    // Passed as a double extra holding the already-divided value.
                    intent.putExtra("amount",amount);
                    startActivity(intent);

                }else {
                    ToastUtils.makeShortMessage("您没有可提现余额");
                }
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BalanceV2Activity.this,AccountDetailActivity.class);
                startActivity(intent);
            }
        });
    }
}
