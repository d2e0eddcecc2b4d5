/*
 * Shows a card screen with a QR code image, a card layout and a save action. onCreate reads the
 * qrcode_url, card_info and is_my_card extras, sets the title, binds the views and gives the
 * card's id to the card module. The title's share button opens CardShareActivity with a flag
 * saying whether the card belongs to the logged-in user. A share overlay can be inflated once and
 * later shown again, and it reuses this activity as click listener for its buttons.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.cardModule.CardModule;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.CardShareActivity;
import com.beldano.hznt.utils.imgae.ViewToImageUtil;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.db.domain.CardInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.WindowManage;

public class MyCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_qrcode;
    private LinearLayout lin_save;
    private CardModule card_module;
    private TextView tv_save;

    private String qrcode_url;
    private CardInfo.Card cardInfo;
    /**
     * Holds the "is_my_card" extra as text; the value "2" selects the "我的名片" title, any other
     * value titles the screen with the card's realname.
     */
    private String is_my_card;
    private CardInfo.Card cardForWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        qrcode_url = intent.getStringExtra("qrcode_url");
        cardInfo = (CardInfo.Card) intent.getSerializableExtra("card_info");
        is_my_card = intent.getStringExtra("is_my_card");
        if (is_my_card.equals("2")) {
            setTitle("我的名片");
        } else {
            setTitle(cardInfo.realname + "的名片");
        }
        initViews();
        // Runs after initViews, because card_module is only found there.
        card_module.setData(cardInfo.card_id);
    }
    @Override
    protected void setupTitleLayout() {
        // A card counts as the user's own when its user_id equals the logged-in user's id parsed
        // from MyAPP's stored user info. That boolean is the third argument to
        // CardShareActivity.start.
        setRightTv("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cardInfo.user_id == Integer.parseInt(MyAPP.getUserInfo().getUser_id())) {
                    CardShareActivity.start(mContext, cardInfo, true);
                } else {
                    CardShareActivity.start(mContext, cardInfo, false);
                }
            }
        });
    }


    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    /**
     * Overrides BaseActivity's setStatusBar with an empty body, so this screen does no status bar
     * setup of its own.
     */
    @Override
    public void setStatusBar(){

    }

    private void initViews() {
        img_qrcode = (ImageView) findViewById(R.id.img_qrcode);
        lin_save = (LinearLayout) findViewById(R.id.lin_save);

        // The QR image from qrcode_url is requested at 200 by 200.
        HttpManager.loaderImage(img_qrcode, qrcode_url, 200, 200);
        card_module = (CardModule) findViewById(R.id.card_module);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the save text passes the QR image view and the save text view to
                // ViewToImageUtil.viewSaveToImage.
                ViewToImageUtil.viewSaveToImage(img_qrcode, tv_save, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * The overlay is inflated and added at full screen size only on the first call. Later calls
     * just make it visible again. Each call replays the slide animation on share_layout, and the
     * six buttons report to this activity's onClick.
     */
    private void initShareLayout() {
        if (shareView == null) {
            shareView = View.inflate(this, R.layout.share_soft_wen, null);
            addContentView(shareView,
                    new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
            shareView.findViewById(R.id.linearLayout).setOnClickListener(this);
            shareView.findViewById(R.id.friend).setOnClickListener(this);
            shareView.findViewById(R.id.friends).setOnClickListener(this);
            shareView.findViewById(R.id.clear).setOnClickListener(this);
            shareView.findViewById(R.id.circle).setOnClickListener(this);
            shareView.findViewById(R.id.rm).setOnClickListener(this);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }
        shareView
                .findViewById(R.id.share_layout)
                .setAnimation(
                        AnimationUtils.loadAnimation(this,
                                R.anim.anim_share_layout));
    }

    /**
     * Null until initShareLayout first runs; that method uses the null check to decide between
     * inflating and re-showing.
     */
    View shareView;


    @Override
    public int getContentViewId() {
        return R.layout.activity_my_card;
    }
}
