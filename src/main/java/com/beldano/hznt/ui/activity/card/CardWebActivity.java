/*
 * Shows one card's web page full screen. onCreate finds the WebView, hands it to the base class
 * through setWebView, and loads a URL built from UrlEntity.CARD_URL plus the card_id extra and
 * passed through ImageUrl.getUrl. onDestroy gives the view to destroyWebView and drops the field
 * before the activity itself is destroyed.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.ImageUrl;

/**
 * 全屏查看一张名片的网页版; extra card_id 为名片id
 */
public class CardWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getContentViewId() {
        return R.layout.ui2_card_web;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("名片");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.ui2_card_webview);
        setWebView(webView);
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // A missing extra gives 0, so the requested address then ends in 0.
        int card_id = getIntent().getIntExtra("card_id", 0);
        webView.loadUrl(ImageUrl.getUrl(UrlEntity.CARD_URL + card_id));
    }

    @Override
    protected void onDestroy() {
        destroyWebView(webView);
        webView = null;
        super.onDestroy();
    }
}
