package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.UrlEntity;

/**
 * 添加银行卡时查看的《个人信息保护及隐私政策》
 */
public class PrivacyAgreementActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getContentViewId() {
        return R.layout.screens_privacy_agreement;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("隐私协议");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.screens_web_view);
        setWebView(webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UrlEntity.getImagehost("mobi/rm/view/pact/pact_secret.html"));
    }

    @Override
    protected void onDestroy() {
        destroyWebView(webView);
        super.onDestroy();
    }
}
