/*
 * Shows the account balance and links to the order, recharge, withdraw and gift screens. The
 * balance comes from the bank list request under code 100. That request is sent from onCreate
 * through getBalance and again in every onResume, so the figure refreshes after returning from a
 * linked screen. onSuccess parses the reply into BankEntity and shows the money through
 * showBalance; a non-200 code shows the server message instead.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.entity.BankEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceActivity extends BaseActivity {
    private LinearLayout ll_balance_back;
    private TextView tv_balance_order,tv_balance_money,tv_recharge_menu,tv_cash_menu,tv_gift_menu;
    private List<BankEntity.ResultData.Bank_list> bankLists=new ArrayList<>();
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==ll_balance_back)
            {

              finish();
            }else if(v==tv_balance_order)
            {
                startActivity(new Intent(mContext, OrderInfoActivity.class));
            }else if(v==tv_recharge_menu)
            {
                startActivity(new Intent(mContext, RechargeActivity.class));
            }else if(v==tv_cash_menu)
            {
                startActivity(new Intent(mContext, WithdrawActivity.class));
            }else if(v==tv_gift_menu)
            {
                startActivity(new Intent(mContext, GiftListActivity.class));
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initView();
        addListener();
        getBalance();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first display sends request 100 twice,
        // once from each.
        super.onResume();
        request(100);
    }

    private void initView(){
        ll_balance_back=(LinearLayout)findViewById(R.id.ll_balance_back);
        tv_balance_order=(TextView)findViewById(R.id.tv_balance_order);
        tv_balance_money=(TextView)findViewById(R.id.tv_balance_money);
        tv_recharge_menu=(TextView)findViewById(R.id.tv_recharge_menu);
        tv_cash_menu=(TextView)findViewById(R.id.tv_cash_menu);
        tv_gift_menu=(TextView)findViewById(R.id.tv_gift_menu);
    }
    private void addListener(){
        ll_balance_back.setOnClickListener(listener);
        tv_balance_order.setOnClickListener(listener);
        tv_recharge_menu.setOnClickListener(listener);
        tv_cash_menu.setOnClickListener(listener);
        tv_gift_menu.setOnClickListener(listener);
    }
    private void getBalance(){
        request(100);
    }
    /**
     * Integer division by 10 drops the remainder: a money value of 1234 shows "123", and 9 shows
     * "0".
     */
    private String showBalance(long money){
        return String.valueOf(money/10);
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if(requestCode==100)
        {
            // The params argument is not used; the list request always gets a new empty map.
            new MyRequest(mContext).bank_list(requestCode,new HashMap<String,String>(), mAsyncTaskRequest, this);
        }
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e(BalanceActivity.class.getSimpleName(), "response:" + response);
        if(requestCode==100)
        {
            BankEntity bankEntity= ParseJsonEntity.parseJson(response, BankEntity.class);
            if(bankEntity!=null)
            {
                if(bankEntity.getCode()==200)
                {
                    if(bankEntity.getData()!=null)
                    {
                        bankLists=bankEntity.getData().getBank_list();
                        long money=bankEntity.getData().getMoney();
                        // The text changes only on code 200 with data present; otherwise the last
                        // shown value stays.
                        tv_balance_money.setText(showBalance(money));
                    }
                }else {
                    ToastUtils.makeShortMessage(bankEntity.getMsg());
                }

            }

        }

    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Failures are left entirely to BaseActivity's handling.
        super.onFailure(requestCode, result);
    }
}
