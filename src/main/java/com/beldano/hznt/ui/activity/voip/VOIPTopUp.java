/*
 * Top-up screen for VOIP: the user picks a month, quarter or year plan, which sets the plan code
 * and amount that the post button hands to the embedded PayView. A full-screen tip overlay holding
 * a web view is stacked on top at start; rejecting it closes the screen and consenting hides it.
 * PayView reports back through onPayViewListener, which closes the screen on a successful state
 * and otherwise only hides the pay view or shows a toast. onDestroy releases the overlay's web
 * view before the base teardown.
 */
package com.beldano.hznt.ui.activity.voip;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.PayView;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.ToastUtils;

/**
 * VOIP充值
 */
public class VOIPTopUp extends BaseActivity implements View.OnClickListener {
    private LinearLayout rt;
    private LinearLayout months;
    private LinearLayout quarter;
    private LinearLayout year;
    private TextView phone;
    private TextView months_m;
    private TextView months_r;
    private TextView quarter_m;
    private TextView quarter_r;
    private TextView year_m;
    private TextView year_r;
    private Button post;
    private PayView pay_view;
    /**
     * Plan code passed to PayView; each plan click keeps it in step with money.
     */
    private String VOIP_type;
    /**
     * Amount for the selected plan; it starts at the year amount to match the default year code
     * that initDatas sets.
     */
    private int money = 19900;
    private WebView webView;
    private Button bt_reject,bt_consent;
    private View voip_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiptop_up);

        // Views must be bound before initDatas writes the mobile number and before any listener is
        // set.
        initViews();
        initDatas();

        rt.setOnClickListener(this);
        months.setOnClickListener(this);
        quarter.setOnClickListener(this);
        year.setOnClickListener(this);
        post.setOnClickListener(this);
        // onPayViewListener is a field initialized at construction, so it is already non-null
        // here.
        pay_view.setOnPayViewListener(this, onPayViewListener);
        // Added last so the overlay sits above the screen content until the user consents or
        // rejects.
        addVoipTipView();
    }

    private void addVoipTipView() {
        voip_tip = View.inflate(MyApplication.getInstance(), R.layout.voip_tip, null);
        webView = (WebView) voip_tip.findViewById(R.id.webView);
        setWebView(webView);
        bt_reject = (Button) voip_tip.findViewById(R.id.bt_reject);
        bt_consent = (Button) voip_tip.findViewById(R.id.bt_consent);
        // Sized to the display's width and height so it covers the whole screen.
        addContentView(voip_tip, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
        webView.loadUrl("https://api.voipservice.example/public/mobi/rm/view/pact/tip_contact.html");
        // Both buttons route to this activity's onClick, which handles bt_reject and bt_consent.
        bt_reject.setOnClickListener(this);
        bt_consent.setOnClickListener(this);
    }

    private void initDatas() {
        VOIP_type = "rmb_voip_year";
        phone.setText(MyApplication.getUserInfo().getMobile());
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        months = (LinearLayout) findViewById(R.id.months);
        quarter = (LinearLayout) findViewById(R.id.quarter);
        year = (LinearLayout) findViewById(R.id.year);
        phone = (TextView) findViewById(R.id.phone);
        months_m = (TextView) findViewById(R.id.months_m);
        months_r = (TextView) findViewById(R.id.months_r);
        quarter_m = (TextView) findViewById(R.id.quarter_m);
        quarter_r = (TextView) findViewById(R.id.quarter_r);
        year_m = (TextView) findViewById(R.id.year_m);
        year_r = (TextView) findViewById(R.id.year_r);
        post = (Button) findViewById(R.id.post);
        pay_view = (PayView) findViewById(R.id.pay_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post:
                // Uses the plan picked last; if none was picked, the year plan from initDatas and
                // the field default applies.
                pay_view.setPay_type(VOIP_type, "VOIP充值", "VOIP充值", money);
                pay_view.setVisibility(View.VISIBLE);//显示选择支付方式界面
                break;
            case R.id.rt:
                finish();
                break;
            // Each plan case sets its code and amount, marks its own tile with the selected
            // drawable and white text, and resets the other two tiles, so adding a plan means
            // changing every case.
            case R.id.months:
                //月
                VOIP_type = "rmb_voip_month";
                money = 2900;
                months.setBackgroundResource(R.drawable.voip_top_up_btn_bg_s);
                months_m.setTextColor(0xffffffff);
                months_r.setTextColor(0xffffffff);
                //季度
                quarter.setBackgroundResource(R.drawable.voip_top_up_btn_bg);
                quarter_m.setTextColor(0xfffc3333);
                quarter_r.setTextColor(0xff969696);
                //年
                year.setBackgroundResource(R.drawable.voip_top_up_btn_bg);
                year_m.setTextColor(0xfffc3333);
                year_r.setTextColor(0xff969696);
                break;
            case R.id.quarter:
                //季度
                VOIP_type = "rmb_voip_season";
                money = 6800;
                quarter.setBackgroundResource(R.drawable.voip_top_up_btn_bg_s);
                quarter_m.setTextColor(0xffffffff);
                quarter_r.setTextColor(0xffffffff);
                //月
                months.setBackgroundResource(R.drawable.voip_top_up_btn_bg);
                months_m.setTextColor(0xfffc3333);
                months_r.setTextColor(0xff969696);
                //年
                year.setBackgroundResource(R.drawable.voip_top_up_btn_bg);
                year_m.setTextColor(0xfffc3333);
                year_r.setTextColor(0xff969696);
                break;
            case R.id.year:
                //年
                VOIP_type = "rmb_voip_year";
                money = 19900;
                year.setBackgroundResource(R.drawable.voip_top_up_btn_bg_s);
                year_m.setTextColor(0xffffffff);
                year_r.setTextColor(0xffffffff);
                //月
                months.setBackgroundResource(R.drawable.voip_top_up_btn_bg);
                months_m.setTextColor(0xfffc3333);
                months_r.setTextColor(0xff969696);
                //季度
                quarter.setBackgroundResource(R.drawable.voip_top_up_btn_bg);
                quarter_m.setTextColor(0xfffc3333);
                quarter_r.setTextColor(0xff969696);
                break;
            case R.id.bt_reject:
                finish();
                break;
            // Hides only the overlay; the web view stays loaded until onDestroy.
            case R.id.bt_consent:
                voip_tip.setVisibility(View.GONE);
                break;
        }
    }

    private PayView.OnPayViewListener onPayViewListener = new PayView.OnPayViewListener() {
        @Override
        public void onPaySuccess(int newState) {
            // Only state 200 shows the success toast and closes the screen; the pay view is hidden
            // for any state.
            if (newState == 200) {
                //充值成功
                ToastUtils.makeLongMessage("支付成功");
                finish();
            }
            pay_view.setVisibility(View.GONE);
        }

        // On failure the message is shown in a toast and the pay view is left visible.
        @Override
        public void onPayFail(String message) {
            //充值失败
            Toast.makeText(VOIPTopUp.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHidePayViewListener() {
            pay_view.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onDestroy() {
        // The web view is released through the base class helper before super.onDestroy tears down
        // the activity.
        destroyWebView(webView);
        super.onDestroy();
    }
}
