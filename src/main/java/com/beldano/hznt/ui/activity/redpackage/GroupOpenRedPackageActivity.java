package com.beldano.hznt.ui.activity.redpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.RedPackageInfo;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

/*
 *  包名：    com.beldano.hznt.ui.activity.redpackage
 *  文件名:   GroupOpenRedPackageActivity
 *  描述：    还能领取的群红包: 发红包的人、祝福语、已领取的人; 我还没领时显示"开"按钮去领
 */
public class GroupOpenRedPackageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView head;
    private TextView name, title, money, status;
    private Button open;
    private LinearLayout list;

    protected String id;
    private Loading loading;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, GroupOpenRedPackageActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ui3_group_red_package;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ui3_red_package_title);
        head = (ImageView) findViewById(R.id.ui3_rp_head);
        name = (TextView) findViewById(R.id.ui3_rp_name);
        title = (TextView) findViewById(R.id.ui3_rp_title);
        money = (TextView) findViewById(R.id.ui3_rp_money);
        status = (TextView) findViewById(R.id.ui3_rp_status);
        open = (Button) findViewById(R.id.ui3_rp_open);
        list = (LinearLayout) findViewById(R.id.ui3_rp_list);
        open.setOnClickListener(this);
        id = getIntent().getStringExtra("id");
        load("redpacket/info");
    }

    /**
     * 这个页面上是否可以领取(已结束的红包页不可以)
     */
    protected boolean canRob() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui3_rp_open) {
            // 领取: 服务器返回领取后的红包详情
            open.setEnabled(false);
            load("redpacket/rob");
        }
    }

    private void load(String path) {
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl(path), HttpManager.getMap("redpacket_id", id), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
                RedPackageInfo info = JsonManager.parseJson(response, RedPackageInfo.class);
                if (info == null || info.getData() == null || info.getData().getInfo() == null) {
                    open.setEnabled(true);
                    return;
                }
                show(info);
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
                open.setEnabled(true);
            }
        }, 0);
    }

    private void show(RedPackageInfo info) {
        RedPackageInfo.DataBean.InfoBean infoBean = info.getData().getInfo();
        HttpManager.loaderImage(head, infoBean.getSend_user_avatar(), 200, 200);
        name.setText(infoBean.getSend_user_name());
        title.setText(infoBean.getRedpacket_name());
        if (infoBean.getIs_self_rob() == 1) {
            money.setText(infoBean.getRob_amount() / 100f + "元");
            open.setVisibility(View.GONE);
        } else {
            money.setText("");
            open.setVisibility(canRob() ? View.VISIBLE : View.GONE);
            open.setEnabled(true);
        }
        status.setText("已领取" + infoBean.getRedpacket_rob_number() + "/" + infoBean.getRedpacket_number() + "个, 共"
                + infoBean.getRedpacket_rob_amount() / 100f + "/" + infoBean.getRedpacket_amount() / 100f + "元");

        list.removeAllViews();
        if (info.getData().getList() != null) {
            for (RedPackageInfo.DataBean.UserInfo user : info.getData().getList()) {
                View row = View.inflate(this, R.layout.open_red_package_user_list_item, null);
                HttpManager.loaderImage((ImageView) row.findViewById(R.id.user_header), user.getRob_user_avatar(), 200, 200);
                ((TextView) row.findViewById(R.id.user_name)).setText(user.getRob_user_name());
                ((TextView) row.findViewById(R.id.time)).setText(
                        DateFormatUtil.forString(user.getRob_time() * 1000L, "yyyy/MM/dd HH:mm:ss"));
                ((TextView) row.findViewById(R.id.money)).setText(user.getSub_amount() / 100f + "元");
                list.addView(row);
            }
        }
    }
}
