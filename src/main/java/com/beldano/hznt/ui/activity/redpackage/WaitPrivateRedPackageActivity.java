/*
 * Shows an exclusive red packet that the receiver has not yet claimed, with the sender's avatar
 * and name, the title and the amount. Unlike the other red-packet screens it makes no request: the
 * caller passes the whole parsed RedPackageInfo through the intent, and onCreate reads it back and
 * fills the views. Only the back button is wired.
 */
package com.beldano.hznt.ui.activity.redpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.RedPackageInfo;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;

/*
 *  包名：    com.beldano.hznt.ui.activity.redpackage
 *  文件名:   WaitPrivateRedPackageActivity
 *  描述：    待领取的专属红包
 */
public class WaitPrivateRedPackageActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView header_image;
    private ImageView back;
    private TextView name, title, money;
    private LinearLayout send_layout;

    /**
     * Filled from the "redpackageInfo"-style extra key "redPackageInfo"; it is null if the screen
     * is started without it.
     */
    private RedPackageInfo redPackageInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wait_private_red_package;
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
        // A missing extra or missing inner data throws inside this block, and the catch leaves the
        // views empty instead of closing the screen.
        try {
            RedPackageInfo.DataBean.InfoBean infoBean = redPackageInfo.getData().getInfo();

            HttpManager.loaderImage(header_image, infoBean.getSend_user_avatar(), 200, 200);
            name.setText(infoBean.getSend_user_name());
            title.setText(infoBean.getRedpacket_name());
            // The amount in fen is shown in yuan inside the waiting message, so 2000 becomes
            // "红包金额20.0元，等待对方领取".
            money.setText("红包金额" + infoBean.getRedpacket_amount() / 100f + "元，等待对方领取");
        } catch (Exception e) {

        }
        // Set after the try block, so the back button works even when the packet details could not
        // be shown.
        back.setOnClickListener(this);
    }

    private void initData() {
        redPackageInfo = (RedPackageInfo) getIntent().getSerializableExtra("redPackageInfo");
    }

    public static void start(Context context, RedPackageInfo redPackageInfo) {
        Intent intent = new Intent(context, WaitPrivateRedPackageActivity.class);
        intent.putExtra("redPackageInfo", redPackageInfo);
        context.startActivity(intent);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        header_image = (RoundImageView) findViewById(R.id.header_image);
        name = (TextView) findViewById(R.id.name);
        title = (TextView) findViewById(R.id.title);
        money = (TextView) findViewById(R.id.money);
        send_layout = (LinearLayout) findViewById(R.id.send_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
