/*
 * Hosts an HTML rich-text editor page from the app assets inside a WebView and bridges it to the
 * CompileArticle activity. onActivityCreated binds the views, configures the WebView and registers
 * a JavaScript interface under the name "control". Button clicks then either ask the page for its
 * content or open pickers, whose results the activity later feeds back through setImage, setVideo
 * and setVideoUrl. Existing article content is pushed in once through loadWebView, and page
 * content comes back through WebViewJavascriptInterface to the activity's getH5Content.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.find.CompileArticle;
import com.beldano.hznt.ui.activity.find.EditorVideo;
import com.beldano.hznt.utils.HtmlFormat;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.SelectFile;
import com.yho.image.imp.ImageSelectorUtils;

import org.json.JSONObject;

public class CompileArticleContent extends BaseFragment implements View.OnClickListener {
    private CompileArticle actyvity;
    /**
     * Set after the first successful content injection so that later loadWebView calls do not
     * overwrite edits already made in the page.
     */
    private boolean isLoad = false;
    private WebView webView;
    private TextView img_addPicture,add_video_url,add_video,post;
private LinearLayout line_add;
    private RelativeLayout line_rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compile_article_content03, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up first because setWebView and the click registrations use them,
        // and getView only returns the layout once onCreateView has inflated it.
        initViews();
        setWebView();
        img_addPicture.setOnClickListener(this);
        add_video_url.setOnClickListener(this);
        add_video.setOnClickListener(this);
        post.setOnClickListener(this);
        addOnGlobalLayoutListener();
    }

    /**
     * 显示键盘时将图片加号显示
     */
    private void addOnGlobalLayoutListener(){
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This is the gap between the full window height and this layout's height, which
                // grows when the soft keyboard shrinks the layout. Example: a 1920 px window with
                // the layout at 1100 px gives 820, which is above 500, so the add bar is shown.
                // With no keyboard the gap is small and the bar is hidden.
                int height = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                if (height > 500) {
                    line_add.setVisibility(View.VISIBLE);
                } else {
                    line_add.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews(){
        webView =(WebView)getView().findViewById(R.id.webView);
        img_addPicture = (TextView)getView().findViewById(R.id.img_addPicture);
        add_video_url = (TextView)getView().findViewById(R.id.add_video_url);
        add_video = (TextView)getView().findViewById(R.id.add_video);
        post = (TextView)getView().findViewById(R.id.post);
        line_add =(LinearLayout) getView().findViewById(R.id.line_add);
        line_rootView =(RelativeLayout) getView().findViewById(R.id.line_rootView);
        // The cast assumes the hosting activity is CompileArticle; any other host fails here with
        // a ClassCastException.
        actyvity = (CompileArticle) getActivity();
    }

    private void setWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        webSettings.setAllowFileAccess(true);//可以读取文件缓存(manifest生效)
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The interface is registered before loadUrl because a JavaScript interface only becomes
        // visible to the page on the next load. The page reaches these methods through the name
        // "control".
        webView.addJavascriptInterface(new WebViewJavascriptInterface(), "control");
        String url = "file:///android_asset/htmledit/utf8-php/index.html";//加载asset文件
        webView.loadUrl(url);
        webView.setWebViewClient(new  WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url); // 使用当前WebView处理跳转
                return false;// true表示此事件在此处被处理，不需要再广播
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                resend.sendToTarget();
                super.onFormResubmission(view, dontResend, resend);
            }
        });
    }

    public void loadWebView(){
        // When the activity has no shotwen yet, the call does nothing and isLoad stays false, so a
        // later call can still inject the content.
        if(actyvity.shotwen != null) {
            if (!isLoad) {
                LogUtil.e("*********content", actyvity.shotwen.content);
                // JSONObject.quote wraps the HTML in double quotes and escapes quotes, backslashes
                // and control characters, which yields a valid JavaScript string literal for the
                // call.
                String script = "androidSetContent(" + JSONObject.quote(getNewContent(actyvity.shotwen.content)) + ")";
                webView.evaluateJavascript(script, null);
                isLoad = true;
            }
        }
    }

    private String getNewContent(String htmltext){
        // The prepended style caps every image at the editor width, so large pictures do not
        // overflow horizontally.
        String newContent = "<head><style>img{max-width:100% !important;}</style></head>";
        return newContent+htmltext;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.post:
                // This only triggers the page function; the text comes back asynchronously, and
                // only if the page calls control.onGetContent.
                webView.loadUrl("javascript:androidGetContent()");
                break;
            case R.id.img_addPicture:
                ImageSelectorUtils.showSimple(getActivity());
                break;
            case R.id.add_video_url:
                Intent intent = new Intent(getActivity(), EditorVideo.class);
                // The activity is started from the host activity rather than the fragment, so the
                // result arrives in the activity's onActivityResult under its EDITOR_VIDEO request
                // code.
                actyvity.startActivityForResult(intent, actyvity.EDITOR_VIDEO);
                break;
            case R.id.add_video:
                SelectFile.selectVideo(getActivity());
                break;
        }
    }

    public void getContent(){
        webView.loadUrl("javascript:androidGetContent()");
    }

    private class WebViewJavascriptInterface {
        /**
         * The WebView calls methods annotated this way on a background thread, not the main
         * thread, so getH5Content also runs off the UI thread.
         */
        @JavascriptInterface
        public void onGetContent(String str) {
            Log.e("*********H5的内容",str.toString()+"   -");
            actyvity.getH5Content(str);
        }

        @JavascriptInterface
        public void onSetContent(String str) {
            LogUtil.e("*********H5的内容",str.toString()+"    ---");
        }
    }

    public void setImage(String image_path){
        // The numeric first argument selects which HTML snippet HtmlFormat builds, and the snippet
        // is placed inside single quotes in the script below.
        String image = HtmlFormat.getHtmlText(2,image_path);
        LogUtil.e("*****图片***",image);
        String url = "javascript:androidSetContent('" + image + "')";
        webView.loadUrl(url);
    }

    public void setVideo(String video_path,String image_path){
        String video = HtmlFormat.getHtmlText(3,video_path,image_path);
        String url = "javascript:androidSetContent('" + video + "')";
        webView.loadUrl(url);
    }

    public void setVideoUrl(String url_path){
        String video = HtmlFormat.getHtmlText(4,url_path);
        String url = "javascript:androidSetContent('" + video + "')";
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
       // The activity receives the WebView before the fragment finishes its own destruction.
       actyvity.destroyWebView(webView);
        super.onDestroy();
    }
}
