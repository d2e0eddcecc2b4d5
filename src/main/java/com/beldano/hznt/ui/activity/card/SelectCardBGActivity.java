/*
 * Shows one preview card per background template, each filled with the name, position, company,
 * email, address and photo passed in through the intent and styled with that template's colors and
 * images. startForResult packs these values and the CardTemplate and opens the screen with request
 * code 1. Tapping a card returns that template item under the "template" extra with result code 2
 * and closes the screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CommonExtendAdapter;
import com.beldano.hznt.domain.CardTemplate;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class SelectCardBGActivity extends BaseActivity {


    /**
     * Profile values copied from the intent by initData and drawn on every card.
     */
    String name;
    String position;
    String corp_address;
    String corp_name;
    String email;
    String head_pic;
    /**
     * onCreate reads template.getData().getList() directly, so the intent must carry a template
     * with data.
     */
    CardTemplate template;

    private RecyclerView recyclerView;
    private List<Object> list = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_card_bg;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first so that recyclerView exists, and initData must run before the
        // adapter reads template.
        initView();
        initData();
        setTitle("选择名片背景");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());

        // Each row binds one template item; the texts are the same on every card, and only the
        // colors and images change.
        recyclerView.setAdapter(new CommonExtendAdapter<CardTemplate.DataBean.ListBean>(mContext, R.layout.select_card_bg_list_item, template.getData().getList()) {
            @Override
            public void convert(ViewHolder holder, final CardTemplate.DataBean.ListBean s) {
                TextView name = (TextView) holder.getView(R.id.name);
                TextView position = (TextView) holder.getView(R.id.position);
                TextView corp_address = (TextView) holder.getView(R.id.corp_address);
                TextView corp_name = (TextView) holder.getView(R.id.corp_name);
                TextView email = (TextView) holder.getView(R.id.email);


                ImageView head_pic = (ImageView) holder.getView(R.id.head_pic);
                ImageView card_code = (ImageView) holder.getView(R.id.card_code);
                ImageView card_bg = (ImageView) holder.getView(R.id.card_bg);
                ImageView corp_img = (ImageView) holder.getView(R.id.corp_img);
                ImageView email_img = (ImageView) holder.getView(R.id.email_img);
                ImageView addr_img = (ImageView) holder.getView(R.id.addr_img);

                name.setText(SelectCardBGActivity.this.name);
                position.setText(SelectCardBGActivity.this.position);
                corp_name.setText(SelectCardBGActivity.this.corp_name);
                email.setText(SelectCardBGActivity.this.email);
                corp_address.setText(SelectCardBGActivity.this.corp_address);

                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and nothing here catches it.
                name.setTextColor(Color.parseColor(s.getCard_realname_font_color()));
                position.setTextColor(Color.parseColor(s.getCard_position_font_color()));
                // Address, company and email all use the company-name font color.
                corp_address.setTextColor(Color.parseColor(s.getCard_corp_name_font_color()));
                corp_name.setTextColor(Color.parseColor(s.getCard_corp_name_font_color()));
                email.setTextColor(Color.parseColor(s.getCard_corp_name_font_color()));
                corp_address.setTextColor(Color.parseColor(s.getCard_corp_name_font_color()));

                // Failures while loading the three small icons are ignored, so the photo, code and
                // background below are still requested.
                try{
                    HttpManager.loaderImage(corp_img, s.corp_icon, 100, 100);
                    HttpManager.loaderImage(email_img, s.email_icon, 100, 100);
                    HttpManager.loaderImage(addr_img, s.address_icon, 100, 100);
                } catch(Exception e){}
                // The photo comes from the intent, not from the template, so it is the same on
                // every card.
                HttpManager.loaderImage(head_pic, SelectCardBGActivity.this.head_pic, 200, 200);
                HttpManager.loaderImage(card_code, s.getQrcode_image(), 200, 200);
                HttpManager.loaderImage(card_bg, s.getCard_background_image(), 0, 0);

                holder.setOnClickListener(R.id.card_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The chosen item goes back in the result intent, so ListBean must be
                        // Serializable or Parcelable for this call to compile.
                        intent.putExtra("template", s);
                        // Result code 2 reaches the caller in onActivityResult together with
                        // request code 1.
                        setResult(2,intent);
                        finish();
                    }
                });

            }
        });

    }


    private void initData() {
        name = getIntent().getStringExtra("name");
        position = getIntent().getStringExtra("position");
        corp_name = getIntent().getStringExtra("corp_name");
        email = getIntent().getStringExtra("email");
        corp_address = getIntent().getStringExtra("corp_address");
        head_pic = getIntent().getStringExtra("head_pic");
        template = (CardTemplate) getIntent().getSerializableExtra("template");
    }

    /**
     * The argument order differs from the order on the card: corp_name comes before template, and
     * email and address come last.
     */
    public static void startForResult(Activity context, String name, String position, String corp_name, CardTemplate template, String head_pic, String email, String corp_address) {
        Intent intent = new Intent(context, SelectCardBGActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        intent.putExtra("corp_name", corp_name);
        intent.putExtra("template", template);
        intent.putExtra("head_pic", head_pic);
        intent.putExtra("email", email);
        intent.putExtra("corp_address", corp_address);
        // Request code 1 identifies this screen's result to the calling activity.
        context.startActivityForResult(intent, 1);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
    }

}
