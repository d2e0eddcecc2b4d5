/*
 * Shows the shop web page in a WebView, with the current user's id appended to the URL, and lets
 * the page ask for a share panel. Page script calls shopControl.shopshare(), which runs off the
 * main thread and only posts message 1 to the handler. The handler runs on the main thread and
 * builds or re-shows the share overlay, which the overlay's own click targets hide again.
 * onDestroy tears down the WebView and clears the handler, so bridge calls that arrive later are
 * dropped.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.LogUtil;

public class MallActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    /**
     * Base URL only; onCreate appends the user id to this field once, so the field holds the full
     * URL afterwards.
     */
    String path = "http://api.shop-portal.example/index.php/shop/index/app?user_id=";
    View shareView;
    final String share_url = "http://api.shop-portal.example/index.php/shop/index/index?user_id=";
    final String title = "优选商城";
    final String content = "优选商城，品质保证，为您提供更好的购物体验";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.webView);
        setWebView(webView);
        // Loading the URL here and returning true keeps every link inside this WebView instead of
        // handing it to an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView内加载链接
                view.loadUrl(url);
                return true;
            }
        });
        // Exposes the bridge to page script as window.shopControl; only methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new WebViewJavascriptInterface(), "shopControl");
        // Plain string concatenation, so a null id would put the text null at the end of the URL.
        path = path + MyApplication.getUserInfo().getUser_id();
        webView.loadUrl(path);
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.mall_activity_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyWebView(webView);
        // Setting the handler to null is what the bridge checks, so a share call arriving after
        // destroy does nothing.
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
    }

    private class WebViewJavascriptInterface {
        @JavascriptInterface
        public void shopshare() {
            // Bridge calls come in on a WebView thread, so the view work is posted to the
            // main-thread handler rather than done here.
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper
     * and handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initShareLayout();
            }
        }
    };

    private void pay() {

    }

    /**
     * The first call inflates the overlay, adds it over the existing content at full display size
     * and wires its click targets; later calls only make the same view visible again. The entrance
     * animation is set on share_layout on every call.
     */
    private void initShareLayout() {
        LogUtil.e("----------", "分享");
        if (shareView == null) {

            shareView = View.inflate(this, R.layout.share_soft_wen, null);
            addContentView(shareView, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));

            shareView.findViewById(R.id.linearLayout).setOnClickListener(this);
            shareView.findViewById(R.id.friend).setOnClickListener(this);
            shareView.findViewById(R.id.friends).setOnClickListener(this);
            shareView.findViewById(R.id.clear).setOnClickListener(this);

//        关闭其他分享
            shareView.findViewById(R.id.circle_layout).setVisibility(View.GONE);
            shareView.findViewById(R.id.qq_layout).setVisibility(View.GONE);
            shareView.findViewById(R.id.rm_layout).setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }


        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_share_layout);
        shareView.findViewById(R.id.share_layout).setAnimation(animation);


    }

    @Override
    public void onClick(View v) {
        // Both the clear button and the linearLayout area only hide the overlay, so
        // initShareLayout can reuse it next time.
        switch (v.getId()) {
            case R.id.clear:
                shareView.setVisibility(View.GONE);
                break;
            case R.id.linearLayout:
                shareView.setVisibility(View.GONE);
                break;

            case R.id.friend:
                break;


        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mall;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
