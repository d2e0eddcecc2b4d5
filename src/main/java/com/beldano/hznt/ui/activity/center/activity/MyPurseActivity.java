/*
 * Wallet screen that, on every resume, posts two requests sharing one callback, told apart by
 * request code. Code 100 reads the bank list and shows a bean count, also saving the raw value
 * into the app's user info; code 374 reads the account and shows a cash balance. Clicks open the
 * balance, bean, gift and wallet-management screens, and the bean screen receives the count
 * exactly as displayed here.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.entity.BankEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import org.json.JSONObject;

public class MyPurseActivity extends BaseActivity implements View.OnClickListener {

    private  LinearLayout ll_gift_item;
    private ImageView back_iv;
    private LinearLayout back_llyt;
    private TextView titile_tv;
    private ImageView right1_iv;
    private ImageView right2_iv;
    private TextView right_tv;
    private LinearLayout lin_change;
    private TextView tv_bean_count;
    private LinearLayout lin_bean;
    private TextView tv_bank_card_count;
    private LinearLayout lin_bank_card;
    private RelativeLayout title_llyt;
    private TextView left_tv;
    private TextView tv_balance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("我的钱包");
    }

    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        left_tv = (TextView) findViewById(R.id.left_tv);
        back_llyt = (LinearLayout) findViewById(R.id.back_llyt);
        titile_tv = (TextView) findViewById(R.id.titile_tv);
        right1_iv = (ImageView) findViewById(R.id.right1_iv);
        right2_iv = (ImageView) findViewById(R.id.right2_iv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        lin_change = (LinearLayout) findViewById(R.id.lin_change);
        tv_bean_count = (TextView) findViewById(R.id.tv_bean_count);
        lin_bean = (LinearLayout) findViewById(R.id.lin_bean);
        tv_bank_card_count = (TextView) findViewById(R.id.tv_bank_card_count);
        lin_bank_card = (LinearLayout) findViewById(R.id.lin_bank_card);
        ll_gift_item = (LinearLayout) findViewById(R.id.ll_gift_item);
        // The first right-hand title icon becomes a visible more button; onClick opens
        // WalletManageActivity from it.
        right1_iv.setImageResource(R.drawable.details_button_more);
        right1_iv.setVisibility(View.VISIBLE);
        tv_balance = (TextView) findViewById(R.id.tv_balance);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes both figures whenever the user comes back, such as after
        // a recharge.
        getBalance();
    }

    private void getBalance() {
        // Codes 100 and 374 only route the two responses inside the shared callback; both requests
        // go out together and may answer in either order.
        HttpManager.volleyPost(UrlEntity.hostUrl("member/api_bank/bank_list_a"), HttpManager.getMap(), responses, 100);
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_wallet/get_account_money.html"), HttpManager.getMap(), responses, 374);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("BalanceActivity", "response:" + response);
            if (requestCode == 100) {
                // If parsing yields null, nothing is shown, not even a toast.
                BankEntity bankEntity = ParseJsonEntity.parseJson(response, BankEntity.class);
                if (bankEntity != null) {
                    if (bankEntity.getCode() == 200) {
                        if (bankEntity.getData() != null) {
                            long money = bankEntity.getData().getMoney();
                            // The app-wide user info stores the raw money value, while the screen
                            // shows it divided by 10.
                            MyApplication.getUserInfo().setMoney(String.valueOf(money));
                            tv_bean_count.setText(showBalance(money));
                        }
                    } else {
                        ToastUtils.makeShortMessage(bankEntity.getMsg());
                    }
                }
            } else if (requestCode == 374) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // optDouble returns NaN when the key is absent, and a missing data object
                        // throws here; the catch below swallows both parse and null errors.
                        double amount = data.optDouble("amount");
                        // Divides by 100.0 with no fixed decimals: an amount of 1250 shows as
                        // "¥12.5" and 1999 as "¥19.99".
                        tv_balance.setText("¥" + amount / 100.0);
                    } else {
                        ToastUtils.makeShortMessage(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Network errors are ignored, so both figures keep their previous text.
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    /**
     * Integer division truncates: 1234 becomes "123" and any value below 10 becomes "0".
     */
    private String showBalance(long amount) {
        return String.valueOf(amount / 10);
    }

    private void initListener() {
        lin_change.setOnClickListener(this);
        lin_bean.setOnClickListener(this);
        lin_bank_card.setOnClickListener(this);
        ll_gift_item.setOnClickListener(this);
        right1_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_change:
                Intent intent = new Intent(this, BalanceV2Activity.class);
                startActivity(intent);
                break;
            case R.id.lin_bean:
                Intent intentBean = new Intent(mContext, MyBeanActivity.class);
                // Passes the displayed text, not the raw value, so the bean screen shows the same
                // truncated number; before the response arrives it passes whatever the layout text
                // is.
                intentBean.putExtra("bean", tv_bean_count.getText().toString().trim());
                startActivity(intentBean);
                break;
            case R.id.lin_bank_card:
                break;
            case R.id.ll_gift_item:
                startActivity(new Intent(mContext, GiftListActivity.class));
                break;
            case R.id.right1_iv:
                startActivity(new Intent(this, WalletManageActivity.class));
                break;
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_purse;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
