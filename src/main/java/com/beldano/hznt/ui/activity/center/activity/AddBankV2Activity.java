/*
 * Shows a masked cardholder name fetched from the server and collects a bank card number and phone
 * number. It then requests an SMS code and hands the entered data to AuthCodeActivity. onCreate
 * registers the screen with CacheActivityManage, builds the views, reads the intent extras and
 * wires the listeners, in that order. The "next" button is disabled while the SMS request runs,
 * and the shared responses callback re-enables it on success, failure or error. reset_key comes
 * from the intent and is passed on unchanged, so the code screen can tell password recovery from a
 * plain card bind.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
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
 * 添加银行卡
 *
 */
public class AddBankV2Activity extends BaseActivity {
    private ImageView back_iv;
    private TextView right_tv;
    private TextView tv_realname;//持卡人
    private EditText ed_bankno;//银行卡号
    private EditText ed_phone;//手机号
    private TextView tv_addbank_hint;

    /**
     * Stays null when the caller sends no such extra; AuthCodeActivity treats a null reset_key as
     * the plain bind path.
     */
    private String reset_key;//修改密码业务id



    @Override
    protected int getContentViewId() {
        return R.layout.activity_addbank_v2;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so AuthCodeActivity can close this screen by class once the card is bound.
        CacheActivityManage.addActivity(this);
        // initView must run first, because initData writes tv_addbank_hint and initListener
        // attaches to the views.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        back_iv = findViewById(R.id.back_iv);
        right_tv = findViewById(R.id.right_tv);
        right_tv.setText("下一步");
        right_tv.setVisibility(View.VISIBLE);

        tv_realname = findViewById(R.id.tv_realname);
        ed_bankno = findViewById(R.id.ed_bankno);
        ed_phone = findViewById(R.id.ed_phone);
        tv_addbank_hint = findViewById(R.id.tv_addbank_hint);
    }

    private void initData(){
        // Only the hint text depends on this flag; it is not forwarded, and the next screen relies
        // on reset_key instead.
        boolean isFindPWD = getIntent().getBooleanExtra("isFindPWD",false);//true：找回密码，false普通添加银行卡
        reset_key = getIntent().getStringExtra("reset_key");
        if (isFindPWD){
            tv_addbank_hint.setText("请绑定持卡人的银行卡以找回密码");
        }else {
            tv_addbank_hint.setText("请绑定持卡人的银行卡");
        }
        getRealNameInfo();
    }

    //获取实名认证信息
    private void getRealNameInfo(){
        // Uses tag 0 and its own anonymous callback, so it never reaches the responses field,
        // which only handles tag 5. Network errors are ignored and the name label keeps its layout
        // text.
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/get_my_identity"), HttpManager.getMap(), new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int flag) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 200){
                        JSONObject data = object.optJSONObject("data");
                        String real_name = data.optString("real_name");
                        // Shows two asterisks plus the last character, e.g. a three-character name
                        // ending in X becomes "**X". An empty name makes substring throw, and a
                        // missing data object makes data null; in both cases the catch prints the
                        // trace and the label is left unchanged.
                        tv_realname.setText("**" + real_name.substring(real_name.length() - 1,real_name.length()));
                    }else {
                        ToastUtils.makeShortMessage(object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int flag) {

            }
        },0);
    }

    /**
     * 发送短信验证码
     */
    private void sendSMS(String phone){
        Map<String,String> parmas = new HashMap<String, String>();
        parmas.put("mobile",phone);
        parmas.put("tpl_id","1");
        parmas.put("product","添加银行卡");
        // Tag 5 routes the reply into the responses field; AuthCodeActivity's resend sends the
        // same three parameters.
        HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_Comm/send_sms"),parmas,responses, 5);

    }

    /**
     * On a 200 reply it forwards the server's sms_uniqid, the card and phone read from the fields
     * at reply time, reset_key, and isAddBank=true. That flag makes AuthCodeActivity bind the card
     * directly instead of running the identity check.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int flag) {
            if (flag == 5){
                SendSMSCodeResponseEntity entity = ParseJsonEntity.parseJson(result, SendSMSCodeResponseEntity.class);
                if (entity != null){
                    if (entity.getCode() == 200){
                        Intent intent = new Intent(AddBankV2Activity.this,com.beldano.hznt.ui.activity.center.activity.AuthCodeActivity.class);
                        intent.putExtra("sms_uniqid",entity.getData().getSms_uniqid());
                        intent.putExtra("phone_no",ed_phone.getText().toString());
                        intent.putExtra("card_no",ed_bankno.getText().toString());
                        intent.putExtra("reset_key",reset_key);
                        intent.putExtra("isAddBank",true);
                        startActivity(intent);
                    }else {
                        ToastUtils.makeShortMessage(entity.getMsg());
                    }
                }
                // Re-enabled whatever the outcome, including a reply that fails to parse into a
                // null entity.
                right_tv.setEnabled(true);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int flag) {
            right_tv.setEnabled(true);
        }
    };

    private void initListener(){
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; any card number or phone text is sent as typed.
                if (ed_bankno.getText().toString().length() == 0){
                    ToastUtils.makeShortMessage("请输入银行卡号");
                    return;
                }
                String phone = ed_phone.getText().toString();
                if (phone.length() == 0){
                    ToastUtils.makeShortMessage("请输入手机号");
                    return;
                }

                // Disabled before sending so that repeated taps do not request several codes; the
                // responses callback turns it back on.
                right_tv.setEnabled(false);
                sendSMS(phone);

            }
        });
    }
}
