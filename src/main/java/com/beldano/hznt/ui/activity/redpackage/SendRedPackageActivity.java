/*
 * Runs a screen for sending a red packet and carries each send through validation, account checks
 * and payment. onCreate binds the views and attaches the send button and the expiry field, and the
 * send button starts Post. Post reads the payable amount back from money_tv, then payCheck asks
 * the server whether identity and payment password are set before pay opens the password dialog.
 * The password route posts redpacket/send at once, while the WeChat route first creates a charge
 * order, stores its order_sn and hands off to the payment SDK, and a later PayRespEvent with a
 * success code posts redpacket/send with that order number. Both routes return the new packet id
 * and title with SEND_RED_PACKAGE_RESULT_COED and finish, and money_tv, out_time, order_sn and
 * loading carry state across these asynchronous steps.
 */
package com.beldano.hznt.ui.activity.redpackage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.beldano.hznt.R;
import com.beldano.hznt.dialog.SendRedPackageDialog;
import com.beldano.hznt.dialog.SendRedPackagePayTypeDialog;
import com.beldano.hznt.domain.Identity;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.SendRedPackage;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.activity.PayCodeActivity;
import com.beldano.hznt.ui.activity.center.activity.RealNameAuthActivity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.entity.PayRespEvent;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.pay.SMGPayEx;
import com.beldano.pay.entity.WeChatPayInfoEntity;
import com.beldano.pay.wechatPay.SMGWechatPay;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * money_tv is the single source of the payable amount: the watcher code writes it, and Post, pay,
 * wxPay and the payment event all read their amount back from it, so the amount shown is the
 * amount sent.
 */
public class SendRedPackageActivity extends BaseActivity implements View.OnClickListener {

    //单人红包
    private RelativeLayout private_layout;
    private EditText money_et, title_et;

    //群红包
    private LinearLayout group_layout;
    private EditText group_money_et;

    //红包类型切换文字，money_tv 实际支付金额
    private TextView red_package_type_text1, red_package_type_text2, red_package_type_text3, money_tv;

    //prompt_tv 提示文字
    private TextView prompt_tv, ping_tv;

    /**
     * package_type 2 is lucky mode, where the group amount field holds the total; 1 is normal
     * mode, where it holds a per-packet amount that is multiplied by the count. out_time is the
     * expiry in seconds, 86400 (24 hours) until the picker sets another value.
     */
    private int package_type = 2, out_time = 24 * 60 * 60;

    //可选小时、分钟、秒
    private List<String> h_list = new ArrayList<>();
    private List<String> m_list = new ArrayList<>();
    private List<String> s_list = new ArrayList<>();

    private View red_out_time_layout;//红包有效时间布局整体
    private TextView out_time_tv;

    //红包数量
    private TextView red_package_num;

    /**
     * order_sn holds the WeChat charge order number from wxPay until the payment-result event
     * sends it as pay_sn.
     */
    private String targetId, order_sn;

    private Button post;

    /**
     * Each new request replaces loading, and it is dismissed in both the success and the error
     * callback of that request.
     */
    private Loading loading;

    private OptionsPickerView pickerView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_send_red_package;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before the listeners below are attached, because post and out_time_tv
        // stay null until findViewById fills them.
        initView();
        initData();

