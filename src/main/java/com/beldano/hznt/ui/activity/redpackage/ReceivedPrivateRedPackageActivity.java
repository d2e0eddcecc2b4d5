/*
 * Shows an exclusive red packet that has already been claimed. The top part shows the sender and
 * the amount, and the row below shows who claimed it, when, and how much. The only input is the
 * packet id from the intent. onCreate posts it to "redpacket/info" and fills both parts from a
 * single response. Only the back button is wired; no other control on this screen reacts to taps.
 */
package com.beldano.hznt.ui.activity.redpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.RedPackageInfo;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

/*
 *  包名：    com.beldano.hznt.ui.activity.redpackage
 *  文件名:   ReceivedPrivateRedPackageActivity
 *  描述：    已领取的专属红包
 */
public class ReceivedPrivateRedPackageActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView header_image, user_header;
    private ImageView back;
    private TextView name, title, money, user_name, time, money2;
    private LinearLayout send_layout;

    private String id;
    private Loading loading;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_received_private_red_package;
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

        // Called after initData, so the request carries the id taken from the intent.
        getPackageInfo();
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ReceivedPrivateRedPackageActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        header_image = (RoundImageView) findViewById(R.id.header_image);
        name = (TextView) findViewById(R.id.name);
        title = (TextView) findViewById(R.id.title);
        money = (TextView) findViewById(R.id.money);
        send_layout = (LinearLayout) findViewById(R.id.send_layout);
        user_header = (RoundImageView) findViewById(R.id.user_header);
        user_name = (TextView) findViewById(R.id.user_name);
        time = (TextView) findViewById(R.id.time);
        money2 = (TextView) findViewById(R.id.money2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getPackageInfo() {
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl("redpacket/info"),
                HttpManager.getMap("redpacket_id", id), new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        try {
                            RedPackageInfo info = JsonManager.parseJson(response, RedPackageInfo.class);
                            RedPackageInfo.DataBean.InfoBean infoBean = info.getData().getInfo();

                            HttpManager.loaderImage(header_image, infoBean.getSend_user_avatar(), 200, 200);
                            name.setText(infoBean.getSend_user_name());
                            title.setText(infoBean.getRedpacket_name());
                            // The amount in fen is shown in yuan with a label, so 500 becomes
                            // "红包金额5.0元".
                            money.setText("红包金额" + String.valueOf(infoBean.getRedpacket_amount() / 100f) + "元");

                            // An exclusive packet has one receiver, so only the first list entry
                            // is read. An empty list throws here, and the catch leaves the
                            // receiver row blank while the sender part above is already filled.
                            RedPackageInfo.DataBean.UserInfo userInfo = info.getData().getList().get(0);

                            HttpManager.loaderImage(user_header, userInfo.getRob_user_avatar(), 200, 200);
                            user_name.setText(userInfo.getRob_user_name());
                            // The claim time comes in seconds; the cast to long before multiplying
                            // by 1000 gives milliseconds without int overflow, so 1500000000
                            // becomes 1500000000000.
                            time.setText(DateFormatUtil.forString(userInfo.getRob_time() * (long) 1000, "yyyy-MM-dd HH:mm:ss"));
                            // The claimed share in fen shown in yuan, so 88 becomes "0.88元".
                            money2.setText(userInfo.getSub_amount() / 100f + "元");
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                }, 0);
    }
}
