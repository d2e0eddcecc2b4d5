/*
 * Unbinds a bank card after the user enters a six-digit payment password on an on-screen keypad.
 * Ten keypad views carry their digit as a tag, and each tap fills the next of six code slots,
 * tracked by current_code. Filling the sixth slot posts the password, with the bank_id from the
 * intent, to unbind_card. A successful result shows a one-button dialog whose confirmation closes
 * BankManageActivity and this screen. Other outcomes show the server's msg or nothing.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.GeneralDialog;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.CacheActivityManage;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;

import org.json.JSONObject;

/**
 * 银行卡解绑
 *
 */

public class UnBindBankActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_code1, tv_code2, tv_code3, tv_code4, tv_code5, tv_code6, tv_authcode_hint,
            tv_input0, tv_input1, tv_input2, tv_input3, tv_input4, tv_input5, tv_input6
            , tv_input7, tv_input8, tv_input9, tv_title, tv_input_hint;
    private ImageView back_iv, iv_input_delete;
    /**
     * Count of filled code slots, from 0 to 6. Slots below it hold entered digits, and it is also
     * the index of the next slot to fill.
     */
    private int current_code = 0;
    /**
     * code_arr holds the six password slots in order, and input_arr holds the digit keys 0 to 9 by
     * index.
     */
    private TextView[] code_arr, input_arr;
    private ProgressLayout layout;
    private String bank_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_code1 = (TextView) findViewById(R.id.tv_code1);
        tv_code2 = (TextView) findViewById(R.id.tv_code2);
        tv_code3 = (TextView) findViewById(R.id.tv_code3);
        tv_code4 = (TextView) findViewById(R.id.tv_code4);
        tv_code5 = (TextView) findViewById(R.id.tv_code5);
        tv_code6 = (TextView) findViewById(R.id.tv_code6);
        tv_authcode_hint = (TextView) findViewById(R.id.tv_authcode_hint);
        tv_input0 = (TextView) findViewById(R.id.tv_input0);
        tv_input1 = (TextView) findViewById(R.id.tv_input1);
        tv_input2 = (TextView) findViewById(R.id.tv_input2);
        tv_input3 = (TextView) findViewById(R.id.tv_input3);
        tv_input4 = (TextView) findViewById(R.id.tv_input4);
        tv_input5 = (TextView) findViewById(R.id.tv_input5);
        tv_input6 = (TextView) findViewById(R.id.tv_input6);
        tv_input7 = (TextView) findViewById(R.id.tv_input7);
        tv_input8 = (TextView) findViewById(R.id.tv_input8);
        tv_input9 = (TextView) findViewById(R.id.tv_input9);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        iv_input_delete = (ImageView) findViewById(R.id.iv_input_delete);
        tv_title = (TextView) findViewById(R.id.tv_title);
        code_arr = new TextView[]{tv_code1, tv_code2, tv_code3, tv_code4, tv_code5, tv_code6};
        input_arr = new TextView[]{tv_input0, tv_input1, tv_input2, tv_input3, tv_input4, tv_input5, tv_input6
                , tv_input7, tv_input8, tv_input9};
        tv_input_hint = (TextView) findViewById(R.id.tv_input_hint);
        // The layout is the shared payment-code screen, so the title and hint for the unbind case
        // are set here.
        tv_title.setText("解绑银行卡");
        tv_input_hint.setText("请输入支付密码以验证身份");
    }

    private void initData() {
        bank_id = getIntent().getStringExtra("bank_id");
        for (int i = 0; i < input_arr.length; i++) {
            // Each key's tag is its own index as a string, which input_listener copies into a
            // slot; for example, tapping input_arr[7] writes 7.
            input_arr[i].setTag(String.valueOf(i));
        }
    }

    /**
     * Builds a new ProgressLayout on each call and keeps only the newest, which is the one
     * hideDialog hides.
     */
    private void showDialog() {
        layout = new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
    }

    private void hideDialog() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    private void payCodeAuth(String password) {
        // The password is the six joined digits and bank_id comes straight from the start intent.
        // Request code 0 is not read by the callbacks.
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/unbind_card"), HttpManager.getMap("password", password, "bank_id", bank_id), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int method) {
                try {
                    // Hidden first, so the overlay clears even when parsing throws into the catch
                    // below.
                    hideDialog();
                    JSONObject job = new JSONObject(response);
                    if (job.optInt("code") == 200) {
                        boolean result = job.optJSONObject("data").optBoolean("result");
                        // Code 200 with a false result, or any other code, only shows the server's
                        // msg, and the slots stay filled.
                        if (result) {
                            GeneralDialog dialog = new GeneralDialog(UnBindBankActivity.this);
                            dialog.setCancelShow(false);
                            dialog.setButtonContent("", "我知道了");
                            dialog.setContent("解绑成功");
                            dialog.setDialogListener(new GeneralDialog.DialogListener() {
                                @Override
                                public void submit() {
                                    dialog.dismiss();
                                    // Finishing BankManageActivity as well means the user does not
                                    // land back on that screen after confirming.
                                    CacheActivityManage.finishSingleActivityByClass(BankManageActivity.class);
                                    finish();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                            dialog.show();
                        } else {
                            ToastUtils.makeShortMessage(job.optString("msg"));
                        }
                    } else {
                        ToastUtils.makeShortMessage(job.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int method) {
                hideDialog();
            }
        }, 0);
    }

    private View.OnClickListener input_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // At 6 further taps are ignored until delete lowers the count, so a retry after a
            // failed attempt starts with deleting.
            if (current_code < 6) {
                String tag = v.getTag().toString();
                code_arr[current_code].setText(tag);
                current_code++;
                // The request fires once, on the tap that fills the last slot. Example: taps 1, 2,
                // 3, 4, 5, 6 fill the slots in order and give the password 123456.
                if (current_code == 6) {
                    String code = "";
                    for (int i = 0; i < code_arr.length; i++) {
                        code += code_arr[i].getText().toString();
                    }
                    showDialog();
                    payCodeAuth(code);
                }
            }
        }
    };

    private void initListener() {
        for (int i = 0; i < input_arr.length; i++) {
            input_arr[i].setOnClickListener(input_listener);
        }
        iv_input_delete.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.iv_input_delete:
                // At zero there is nothing to delete. Otherwise the last filled slot goes back to
                // the placeholder dash and becomes the next one to fill.
                if (current_code != 0) {
                    current_code--;
                    code_arr[current_code].setText("—");
                }
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_paycode;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }
}
