/*
 * Shows three VIP tiers loaded from the server, lets the user pick one, shows a statement page in
 * a dialog, then hands the purchase to PayView and refreshes the stored VIP level once payment
 * succeeds. onCreate reads the stored level, binds views and starts request 98; onSuccess fills
 * levels, and showVIPInfo writes prices and titles and preselects the current tier. Tier clicks
 * set select_level, pay_type and showMoney together, and the agree button passes them to PayView.
 * A successful payment posts a user_index request whose reply saveUserInfo writes back into
 * MyApplication's user info.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.PayView;
import com.beldano.hznt.ui.activity.center.entity.VIPEntity;
import com.beldano.hznt.ui.activity.login.entity.CenterInfoEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.ui.activity.WebviewActivity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.RequestConst;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VIPActivity extends BaseActivity {
    private TextView tv_vip_gold, tv_vip_blue, tv_vip_red;
    private TextView tv_vip_gold_pay_money, tv_vip_blue_pay_money, tv_vip_red_pay_money;
    private TextView tv_show_pay;
    private TextView tv_vip_desc_title, tv_vip_desc_content;
    private TextView tv_vip_line_left, tv_vip_line_right;
    private TextView tv_agree;
    private ImageView iv_vip_gold_icon, iv_vip_blue_icon, iv_vip_red_icon;
    private ImageView iv_vip_bg, iv_close;
    private LinearLayout ll_vip_gold, ll_vip_blue, ll_vip_red;
    private LinearLayout ll_vip_back;
    private PayView vip_pay_view;
    /**
     * Stored VIP level as a numeric string, read once in onCreate; "0" makes showVIPInfo preselect
     * no tier.
     */
    private String level = "";
    /**
     * Tier being viewed or bought, "1" blue, "2" gold, "3" red; it must parse as an integer for
     * checkLevel.
     */
    private String select_level = "1";
    /**
     * Kept in step with select_level, so tier N always pairs with "rmb_vip_N".
     */
    private String pay_type = "rmb_vip_1";
    /**
     * Raw value from levels for the chosen tier, not divided by 100 as the price label is; stays 0
     * until a tier is clicked.
     */
    private int showMoney = 0;
    /**
     * Both arrays are ordered blue, gold, red, so index i matches levels.get(i) and select_level
     * i+1.
     */
    private TextView[] tv_titles = new TextView[3];
    private TextView[] tv_contents = new TextView[3];
    /**
     * Filled by onSuccess; tier clicks, showVIPInfo and showVIPString read indices 0 to 2 of it.
     */
    private List<VIPEntity.ResultData.Level> levels;
    private WebView wv_vip;
    private RelativeLayout rl_vip_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        // Only this read sets level, so checkLevel compares against the value held when the screen
        // opened.
        level = MyApplication.getUserInfo().getLevel();
        initVIPView();
        setListener();
        // Code 98 is the one doInBackground and onSuccess match on to load the tier list.
        request(98);
    }

    /**
     * 初始化VIP界面控件
     */
    private void initVIPView() {
        tv_vip_gold_pay_money = (TextView) findViewById(R.id.tv_vip_gold_money);
        tv_vip_blue_pay_money = (TextView) findViewById(R.id.tv_vip_blue_money);
        tv_vip_red_pay_money = (TextView) findViewById(R.id.tv_vip_red_money);
        // Fill the arrays blue, gold, red, not in lookup order, so showVIPInfo's loop lines up
        // with levels.
        tv_contents[0] = tv_vip_blue_pay_money;
        tv_contents[1] = tv_vip_gold_pay_money;
        tv_contents[2] = tv_vip_red_pay_money;
        tv_vip_red = (TextView) findViewById(R.id.tv_vip_red_title);
        tv_vip_gold = (TextView) findViewById(R.id.tv_vip_gold_title);
        tv_vip_blue = (TextView) findViewById(R.id.tv_vip_blue_title);
        tv_titles[0] = tv_vip_blue;
        tv_titles[1] = tv_vip_gold;
        tv_titles[2] = tv_vip_red;
        tv_show_pay = (TextView) findViewById(R.id.tv_show_pay);
        tv_vip_desc_title = (TextView) findViewById(R.id.tv_vip_desc_title);
        tv_vip_desc_content = (TextView) findViewById(R.id.tv_vip_desc_content);
        tv_vip_line_left = (TextView) findViewById(R.id.tv_vip_line_left);
        tv_vip_line_right = (TextView) findViewById(R.id.tv_vip_line_right);

        iv_vip_blue_icon = (ImageView) findViewById(R.id.iv_vip_blue_icon);
        iv_vip_gold_icon = (ImageView) findViewById(R.id.iv_vip_gold_icon);
        iv_vip_red_icon = (ImageView) findViewById(R.id.iv_vip_red_icon);
        iv_vip_bg = (ImageView) findViewById(R.id.iv_vip_bg);
        ll_vip_blue = (LinearLayout) findViewById(R.id.ll_vip_blue);
        ll_vip_gold = (LinearLayout) findViewById(R.id.ll_vip_gold);
        ll_vip_red = (LinearLayout) findViewById(R.id.ll_vip_red);
        ll_vip_back = (LinearLayout) findViewById(R.id.ll_vip_back);

        vip_pay_view = (PayView) findViewById(R.id.vip_pay_view);
        rl_vip_dialog = (RelativeLayout) findViewById(R.id.rl_vip_dialog);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        iv_vip_blue_icon.setOnClickListener(listener);
        iv_vip_gold_icon.setOnClickListener(listener);
        iv_vip_red_icon.setOnClickListener(listener);
        tv_show_pay.setOnClickListener(listener);
        ll_vip_gold.setOnClickListener(listener);
        ll_vip_blue.setOnClickListener(listener);
        ll_vip_red.setOnClickListener(listener);
        ll_vip_back.setOnClickListener(listener);
        tv_agree.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);
        vip_pay_view.setOnPayViewListener(this, payViewListener);
    }


    /**
     * 点击事件监听器
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each tier branch updates the highlight, select_level, pay_type, description and
            // price together; showVIPString gets select_level minus 1, e.g. gold "2" shows
            // levels.get(1).
            if (view == iv_vip_gold_icon || view == ll_vip_gold) {
                selectVIP(tv_vip_gold, tv_vip_gold_pay_money);
                select_level = "2";
                pay_type = "rmb_vip_2";
                showVIPString(Integer.valueOf(select_level) - 1);
                // Parses the raw value, e.g. "1800" gives showMoney 1800 while the label shows "¥
                // 18".
                showMoney = Integer.valueOf(levels.get(1).getValue().toString().trim());

            } else if (view == iv_vip_blue_icon || view == ll_vip_blue) {
                selectVIP(tv_vip_blue, tv_vip_blue_pay_money);
                select_level = "1";
                pay_type = "rmb_vip_1";
                showVIPString(Integer.valueOf(select_level) - 1);
                showMoney = Integer.valueOf(levels.get(0).getValue().toString().trim());

            } else if (view == iv_vip_red_icon || view == ll_vip_red) {
                selectVIP(tv_vip_red, tv_vip_red_pay_money);
                select_level = "3";
                pay_type = "rmb_vip_3";
                showVIPString(Integer.valueOf(select_level) - 1);
                showMoney = Integer.valueOf(levels.get(2).getValue().toString().trim());

            } else if (view == tv_show_pay) {
                // Blocks buying a tier at or below the held level; the dialog opens only when
                // checkLevel returns true.
                if (checkLevel()) {
                    // Creates the WebView on first use only; later taps reuse it and reload the
                    // statement page.
                    if (wv_vip == null) {
                        wv_vip = (WebView) findViewById(R.id.wv_vip);
                        wv_vip.setWebViewClient(new WebViewClient());
                        wv_vip.setWebChromeClient(new WebChromeClient());
                    }
                    rl_vip_dialog.setVisibility(View.VISIBLE);
                    wv_vip.loadUrl(WebviewActivity.VIP_STATEMENT);
                }
            } else if (view == iv_close) {
                rl_vip_dialog.setVisibility(View.GONE);
            } else if (view == tv_agree) {
                rl_vip_dialog.setVisibility(View.GONE);

                // Agreeing to the statement is the step that starts payment, with the tier's
                // pay_type and unscaled showMoney.
                vip_pay_view.setPay_type(pay_type, "VIP充值", "VIP充值", showMoney);
            } else if (view == ll_vip_back) {
                finish();
            }
        }
    };


    /**
     * 支付监听器
     */
    private PayView.OnPayViewListener payViewListener = new PayView.OnPayViewListener() {

        @Override
        public void onPaySuccess(int balance) {
            ToastUtils.makeLongMessage("支付成功");
            // Hides the pay view, then asks the server for fresh user data so the new VIP level
            // gets stored.
            vip_pay_view.setVisibility(View.INVISIBLE);
            Map<String, String> param = new HashMap<>();
            // smg_token is the only form field sent to user_index.
            param.put("smg_token", MyApplication.getUserInfo().getSmg_token());
            updateUserInfo(param);
        }

        @Override
        public void onPayFail(String msg) {

        }

        @Override
        public void onHidePayViewListener() {
            vip_pay_view.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes a visible pay view and leaves the activity only when it is not
        // showing.
        if (vip_pay_view.getVisibility() == View.VISIBLE) {
            vip_pay_view.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 更新个人信息
     */
    private void updateUserInfo(final Map<String, String> param) {
        String url = MyRequest.getReqeustUrl("rm/api_user_center/user_index");
        // Volley POST whose form body comes from getParams; the reply goes to saveUserInfo, and on
        // error nothing changes.
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("FragmentMyInfo", "response:" + s);
                        saveUserInfo(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }) {
            // Volley calls this to build the POST body, so the caller's map is sent unchanged.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return param;
            }
        };
        RequestConst.getmQueue().add(request);
    }

    /**
     * 解析服务器获取的用户数据并本地保存
     */
    private void saveUserInfo(String response) {
        // Writes the level only when parsing succeeds, the code is 200 and both data and
        // user_index exist; otherwise the stored level stays as it was.
        CenterInfoEntity centerInfoEntity = ParseJsonEntity.parseJson(response, CenterInfoEntity.class);
        if (centerInfoEntity != null) {
            if (centerInfoEntity.getCode() == 200) {
                if (centerInfoEntity.getData() != null) {
                    //得到服务器中的用户数据
                    CenterInfoEntity.Data.User_index user_index = centerInfoEntity.getData().getUser_index();
                    if (user_index != null) {
                        //本地保存服务器获取的用户VIP等级数据
                        MyApplication.getUserInfo().setLevel(user_index.getVip_level());
                    }

                }
            }
        }
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // Created lazily so repeated requests share one AsyncTaskRequest.
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode == 98) {
            MyRequest request = new MyRequest(mContext);
            // Sends an empty parameter map; the reply comes back through onSuccess with the same
            // code 98.
            request.vip_level(requestCode, new HashMap<>(), mAsyncTaskRequest, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("lurs", "response:" + response);
        if (requestCode == 98) {
            VIPEntity entity = ParseJsonEntity.parseJson(response, VIPEntity.class);
            if (entity != null) {
                if (entity.getCode() == 200) {
                    if (entity.getData() != null) {
                        // Only a 200 reply with data replaces levels and redraws; any other code
                        // shows the server message instead.
                        levels = entity.getData().getLevel();
                        showVIPInfo();
                    }
                } else {
                    ToastUtils.makeShortMessage(entity.getMsg());
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        super.onFailure(requestCode, result);
    }

    /**
     * 选择VIP会员
     *
     * @param tv_vip     被点击的VIP文字
     * @param pay_money  被点击VIP的金额
     */
    private void selectVIP(TextView tv_vip, TextView pay_money) {
        // Reset all three tiers to normal colours and enabled prices, then restyle only the chosen
        // one, so the last selection never stays highlighted.
        tv_vip_gold.setTextColor(getResources().getColor(R.color.vip_normal_text_color));
        tv_vip_blue.setTextColor(getResources().getColor(R.color.vip_normal_text_color));
        tv_vip_red.setTextColor(getResources().getColor(R.color.vip_normal_text_color));

        tv_vip_gold_pay_money.setTextColor(getResources().getColor(R.color.black));
        tv_vip_blue_pay_money.setTextColor(getResources().getColor(R.color.black));
        tv_vip_red_pay_money.setTextColor(getResources().getColor(R.color.black));
        // The chosen tier's price view is disabled below and the others re-enabled here, so the
        // disabled one marks the current choice.
        tv_vip_gold_pay_money.setEnabled(true);
        tv_vip_blue_pay_money.setEnabled(true);
        tv_vip_red_pay_money.setEnabled(true);

        // Each tier sets its own background and divider drawables: blue white/white, gold
        // gold/white, red gold/gold.
        if (tv_vip == tv_vip_gold) {
            iv_vip_bg.setImageResource(R.drawable.vip_2_bg);
            tv_vip_gold.setTextColor(getResources().getColor(R.color.vip_gold_text_color));
            tv_vip_gold_pay_money.setEnabled(false);
            tv_vip_line_left.setBackground(getResources().getDrawable(R.drawable.vip_gold_line_bg));
            tv_vip_line_right.setBackground(getResources().getDrawable(R.drawable.vip_white_line_bg));
        } else if (tv_vip == tv_vip_blue) {
            iv_vip_bg.setImageResource(R.drawable.vip_1_bg);
            tv_vip_blue.setTextColor(getResources().getColor(R.color.vip_blue_text_color));
            tv_vip_blue_pay_money.setEnabled(false);
            tv_vip_line_left.setBackground(getResources().getDrawable(R.drawable.vip_white_line_bg));
            tv_vip_line_right.setBackground(getResources().getDrawable(R.drawable.vip_white_line_bg));
        } else if (tv_vip == tv_vip_red) {
            iv_vip_bg.setImageResource(R.drawable.vip_3_bg);
            tv_vip_red.setTextColor(getResources().getColor(R.color.vip_red_text_color));
            tv_vip_red_pay_money.setEnabled(false);
            tv_vip_line_left.setBackground(getResources().getDrawable(R.drawable.vip_gold_line_bg));
            tv_vip_line_right.setBackground(getResources().getDrawable(R.drawable.vip_gold_line_bg));
        }

        // Applied after the reset so the chosen price ends up white and the others black.
        pay_money.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 检测是否满足购买要求
     *
     * @return true 满足 false 不满足
     */
    private boolean checkLevel() {
        boolean result = false;
        if (!select_level.equals("")) {
            // Compares numbers, not strings: held level "2" with selection "1" gives 2 >= 1, a
            // toast and false; held "0" with "1" gives true.
            int int_level = Integer.valueOf(level);
            int int_select_level = Integer.valueOf(select_level);
            if (int_level >= int_select_level) {
                ToastUtils.makeShortMessage("您已经是VIP" + level + "会员，不需要购买VIP" + select_level + "会员");
            } else {
                result = true;
            }
        } else {
            ToastUtils.makeShortMessage("请选择会员等级");
        }
        return result;
    }

    /**
     * Writes price and title for each of the three tiers, then preselects and describes the held
     * tier; levels must hold at least three entries.
     */
    private void showVIPInfo() {
        if (levels != null) {
            for (int i = 0; i < tv_titles.length; i++) {
                StringBuilder stringBuilder = new StringBuilder();
                // Integer division for display, so "1850" shows "¥ 18".
                int money = Integer.valueOf(levels.get(i).getValue().toString().trim()) / 100;
                stringBuilder.append("¥ ").append(money);
                tv_contents[i].setText(stringBuilder.toString());
                tv_titles[i].setText(levels.get(i).getKey().toString().trim());
            }
            // A held level of "0" keeps the default select_level "1" with no tier highlighted.
            if (!level.equals("0")) {
                if (level.equals("1")) {
                    selectVIP(tv_vip_blue, tv_vip_blue_pay_money);
                    select_level = level;
                } else if (level.equals("2")) {
                    selectVIP(tv_vip_gold, tv_vip_gold_pay_money);
                    select_level = level;
                } else if (level.equals("3")) {
                    selectVIP(tv_vip_red, tv_vip_red_pay_money);
                    select_level = level;
                }
            }
            // Shows the held tier's text, e.g. level "3" gives index 2; level "0" gives -1, which
            // showVIPString raises to 0.
            int l = Integer.valueOf(level);
            if (l >= 0) {
                showVIPString(l - 1);
            }
        }
    }


    /**
     * Title uses select_level while the text uses index i, so callers pass select_level minus 1 to
     * keep them matched.
     */
    private void showVIPString(int i) {
        if (levels != null) {
            StringBuilder desc_title = new StringBuilder();
            desc_title.append("VIP").append(select_level).append("会员特权介绍：");
            tv_vip_desc_title.setText(desc_title.toString());
            tv_vip_desc_content.setText("");
            int i1 = i;
            // Indices at or below 0 fall back to the first tier; values above 2 are not limited
            // here.
            if (i <= 0) {
                i1 = 0;
            }
            // Each "****" in the server text becomes a blank line between paragraphs.
            String content = levels.get(i1).getDesc().replace("****", "\n\n");
            tv_vip_desc_content.setText(content);
        }
    }

    /**
     * 销毁WebView
     */
    @Override
    protected void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }

    /**
     * 销毁WebView
     */
    public void destroyWebView() {
        if (wv_vip != null) {
            // Detaches the WebView from its parent before tearing it down, so the layout no longer
            // holds it when destroy runs.
            ViewParent parent = wv_vip.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wv_vip);
            }

            wv_vip.stopLoading();
            // Stops loading, turns off JavaScript and clears history and content before destroy.
            wv_vip.getSettings().setJavaScriptEnabled(false);
            wv_vip.clearHistory();
            wv_vip.clearView();
            wv_vip.removeAllViews();

            // Any Throwable from destroy is caught and dropped, so onDestroy still reaches
            // super.onDestroy.
            try {
                wv_vip.destroy();
            } catch (Throwable ex) {

            }
        }
    }

}
