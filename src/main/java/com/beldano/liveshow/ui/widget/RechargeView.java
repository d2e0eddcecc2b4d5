/*
 * Drives an in-app recharge panel: the user picks or types a whole-number amount, chooses Alipay
 * or WeChat, and submits, which starts a two-step network flow. getOrder posts the amount to
 * obtain an order number. onSuccess stores the returned order number, amount and callback URL and
 * calls startPay, which sends a second request for the chosen channel. That reply is handed to
 * SMGPayEx together with the Handler, whose message decides whether OnRechargeListener gets
 * onSuccess or onFail. The host must first call setVisibility(Activity, boolean), because submit
 * and the payment SDK both need the stored Activity.
 */
package com.beldano.liveshow.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.liveshow.R;
import com.beldano.liveshow.ui.entity.OrderNumEntity;
import com.beldano.liveshow.ui.request.HttpRequest;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.OnRequestListener;
import com.beldano.myutil.request.RequestConst;
import com.beldano.myutil.request.RequestManager;
import com.beldano.myutil.request.parse.ParseJsonEntity;
import com.beldano.myutil.system.PrintHelper;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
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

/**
 * Inflates its own layout into itself, and is also the OnRequestListener for every request it
 * issues, so all replies arrive in onSuccess and onFailure and are told apart by request code.
 */
public class RechargeView extends LinearLayout implements OnRequestListener {
    /**
     * Request codes. The order-number step uses GET_PAY_ORDER_SN, and startPay picks ALI_APP_PAY
     * or WECHAT_APP_PAY from current_pay_type; doInBackground dispatches on these same values.
     */
    public static final int GET_PAY_ORDER_SN = 89;
    public static final int BALANCE_PAY = 90;
    public static final int ALI_APP_PAY = 93;
    public static final int WECHAT_APP_PAY = 94;


    public static final String KEY_AMT = "amt";
    public static final String KEY_BODY = "body";
    public static final String KEY_EXTEND = "extend";
    public static final String KEY_MCH_ID = "mch_id";
    public static final String KEY_NOTIFY_URL = "notify_url";
    public static final String KEY_CLIENT_IP = "client_ip";
    public static final String KEY_OUT_TRADE_NO = "out_trade_no";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_CALLBACK_URL = "callback_url";


    //rmb兑换
    public static final String PAY_TYPE_RECHARGE_BALANCE = "rmb_rechage";

    /**
     * Parameter keys for the order-number request; pay_code carries ALIPAY or WECHAT as a decimal
     * string, for example "1".
     */
    public static final String KEY_POINT_KEY = "point_key";
    public static final String KEY_PAY_CODE = "pay_code";
    public static final int BALANCE = 0;
    public static final int ALIPAY = 1;
    public static final int WECHAT = 2;


    /**
     * Set only through setVisibility(Activity, boolean); until then, submit clicks are ignored and
     * SMGPayEx has no Activity to use.
     */
    private Activity mContext;

    //支付方式
    private RelativeLayout rl_pay_type_ali;
    private RelativeLayout rl_pay_type_wechat;
    private ImageView iv_vip_pay_select_ali;
    private ImageView iv_vip_pay_select_wechat;
    /**
     * -1 means no channel chosen yet. startPay maps 1 to ALI_APP_PAY and 2 to WECHAT_APP_PAY, and
     * any other value is refused with a toast.
     */
    private int current_pay_type = -1;

    // 充值金额按钮
    private TextView tv_money_30;
    private TextView tv_money_200;
    private TextView tv_money_300;
    private TextView tv_money_500;
    private TextView tv_money_1000;

    //充值金额编辑框
    private EditText et_recharge_money;

    private TextView tv_recharge_sumbit;
    private LinearLayout ll_recharge_back;

    /**
     * These three fields are filled from the order-number reply in onSuccess, and startPay refuses
     * to continue while any of them is still empty.
     */
    private String account = "";//金额
    private String currentOrderNum = "";//订单号
    private String callback_url = "";//回调url

    private View view;
    private AsyncTaskRequest mAsyncTaskRequest;//网络访问


    private OnRechargeListener onRechargeListener;

    public static interface OnRechargeListener {

        public void onSuccess();

        public void onFail();
    }

    public void setOnRechargeListener(OnRechargeListener onRechargeListener) {
        this.onRechargeListener = onRechargeListener;
    }


    public RechargeView(Context context) {
        super(context);
        initView();
        setListener();
    }

