/*
 * Shows one web page whose address comes from the launching intent's "path" extra, with a close
 * button that finishes the activity. onCreate reads the address, then initView binds the views,
 * then initHtml configures the WebView and loads the address. On destroy it sets FragmentMyInfo's
 * static update flag and detaches and destroys the WebView before the superclass teardown. The
 * pact constants are page addresses built on UrlEntity.IMAGEHOST that callers can pass in under
 * PATH.
 */
package com.beldano.hznt.ui.activity.web;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.fragment.FragmentMyInfo;
import com.beldano.myutil.system.common.LogUtil;

//网页加载
public class WebviewActivity extends BaseActivity {


    private WebView wv_info;
    private ImageView iv_close;
    private String path;  //  链接地址
    /**
     * Intent extra key that onCreate reads the page address from.
     */
    public static final String PATH = "path";  //获取传输的地址
    private static final String TAG = WebviewActivity.class.getName();
    //公约和协议或网页的地址

    //协议
    public static final String USER_PACT = UrlEntity.IMAGEHOST + "mobi/rm/view/pact/pact_user.html"; //用户协议
    public static final String ARTICLE_PACT = UrlEntity.IMAGEHOST + "mobi/rm/view/pact/pact_article.html";//文章
    public static final String LIVE_PACT = UrlEntity.IMAGEHOST + "mobi/rm/view/pact/pact_live.html";//直播
    public static final String RESOURCE_PACT = UrlEntity.IMAGEHOST + "mobi/rm/view/pact/pact_resource.html";//资源
    public static final String SET_SECRET = UrlEntity.IMAGEHOST + "mobi/rm/view/pact/pact_secret.html";


    public static int isType = 0;



    public static int img_position = 1000; //选中图片的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Without an intent or without the extra, path stays null and that null is what initHtml
        // passes to loadUrl.
        if (getIntent() != null) {
            path = getIntent().getStringExtra(PATH);
        }

        // initView must run first because initHtml dereferences wv_info, which only initView
        // assigns.
        initView();
        initHtml();
    }

    private void initView() {
        wv_info = (WebView) findViewById(R.id.wv_info);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //直接进行关闭当前界面
                finish();
            }
        });
    }

    private void initHtml() {
        WebSettings webSettings = wv_info.getSettings();
        webSettings.setAllowFileAccess(true); //设置可以使用本地文件
        webSettings.setBuiltInZoomControls(true);  //设置支持缩放
        wv_info.getSettings().setDomStorageEnabled(true);
        // Cache limit of 1024 * 1024 * 8 = 8,388,608 bytes, stored under the app's cache directory
        // set just below.
        wv_info.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        wv_info.getSettings().setAppCachePath(appCachePath);
        wv_info.getSettings().setAllowFileAccess(true);
        wv_info.getSettings().setAppCacheEnabled(true);

        // Installing a plain WebViewClient makes link clicks load inside this WebView instead of
        // being handed to another app.
        WebViewClient webViewClient = new WebViewClient();
        wv_info.setWebViewClient(webViewClient);
        WebChromeClient chromeClient = new WebChromeClient();
        wv_info.setWebChromeClient(chromeClient);
        LogUtil.e("WebViewActivity", "加载的网页为：" + path);
        wv_info.loadUrl(path);
    }

    @Override
    public void onDestroy() {
        // Set on every close, whichever page was shown.
        FragmentMyInfo.isUpdateMyInfo = true;
        // The WebView is torn down before super.onDestroy so the activity's own teardown runs
        // last.
        destroyWebView();  //移除WebView
        super.onDestroy();


    }


    /**
     * 销毁WebView
     */
    public void destroyWebView() {
        if (wv_info != null) {
            // The view is detached from its parent before destroy, since a WebView should be out
            // of the view hierarchy when it is destroyed.
            ViewParent parent = wv_info.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wv_info);
            }

            wv_info.stopLoading();
            wv_info.getSettings().setJavaScriptEnabled(false);
            wv_info.clearHistory();
            wv_info.clearView();
            wv_info.removeAllViews();
            // Anything thrown by destroy is swallowed so onDestroy still reaches super.onDestroy.
            try {
                wv_info.destroy();
            } catch (Throwable ex) {

            }
        }
    }


}
