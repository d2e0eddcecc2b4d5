/*
 * Shows a preview screen built from three intent extras: the title goes into a TextView, an
 * optional cover path is loaded into an ImageView with Glide, and the HTML body is rendered in a
 * WebView. The WebView is handed to BaseActivity's setWebView when it is created and passed to
 * destroyWebView when the activity is torn down.
 */
package com.beldano.hznt.ui.activity.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * 软文发布前的预览: extras title 标题, content 编辑器里的 HTML 正文, image_path 封面图的本地路径
 */
public class SoftWenPreview extends BaseActivity {
    private WebView webView;

    @Override
    protected int getContentViewId() {
        return R.layout.ui2_soft_wen_preview;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("预览");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTv = (TextView) findViewById(R.id.ui2_preview_title_tv);
        ImageView coverIv = (ImageView) findViewById(R.id.ui2_preview_cover_iv);
        webView = (WebView) findViewById(R.id.ui2_preview_content_wv);
        setWebView(webView);

        titleTv.setText(getIntent().getStringExtra("title"));
        String imagePath = getIntent().getStringExtra("image_path");
        // TextUtils.isEmpty covers both null and "", so a missing path leaves the cover view with
        // its layout visibility.
        if (!TextUtils.isEmpty(imagePath)) {
            coverIv.setVisibility(View.VISIBLE);
            Glide.with(this).load(imagePath).into(coverIv);
        }
        String content = getIntent().getStringExtra("content");
        // With a null base URL, relative links and image paths inside the HTML have no host to
        // resolve against; null content becomes an empty page instead of being passed on.
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed and the field cleared before super.onDestroy, so the field does
        // not keep the view after the activity ends.
        destroyWebView(webView);
        webView = null;
        super.onDestroy();
    }
}
