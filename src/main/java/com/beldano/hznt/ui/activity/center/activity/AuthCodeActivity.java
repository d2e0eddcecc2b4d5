/*
 * Lets the user type a four-digit SMS code on an on-screen keypad, then submits it either to bind
 * a new card or to verify identity, depending on the isAddBank extra. Each keypad button writes
 * its digit into the next of four boxes, tracked by current_code, and the fourth digit shows a
 * progress overlay and sends the request. A Handler counts down 60 seconds and then swaps the hint
 * for a resend link; a successful resend restarts the countdown. One callback receives every reply
 * and routes it by tag: 5 for resend, 375 for identity check and 376 for card binding. A
 * successful bind either opens PayCodeActivity with reset_key or shows a confirmation dialog, and
 * both routes close AddBankV2Activity.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.GeneralDialog;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.entity.SendSMSCodeResponseEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.CacheActivityManage;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 输入短信验证码界面
 *
 */
public class AuthCodeActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_phone_hint;//已向xxxxxxxx发送验证码 提示语句
    //验证码4个框
    private TextView tv_code1;
    private TextView tv_code2;
    private TextView tv_code3;
    private TextView tv_code4;

    private TextView tv_authcode_hint;//xx秒后可重新获取验证码
    private TextView tv_resend;//重新发送

    /**
     * Index i holds the i-th entered digit, in typing order.
     */
    private TextView[] code_arr;//4个框数组
    /**
     * Count of filled boxes and also the index of the next box to fill. Only a keypad tap raises
     * it and only delete lowers it. It is not reset after a submission or a failed reply, so the
     * user must delete digits before typing a new code.
     */
    private int current_code = 0;//当前输入位置 0-4

    //键盘
    private TextView[] input_arr;
    private TextView tv_input0;
    private TextView tv_input1;
    private TextView tv_input2;
    private TextView tv_input3;
    private TextView tv_input4;
    private TextView tv_input5;
    private TextView tv_input6;
    private TextView tv_input7;
    private TextView tv_input8;
    private TextView tv_input9;

    private LinearLayout ll_resend;
    private ImageView back_iv;
    private ImageView iv_input_delete;//键盘删除图片

    private String sms_uniqid = "";//业务ID
    private String phone_no = "";//手机号
    /**
     * initData overwrites these "" defaults, and getStringExtra gives null for any extra the
     * caller did not send. AddBankV2Activity sends card_no but not id_no or real_name, so those
     * two become null on that route.
     */
    private String card_no = "";//无卡的需要上送
    private String id_no = "";//无卡的需要上送
    private String real_name = "";//无卡的需要上送
    private String reset_key;//修改密码业务id

    /**
     * Seconds left before resend is offered; the Handler lowers it once per tick.
     */
    private int times = 60;//倒数计时值

    private boolean isAddBank = false;//true：验证码直接添加银行卡，false：验证码到绑定页面

    /**
     * A new overlay is created on every showDialog call, and hideDialog only hides the most recent
     * one.
     */
    private ProgressLayout layout;




    @Override
    protected int getContentViewId() {
        return R.layout.activity_authcode;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        tv_phone_hint = findViewById(R.id.tv_phone_hint);
        tv_code1 = findViewById(R.id.tv_code1);
        tv_code2 = findViewById(R.id.tv_code2);
        tv_code3 = findViewById(R.id.tv_code3);
        tv_code4 = findViewById(R.id.tv_code4);
        tv_authcode_hint = findViewById(R.id.tv_authcode_hint);
        tv_resend = findViewById(R.id.tv_resend);

        //键盘数字
        tv_input0 = findViewById(R.id.tv_input0);
        tv_input1 = findViewById(R.id.tv_input1);
        tv_input2 = findViewById(R.id.tv_input2);
        tv_input3 = findViewById(R.id.tv_input3);
        tv_input4 = findViewById(R.id.tv_input4);
        tv_input5 = findViewById(R.id.tv_input5);
        tv_input6 = findViewById(R.id.tv_input6);
        tv_input7 = findViewById(R.id.tv_input7);
        tv_input8 = findViewById(R.id.tv_input8);
        tv_input9 = findViewById(R.id.tv_input9);

        ll_resend = findViewById(R.id.ll_resend);

        back_iv = findViewById(R.id.back_iv);
        iv_input_delete = findViewById(R.id.iv_input_delete);

        code_arr = new TextView[]{tv_code1,tv_code2,tv_code3,tv_code4};

        input_arr = new TextView[]{tv_input0,tv_input1,tv_input2,tv_input3,tv_input4,tv_input5,tv_input6,tv_input7,tv_input8,tv_input9};


    }

    private void initData(){
        for (int i = 0; i<input_arr.length; i++){
            // Each key carries its own digit as a tag, e.g. tv_input7 gets "7", so one shared
            // listener can read the digit instead of needing ten handlers.
            input_arr[i].setTag(String.valueOf(i));
        }

        sms_uniqid = getIntent().getStringExtra("sms_uniqid");
        phone_no = getIntent().getStringExtra("phone_no");
        card_no = getIntent().getStringExtra("card_no");
        id_no = getIntent().getStringExtra("id_no");
        real_name = getIntent().getStringExtra("real_name");
        reset_key = getIntent().getStringExtra("reset_key");

        tv_phone_hint.setText("已向" + phone_no + "发送验证码");
        tv_authcode_hint.setText(times + "秒后可重新获取验证码");
        tv_authcode_hint.setVisibility(View.VISIBLE);
        isAddBank = getIntent().getBooleanExtra("isAddBank",false);
        // The first tick arrives one second later and lowers times from 60 to 59.
        mHandler.sendEmptyMessageDelayed(0,1000);
    }

    /**
     * Message 0 lowers times. While times is still above zero, it updates the hint and posts
     * itself again one second later; at zero it hides the hint and shows the resend row. Trace: 60
     * starts, after the first tick the hint reads 59, and after the sixtieth tick times is 0 and
     * resend appears.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                times--;
                if (times > 0){
                    tv_authcode_hint.setText(times + "秒后可重新获取验证码");
                    mHandler.sendEmptyMessageDelayed(0,1000);
                }else {
                    tv_authcode_hint.setVisibility(View.GONE);
                    ll_resend.setVisibility(View.VISIBLE);
                    // Drops any tick still queued so that only one countdown chain remains.
                    mHandler.removeMessages(0);
                }
            }
        }
    };

    private void initListener(){
        //输入键盘监听
        for (int i=0;i<input_arr.length;i++){
            input_arr[i].setOnClickListener(input_listener);
        }

        iv_input_delete.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        tv_resend.setOnClickListener(this);
    }

    //按键监听
    private View.OnClickListener input_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored once all four boxes are filled.
            if (current_code < 4){
                //点击键盘的数字文本
                String tag = view.getTag().toString();
                code_arr[current_code].setText(tag);
                current_code++;
                // The four box texts are joined in order, e.g. boxes 1, 2, 3, 4 give "1234".
                if (current_code == 4){
                    //输入完毕
                    String authcode = "";
                    for (int i=0;i<code_arr.length;i++){
                        authcode += code_arr[i].getText().toString();
                    }
                    // The overlay is shown before the request; the tag 375 and 376 branches hide
                    // it on both reply and error.
                    showDialog();
                    // AddBankV2Activity passes isAddBank=true, which leads to bind_new_card;
                    // without the extra it defaults to false and sign_identity is called.
                    if (isAddBank){
                        //添加银行卡
                        AddBank(authcode);
                    }else {
                        authIdentity(authcode);
                    }

                }
            }
        }
    };

    //弹出加载框
    private void showDialog(){
        layout = new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
    }

    //禁用加载框
    private void hideDialog(){
        if (layout != null){
            // Hidden by visibility only; the view itself is not removed.
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendSMS(String phone){
        Map<String,String> parmas = new HashMap<>();
        parmas.put("mobile",phone);
        parmas.put("tpl_id","1");
        parmas.put("product","添加银行卡");
        // Tag 5 leads to the resend branch of the responses field below.
        HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_Comm/send_sms"),parmas,responses,5);
    }

    /**
     * One callback serves three requests, told apart by the flag each request was sent with.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int flag) {
            if (flag == 5){
                hideDialog();
                SendSMSCodeResponseEntity entity = ParseJsonEntity.parseJson(result, SendSMSCodeResponseEntity.class);
                if (entity != null){
                    if (entity.getCode() == 200){
                        // The countdown restarts from 60, and the first tick comes after 1 ms so
                        // the hint reads 59 almost at once. Resend is only visible after the
                        // earlier chain stopped at zero, so a single chain runs.
                        times = 60;
                        mHandler.sendEmptyMessageDelayed(0,1);
                        tv_authcode_hint.setVisibility(View.VISIBLE);
                        ll_resend.setVisibility(View.GONE);
                    }else {
                        ToastUtils.makeShortMessage(entity.getMsg());
                    }
                }
                // Re-enabled on any tag-5 reply, even when the entity is null or the code is not
                // 200.
                tv_resend.setEnabled(true);
            }else if (flag == 375){
                hideDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 200){
                        JSONObject data = object.optJSONObject("data");
                        // A 200 code with result false still counts as failure and shows the
                        // server message. A missing data object throws, and the catch only prints
                        // the trace.
                        if (data.optBoolean("result")){
                            Intent intent = new Intent(AuthCodeActivity.this,PayCodeActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            ToastUtils.makeShortMessage(object.optString("msg"));
                        }
                    }else {
                        ToastUtils.makeShortMessage(object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (flag == 376){
                hideDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 200){
                        JSONObject data = object.optJSONObject("data");
                        if (data.optBoolean("result")){
                            // PayCodeActivity receives reset_key, and closing AddBankV2Activity by
                            // class keeps back navigation from returning to the card entry screen.
                            if (reset_key != null){
                                //修改密码
                                Intent intent = new Intent(AuthCodeActivity.this,PayCodeActivity.class);
                                intent.putExtra("reset_key",reset_key);
                                startActivity(intent);
                                CacheActivityManage.finishSingleActivityByClass(AddBankV2Activity.class);
                                finish();
                            }else {
                                //普通添加银行卡
                                final GeneralDialog dialog = new GeneralDialog(AuthCodeActivity.this);
                                dialog.setCancelShow(false);
                                dialog.setContent("银行卡绑定成功");
                                dialog.setButtonContent("", "确定");
                                dialog.setDialogListener(new GeneralDialog.DialogListener() {
                                    @Override
                                    public void submit() {
                                        dialog.dismiss();
                                        // Closes the card entry screen and then this one, so the
                                        // user lands on whatever screen came before both.
                                        CacheActivityManage.finishSingleActivityByClass(AddBankV2Activity.class);
                                        finish();
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                dialog.show();
                            }

                        }else {
                            ToastUtils.makeShortMessage(object.optString("msg"));
                        }
                    }else {
                        ToastUtils.makeShortMessage(object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int flag) {
            // Hides the overlay and re-enables resend. The entered digits remain and current_code
            // stays at 4.
            if (flag == 5){
                hideDialog();
                tv_resend.setEnabled(true);
            }else if (flag == 375 || flag == 376){
                hideDialog();
            }
        }
    };

    //验证短验
    private void authIdentity(String sms_code){
        // Also sends id_no and real_name, which may be null if the caller did not supply them.
        Map<String,String> parmas = new HashMap<>();
        parmas.put("sms_uniqid",sms_uniqid);
        parmas.put("sms_code",sms_code);
        parmas.put("phone_no",phone_no);
        parmas.put("card_no",card_no);
        parmas.put("id_no",id_no);
        parmas.put("real_name",real_name);

        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/sign_identity"),parmas,responses,375);
    }

    //添加银行卡
    private void AddBank(String sms_code){
        // Sends only the SMS id, the code, the phone and the card number; id_no and real_name are
        // not used on this path.
        Map<String,String> parmas = new HashMap<>();
        parmas.put("sms_uniqid",sms_uniqid);
        parmas.put("sms_code",sms_code);
        parmas.put("phone_no",phone_no);
        parmas.put("card_no",card_no);
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/bind_new_card"),parmas,responses,376);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.iv_input_delete:
                //删除
                if (current_code != 0){
                    current_code--;
                    code_arr[current_code].setText("—");
                }
                break;
            case R.id.tv_resend:
                //重新发送验证码
                showDialog();
                // Disabled until the tag-5 reply or error re-enables it, so repeated taps do not
                // queue several SMS requests.
                tv_resend.setEnabled(false);
                sendSMS(phone_no);
                break;
        }
    }
}
