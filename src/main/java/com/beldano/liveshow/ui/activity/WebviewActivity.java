/*
 * Shows one web page inside this screen. The address comes from the intent extra under PATH. A
 * WebView is set up with file access, zoom, DOM storage and an 8 MB app cache, and the page is
 * loaded during onCreate. The close image finishes the activity, and onDestroy tears the WebView
 * down before the activity's own teardown runs.
 */
package com.beldano.liveshow.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.beldano.liveshow.R;
import com.beldano.liveshow.ui.request.HttpRequest;
import com.beldano.myutil.system.common.LogUtil;

public class WebviewActivity extends AppCompatActivity {

    private WebView wv_info;
    /**
     * Built from HttpRequest.IMAGEHOST when this class is first initialized, so a later change to
     * IMAGEHOST does not reach these two addresses.
     */
    public static final String RECHARGE_STATEMENT = HttpRequest.IMAGEHOST +"mobi/rm/view/pact/tip_school.html";
    public static final String VIP_STATEMENT = HttpRequest.IMAGEHOST +"mobi/rm/view/pact/tip_vip.html";
    public static final String PATH = "path";
    /**传入的网址*/
    private String path;

    public static int isType = 0;
    private ImageView iv_close;
    public static int img_position = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        if(getIntent()!=null){
            // getStringExtra returns null when the extra is missing, so path stays null in that
            // case as well as when there is no intent.
            path = getIntent().getStringExtra(PATH);
        }
        initView();
        initHtml();

    }
    private void initView() {
        wv_info = (WebView) findViewById(R.id.wv_info);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private void initHtml() {
        WebSettings webSettings = wv_info.getSettings();
        /**设置允许加载文件*/
        webSettings.setAllowFileAccess(true);
        /**设置支持Zoom*/
        webSettings.setBuiltInZoomControls(true);
        /**设置获取本地DOM存储API */
        wv_info.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of app cache, kept under the application's cache
        // directory set on the next lines.
        wv_info.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        wv_info.getSettings().setAppCachePath(appCachePath);
        wv_info.getSettings().setAllowFileAccess(true);
        wv_info.getSettings().setAppCacheEnabled(true);

        WebViewClient webViewClient = new WebViewClient();
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an outside browser.
        wv_info.setWebViewClient(webViewClient);
        /**WebChromeClient是辅助 WebView 处理 Javascript 的对话框、网站图标、网站标题、加载进
         度等*/
        WebChromeClient chrome = new WebChromeClient();
        wv_info.setWebChromeClient(chrome);

        LogUtil.e("WebViewActivity", "加载的网页为：" + path);
        wv_info.loadUrl(path);
    }

    @Override
    public void onDestroy() {
        destroyWebView();
        super.onDestroy();

    }

    public void destroyWebView() {
        if (wv_info != null) {
            // The view is first taken out of its parent, so destroy later runs on a detached
            // WebView, after loading has stopped and history and child views are cleared.
            final ViewParent parent = wv_info.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wv_info);
            }
            wv_info.stopLoading();
            wv_info.getSettings().setJavaScriptEnabled(false);
            wv_info.clearHistory();
            wv_info.clearView();
            wv_info.removeAllViews();
            try {
                // Any Throwable from destroy is swallowed so that onDestroy still goes on to
                // super.onDestroy.
                wv_info.destroy();
            } catch (Throwable ex) {

            }
        }
    }
}
