/*
 * Opens a payment web page in a WebView, with the order and user passed as query parameters, and
 * lets the page end the flow through a JavaScript bridge named "Android". onCreate finds the
 * WebView, builds the URL from intent extras, then configures and loads the page. When the page
 * reports that payment is done, a success PayRespEvent is posted on the default EventBus before
 * the screen closes.
 */
package com.beldano.hznt.ui.activity.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.entity.PayRespEvent;
import com.beldano.myutil.system.common.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

public class TongLianPayActivity extends BaseActivity {
    private WebView webView;
    private String url = "https://api.paygate.example/index.php/shop/app/allin_app_pay";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tong_lian_pay;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and initData must run before initHtml, which needs the WebView and the
        // finished URL; initData appends to the url field, so it must run only once.
        initViews();
        initData();
        initHtml();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
    }

    /**
     * 设置参数
     */
    private void initData() {
        String point_key = getIntent().getStringExtra("point_key");
        String pay_code = getIntent().getStringExtra("pay_code");

        // point_key and pay_code are always appended and URL-encoded, so a value like "a b" is
        // sent as "a%20b"; type is fixed at 1.
        url = url + "?point_key=" + Uri.encode(point_key) + "&pay_code=" + Uri.encode(pay_code) + "&user_id=" + MyApplication.getUserInfo().getUser_id() + "&type=1";


        String account = getIntent().getStringExtra("account");
        // Optional parameters are added only when present and non-empty.
        if (!TextUtils.isEmpty(account)) {
            url = url + "&account=" + Uri.encode(account);
        }

        String obj_id = getIntent().getStringExtra("obj_id");
        if (!TextUtils.isEmpty(obj_id)) {
            url = url + "&obj_id=" + Uri.encode(obj_id);
        }

        LogUtil.e("----------", url);
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("快捷支付");
    }

    private void initHtml() {
        setWebView(webView);

        //加载需要显示的网页
        webView.loadUrl(url);
        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            String referer = "http://api.paygate.example";

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load rather than letting it proceed.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        WebChromeClient webChrome = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                }
            }
        };


        webView.setWebChromeClient(webChrome);


        // Only methods marked @JavascriptInterface on this object can be called from the page, as
        // Android.methodName().
        webView.addJavascriptInterface(new JavascriptInterface(), "Android");
    }

    private final class JavascriptInterface {

        public JavascriptInterface() {

        }

        @android.webkit.JavascriptInterface
        //用于网页中的键盘事件，关闭页面
        public void onKeyDown() {
            finish();
        }

        @android.webkit.JavascriptInterface
        //网页支付完成后的回调
        public void payback_02() {
            LogUtil.e("-----------", "支付回调调用结果");
            // Subscribers receive the success event before this screen closes.
            postResp();
            Toast.makeText(TongLianPayActivity.this, "支付成功!", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the base class tears down the activity.
        destroyWebView(webView);
        super.onDestroy();
    }


    private void postResp() {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 0;
            }

            @Override
            public boolean checkArgs() {
                return false;
            }
        };

        // Only errCode is set on the anonymous BaseResp; the event's what and type are fixed at 1
        // and 0.
        resp.errCode = BaseResp.ErrCode.ERR_OK;

        PayRespEvent payResp = new PayRespEvent();
        payResp.what = 1;
        payResp.type = 0;
        payResp.obj = resp;
        EventBus.getDefault().post(payResp);
    }
}