        setTitle("发红包");
        // The right-hand title action opens the packet history list.
        setRightTv("红包记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MyRedPackageListActivity.class));
            }
        });

        post.setOnClickListener(this);
        out_time_tv.setOnClickListener(this);
    }

    private void initView() {
        red_out_time_layout = findViewById(R.id.red_out_time_layout);
        post = findViewById(R.id.post);
        prompt_tv = findViewById(R.id.prompt_tv);
        money_et = findViewById(R.id.money_et);
        private_layout = findViewById(R.id.private_layout);
        group_money_et = findViewById(R.id.group_money_et);
        red_package_type_text1 = findViewById(R.id.red_package_type_text1);
        red_package_type_text2 = findViewById(R.id.red_package_type_text2);
        group_layout = findViewById(R.id.group_layout);
        title_et = findViewById(R.id.title_et);
        money_tv = findViewById(R.id.money_tv);
        red_package_type_text3 = findViewById(R.id.red_package_type_text3);
        ping_tv = findViewById(R.id.ping_tv);
        red_package_num = findViewById(R.id.red_package_num);
        out_time_tv = findViewById(R.id.out_time_tv);
    }

    private void initData() {
    }

    //群红包
    private void groupUI() {
        //红包模式切换
        red_package_type_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the two modes; the three labels and the ping_tv hint follow the
                // mode, so the user can see whether the amount is per packet or the total.
                if (package_type == 2) {
                    //切换普通红包模式
                    red_package_type_text1.setText("当前是普通红包，");
                    red_package_type_text2.setText("改为拼手气红包");
                    red_package_type_text3.setText("单个金额");
                    ping_tv.setVisibility(View.GONE);
                    package_type = 1;
                } else {
                    //切换拼手气模式
                    red_package_type_text1.setText("当前是拼手气红包，");
                    red_package_type_text2.setText("改为普通红包");
                    red_package_type_text3.setText("总金额");
                    ping_tv.setVisibility(View.VISIBLE);
                    package_type = 2;
                }

                //切换时清空金额和数量
                group_money_et.setText("");
                red_package_num.setText("");
            }
        });

        // The amount and count fields both re-run check on each change, so money_tv and the send
        // button follow the latest amount and count.
        group_money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        red_package_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //检查群红包
    private void check() {
        // Sanitises the amount text first, then computes the payable total into money_tv, then
        // applies the limits in order (count at most 100, total at most 20000, single packet from
        // 0.01 to 200) and enables post only when all pass and a count is given.
        if (!TextUtils.isEmpty(group_money_et.getText().toString().trim())) {
            //金额不能以.或00开头
            if (group_money_et.getText().toString().trim().startsWith(".")) {
                group_money_et.setText("0.");
                group_money_et.setSelection(group_money_et.getText().length());
            }

            if (group_money_et.getText().toString().trim().startsWith("00")) {
                group_money_et.setText("0");
                group_money_et.setSelection(group_money_et.getText().length());
            }

            //小数后面不能大于2位
            String[] parts = group_money_et.getText().toString().trim().split("[.]");
            if (parts.length >= 2) {
                if (parts[1].length() > 2) {
                    group_money_et.setText(parts[0] + "." + parts[1].substring(0, 2));
                    group_money_et.setSelection(group_money_et.getText().length());
                }
            }

            // An amount that fails to parse lands in the catch and resets money_tv to "0.00".
            try {
                float total_money = new Float(group_money_et.getText().toString().trim());
                // Lucky mode shows the typed total, so 15 shows "15.0". Normal mode multiplies
                // per-packet amount by count, so 5 with count 3 shows "15.0", with the product
                // rounded to three decimals to drop float noise. In normal mode with no count yet,
                // money_tv keeps its previous text.
                if (package_type == 2) {
                    //拼手气红包，输入的是总金额
                    money_tv.setText(total_money + "");
                }else {
                    //普通红包，单个金额乘以数量
                    if (!TextUtils.isEmpty(red_package_num.getText().toString())) {
                        try {
                            float total_num = new Float(red_package_num.getText().toString());
                            float f = (float) (Math.round((total_money * total_num) * 1000)) / 1000;
                            money_tv.setText(f + "");
                        }catch (Exception e){
                        }
                    }
                }
            } catch (Exception e) {
                money_tv.setText("0.00");
            }
        }else {
            money_tv.setText("0.00");
        }


        //红包数量不能大于100个
        if (!TextUtils.isEmpty(red_package_num.getText().toString())) {
            if (new Float(red_package_num.getText().toString()) > 100) {
                prompt_tv.setVisibility(View.VISIBLE);
                prompt_tv.setText("红包数量最多100个");
                post.setEnabled(false);
                post.setBackgroundResource(R.drawable.send_red_package_bg_1);
                return;
            }
        }

        try {
            // The limits read the total back from money_tv, so they apply to the computed total in
            // both modes; if that text fails to parse, the catch leaves the button as it was.
            float p_money = new Float(money_tv.getText().toString().trim());//实际所需支付的金额

            if (p_money > 20000) {
                //大于20000元
                prompt_tv.setVisibility(View.VISIBLE);
                prompt_tv.setText("红包总金额不能超过20000元");
                post.setEnabled(false);
                post.setBackgroundResource(R.drawable.send_red_package_bg_1);
                return;
            }

            if (!TextUtils.isEmpty(red_package_num.getText().toString())) {
                // Per-packet amount is total divided by count, rounded to three decimals: 15 over
                // 3 gives 5.0, while 0.05 over 10 gives 0.005, which is at or below 0.009 and
                // rejected as under 0.01. A count of 0 with a positive total gives a huge quotient
                // that the 200 limit rejects.
                float f = (float) (Math.round((p_money / new Float(red_package_num.getText().toString())) * 1000)) / 1000;
                LogUtil.e("-------", "单个红包金额：" + f);
                if (f > 200) {
                    //大于200元
                    prompt_tv.setVisibility(View.VISIBLE);
                    prompt_tv.setText("单个红包金额不可超过200元");
                    post.setEnabled(false);
                    post.setBackgroundResource(R.drawable.send_red_package_bg_1);
                    return;
                }

                if (f <= 0.009) {
                    //单个红包不能小于0.01
                    prompt_tv.setVisibility(View.VISIBLE);
                    prompt_tv.setText("单个红包金额不能少于0.01");
                    post.setEnabled(false);
                    post.setBackgroundResource(R.drawable.send_red_package_bg_1);
                    return;
                }
            }

            prompt_tv.setVisibility(View.GONE);

            // Sending needs both a positive total and a non-empty count.
            if (p_money > 0 && !TextUtils.isEmpty(red_package_num.getText().toString().trim())) {
                post.setEnabled(true);
                post.setBackgroundResource(R.drawable.send_red_package_bg_2);
            } else {
                post.setEnabled(false);
                post.setBackgroundResource(R.drawable.send_red_package_bg_1);
            }
        } catch (Exception e) {
        }
    }

    //单人
    private void privateUI() {
        //单个红包
        money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same sanitising as check to the single-packet field, but here the
                // typed amount is the payable amount and the only limit is 200. prompt_tv is shown
                // without its text being changed, so it keeps whatever message it already holds.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    //金额不能以.或00开头
                    if (s.toString().trim().startsWith(".")) {
                        money_et.setText("0.");
                        money_et.setSelection(money_et.getText().length());
                    }

                    if (money_et.getText().toString().trim().startsWith("00")) {
                        money_et.setText("0");
                        money_et.setSelection(money_et.getText().length());
                    }

                    //小数后面不能大于2位
                    String[] parts = s.toString().trim().split("[.]");
                    if (parts.length >= 2) {
                        if (parts[1].length() > 2) {
                            money_et.setText(parts[0] + "." + parts[1].substring(0, 2));
                            money_et.setSelection(money_et.getText().length());
                        }
                    }

                    try {
                        float f = new Float(money_et.getText().toString().trim());
                        money_tv.setText(f + "");
                    } catch (Exception e) {
                        money_tv.setText("0.00");
                    }
                } else {
                    money_tv.setText("0.00");
                }

                try {
                    float f = new Float(money_tv.getText().toString().trim());

                    if (f > 200) {
                        //大于200元
                        prompt_tv.setVisibility(View.VISIBLE);
                        post.setEnabled(false);
                        post.setBackgroundResource(R.drawable.send_red_package_bg_1);
                        return;
                    }

                    prompt_tv.setVisibility(View.GONE);

                    if (f > 0) {
                        post.setEnabled(true);
                        post.setBackgroundResource(R.drawable.send_red_package_bg_2);
                    } else {
                        post.setEnabled(false);
                        post.setBackgroundResource(R.drawable.send_red_package_bg_1);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Only the send button and the expiry field are registered with this listener in onCreate.
        switch (v.getId()) {
            case R.id.post:
                Post();
                break;
            case R.id.out_time_tv:
                selectOutTime();
                break;
        }
    }

    //选择过期时间
    private void selectOutTime() {
        // Hours run 0 to 24, and minutes and seconds 0 to 60, each with 61 entries; the colon
        // suffix is only a display label and is stripped before parsing.
        h_list.clear();
        m_list.clear();
        s_list.clear();
        for (int j = 0; j < 25; j++) {
            h_list.add(j + ":");
        }
        for (int j = 0; j < 61; j++) {
            m_list.add(j + ":");
        }
        for (int j = 0; j < 61; j++) {
            s_list.add("" + j);
        }

        // A new picker is built on each open, and it reports indexes that map back to the lists.
        // Picking "1:", "30:", "15" gives out_time = 3600 + 1800 + 15 = 5415 seconds and shows "1:
        // 30: 15". A 0/0/0 pick is refused with a toast, and out_time keeps its earlier value.
        pickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String h = h_list.get(options1);
                String m = m_list.get(options2);
                String s = s_list.get(options3);

                int p_h = new Integer(h.replaceAll(":", ""));
                int p_m = new Integer(m.replaceAll(":", ""));
                int p_s = new Integer(s);

                if (p_h == 0 && p_m == 0 && p_s == 0) {
                    Toast.makeText(mContext, "过期时长不能为0", Toast.LENGTH_LONG).show();
                    return;
                }

                out_time = p_h * 60 * 60 + p_m * 60 + p_s;
                LogUtil.e("--------", "红包过期时间：" + out_time);

                out_time_tv.setText(h + " " + m + " " + s);
            }
        }).build();
        pickerView.setNPicker(h_list, m_list, s_list);

        pickerView.show();
    }

    //发红包
    private void Post() {
        // The amount comes from money_tv rather than from the input fields, so it is whatever the
        // watchers last computed. An empty title falls back to the default greeting, the same
        // fallback the payment event uses.
        String money = money_tv.getText().toString().trim();
        String title = title_et.getText().toString().trim();//红包标题
        if (TextUtils.isEmpty(title)) {
            title = "恭喜发财，吉祥如意";
        }

        try {
            float f = new Float(money);
            // A parsed amount of zero or less ends the send before any request is made.
            if (f <= 0) {
                return;
            }
        } catch (Exception e) {
        }

        hideSoftInput();

        //检查实名认证和支付密码
        payCheck(money, title);
    }

    //检查实名认证和支付密码
    private void payCheck(String money, String title) {
        // The server result is checked in order, identity first and then payment password. Only
        // when both are set does pay open the password dialog; otherwise a toast is shown and the
        // user is sent to the matching setup screen. A response that fails to parse is dropped
        // with no message.
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/is_identity"), HttpManager.getMap(), new HttpManager.Responses() {
            @Override
            public void onResponse(String json, int id) {
                if (loading != null) {
                    loading.dismiss();
                }

                try {
                    Identity identity = JsonManager.parseJson(json, Identity.class);
                    if (identity.getData().getResult().isIdentity_status()) {
                        if (identity.getData().getResult().isPwd_status()) {
                            //支付
                            pay(money, title);
                        } else {
                            Toast.makeText(mContext, "请设置支付密码", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(mContext, PayCodeActivity.class));
                        }
                    } else {
                        Toast.makeText(mContext, "请先实名认证", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(mContext, RealNameAuthActivity.class));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int id) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }, 0);
    }

    //支付，填写支付密码
    private void pay(String money, String title) {
        // The dialog shows the amount and offers two routes: callback with the entered password
        // pays from balance, and payType opens the payment-method chooser. Both dialogs attach to
        // R.id.layout.
        new SendRedPackageDialog(mContext, money, new SendRedPackageDialog.Callback() {
            @Override
            public void callback(String pwd) {
                Map<String, String> map = new HashMap<>();
                map.put("redpacket_name", title);
                // The amount is sent in hundredths: 12.34 × 100 × 1000 is rounded and divided by
                // 1000f, which absorbs float error and gives 1234.0, sent as "1234.0". out_time is
                // sent in seconds.
                map.put("redpacket_amount", String.valueOf(Math.round(new Float(money_tv.getText().toString().trim()) * 100 * 1000) / 1000f));
                map.put("pay_pw", pwd);
                map.put("out_time", String.valueOf(out_time));

                loading = Loading.newLoading(mContext);
                HttpManager.volleyPost(UrlEntity.hostUrl("redpacket/send"), map, new HttpManager.Responses() {
                    @Override
                    public void onResponse(String json, int id) {
                        if (loading != null) {
                            loading.dismiss();
                        }

                        // The response is parsed twice. First it is read as a generic code/msg
                        // wrapper, and a non-200 code shows the server message and stops. Then it
                        // is read as SendRedPackage to get the packet id. If the wrapper is null,
                        // control falls through to the second parse, whose exceptions are
                        // swallowed.
                        ParentDoamin doamin = JsonManager.parseJson(json, ParentDoamin.class);
                        if (doamin != null) {
                            if (doamin.getCode() != 200) {
                                Toast.makeText(mContext, doamin.getMsg(), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        try {
                            SendRedPackage srp = JsonManager.parseJson(json, SendRedPackage.class);
                            if (srp.getCode() == 200) {
                                Intent intent = new Intent();
                                intent.putExtra("id", srp.getData().getRedpacket_id());
                                intent.putExtra("title", title);
                                // Hands the packet id and title back to the calling screen, which
                                // receives them in its activity-result callback.
                                setResult(SEND_RED_PACKAGE_RESULT_COED, intent);
                                finish();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int id) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                }, 0);
            }

            @Override
            public void payType() {
                //选择支付方式
                new SendRedPackagePayTypeDialog(mContext, new SendRedPackagePayTypeDialog.Callback() {
                    @Override
                    public void wxPay() {
                        //微信支付
                        loading = Loading.newLoading(mContext);
                        Map<String, String> map = new HashMap<>();
                        // The charge uses the same hundredths conversion as the balance route,
                        // with fixed paytype and platform values.
                        map.put("amount", String.valueOf(Math.round(new Float(money_tv.getText().toString().trim()) * 100 * 1000) / 1000f));
                        map.put("paytype", "weixin");
                        map.put("platform", "qhhznt");

                        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_wallet/charge"), map, new HttpManager.Responses() {
                            @Override
                            public void onResponse(String json, int id) {
                                if (loading != null) {
                                    loading.dismiss();
                                }

                                try {
                                    // Every "package" in the response text is replaced with
                                    // "packet" before parsing, so the entity sees the renamed key.
                                    // The replacement applies to the whole string, values
                                    // included.
                                    WeChatPayInfoEntity weChatPayInfoEntity = ParseJsonEntity.parseJson(json.replace("package", "packet"), WeChatPayInfoEntity.class);

                                    // order_sn is saved before the null checks below; the payment
                                    // event needs it later to link this charge to the packet it
                                    // creates.
                                    order_sn = weChatPayInfoEntity.getData().getOrder_sn();

                                    //微信支付
                                    if (weChatPayInfoEntity != null) {
                                        WeChatPayInfoEntity.ResultData resultData = weChatPayInfoEntity.getData();
                                        if (resultData != null) {
                                            SMGWechatPay.setPayReq(weChatPayInfoEntity.getPayReq(resultData));

                                            if (mContext == null) {
                                                return;
                                            }

                                            // setPayReq stores the request before SMGPayEx.pay is
                                            // called with code 1 and the app id. This screen
                                            // handles the outcome in onEventMainThread, which acts
                                            // on PayRespEvent with what 1.
                                            new SMGPayEx(mContext).pay(1, resultData.getAppid(), handler);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error, int id) {
                                if (loading != null) {
                                    loading.dismiss();
                                }
                            }
                        }, 0);
                    }

                    @Override
                    public void moneyPay() {
                        //余额支付
                        payCheck(money, title);
                    }
                }).show(findViewById(R.id.layout));
            }
        }).show(findViewById(R.id.layout));
    }

    /**
     * SEND_RED_PACKAGE_RESULT_COED is the result code passed to setResult after a successful send.
     */
    public static final int SEND_RED_PACKAGE = 10, SEND_RED_PACKAGE_RESULT_COED = 11;
    //交给微信支付的 Handler
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Subscribe
    public void onEventMainThread(PayRespEvent event) {
        LogUtil.e("---------", "weChatPayEvent");
        switch (event.what) {
            case 1:
                //微信支付回调
                LogUtil.e("---------", "微信支付回调");
                BaseResp baseResp = (BaseResp) event.obj;
                if (baseResp != null) {
                    switch (baseResp.errCode) {
                        case 0:
                            if (!TextUtils.isEmpty(order_sn)) {
                                Map<String, String> map = new HashMap<>();
                                String title = title_et.getText().toString().trim();
                                if (TextUtils.isEmpty(title)) {
                                    title = "恭喜发财，吉祥如意";
                                }
                                map.put("redpacket_name", title);
                                map.put("redpacket_amount", String.valueOf(Math.round(new Float(money_tv.getText().toString().trim()) * 100 * 1000) / 1000f));
                                map.put("pay_sn", order_sn);
                                map.put("out_time", String.valueOf(out_time));

                                loading = Loading.newLoading(mContext);
                                // finalTitle is needed because the anonymous callback can capture
                                // only an effectively final variable, and title may be reassigned
                                // above.
                                String finalTitle = title;
                                HttpManager.volleyPost(UrlEntity.hostUrl("redpacket/send"), map, new HttpManager.Responses() {
                                    @Override
                                    public void onResponse(String json, int id) {
                                        if (loading != null) {
                                            loading.dismiss();
                                        }

                                        // This is the same two-step parse as the balance route: a
                                        // non-200 wrapper code shows its message and stops before
                                        // the packet id is read.
                                        ParentDoamin doamin = JsonManager.parseJson(json, ParentDoamin.class);
                                        if (doamin != null) {
                                            if (doamin.getCode() != 200) {
                                                Toast.makeText(mContext, doamin.getMsg(), Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                        }

                                        try {
                                            SendRedPackage srp = JsonManager.parseJson(json, SendRedPackage.class);
                                            if (srp.getCode() == 200) {

                                                Intent intent = new Intent();
                                                intent.putExtra("id", srp.getData().getRedpacket_id());
                                                intent.putExtra("title", finalTitle);
                                                setResult(SEND_RED_PACKAGE_RESULT_COED, intent);
                                                finish();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error, int id) {
                                        if (loading != null) {
                                            loading.dismiss();
                                        }
                                    }
                                }, 0);
                            }
                            break;
                        case -1:
                            Toast.makeText(mContext, baseResp.errStr, Toast.LENGTH_LONG).show();
                            break;
                        case -2:
                            Toast.makeText(mContext, "支付已取消", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().isRegistered(this);
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
        super.onDestroy();
    }
}
