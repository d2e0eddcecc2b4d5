/*
 * Shows a single exclusive red packet the user has been sent: the sender's avatar and name, the
 * packet title and the amount in yuan. onCreate reads the packet id and the isOpen flag from the
 * intent, then calls open() at once, so the network call starts as soon as the screen appears.
 * isOpen picks the endpoint: "redpacket/info" only fetches the details, while "redpacket/rob" is
 * posted when the flag is false. The take-out button runs check(), which asks the server whether
 * the user has passed real-name checks and set a payment password, and opens the screen that the
 * answer calls for.
 */
package com.beldano.hznt.ui.activity.redpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Identity;
import com.beldano.hznt.domain.RedPackageInfo;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.activity.BalanceV2Activity;
import com.beldano.hznt.ui.activity.center.activity.PayCodeActivity;
import com.beldano.hznt.ui.activity.center.activity.RealNameAuthActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

/*
 *  包名：    com.beldano.hznt.ui.activity.redpackage
 *  文件名:   PrivateOpenRedPackageActivity
 *  描述：    专属红包接收页
 */
public class PrivateOpenRedPackageActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView header_image;
    private ImageView back;
    private TextView name, title, money, take_out;

    private String id;
    private Loading loading;
    /**
     * Chooses between "redpacket/info" (true) and "redpacket/rob" (false) in open(); it defaults
     * to false when the intent does not carry it.
     */
    private boolean isOpen;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_private_open_red_package;
    }

    @Override
    protected boolean isOccupyStatusBar() {
        return true;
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

        back.setOnClickListener(this);
        take_out.setOnClickListener(this);

        // Must run after initData, because the request body uses id and the endpoint depends on
        // isOpen.
        open();
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        isOpen = getIntent().getBooleanExtra("isOpen", false);
    }

    /**
     * Shortcut for a packet not yet opened: isOpen is false, so the screen posts to
     * "redpacket/rob".
     */
    public static void start(Context context, String id) {
        PrivateOpenRedPackageActivity.start(context, id, false);
    }

    /**
     * The extra keys "id" and "isOpen" must match the ones initData reads back.
     */
    public static void start(Context context, String id, boolean isOpen) {
        Intent intent = new Intent(context, PrivateOpenRedPackageActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isOpen", isOpen);
        context.startActivity(intent);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        header_image = (RoundImageView) findViewById(R.id.header_image);
        name = (TextView) findViewById(R.id.name);
        title = (TextView) findViewById(R.id.title);
        money = (TextView) findViewById(R.id.money);
        take_out = (TextView) findViewById(R.id.take_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.take_out:
                check();
                break;
        }
    }

    /**
     * 检查是否实名认证  是否设置支付密码
     */
    private void check() {
        // A new Loading replaces the field each time; both callbacks dismiss whatever dialog the
        // field holds when the response arrives.
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/is_identity"), HttpManager.getMap(), new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int code) {
                if (loading != null) {
                    loading.dismiss();
                }
                try {
                    Identity identity = JsonManager.parseJson(s, Identity.class);
                    // Three outcomes: verified with a password set opens BalanceV2Activity;
                    // verified without a password shows a toast and opens PayCodeActivity; not
                    // verified shows a toast and opens RealNameAuthActivity. A response that fails
                    // to parse opens nothing.
                    if (identity.getData().getResult().isIdentity_status()) {
                        if (identity.getData().getResult().isPwd_status()) {
                            startActivity(new Intent(mContext, BalanceV2Activity.class));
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
            public void onErrorResponse(VolleyError arg0, int code) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }, 0);
    }

    private void open() {
        loading = Loading.newLoading(mContext);
        // For example, start(context, "42") posts redpacket_id=42 to "redpacket/rob", while
        // start(context, "42", true) posts the same body to "redpacket/info".
        HttpManager.volleyPost(UrlEntity.hostUrl(isOpen ? "redpacket/info" : "redpacket/rob"),
                HttpManager.getMap("redpacket_id", id), new HttpManager.Responses() {
                    @Override
                    public void onResponse(String s, int code) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        try {
                            RedPackageInfo info = JsonManager.parseJson(s, RedPackageInfo.class);
                            RedPackageInfo.DataBean.InfoBean infoBean = info.getData().getInfo();

                            HttpManager.loaderImage(header_image, infoBean.getSend_user_avatar(), 200, 200);
                            name.setText(infoBean.getSend_user_name());
                            title.setText(infoBean.getRedpacket_name());
                            // The amount comes in fen; dividing by 100f gives yuan, so 1250 shows
                            // as "12.5" and 100 as "1.0".
                            money.setText(String.valueOf(infoBean.getRedpacket_amount() / 100f));
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError arg0, int code) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                }, 0);
    }
}
