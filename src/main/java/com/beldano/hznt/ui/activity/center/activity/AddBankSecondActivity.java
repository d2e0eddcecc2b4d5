/*
 * Second step of adding a bank card. It shows the bank name, card type and last four digits from
 * the extras sent by the first step, then collects the holder's name, ID number and phone plus an
 * agreement checkbox. Tapping next checks, in order, name, ID, agreement and phone, then shows a
 * progress overlay and requests an SMS code. When the response has code 200, AuthCodeActivity
 * opens with the SMS id, the entered details and the card number. The privacy link opens
 * PrivacyAgreementActivity.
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

public class AddBankSecondActivity extends BaseActivity {

    private ImageView back_iv;

    private TextView right_tv;
    private TextView tv_bank_info;
    private EditText ed_realname, ed_cardno, ed_phone;
    private ImageView iv_check;
    private TextView tv_privacy;

    /**
     * These empty defaults are overwritten in initData by the intent extras.
     */
    private String cardno = "";
    private String bank_name = "";
    private String card_type = "";
    /**
     * The agreement counts as accepted until the user toggles it off.
     */
    private boolean isCheck = true;

    private ProgressLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheActivityManage.addActivity(this);
        // initView must run first, because initData writes into tv_bank_info.
        initView();
        initData();
        initListener();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_addbank_second;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("下一步");
        right_tv.setVisibility(View.VISIBLE);

        tv_bank_info = (TextView) findViewById(R.id.tv_bank_info);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);

        ed_realname = (EditText) findViewById(R.id.ed_realname);
        ed_cardno = (EditText) findViewById(R.id.ed_cardno);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        iv_check = (ImageView) findViewById(R.id.iv_check);
    }

    private void initData() {
        cardno = getIntent().getStringExtra("cardno");
        bank_name = getIntent().getStringExtra("bank_name");
        card_type = getIntent().getStringExtra("card_type");
        // cardno must hold at least four characters or substring throws. Example: with cardno
        // "12345678", the text shows bank_name + card_type + "(5678)".
        tv_bank_info.setText(bank_name + card_type + "(" + cardno.substring(cardno.length() - 4, cardno.length()) + ")");
    }


    private void showDialog() {
        layout = new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
    }

    private void hideDialog() {
        if (layout != null)
            layout.setVisibility(View.GONE);
    }

    private void sendSMS(String phone){
        // The request carries the phone plus a fixed template id "1" and a product label.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("tpl_id", "1");
        map.put("product", "添加银行卡");
        // Request code 5 is the only code the shared callback handles.
        HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_Comm/send_sms"), map, responses, 5);
    }

    private void initListener() {
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the icon, so the image always shows the current state.
                isCheck = !isCheck;
                if (isCheck)
                    iv_check.setImageResource(R.drawable.icon_bank_selected);
                else
                    iv_check.setImageResource(R.drawable.icon_bank_unselect);
            }
        });

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AddBankSecondActivity.this, PrivacyAgreementActivity.class);
                startActivity(i);
            }
        });

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name and ID are trimmed before the empty check; the phone below is not.
                String realname = ed_realname.getText().toString().trim();
                if (realname.length() == 0) {
                    ToastUtils.makeShortMessage("请填写持卡人真实姓名");
                    return;
                }

                String idno = ed_cardno.getText().toString().trim();
                if (idno.length() == 0) {
                    ToastUtils.makeShortMessage("请填写持卡人证件号");
                    return;
                }

                // The agreement is checked after name and ID but before phone, so the toasts
                // appear in that order.
                if (!isCheck) {
                    ToastUtils.makeShortMessage("您必须同意协议才能进行下一步");
                    return;
                }

                String phone = ed_phone.getText().toString();
                if (phone.length() == 0) {
                    ToastUtils.makeShortMessage("请填写持卡人手机号");
                    return;
                }

                showDialog();
                // Stays disabled until the response or error callback enables it again.
                right_tv.setEnabled(false);
                sendSMS(phone);

            }
        });
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            /**1.获取验证码*/
            if (requestCode == 5) {
                // The overlay is hidden before parsing, so it also goes away when entity is null.
                hideDialog();
                // A null parse result means no navigation and no toast; the button is still
                // enabled again below.
                SendSMSCodeResponseEntity entity = ParseJsonEntity.parseJson(result, SendSMSCodeResponseEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 200) {
                        Intent i = new Intent(AddBankSecondActivity.this, AuthCodeActivity.class);
                        // On code 200, getData() is read without a null check.
                        i.putExtra("sms_uniqid", entity.getData().getSms_uniqid());
                        // The fields are read again when the response arrives, so edits made while
                        // waiting go into the extras.
                        i.putExtra("phone_no", ed_phone.getText().toString());
                        i.putExtra("card_no", cardno);// 卡号
                        i.putExtra("id_no", ed_cardno.getText().toString().trim());// 身份证号
                        i.putExtra("real_name", ed_realname.getText().toString().trim());// 真实姓名
                        startActivity(i);

                    } else {

                        ToastUtils.makeShortMessage(entity.getMsg());
                    }
                }
                // Enabled again after both the success and failure branches.
                right_tv.setEnabled(true);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // A network error only clears the overlay and enables the button again, with no
            // message.
            hideDialog();
            right_tv.setEnabled(true);
        }
    };
}
