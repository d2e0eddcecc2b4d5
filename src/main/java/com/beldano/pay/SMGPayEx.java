/*
 * Posts a payment result to a Handler for one of two pay types, using the static paid flag that
 * all instances share. For type 0 it builds a result map locally and makes no SDK call. For type 1
 * it either reports success directly or hands the request stored in SMGWechatPay to the WeChat
 * SDK; it posts a failure response only when that request could not be sent. Any other pay type
 * posts nothing.
 */
package com.beldano.pay;

import android.content.Context;
import android.os.Handler;

import com.beldano.pay.alipay.SMGAlipayEx;
import com.beldano.pay.wechatPay.SMGWechatPay;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付入口：pay(0, ...) 支付宝，pay(1, appId, ...) 微信。
 * 支付宝 SDK 不在本应用里，支付宝支付总是回报未完成（resultStatus 4000）；微信支付交给微信 SDK，
 * 微信未安装时回报失败（errCode -1）。结果经 handler 回传：what 0 为支付宝结果 Map，what 1 为微信 PayResp。
 * 只有测试自己调用 setPaid(true) 后才回报支付成功。
 */
public class SMGPayEx {

    /**
     * These values are also used as Message.what, so the receiving handler tells the result type
     * apart by them.
     */
    public static final int PAY_TYPE_ALIPAY = 0;
    public static final int PAY_TYPE_WECHAT = 1;

    /**
     * Static, so setPaid affects every instance and every later call until it is changed again.
     */
    private static boolean paid = false;

    private Context context;

    public SMGPayEx(Context context) {
        this.context = context;
    }

    /**
     * 仅供测试：设定之后的支付是否成功
     */
    public static void setPaid(boolean paid) {
        SMGPayEx.paid = paid;
    }

    /**
     * handler must be non-null, and appId is used only on the type 1 path.
     */
    public void pay(int payType, String appId, Handler handler) {
        if (payType == PAY_TYPE_ALIPAY) {
            Map<String, String> result = new HashMap<String, String>();
            // With paid true the map carries resultStatus "9000" and an empty memo; otherwise it
            // carries "4000" and a memo. The result entry is empty either way.
            if (paid) {
                result.put("resultStatus", "9000");
                result.put("memo", "");
            } else {
                result.put("resultStatus", "4000");
                result.put("memo", "支付未完成");
            }
            result.put("result", "");
            handler.obtainMessage(PAY_TYPE_ALIPAY, result).sendToTarget();
        } else if (payType == PAY_TYPE_WECHAT) {
            PayResp resp = new PayResp();
            // Success is posted at once, without calling the WeChat SDK.
            if (paid) {
                resp.errCode = 0;
                handler.obtainMessage(PAY_TYPE_WECHAT, resp).sendToTarget();
                return;
            }
            boolean sent = false;
            try {
                IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                // registerApp is attempted only when WeChat is installed. A false from either
                // call, or from sendReq, leaves sent false.
                if (api.isWXAppInstalled() && api.registerApp(appId)) {
                    // SMGWechatPay.setPayReq must have been called first, because the stored
                    // request is sent as it stands.
                    sent = api.sendReq(SMGWechatPay.getPayReq());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 请求已交给微信时结果由微信回调（WXPayEntryActivity）送回
            if (!sent) {
                resp.errCode = -1;
                resp.errStr = "未安装微信或微信版本过低";
                handler.obtainMessage(PAY_TYPE_WECHAT, resp).sendToTarget();
            }
        }
    }
}
