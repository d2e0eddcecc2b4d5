/*
 * Hosts a WebView that loads a fixed HTTPS shop page. onCreateView inflates the layout, looks up
 * the WebView, applies its settings and only then loads the URL, so the settings are in force for
 * the first page. onDestroy tears the WebView down before the fragment itself is destroyed.
 */
package com.beldano.hznt.ui.activity.find.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.fragment.BaseFragment;

public class FragmentShopping extends BaseFragment {

    private View view;
    private WebView webView;

    public static FragmentShopping newInstance() {
        return new FragmentShopping();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping, container, false);
        // Must run first: setWebView and loadUrl both use the webView field it assigns.
        initView();
        setWebView(webView);
        String url = "https://shop.example/h5";
        webView.loadUrl(url);

        return view;
    }

    public FragmentShopping() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        webView = (WebView) view.findViewById(R.id.webView);
    }

    /**
     * Uses getActivity() for the cache path, so it needs the fragment attached. It is called from
     * onCreateView, where it is.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebView(WebView webView) {
        // js交互必须设置的
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
        // 开启DOM storage_key API功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);// 缓存最多可以有8M
        String appCachePath = getActivity().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);// 设置缓存路径
        webView.getSettings().setAllowFileAccess(true); // 可以读取文件缓存(manifest生效)
        webView.getSettings().setAppCacheEnabled(true);
        // Mixed content mode only exists from API 21. From that level on, HTTP resources are
        // blocked inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Detaches the view from its parent before stopping, clearing and destroying it. A null view
     * is skipped, and any exception during teardown is ignored.
     */
    public void destroyWebView(WebView webView) {
        try {
            if (webView != null) {

                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        // Teardown runs before the superclass's onDestroy.
        destroyWebView(webView);
        super.onDestroy();
    }
}
