/*
 * Receives callback intents from the WeChat SDK. For payment responses it posts the result on the
 * default EventBus, shows a success or failure toast and closes itself. Both onCreate and
 * onNewIntent pass the intent to IWXAPI.handleIntent, which calls back onReq or onResp on this
 * activity.
 */
package com.beldano.hznt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.beldano.myutil.entity.PayRespEvent;
import com.beldano.myutil.system.common.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Copied into each posted event as PayRespEvent.type.
     */
    private int type;
    private boolean isPay;

    public static final String EXTRA_PAY_REQ = "payReq";//支付订单信息
    public static final String EXTRA_ISPAY = "isPay";//是否支付
    private PayReq payReq;
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI iwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If creating the API or handling the intent throws, the activity finishes without
            // posting any result.
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            iwxapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent first means getIntent returns the latest callback intent.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp obj){
        LogUtil.e(TAG, "微信支付回调>>resp>>" + obj.errCode);
        // Only payment responses are handled; any other response type leaves the activity open.
        if (obj.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The event is posted before the toast whatever the outcome, so subscribers must check
            // errCode themselves.
            postResp(obj);
            // Zero means success; any other code shows the failure toast.
            if (obj.errCode == 0) {
                LogUtil.e(TAG, "支付成功");
                Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                LogUtil.e(TAG, "支付失败, 请重试");
            }
            finish();
        }
    }

    private void postResp(BaseResp obj) {
        LogUtil.e(TAG, "微信支付结果");
        PayRespEvent payRespEvent = new PayRespEvent();
        payRespEvent.what = 1;
        payRespEvent.type = type;
        // The whole response goes into obj, so subscribers can read errCode from it.
        payRespEvent.obj = obj;
        EventBus.getDefault().post(payRespEvent);
    }
}
