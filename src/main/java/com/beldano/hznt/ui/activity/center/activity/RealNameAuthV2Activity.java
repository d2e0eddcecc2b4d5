/*
 * Collects a real name and an ID number and checks them with the wallet check_identity endpoint.
 * On a positive result it hands the returned reset_key to AddBankV2Activity and closes. The
 * header's right-hand text acts as the next button and drives the flow: it validates both fields,
 * disables itself, shows a progress overlay and sends the request. Non-200 codes, a false result
 * and network errors re-enable the button so the user can retry. The overlay is hidden on every
 * reply path.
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
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;

import org.json.JSONObject;

/**
 * 实名认证第一步
 *
 */

public class RealNameAuthV2Activity extends BaseActivity {

    private ImageView back_iv;
    private TextView right_tv;
    private ProgressLayout layout;
    private EditText ed_cardno, ed_realname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener, because the listeners are attached to the views
        // that initView looks up.
        initView();
        initListener();
    }

    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("下一步");
        right_tv.setVisibility(View.VISIBLE);
        ed_realname = (EditText) findViewById(R.id.ed_realname);
        ed_cardno = (EditText) findViewById(R.id.ed_cardno);
    }

    /**
     * Creates a new ProgressLayout on every call and keeps only the newest in layout, which is the
     * one hideDialog hides.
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

    private void checkIdentity(String cardno, String realname) {
        // Posts id_no and real_name. The trailing 0 is the request code passed back as method,
        // which neither callback reads.
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/check_identity"), HttpManager.getMap("id_no", cardno, "real_name", realname), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int method) {
                try {
                    // Hides the overlay before parsing, so it goes away even when the JSON is
                    // malformed and the catch below is reached.
                    hideDialog();
                    JSONObject job = new JSONObject(response);
                    // Code 200 only means the call was handled, and data.result says whether name
                    // and number matched. Either kind of failure shows the server's msg and
                    // re-enables the button.
                    if (job.optInt("code") == 200) {
                        boolean result = job.optJSONObject("data").optBoolean("result");
                        String reset_key = job.optJSONObject("data").optString("reset_key");
                        if (result) {
                            // The reset_key from the same data object goes to the bank-card step.
                            // finish removes this form from the back stack, so backing out of the
                            // next screen does not return here.
                            Intent intent = new Intent(RealNameAuthV2Activity.this, AddBankV2Activity.class);
                            intent.putExtra("reset_key", reset_key);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.makeShortMessage(job.optString("msg"));
                            right_tv.setEnabled(true);
                        }
                    } else {
                        ToastUtils.makeShortMessage(job.optString("msg"));
                        right_tv.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int method) {
                // On a network or server failure no message is shown; the overlay is cleared and
                // the button is enabled for another try.
                hideDialog();
                right_tv.setEnabled(true);
            }
        }, 0);
    }

    private void initListener() {
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so whitespace alone counts as empty. The ID number is
                // checked and sent exactly as typed.
                String realname = ed_realname.getText().toString().trim();
                if (realname.length() == 0) {
                    ToastUtils.makeShortMessage("请输入姓名");
                    return;
                }
                String cardno = ed_cardno.getText().toString();
                if (cardno.length() == 0) {
                    ToastUtils.makeShortMessage("请输入证件号");
                    return;
                }
                // Disabling the button before the request keeps repeat taps from sending duplicate
                // checks while one is in flight.
                right_tv.setEnabled(false);
                showDialog();
                checkIdentity(cardno, realname);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_realname_auth_v2;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }
}
