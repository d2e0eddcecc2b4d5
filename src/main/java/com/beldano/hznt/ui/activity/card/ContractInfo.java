/*
 * Shows the contract page in a WebView and lets the user pay a fixed platform resource management
 * fee through an embedded PayView. Tapping btn configures the PayView with the rmb_partner type
 * and the amount 20000 and makes it visible. Its listener closes the screen on a 200 result, shows
 * the message on failure, and hides the view when asked.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.PayView;

/**
 * 描述：合同信息
 */

public class ContractInfo extends BaseActivity implements View.OnClickListener{
    private LinearLayout rt;
    private WebView webView;
    private Button btn;
    private PayView pay_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_info);
        initViews();
        setListener();
        setWebView(webView);
        webView.loadUrl(UrlEntity.CONTRACT);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        webView = (WebView) findViewById(R.id.webView);
        btn = (Button) findViewById(R.id.btn);
        pay_view = (PayView) findViewById(R.id.pay_view);
    }

    private void setListener() {
        rt.setOnClickListener(this);
        btn.setOnClickListener(this);
        // The activity is passed along with the listener. Payment callbacks therefore come back
        // through onPayViewListener once setListener has run in onCreate.
        pay_view.setOnPayViewListener(this,onPayViewListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rt:
                finish();
                break;
            case R.id.btn:
                // Type, title, description and amount are all fixed here. The same label serves as
                // both title and description.
                pay_view.setPay_type("rmb_partner",
                        "汇能创客平台资源管理费",
                        "汇能创客平台资源管理费", 20000);
                pay_view.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the base class runs its own destruction.
        destroyWebView(webView);
        super.onDestroy();
    }

    private PayView.OnPayViewListener onPayViewListener=new PayView.OnPayViewListener() {
        @Override
        public void onPaySuccess(int code) {
            // Only code 200 shows "payment successful" and closes the screen. Any other code just
            // hides the pay view without a message.
            if (code==200){
                Toast.makeText(ContractInfo.this,"支付成功",Toast.LENGTH_SHORT).show();
                finish();
            }
            pay_view.setVisibility(View.GONE);
        }

        @Override
        public void onPayFail(String msg) {
            Toast.makeText(ContractInfo.this,msg,Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHidePayViewListener() {
            pay_view.setVisibility(View.GONE);
        }
    };
}
