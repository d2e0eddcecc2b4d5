/*
 * Shows the user's own card details and QR code. The data comes from serializable extras that
 * start puts into the Intent. onCreate reads the extras first, then fills the text fields and
 * loads the avatar (300 px) and QR image (400 px) through HttpManager.loaderImage.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardInfo20;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;

/**
 * 自己名片的二维码页面
 */
public class CardCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView position;
    private CardInfo20.DataBean.ShareBean share_info;
    /**
     * Read from the "my_card" extra; onCreate dereferences it, so the extra must be present.
     */
    private CardInfo20.DataBean.InfoBean my_card;
    private TextView addr;
    private TextView email;
    private TextView share;
    private ImageView head_pic;
    private TextView name;
    private TextView corp_name;
    private ImageView code_iv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_code;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must run before the fields are filled, because my_card is null until this runs.
        initData();
        setTitle("扫码加好友");

        name.setText(my_card.realname);
        // Joins position and mobile with " | "; a null position prints as "null" through string
        // concatenation.
        position.setText(my_card.position + " | " + my_card.getMobile());
        corp_name.setText(my_card.corp_name);
        email.setText(my_card.getEmail());
        addr.setText(my_card.getAddress());

        HttpManager.loaderImage(head_pic, my_card.head_pic, 300, 300);
        HttpManager.loaderImage(code_iv, my_card.qrcode_url, 400, 400);

        share.setOnClickListener(this);
    }

    private void initData() {
        my_card = (CardInfo20.DataBean.InfoBean) getIntent().getSerializableExtra("my_card");
        share_info = (CardInfo20.DataBean.ShareBean) getIntent().getSerializableExtra("share_info");
    }

    /**
     * Both beans travel as Serializable extras under "my_card" and "share_info", the same keys
     * initData reads back.
     */
    public static void start(Context context, CardInfo20.DataBean.InfoBean card, CardInfo20.DataBean.ShareBean share_info) {
        Intent intent = new Intent(context, CardCodeActivity.class);
        intent.putExtra("my_card", card);
        intent.putExtra("share_info", share_info);
        context.startActivity(intent);
    }


    private void initView() {
        share = (TextView) findViewById(R.id.share);
        head_pic = (ImageView) findViewById(R.id.head_pic);
        name = (TextView) findViewById(R.id.name);
        position = (TextView) findViewById(R.id.position);
        corp_name = (TextView) findViewById(R.id.corp_name);
        code_iv = (ImageView) findViewById(R.id.code_iv);
        email = (TextView) findViewById(R.id.email);
        addr = (TextView) findViewById(R.id.addr);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
