/*
 * Collects a six-digit payment password from an on-screen keypad into six boxes, sends it for
 * checking when the sixth digit lands, and routes on the answer. current_code is the shared
 * cursor: input_listener writes at it and advances, the delete button steps it back, and clearCode
 * resets it along with every box. The intent extra isUpdatePWD decides both the prompt text and
 * which screen opens after a pass, and this screen finishes itself once it has opened that screen.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.GeneralDialog;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;

import org.json.JSONObject;

/**
 * 验证支付密码：输入六位原支付密码，服务器校验通过后
 * isUpdatePWD 为 true(钱包管理-修改支付密码) 时带着原密码进入 UpdatePayCodeActivity 设置新密码，
 * 否则(银行卡列表-添加银行卡)进入 AddBankV2Activity 添加银行卡。
 */
public class PayCodeAuthActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_iv, iv_input_delete;
    private TextView tv_pwd_hint, tv_authcode_hint;
    private TextView[] code_arr; // 6格数字密码
    private TextView[] input_arr; // 0-9按钮
    /**
     * Ranges 0 to 6 and is also the index of the next empty box; at 6 all boxes are full and
     * further digits are ignored.
     */
    private int current_code = 0; // 已输入的位数
    /**
     * Defaults to false when the extra is absent.
     */
    private boolean isUpdatePWD;
    private ProgressLayout layout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_paycode;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isUpdatePWD = getIntent().getBooleanExtra("isUpdatePWD", false);
        initView();
    }

    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        iv_input_delete = (ImageView) findViewById(R.id.iv_input_delete);
        tv_pwd_hint = (TextView) findViewById(R.id.tv_pwd_hint);
        tv_authcode_hint = (TextView) findViewById(R.id.tv_authcode_hint);
        code_arr = new TextView[]{(TextView) findViewById(R.id.tv_code1), (TextView) findViewById(R.id.tv_code2),
                (TextView) findViewById(R.id.tv_code3), (TextView) findViewById(R.id.tv_code4),
                (TextView) findViewById(R.id.tv_code5), (TextView) findViewById(R.id.tv_code6)};
        // Array order must match the ids, since index i becomes the digit i through the tag set
        // below.
        input_arr = new TextView[]{(TextView) findViewById(R.id.tv_input0), (TextView) findViewById(R.id.tv_input1),
                (TextView) findViewById(R.id.tv_input2), (TextView) findViewById(R.id.tv_input3),
                (TextView) findViewById(R.id.tv_input4), (TextView) findViewById(R.id.tv_input5),
                (TextView) findViewById(R.id.tv_input6), (TextView) findViewById(R.id.tv_input7),
                (TextView) findViewById(R.id.tv_input8), (TextView) findViewById(R.id.tv_input9)};
        for (int i = 0; i < input_arr.length; i++) {
            // 按钮的 tag 就是它的数字
            input_arr[i].setTag(String.valueOf(i));
            input_arr[i].setOnClickListener(input_listener);
        }
        tv_pwd_hint.setText(isUpdatePWD ? "请输入原支付密码" : "请输入支付密码，以验证身份");
        // Hidden on this screen; nothing here shows it again.
        tv_authcode_hint.setVisibility(View.GONE);
        back_iv.setOnClickListener(this);
        iv_input_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.iv_input_delete:
                // At 0 there is nothing to delete; otherwise the cursor steps back and that box
                // shows the placeholder again.
                if (current_code != 0) {
                    --current_code;
                    code_arr[current_code].setText("—");
                }
                break;
        }
    }

    private View.OnClickListener input_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guards against a seventh press while a check is running or the wrong-password dialog
            // is up.
            if (current_code >= code_arr.length) {
                return;
            }
            code_arr[current_code].setText(v.getTag().toString());
            current_code++;
            // 第六位输入后自动校验
            if (current_code == code_arr.length) {
                // The password is read back from the boxes, e.g. presses 1,2,3,4,5,6 give
                // "123456".
                String pay_code = "";
                for (int i = 0; i < code_arr.length; i++) {
                    pay_code += code_arr[i].getText().toString();
                }
                showDialog();
                payCodeAuth(pay_code);
            }
        }
    };

    private void clearCode() {
        current_code = 0;
        for (int i = 0; i < code_arr.length; i++) {
            code_arr[i].setText("—");
        }
    }

    /**
     * 校验支付密码，data.checked 为 true 时通过
     */
    private void payCodeAuth(final String str_code) {
        HttpManager.volleyPost(UrlEntity.hostUrl(UrlEntity.PAY_CODE_AUTH), HttpManager.getMap("passdword", str_code),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Three outcomes: code 200 with checked true moves on, code 200
                            // otherwise opens the wrong-password dialog, and any other code clears
                            // the boxes and toasts msg.
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null && data.optBoolean("checked")) {
                                    Intent intent;
                                    if (isUpdatePWD) {
                                        intent = new Intent(PayCodeAuthActivity.this, UpdatePayCodeActivity.class);
                                        // The verified old password travels on as old_password;
                                        // the add-bank path carries no extra.
                                        intent.putExtra("old_password", str_code);
                                    } else {
                                        intent = new Intent(PayCodeAuthActivity.this, AddBankV2Activity.class);
                                    }
                                    startActivity(intent);
                                    // Finishing removes this screen from the back stack, so
                                    // backing out of the next screen does not return here.
                                    finish();
                                } else {
                                    // The boxes stay full here, so input stays blocked until a
                                    // dialog button clears them.
                                    showWrongDialog();
                                }
                            } else {
                                clearCode();
                                ToastUtils.makeShortMessage(jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            // A malformed body leaves the boxes full and only the stack trace is
                            // printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                        hideDialog();
                        // A network failure clears the boxes with no message, so the user just
                        // retypes.
                        clearCode();
                    }
                }, 0);
    }

    /**
     * 密码错误：忘记密码走实名找回，重试则清空重新输入
     */
    private void showWrongDialog() {
        final GeneralDialog dialog = new GeneralDialog(this);
        dialog.setButtonContent("忘记密码", "重试");
        dialog.setContent("支付密码错误，请重试");
        dialog.setCancelShow(true);
        dialog.setDialogListener(new GeneralDialog.DialogListener() {
            @Override
            public void cancel() {
                // Both buttons clear the boxes first; this one does not finish the activity, so
                // coming back from RealNameAuthV2Activity lands on an empty keypad.
                dialog.dismiss();
                clearCode();
                startActivity(new Intent(PayCodeAuthActivity.this, RealNameAuthV2Activity.class));
            }

            @Override
            public void submit() {
                dialog.dismiss();
                clearCode();
            }
        });
        dialog.show();
    }

    private void showDialog() {
        // A new ProgressLayout is made for each check; hideDialog only hides the latest one.
        layout = new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
    }

    private void hideDialog() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
