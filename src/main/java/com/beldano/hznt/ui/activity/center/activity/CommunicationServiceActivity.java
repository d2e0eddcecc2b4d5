/*
 * Shows the voice-calling service status and how much the user has saved. onCreate reads the
 * service end time the caller passed as "voip_end" and shows it with the user's mobile number. It
 * then posts the token to the call-count endpoint with request code 323. The reply fills the call
 * count, the total saved and a per-call average into save_money_format. The title bar's right text
 * opens CommunicationPayListActivity, and tv_renew opens VOIPTopUp.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.entity.CallCountEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.voip.VOIPTopUp;
import com.beldano.hznt.utils.FormatStringUtil;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

/**
 * 语音通讯充值界面
 */
public class CommunicationServiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_renew;
    private TextView tv_save_money;
    private TextView tv_due_time_detail;
    private TextView tv_account_detail;
    private TextView tv_dial_count_detail;
    private TextView tv_saved_money1; //节省金额
    private String voipEnd; //服务截止时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, which writes it into tv_due_time_detail.
        voipEnd = getIntent().getStringExtra("voip_end");
        initView();
        addListener();
        getCallCount();
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("通讯充值");
        // The right-hand title text opens the recharge history list.
        setRightTv("充值记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //充值记录
                Intent intent = new Intent(mContext, CommunicationPayListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        tv_renew = (TextView) findViewById(R.id.tv_renew);
        tv_save_money = (TextView) findViewById(R.id.tv_save_money);
        tv_due_time_detail = (TextView) findViewById(R.id.tv_due_time_detail);
        tv_account_detail = (TextView) findViewById(R.id.tv_account_detail);
        tv_dial_count_detail = (TextView) findViewById(R.id.tv_dial_count_detail);
        tv_saved_money1 = (TextView) findViewById(R.id.tv_saved_money1);

        tv_due_time_detail.setText(voipEnd);
        tv_account_detail.setText(MyApplication.getUserInfo().getMobile());
    }

    private void addListener() {
        tv_renew.setOnClickListener(this);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("==========CALL_COUNT==========", "response:" + response);
            switch (requestCode) {
                case 323://通话次数
                    CallCountEntity entity = ParseJsonEntity.parseJson(response, CallCountEntity.class);
                    // A reply that fails to parse is ignored silently.
                    if (entity != null) {
                        if (entity.getCode() == 200) {
                            if (entity.getData() != null) {
                                // The saved amount is scaled down by 100 as a float; for example
                                // 1250 becomes "12.5".
                                String saveMoney = String.valueOf((float) (entity.getData().getEconomize_tel_amt()) / 100);
                                int dialCount = entity.getData().getCall_count();

                                // A count of 0 is shown as 1 so the per-call average below never
                                // divides by zero.
                                dialCount = dialCount == 0?1:dialCount;
                                tv_dial_count_detail.setText(String.valueOf(dialCount));
                                tv_saved_money1.setText(saveMoney);

                                // Average saved per call, divided with scale argument 2; for
                                // example 12.5 saved over 5 calls gives 2.5.
                                String str_money = "" + FormatStringUtil.div(Double.parseDouble(saveMoney), (float) dialCount, 2);

                                // The format arguments are, in order: the per-call average, the
                                // call count and the total saved.
                                tv_save_money.setText(String.format(getString(R.string.save_money_format), str_money, String.valueOf(dialCount), saveMoney));
                            }
                        } else {
                            // Any non-200 code shows the server's message instead.
                            ToastUtils.makeShortMessage(entity.getMsg());
                        }
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

    private void getCallCount() {
        // Request code 323 is what the switch in responses matches.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_voip/call_count"),
                HttpManager.getMap("smg_token", String.valueOf(MyApplication.getUserInfo().getSmg_token())),
                responses, 323);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_renew: //续费
                // The intent is built with the application instance as context, but it is started
                // from this activity.
                startActivity(new Intent(MyApplication.getInstance(), VOIPTopUp.class));
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_communication_service;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
