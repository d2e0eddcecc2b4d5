/*
 * Runs a top-up screen that places an order and then hands payment to Alipay or WeChat. The user
 * picks a payment method and enters a whole-number amount, either by typing it or by tapping a
 * preset label. Submit sends request 89 for an order. Its response fills currentOrderNum, account
 * and callback_url, and then startPay sends request 93 or 94 for that method. doInBackground
 * routes each request code to a MyRequest call, and onSuccess parses the reply by the same code.
 * The payment SDK result comes back through handler as a toast.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.entity.OrderNumEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.ui.activity.WebviewActivity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.PrintHelper;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ip.IPUtil;
import com.beldano.pay.SMGPayEx;
import com.beldano.pay.alipay.PayResult;
import com.beldano.pay.alipay.SMGAlipayEx;
import com.beldano.pay.entity.AliPayInfoEntity;
import com.beldano.pay.entity.WeChatPayInfoEntity;
import com.beldano.pay.wechatPay.SMGWechatPay;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity {

    /* 用于下订单 */
    public static final int BALANCE = 0;
    /**
     * These values are sent as pay_code by getOrder, and startPay maps them to request 93 (ALIPAY)
     * or 94 (WECHAT).
     */
    public static final int ALIPAY = 1;
    public static final int WECHAT = 2;

    private LinearLayout ll_recharge_back;
    /**
     * 充值金额输入
     */
    private EditText et_recharge_money;
    /**
     * 充值声明
     */
    private TextView tv_statement;
    /**
     * 充值提交
     */
    private TextView tv_recharge_sumbit;
    /**
     * 选择已绑定支付宝支付
     */
    private RelativeLayout rl_pay_type_ali;
    /**
     * 选择已绑定微信支付
     */
    private RelativeLayout rl_pay_type_wechat;
    private ImageView iv_vip_pay_select_ali;
    private ImageView iv_vip_pay_select_wechat;
    /* 快捷输入 */
    private TextView tv_money_30;
    private TextView tv_money_200;
    private TextView tv_money_300;
    private TextView tv_money_500;
    private TextView tv_money_1000;
    /**
     * -1 means no method is chosen yet; only a tap on one of the two payment rows changes it.
     */
    private int current_pay_type = -1;

    /**
     * Amount string taken from the order response and sent as amt in startPay, so the paid amount
     * is the server's figure, not the typed text.
     */
    private String account = "";
    private String alipayOrderNum = "";
    private String wechatOrderNum = "";
    /**
     * Order number from the request-89 response; startPay refuses to go on while it is empty.
     */
    private String currentOrderNum = "";
    /**
     * Server-supplied notify URL from the order response, forwarded as notify_url.
     */
    private String callback_url = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
        setListener();
    }

    private void initView() {
        ll_recharge_back = (LinearLayout) findViewById(R.id.ll_recharge_back);
        et_recharge_money = (EditText) findViewById(R.id.et_recharge_money);
        tv_statement = (TextView) findViewById(R.id.tv_statement);
        tv_recharge_sumbit = (TextView) findViewById(R.id.tv_recharge_sumbit);

        rl_pay_type_ali = (RelativeLayout) findViewById(R.id.rl_pay_type_ali);
        rl_pay_type_wechat = (RelativeLayout) findViewById(R.id.rl_pay_type_wechat);

        iv_vip_pay_select_ali = (ImageView) findViewById(R.id.iv_vip_pay_select_ali);
        iv_vip_pay_select_wechat = (ImageView) findViewById(R.id.iv_vip_pay_select_wechat);

        tv_money_30 = (TextView) findViewById(R.id.tv_money_30);
        tv_money_200 = (TextView) findViewById(R.id.tv_money_200);
        tv_money_300 = (TextView) findViewById(R.id.tv_money_300);
        tv_money_500 = (TextView) findViewById(R.id.tv_money_500);
        tv_money_1000 = (TextView) findViewById(R.id.tv_money_1000);

    }


    /**
     * 设置监听
     */
    private void setListener() {
        ll_recharge_back.setOnClickListener(listener);
        tv_recharge_sumbit.setOnClickListener(listener);
        rl_pay_type_ali.setOnClickListener(listener);
        rl_pay_type_wechat.setOnClickListener(listener);
        tv_statement.setOnClickListener(listener);
        tv_money_30.setOnClickListener(listener);
        tv_money_200.setOnClickListener(listener);
        tv_money_300.setOnClickListener(listener);
        tv_money_500.setOnClickListener(listener);
        tv_money_1000.setOnClickListener(listener);
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ll_recharge_back) {
                finish();
            } else if (v == tv_recharge_sumbit) {
                // The current type is passed even when it is still -1; the missing-method check
                // only happens later, in startPay.
                getOrder(current_pay_type);
            } else if (v == rl_pay_type_ali) {
                current_pay_type = ALIPAY;
                selectPayType(iv_vip_pay_select_ali);
            } else if (v == rl_pay_type_wechat) {
                current_pay_type = WECHAT;
                selectPayType(iv_vip_pay_select_wechat);
            } else if (v == tv_statement) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("path", WebviewActivity.RECHARGE_STATEMENT);
                startActivity(intent);
            } else if (v == tv_money_30 || v == tv_money_200 || v == tv_money_300 || v == tv_money_500 || v == tv_money_1000) {
                // Each preset label fills the amount field and is highlighted as the chosen
                // option.
                showSelectBg((TextView) v);
            }

        }
    };

    /**
     * 获取订单号
     *
     * @param pay_code 当前支付方式：支付宝-->1 微信 -->2
     */
    private void getOrder(int pay_code) {
        String money = et_recharge_money.getText().toString().trim();
        // Only an empty field or a decimal point is rejected here; the field's text is not
        // otherwise checked.
        if (money.equals("")) {
            ToastUtils.makeShortMessage(getResources().getString(R.string.recharge_money_toast));
        } else if (money.contains(".")) {
            ToastUtils.makeShortMessage("充值金额只能是整数");
        } else {

            Map<String, String> param = new HashMap<>();
            // Two zeros are appended as text, so the integer is sent scaled by 100: typing 30
            // sends "3000".
            param.put("account", money + "00");
            param.put("point_key", "rmb_rechage");
            param.put("pay_code", String.valueOf(pay_code));
            param.put("user_id", MyApplication.getUserInfo().getUser_id());
            // Request 89 asks for an order number; its reply is handled in onSuccess, which then
            // calls startPay.
            request(89, param);
            PrintHelper.printMap("RechargeActivity", param);
        }
    }


    /**
     * 选择支付方式
     *
     * @param view
     */
    private void selectPayType(ImageView view) {
        // Both check marks are hidden first, so exactly one stays visible after a tap.
        iv_vip_pay_select_ali.setVisibility(View.INVISIBLE);
        iv_vip_pay_select_wechat.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }


    private void startPay() {
        // The field is read again because it may have been cleared between submit and the order
        // reply.
        String pay = et_recharge_money.getText().toString().trim();
        if (pay.equals("")) {
            ToastUtils.makeShortMessage(getResources().getString(R.string.recharge_money_toast));
        } else {
            // The chosen method is turned into the request code that doInBackground routes: 93 for
            // Alipay, 94 for WeChat, and -1 when neither is picked.
            int currentCode = -1;
            if (current_pay_type == ALIPAY) {
                currentCode = 93;
            } else if (current_pay_type == WECHAT) {
                currentCode = 94;
            }

            // Checks run in order, and the first failing one shows its toast and stops the payment
            // request.
            if (currentCode == -1) {
                ToastUtils.makeShortMessage("请选择支付方式");
            } else if (currentOrderNum.equals("")) {
                ToastUtils.makeShortMessage("获得订单号失败");
            } else if (account.equals("")) {
                ToastUtils.makeShortMessage("订单号异常");
            } else if (callback_url.equals("")) {
                ToastUtils.makeShortMessage("订单号异常");
            } else {

                // The input and the stored order numbers are cleared before the payment request is
                // sent, so a second submit has to fetch a new order.
                et_recharge_money.setText("");
                alipayOrderNum = "";
                wechatOrderNum = "";

                String ip = IPUtil.getHostIP();
                // When no host IP is found, nothing is sent and no message is shown.
                if (!ip.equals("")) {
                    Map<String, String> param = new HashMap<>();
                    param.put("out_trade_no", currentOrderNum);
                    param.put("amt", account);
                    param.put("body", "充值");
                    param.put("extend", "充值汇豆");
                    param.put("mch_id", "rm");
                    param.put("notify_url", callback_url);
                    param.put("client_ip", ip);

                    request(currentCode, param);
                    PrintHelper.printMap("RechargeActivity", param);
                }
            }
        }
    }


    /**
     * 显示选择标签的样式背景
     */
    private void showSelectBg(TextView tv) {
        // The first character of the label is dropped, so each label must have a one-character
        // prefix before its number; a label such as "X200" fills in 200.
        et_recharge_money.setText(tv.getText().toString().trim().substring(1));
        tv_money_30.setEnabled(true);
        tv_money_200.setEnabled(true);
        tv_money_300.setEnabled(true);
        tv_money_500.setEnabled(true);
        tv_money_1000.setEnabled(true);

        tv_money_30.setTextColor(getResources().getColor(R.color.black));
        tv_money_200.setTextColor(getResources().getColor(R.color.black));
        tv_money_300.setTextColor(getResources().getColor(R.color.black));
        tv_money_500.setTextColor(getResources().getColor(R.color.black));
        tv_money_1000.setTextColor(getResources().getColor(R.color.black));

        tv.setTextColor(getResources().getColor(R.color.white));
        // Disabling the chosen label stops further taps on it until another label is picked,
        // because all five are re-enabled first.
        tv.setEnabled(false);
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // One AsyncTaskRequest is created lazily and reused by every later request from this
        // screen.
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }

        if (requestCode == 89) {
            new MyRequest(mContext).order_sn(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == 90) {
            new MyRequest(mContext).balance_pay(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == 93) {
            new MyRequest(mContext).ali_app_pay(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == 94) {
            new MyRequest(mContext).wx_app_pay(requestCode, params, mAsyncTaskRequest, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("lurs", "response:" + response);
        if (requestCode == 89) {
            OrderNumEntity entity = ParseJsonEntity.parseJson(response, OrderNumEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                if (code == 200) {
                    if (entity.getData() != null) {
                        // The order number is trimmed, but account and callback_url are stored as
                        // returned; startPay rejects any of them that is empty.
                        currentOrderNum = entity.getData().getOrder_no().trim();
                        account = entity.getData().getAccount();
                        callback_url = entity.getData().getCallback_url();
                        // Payment starts only after a code-200 reply with data; any other code
                        // shows the server's message instead.
                        startPay();
                    }
                } else {
                    ToastUtils.makeShortMessage(entity.getMsg());
                }
            }
        } else if (requestCode == 93) {
            AliPayInfoEntity aliPayInfoEntity = ParseJsonEntity.parseJson(response, AliPayInfoEntity.class);
            if (aliPayInfoEntity != null) {
                int code = aliPayInfoEntity.getCode();
                if (code == 200) {
                    AliPayInfoEntity.ResultData resultData = aliPayInfoEntity.getData();
                    if (resultData != null) {
                        String orderInfo = resultData.getOrderStr();
                        if (orderInfo != null && !orderInfo.equals("")) {
                            // The order string is passed to SMGAlipayEx statically before pay is
                            // called, and the Alipay result later arrives in handler with what
                            // equal to 0.
                            SMGAlipayEx.setOrderInfo(orderInfo);
                            new SMGPayEx(mContext).pay(0, null, handler);
                        }
                    }
                }
            }
        } else if (requestCode == 94) {
            // Every occurrence of "package" in the raw JSON is renamed to "packet" before parsing,
            // including any inside values, so the parsed entity reads that field under the new
            // name.
            response = response.replace("package", "packet");

            WeChatPayInfoEntity weChatPayInfoEntity = ParseJsonEntity.parseJson(response, WeChatPayInfoEntity.class);
            if (weChatPayInfoEntity != null) {
                WeChatPayInfoEntity.ResultData resultData = weChatPayInfoEntity.getData();
                if (resultData != null) {
                    SMGWechatPay.setPayReq(weChatPayInfoEntity.getPayReq(resultData));
                    // Unlike the Alipay branch, the response code is not checked; any parsed data
                    // is handed to the WeChat SDK.
                    new SMGPayEx(mContext).pay(1, resultData.getAppid(), handler);
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        super.onFailure(requestCode, result);
    }

    /**
     * Receives payment SDK results on the main thread and turns them into toasts: what 0 carries
     * an Alipay result map, and what 1 carries a WeChat BaseResp.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                LogUtil.e("lurs", "支付宝支付回调");
                Map<String, String> params = (Map<String, String>) msg.obj;
                PayResult mPayResult = new PayResult(params);
                mPayResult.getResult();
                String resultStatus = mPayResult.getResultStatus();
                mPayResult.getMemo();

                // Only these five Alipay status strings produce a toast; any other status is
                // ignored silently.
                if (resultStatus.equals("9000")) {
                    ToastUtils.makeShortMessage("支付成功");
                } else if (resultStatus.equals("4000")) {
                    ToastUtils.makeShortMessage("支付失败");
                } else if (resultStatus.equals("6002")) {
                    ToastUtils.makeShortMessage("网络出错");
                } else if (resultStatus.equals("6001")) {
                    ToastUtils.makeShortMessage("支付已取消");
                } else if (resultStatus.equals("8000")) {
                    ToastUtils.makeShortMessage("支付待确认");
                }

            } else if (msg.what == 1) {
                LogUtil.e("lurs", "微信支付回调");
                BaseResp baseResp = (BaseResp) msg.obj;
                if (baseResp != null) {
                    int result = baseResp.errCode;
                    // In the WeChat SDK, errCode 0 is success, -1 is a general error and -2 is a
                    // user cancel; -1 shows the SDK's own errStr.
                    if (result == 0) {
                        ToastUtils.makeShortMessage("支付成功");
                    } else if (result == -1) {
                        ToastUtils.makeShortMessage(baseResp.errStr);
                    } else if (result == -2) {
                        ToastUtils.makeShortMessage("支付已取消");
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
