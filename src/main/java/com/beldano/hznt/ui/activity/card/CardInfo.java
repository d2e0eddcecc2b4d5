/*
 * Shows one contact's card. onCreate binds the layout views, takes user_id from a serialized
 * "user" extra when one is present, and requests the card with a GET to UrlEntity.CARD_INFO. The
 * shared responses callback routes the CARD_INFO reply to updateUI, which fills the avatar and
 * text views only when the parsed code is 200; a network error shows a failure toast instead.
 * onClick serves both the activity's own views and the share overlay. That overlay is inflated on
 * first use and afterwards only shown or hidden.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.hznt.wxapi.WXEntryActivity;
import com.beldano.myutil.system.WindowManage;

public class CardInfo extends BaseActivity implements View.OnClickListener{


    private LinearLayout rt;
    private LinearLayout more;
    private ImageView head_pic_path;
    private TextView realname;
    private TextView remark;
    private TextView mobile;
    private TextView phone;
    private TextView corp_name;
    private TextView corp_address;
    private TextView corp_desc;
    private TextView other_data;
    private TextView email;
    /**
     * Set from the launching intent's "user" extra; stays null when the activity is opened without
     * one.
     */
    public CardGroup.CardInfo user;
    /**
     * Share overlay, created by the first initShareLayout call and kept for the activity's life;
     * the overlay cases in onClick rely on it already existing.
     */
    View shareView;

    /**
     * User whose card is requested; starts at 32 and is replaced only when the intent carries a
     * "user" extra.
     */
    private int user_id = 32;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        // initViews must run before any reply can arrive, and initDatas before Post so the request
        // carries the id from the intent rather than the default.
        initViews();
        initDatas();
        more.setOnClickListener(this);
        rt.setOnClickListener(this);
        Post();
    }
    private void Post(){
        // Sends the single parameter user_id; the reply comes back on the shared callback tagged
        // with HttpRequestCode.CARD_INFO.
        VolleyManager.volleyGet(UrlEntity.CARD_INFO, VolleyManager.getMap("user_id",String.valueOf(user_id)), responses,HttpRequestCode.CARD_INFO);
    }
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            switch (requestCode){
                case HttpRequestCode.CARD_INFO:
                        updateUI(s);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            // Any failed request, whatever its code, only shows the generic failure toast, and the
            // views keep their layout defaults.
            Toast.makeText(CardInfo.this, R.string.defeated,Toast.LENGTH_SHORT).show();
        }
    };

    private void initDatas() {
        Intent intent = getIntent();
        if (intent!=null){
            // Only a non-null extra overwrites user and user_id, so a missing extra leaves both at
            // their field defaults.
            if (intent.getSerializableExtra("user") != null) {
                user = (CardGroup.CardInfo) intent.getSerializableExtra("user");
                user_id = user.user_id;
            }
        }
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        more = (LinearLayout) findViewById(R.id.more);

        head_pic_path = (ImageView) findViewById(R.id.head_pic_path);
        realname = (TextView) findViewById(R.id.realname);
        remark = (TextView) findViewById(R.id.remark);
        mobile = (TextView) findViewById(R.id.mobile);
        phone = (TextView) findViewById(R.id.phone);
        corp_name = (TextView) findViewById(R.id.corp_name);
        corp_address = (TextView) findViewById(R.id.corp_address);
        corp_desc = (TextView) findViewById(R.id.corp_desc);
        other_data = (TextView) findViewById(R.id.other_data);
        email = (TextView) findViewById(R.id.email);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rt:
                finish();
                break;
            case R.id.more:
                Intent getInfo = new Intent(CardInfo.this,AllDataInfo.class);
                startActivity(getInfo);
            break;
            case R.id.share:
                initShareLayout();
                break;
            // Both the overlay background and the clear button just hide the overlay, keeping it
            // for reuse.
            case R.id.linearLayout:
                shareView.setVisibility(View.GONE);
                break;
            case R.id.clear:
                shareView.setVisibility(View.GONE);
                break;
            // The two share targets differ only in the type extra, 1 or 2, sent to WXEntryActivity
            // together with isShare "y"; each hides the overlay first.
            case R.id.friend://微信好友
                shareView.setVisibility(View.GONE);
                Intent intentwx = new Intent(CardInfo.this,WXEntryActivity.class);
                intentwx.putExtra("type",1);
                intentwx.putExtra("isShare","y");
                startActivity(intentwx);
                break;
            case R.id.friends://朋友圈
                shareView.setVisibility(View.GONE);
                Intent intenphone = new Intent(CardInfo.this,WXEntryActivity.class);
                intenphone.putExtra("type",2);
                intenphone.putExtra("isShare","y");
                startActivity(intenphone);
                break;
            case R.id.send_card:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view =  View.inflate(this,R.layout.my_data_send_card_show,null);
                final AlertDialog dialog = builder.setView(view).create();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Shifts the dialog vertically by half the screen height minus twice the height of
                // the linearLayout view; for example, a 1920-pixel screen and a 100-pixel view
                // give y = 960 - 200 = 760.
                params.y = WindowManage.getDispaly(this).height/2 - findViewById(R.id.linearLayout).getHeight() * 2;
                window.setAttributes(params);
                dialog.show();
                // Tapping anywhere in the dialog's content opens CardAllInfo and dismisses the
                // dialog.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(CardInfo.this,CardAllInfo.class));
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.look:
                startActivity(new Intent(CardInfo.this,CardAllInfo.class));
                break;
            case R.id.group://修改分组
                Intent group_intent = new Intent(CardInfo.this,FriendGroup.class);
                startActivity(group_intent);
                break;
            case R.id.annotation://修改备注
                Intent annotation_intent = new Intent(CardInfo.this,FriendAnnotation.class);
                startActivity(annotation_intent);
                break;
            default:
                break;
        }
    }
    private void initShareLayout() {
        // Inflated and attached full-screen with addContentView only once; later calls just make
        // it visible again, so its listeners are attached a single time.
        if (shareView == null){
            shareView = View.inflate(this,R.layout.share,null);
            addContentView(shareView, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width,WindowManage.getDispaly(this).height));
            shareView.findViewById(R.id.linearLayout).setOnClickListener(this);
            shareView.findViewById(R.id.friend).setOnClickListener(this);
            shareView.findViewById(R.id.friends).setOnClickListener(this);
            shareView.findViewById(R.id.clear).setOnClickListener(this);
        }else {
            shareView.setVisibility(View.VISIBLE);
        }
        // Set on every call so the slide animation replays each time the overlay is shown.
        shareView.findViewById(R.id.share_layout).setAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_share_layout));
    }
    private void updateUI(String s){
        // The reply is parsed into the domain CardInfo class, not this activity, hence the fully
        // qualified name.
        com.beldano.hznt.domain.CardInfo cardGroup = JsonManager.parseJson(s,com.beldano.hznt.domain.CardInfo.class);
        if (cardGroup != null){
            // A null parse or any code other than 200 leaves every view unchanged, with no message
            // shown.
            if (cardGroup.getCode()==200){
                com.beldano.hznt.domain.CardInfo.Data mCardGroup = cardGroup.getData();
                // The avatar is loaded from head_pic_path with 400 by 400 as the size arguments;
                // realname shows the username field.
                VolleyManager.loaderImage(head_pic_path,mCardGroup.head_pic_path,400,400);
                realname.setText(mCardGroup.username);
                remark.setText(mCardGroup.remark);
                mobile.setText(mCardGroup.mobile);
                phone.setText(mCardGroup.phone);
                corp_name.setText(mCardGroup.corp_name);
                corp_address.setText(mCardGroup.corp_address);
                corp_desc.setText(mCardGroup.corp_desc);
                other_data.setText(mCardGroup.other_data);
                email.setText(mCardGroup.email);
            }
        }
    }
}
