/*
 * Full-screen share card made of five remote images. start() packs five strings into intent
 * extras, onCreate reads them back into fields, and initView hands each one to GlideUtils for its
 * own ImageView. The save button captures the whole layout through ViewToImageUtil, and the close
 * button finishes the screen.
 */
package com.beldano.hznt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldano.hznt.R;
import com.beldano.hznt.utils.imgae.ViewToImageUtil;
import com.beldano.myutil.util.GlideUtils;

/**
 * @描述：二维码分享页面
 */
public class QrCodeShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra keys used here must match the ones read back in onCreate; a mismatched key leaves
     * that field null.
     */
    public static void start(Context context, String share_code, String code_bg,
                             String code_top, String code_tip, String code_button) {
        Intent intent = new Intent(context, QrCodeShareActivity.class);
        intent.putExtra("share_code", share_code);
        intent.putExtra("code_bg", code_bg);
        intent.putExtra("code_top", code_top);
        intent.putExtra("code_tip", code_tip);
        intent.putExtra("code_button", code_button);
        context.startActivity(intent);
    }

    /**
     * Each field is null when its extra was not supplied; it is passed on to GlideUtils.load
     * unchanged.
     */
    private String share_code, code_bg, code_top, code_tip, code_button;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_qrcode_share;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate runs its base setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            share_code = intent.getStringExtra("share_code");
            code_bg = intent.getStringExtra("code_bg");
            code_top = intent.getStringExtra("code_top");
            code_tip = intent.getStringExtra("code_tip");
            code_button = intent.getStringExtra("code_button");
        }
        // initView must run after the extras are read, because it loads images from these fields
        // at once.
        initView();
    }

    private ImageView iv_bg, iv_top, iv_code, iv_tip, iv_save, iv_close;
    private RelativeLayout layout;

    private void initView() {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        layout = (RelativeLayout) findViewById(R.id.layout);
        GlideUtils.load(mContext, iv_bg, code_bg);
        GlideUtils.load(mContext, iv_top, code_top);
        // share_code is loaded as an image source like the other four, so it must be a location
        // GlideUtils can load, not the text to encode.
        GlideUtils.load(mContext, iv_code, share_code);
        GlideUtils.load(mContext, iv_tip, code_tip);
        // The save button's own picture comes from code_button, so it has no built-in image.
        GlideUtils.load(mContext, iv_save, code_button);
        iv_save.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_save:
                // The layout container is the view being captured; the save and close views are
                // passed to the utility along with it.
                ViewToImageUtil.viewSaveToImage(layout, iv_save, iv_close);
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }
}
