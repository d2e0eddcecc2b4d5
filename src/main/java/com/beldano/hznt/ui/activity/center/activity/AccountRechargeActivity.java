/*
 * Reads a yuan amount, posts it as cents to the red-packet WeChat pay endpoint, hands the returned
 * payment request to SMGWechatPay and starts payment through SMGPayEx. The outcome comes back
 * asynchronously as a PayRespEvent, so the activity registers with EventBus in onCreate and
 * unregisters in onDestroy; money keeps the raw input between the request and that event.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.entity.PayRespEvent;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.pay.SMGPayEx;
import com.beldano.pay.entity.WeChatPayInfoEntity;
import com.beldano.pay.wechatPay.SMGWechatPay;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户余额充值(微信)：金额以元输入，按分提交到钱包充值接口，拿到微信支付参数后拉起支付；
 * 只有微信回调 errCode 为 0 才进入充值成功页。
 */
public class AccountRechargeActivity extends BaseActivity {

    private EditText et_money;
    private TextView tv_submit;
    private Loading loading;
    /** 本次充值的金额(元)，支付成功后显示 */
    private String money = "";

    @Override
    protected int getContentViewId() {
        return R.layout.screens_account_recharge;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("充值");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any payment can start, so the result event is not missed.
        EventBus.getDefault().register(this);
        et_money = (EditText) findViewById(R.id.screens_et_money);
        tv_submit = (TextView) findViewById(R.id.screens_tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charge();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void charge() {
        String input = et_money.getText().toString().trim();
        float yuan;
        try {
            // Empty or unparsable input becomes 0 and is rejected below, as is any negative
            // amount.
            yuan = TextUtils.isEmpty(input) ? 0 : Float.parseFloat(input);
        } catch (NumberFormatException e) {
            yuan = 0;
        }
        if (yuan <= 0) {
            ToastUtils.makeShortMessage(getString(R.string.recharge_money_toast));
            return;
        }
        // The raw text, not the parsed float, is what the success page later receives.
        money = input;
        Map<String, String> map = new HashMap<>();
        // 元转分，与发红包的微信充值相同
        map.put("amount", String.valueOf(Math.round(yuan * 100 * 1000d) / 1000f));
        map.put("paytype", "weixin");
        map.put("platform", "qhhznt");
        // A new Loading is created on each submit; both callbacks dismiss it.
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl(UrlEntity.RED_PACKET_WX_PAY), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String json, int id) {
                if (loading != null) {
                    loading.dismiss();
                }
                // String.replace rewrites every occurrence of "package" in the body, not only the
                // key, so the parser reads that value under packet.
                WeChatPayInfoEntity entity = ParseJsonEntity.parseJson(json.replace("package", "packet"), WeChatPayInfoEntity.class);
                // A null parse result ends silently, with the loading already dismissed.
                if (entity == null) {
                    return;
                }
                if (entity.getCode() != 200 || entity.getData() == null) {
                    ToastUtils.makeShortMessage(entity.getMsg());
                    return;
                }
                WeChatPayInfoEntity.ResultData resultData = entity.getData();
                SMGWechatPay.setPayReq(entity.getPayReq(resultData));
                // 支付结果通过 PayRespEvent 回到 onEventMainThread
                new SMGPayEx(mContext).pay(1, resultData.getAppid(), handler);
            }

            @Override
            public void onErrorResponse(VolleyError error, int id) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }, 0);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Subscribe
    public void onEventMainThread(PayRespEvent event) {
        // Only events with what 1 are handled; 1 is also the first argument passed to pay.
        if (event.what != 1) {
            return;
        }
        BaseResp baseResp = (BaseResp) event.obj;
        if (baseResp == null) {
            return;
        }
        // Following the WeChat SDK's codes, 0 is success and -2 is a user cancel; every other code
        // is reported as a failure.
        if (baseResp.errCode == 0) {
            RechargeSuccessActivity.start(this, money);
            // Finishing after starting the success page removes the recharge form from the back
            // stack.
            finish();
        } else if (baseResp.errCode == -2) {
            ToastUtils.makeShortMessage("支付已取消");
        } else {
            ToastUtils.makeShortMessage("支付失败");
        }
    }
}
