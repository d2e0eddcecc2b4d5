/*
 * Displays one bound card for management, using values passed as intent extras by the bank list
 * screen. initData copies the extras into fields and then into the views: the logo through Glide,
 * and a background chosen from the bank name by getBankbg. The unbind button forwards only the
 * stored bank_id to UnBindBankActivity. The screen also registers itself with CacheActivityManage
 * on create.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.CacheActivityManage;
import com.beldano.myutil.util.GlideUtils;

public class BankManageActivity extends BaseActivity {

    private ImageView back_iv;
    private RoundImageView iv_bank_icon;
    private TextView tv_bank_name;
    private LinearLayout ll_bank_bg;
    private TextView tv_bank_type;
    private TextView tv_bank_no;
    private TextView tv_unbind;

    /**
     * These "" defaults are overwritten in initData; getStringExtra returns null for any extra the
     * caller did not put.
     */
    private String bank_name = "";        //银行名称
    private String bank_logo = "";        //银行logo
    private String bank_type = "";        //银行卡类型
    private String bank_no = "";          //银行卡号
    private String bank_id = "";          //银行卡绑卡id


    @Override
    protected int getContentViewId() {
        return R.layout.activity_bank_manage;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("管理银行卡");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheActivityManage.addActivity(this);
        // Views must be found before initData writes into them and before initListener attaches
        // clicks.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        back_iv = (ImageView) findViewById(R.id.back_iv);
        ll_bank_bg = (LinearLayout) findViewById(R.id.ll_bank_bg);
        iv_bank_icon = (RoundImageView) findViewById(R.id.iv_bank_icon);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_type = (TextView) findViewById(R.id.tv_bank_type);
        tv_bank_no = (TextView) findViewById(R.id.tv_bank_no);
        tv_unbind = (TextView) findViewById(R.id.tv_unbind);
    }

    private void initData(){
        bank_name = getIntent().getStringExtra("bank_name");
        bank_logo = getIntent().getStringExtra("bank_logo");
        bank_type = getIntent().getStringExtra("bank_type");
        bank_no = getIntent().getStringExtra("bank_no");
        bank_id = getIntent().getStringExtra("bank_id");
        GlideUtils.load(this, iv_bank_icon, bank_logo);
        // getBankbg calls contains on the name, so it needs a non-null bank_name extra.
        ll_bank_bg.setBackgroundResource(getBankbg(bank_name));
        tv_bank_name.setText(bank_name);
        tv_bank_type.setText(bank_type);
        tv_bank_no.setText(bank_no);
    }

    private void initListener() {
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankManageActivity.this, UnBindBankActivity.class);
                // Only the binding id is passed on; the unbind screen receives none of the display
                // fields.
                intent.putExtra("bank_id", bank_id);
                startActivity(intent);
            }
        });
    }


    /**
     * 根据银行名称设置背景
     */
    public int getBankbg(String bankName) {
        // Branches are checked in order and the first match wins; names matching none keep the
        // hsbg default, which the first branch also sets, so those banks look the same as unknown
        // ones. For example, 中国农业银行 does not contain 中国银行 as a substring, so it skips the first
        // branch and gets qsbg through 农业银行. Likewise 中国邮政储蓄银行 gets qsbg through 储蓄银行.
        int resourceId = R.drawable.hsbg;
        if (bankName.contains("工商银行") || bankName.contains("华夏银行")||bankName.contains("平安银行")||bankName.contains("中国银行")
                ||bankName.contains("中信银行")||bankName.contains("招商银行")) {
            resourceId = R.drawable.hsbg;
        } else if (bankName.contains("光大银行")) {
            resourceId = R.drawable.qcbg;
        } else if (bankName.contains("农业银行")||bankName.contains("储蓄银行")) {
            resourceId = R.drawable.qsbg;
        } else if (bankName.contains("民生银行")) {
            resourceId = R.drawable.zsbg;
        } else if (bankName.contains("浦发银行")||bankName.contains("兴业银行")||bankName.contains("建设银行")
                ||bankName.contains("交通银行")) {
            resourceId = R.drawable.lsbg;
        }
        return resourceId;
    }
}