    public RechargeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        setListener();
    }

    public RechargeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setListener();
    }


    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.activity_recharge, this);
        ll_recharge_back = (LinearLayout) view.findViewById(R.id.ll_recharge_back);
        et_recharge_money = (EditText) view.findViewById(R.id.et_recharge_money);
        tv_recharge_sumbit = (TextView) view.findViewById(R.id.tv_recharge_sumbit);
        rl_pay_type_ali = (RelativeLayout) view.findViewById(R.id.rl_pay_type_ali);
        rl_pay_type_wechat = (RelativeLayout) view.findViewById(R.id.rl_pay_type_wechat);
        iv_vip_pay_select_ali = (ImageView) view.findViewById(R.id.iv_vip_pay_select_ali);
        iv_vip_pay_select_wechat = (ImageView) view.findViewById(R.id.iv_vip_pay_select_wechat);
        tv_money_30 = (TextView) view.findViewById(R.id.tv_money_30);
        tv_money_200 = (TextView) view.findViewById(R.id.tv_money_200);
        tv_money_300 = (TextView) view.findViewById(R.id.tv_money_300);
        tv_money_500 = (TextView) view.findViewById(R.id.tv_money_500);
        tv_money_1000 = (TextView) view.findViewById(R.id.tv_money_1000);
    }

    private void setListener() {
        ll_recharge_back.setOnClickListener(onClickListener);
        rl_pay_type_wechat.setOnClickListener(onClickListener);
        rl_pay_type_ali.setOnClickListener(onClickListener);
        tv_recharge_sumbit.setOnClickListener(onClickListener);
        tv_money_30.setOnClickListener(onClickListener);
        tv_money_200.setOnClickListener(onClickListener);
        tv_money_300.setOnClickListener(onClickListener);
        tv_money_500.setOnClickListener(onClickListener);
        tv_money_1000.setOnClickListener(onClickListener);
    }

    /**
     * A single listener compares the clicked view by identity against the stored fields, so a new
     * clickable view needs both a setListener line and a branch here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == ll_recharge_back) {//返回
                setVisibility(View.GONE);
            } else if (v == tv_recharge_sumbit) {//确认支付
                if (mContext != null) {
                    // The order request is sent even while current_pay_type is still -1; the
                    // missing channel is reported only later, in startPay, after the order number
                    // has come back.
                    getOrder(current_pay_type);
                }
            } else if (v == rl_pay_type_ali) {//支付宝
                current_pay_type = ALIPAY;
                selectPayType(iv_vip_pay_select_ali);
            } else if (v == rl_pay_type_wechat) {//微信支付
                current_pay_type = WECHAT;
                selectPayType(iv_vip_pay_select_wechat);
            } else if (v == tv_money_30 || v == tv_money_200 || v == tv_money_300 || v == tv_money_500 || v == tv_money_1000) {
                showSelectBg((TextView) v);
            }

        }
    };


    /********************************
     *             获取订单号
     ********************************/

    private void getOrder(int pay_code) {
        // Accepts the text only if it is non-empty and has no dot, and appends "00" to it, so an
        // entry of "30" is sent as account "3000", which is 100 times the typed number, written as
        // a string.
        String money = et_recharge_money.getText().toString().trim();

        if (money.equals("")) {
            ToastUtils.makeShortMessage("请输入充值金额");
        } else if (money.contains(".")) {
            ToastUtils.makeShortMessage("充值金额只能是整数");
        } else {
            Map<String, String> param = new HashMap<String, String>();
            param.put(KEY_ACCOUNT, money + "00" );
            param.put(KEY_POINT_KEY, PAY_TYPE_RECHARGE_BALANCE);
            param.put(KEY_PAY_CODE, String.valueOf(pay_code));
            param.put("user_id", RequestConst.user_id);

            request(GET_PAY_ORDER_SN, param);
            PrintHelper.printMap("RechargeActivity", param);

        }
    }

    /********************************
     *             初始化支付方式
     ********************************/

    private void selectPayType(ImageView view) {
        // Hides both check marks before showing the chosen one, so at most one channel ever
        // appears selected.
        iv_vip_pay_select_ali.setVisibility(View.INVISIBLE);
        iv_vip_pay_select_wechat.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    /********************************
     *             支付请求
     ********************************/
    private void startPay() {
        // Runs only after a successful order-number reply. Its checks run in order (channel, order
        // number, amount, callback URL), and only the first failing one shows a toast.
        Log.e("rchg", "startPay()");
        if (et_recharge_money.getText().toString().trim().equals("")) {
            ToastUtils.makeShortMessage("请输入充值金额");
        } else {
            int currentCode = -1;
            if (current_pay_type == ALIPAY) {
                currentCode = ALI_APP_PAY;
            } else if (current_pay_type == WECHAT) {
                currentCode = WECHAT_APP_PAY;
            }

            if (currentCode == -1) {
                ToastUtils.makeShortMessage("请选择支付方式");
            } else if (currentOrderNum.equals("")) {
                ToastUtils.makeShortMessage("获得订单号失败");
            } else if (account.equals("")) {
                ToastUtils.makeShortMessage("订单号异常");
            } else if (callback_url.equals("")) {
                ToastUtils.makeShortMessage("订单号异常");
            } else {
                // The amount box is cleared before the IP lookup; if getHostIP returns an empty
                // string, no payment request is sent and no message is shown.
                et_recharge_money.setText("");

                String ip = IPUtil.getHostIP();
                if (!ip.equals("")) {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put(KEY_OUT_TRADE_NO, currentOrderNum);
                    // The amount sent is the value the server returned with the order, not the
                    // text that was typed.
                    param.put(KEY_AMT, account);

                    param.put(KEY_BODY, "充值");
                    param.put(KEY_EXTEND, "充值汇豆");
                    param.put(KEY_MCH_ID, "rm");
                    param.put(KEY_NOTIFY_URL, callback_url);
                    param.put(KEY_CLIENT_IP, ip);

                    request(currentCode, param);
                    PrintHelper.printMap("RechargeActivity", param);
                }

            }

        }
    }


    /********************************
     *             初始化充值金额
     ********************************/
    private void showSelectBg(TextView v) {
        // Copies the button label into the amount box without its first character, so a label of
        // one symbol followed by "200" fills in "200".
        et_recharge_money.setText(v.getText().toString().trim().substring(1));
        // Resets all five presets to enabled and black, then marks the chosen one white and
        // disabled, so it can't be clicked again until another preset is picked; typing by hand
        // does not clear this highlight.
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

        v.setTextColor(getResources().getColor(R.color.white));
        v.setEnabled(false);
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }

        if (requestCode == GET_PAY_ORDER_SN) {//获得订单号
            new HttpRequest(getContext()).order_sn(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == BALANCE_PAY) {//汇豆支付
            new HttpRequest(getContext()).balance_pay(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == ALI_APP_PAY) {//支付宝支付
            new HttpRequest(getContext()).ali_app_pay(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == WECHAT_APP_PAY) {//微信支付
            new HttpRequest(getContext()).wx_app_pay(requestCode, params, mAsyncTaskRequest, this);
        }
    }

    /*******************
     * 处理支付结果
     *******************/

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {//支付宝
                LogUtil.e("rchg", "支付宝支付回调");
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                payResult.getMemo();
                // 判断resultStatus 为9000则代表支付成功
                if (resultStatus.equals("9000")) {
                    ToastUtils.makeShortMessage("支付成功");

                    if (onRechargeListener != null) {
                        onRechargeListener.onSuccess();
                    }
                } else {
                    // Every status other than "9000" ends in onFail, but only the four codes
                    // listed here show a toast; any other status fails without a message.
                    if (resultStatus.equals("4000")) {
                        ToastUtils.makeShortMessage("支付失败");
                    } else if (resultStatus.equals("6002")) {
                        ToastUtils.makeShortMessage("网络出错");
                    } else if (resultStatus.equals("6001")) {
                        ToastUtils.makeShortMessage("支付已取消");
                    } else if (resultStatus.equals("8000")) {
                        ToastUtils.makeShortMessage("支付待确认");
                    }

                    if (onRechargeListener != null) {
                        onRechargeListener.onFail();
                    }
                }
            } else if (msg.what == 1) {//微信
                LogUtil.e("rchg", "微信支付回调");
                BaseResp baseResp = (BaseResp) msg.obj;
                // A null BaseResp triggers neither callback.
                if (baseResp != null) {
                    if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                        // 支付成功
                        ToastUtils.makeShortMessage("支付成功");
                        if (onRechargeListener != null) {
                            onRechargeListener.onSuccess();
                            // Returning here keeps a successful payment from falling through to
                            // onFail. If no listener is set, execution still reaches the onFail
                            // block, where the null check stops it.
                            return false;
                        }

                    } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                        ToastUtils.makeShortMessage(baseResp.errStr);
                    } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        ToastUtils.makeShortMessage("支付已取消");
                    }

                    if (onRechargeListener != null) {
                        onRechargeListener.onFail();

                    }
                }
            }
            return false;
        }
    });

    @Override
    public void onSuccess(int requestCode, Object result) {
        // result is turned into text with String.valueOf, so a null result becomes the string
        // "null" before parsing.
        String response = String.valueOf(result);
        LogUtil.e("rchg", "response:" + response);

        if (requestCode == GET_PAY_ORDER_SN) {
            OrderNumEntity orderNumEntity = ParseJsonEntity.parseJson(response, OrderNumEntity.class);

            if (orderNumEntity != null) {
                int code = orderNumEntity.getCode();
                // The order data is used only when code is 200 and data is present; any other code
                // shows the server's msg, and a reply that does not parse does nothing.
                if (code == 200) {
                    if (orderNumEntity.getData() != null) {
                        currentOrderNum = orderNumEntity.getData().getOrder_no().toString().trim();
                        LogUtil.e("rchg", "currentOrderNum:" + currentOrderNum);

                        account = orderNumEntity.getData().getAccount();
                        callback_url = orderNumEntity.getData().getCallback_url();

                        // This chains the second request straight from the first reply, so a
                        // single submit click runs the whole order-then-pay sequence.
                        startPay();
                    }

                } else {
                    ToastUtils.makeShortMessage(orderNumEntity.getMsg());
                }
            }
        } else if (requestCode == ALI_APP_PAY) {
            AliPayInfoEntity aliPayInfoEntity = ParseJsonEntity.parseJson(response, AliPayInfoEntity.class);

            if (aliPayInfoEntity != null) {
                int code = aliPayInfoEntity.getCode();
                // The Alipay order string is handed to SMGAlipayEx first and the payment is
                // launched afterwards; an empty or missing order string stops the flow silently.
                if (code == 200) {
                    AliPayInfoEntity.ResultData resultData = aliPayInfoEntity.getData();
                    if (resultData != null) {

                        String orderInfo = resultData.getOrderStr();
                        if (orderInfo != null && !orderInfo.equals("")) {
                            //设置支付宝订单信息
                            SMGAlipayEx.setOrderInfo(orderInfo);
                            //调起支付
                            new SMGPayEx(mContext).pay(0, null, handler);
                        }
                    }

                }
            }
        } else if (requestCode == WECHAT_APP_PAY) {
            // Every occurrence of "package" in the raw text, in keys and values alike, becomes
            // "packet" before parsing; "package" is a reserved word in Java and cannot be used as
            // a field name.
            response = response.replace("package", "packet");

            WeChatPayInfoEntity weChatPayInfoEntity = ParseJsonEntity.parseJson(response, WeChatPayInfoEntity.class);
            // Unlike the other two replies, this one checks no 200 code; only non-null data is
            // required to launch WeChat with the app id from the reply.
            if (weChatPayInfoEntity != null) {
                WeChatPayInfoEntity.ResultData resultData = weChatPayInfoEntity.getData();
                if (resultData != null) {
                    //封装调起微信支付需要的参数
                    SMGWechatPay.setPayReq(weChatPayInfoEntity.getPayReq(resultData));
                    //调起支付
                    new SMGPayEx(mContext).pay(1, resultData.getAppid(), handler);
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // The same toast and onFail are used for every failed request, including the order-number
        // step, so a failure there is also reported as a failed payment.
        ToastUtils.makeShortMessage("支付失败");
        if (onRechargeListener != null) {
            onRechargeListener.onFail();
        }
    }

    //-------------------网络访问请求-------------------

    public void request(int requestCode) {
        // Checks the network before handing the code to RequestManager; when offline, only a toast
        // is shown and the listener is never called.
        if (!NetworkUtil.isNetAvailable(getContext())) {
            Toast.makeText(getContext(), "当前网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            RequestManager.request(requestCode, this);
        }
    }

    public void request(int requestCode, Map<String, String> params) {
        if (!NetworkUtil.isNetAvailable(getContext())) {
            Toast.makeText(getContext(), "当前网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            RequestManager.request(requestCode, this, params);
        }
    }


    /**
     * Stores the host Activity and then shows or hides the panel; this is the only place mContext
     * is set, so the host must call it before payment can start.
     */
    public void setVisibility(Activity context, boolean visibility) {
        mContext = context;
        if (visibility) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);

        }
    }
}
