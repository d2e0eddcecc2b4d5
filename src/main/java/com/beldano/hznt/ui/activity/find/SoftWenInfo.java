/*
 * Displays one article, given by the "article_id" intent extra, together with its visitor avatars,
 * an ad carousel and a share panel. onCreate sets up the views, the WebView and five placeholder
 * slides, then Get fires four requests. The shared responses callback routes each reply by request
 * code to updateUI, updateVisitorUI or updateAdUI. The ad reply rebuilds the carousel and starts a
 * Timer whose task posts to handler, which advances the slides and later hides ad_bg; onDestroy
 * cancels the timer and nulls the handler. softWenInfo, set from the article reply, feeds the
 * author card and WeChat sharing, and the share panel is inflated on first use.
 */
package com.beldano.hznt.ui.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.domain.BlogPraise;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.SoftWen;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.domain.Visitor;
import com.beldano.hznt.listener.QQShareLintener;
import com.beldano.hznt.myview.Image3DSwitchView;
import com.beldano.hznt.myview.Image3DView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.ShareBlog;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SoftWenInfo extends BaseActivity implements View.OnClickListener {
    private LinearLayout rt, visitor;
    private TextView title, time, content, qty, nickname;
    private ImageView image, head_pic, ad_bg;
    private WebView webView;
    private int article_id;
    private Image3DSwitchView switch_view;
    private RadioGroup radioGroup;
    /**
     * One indicator dot per distinct ad. The carousel may hold more slides than this, so slide
     * indexes are mapped onto it with a modulo.
     */
    private List<RadioButton> radioButtons;
    /**
     * Created in updateAdUI when an ad list arrives; onDestroy cancels both so no more slide
     * messages are queued.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Base share link; shareWX appends the article id and the user's token to it.
     */
    private String shard_url = UrlEntity.SHARD_URL;
    /**
     * Null until the article reply arrives. The author-card click and shareWX check it before use.
     */
    SoftWen.Shotwen softWenInfo;
    /**
     * Null until the share panel is first opened; initShareLayout inflates it once and later only
     * toggles its visibility.
     */
    View shareView;
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.SOFT_WEN_INFO:
                    updateUI(s);
                    break;
                case HttpRequestCode.VISITOR:
                    updateVisitorUI(s);
                    break;
                case HttpRequestCode.GET_AD:
                    updateAdUI(s);
                    break;
            }
        }

        // Failures are ignored, so the placeholder slides and the empty labels stay as they are.
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_wen_info);
        initViews();
        initDatas();
        setWebView();
        rt.setOnClickListener(this);
        head_pic.setOnClickListener(this);
        // Placeholder slides give the carousel and its dots content before the ad reply replaces
        // them.
        addTestData();
        switch_view.setOnImageSwitchListener(new Image3DSwitchView.OnImageSwitchListener() {
            @Override
            public void onImageSwitch(int currentImage) {
                // Guards the modulo against an empty dot list, which happens when updateAdUI
                // clears the dots and the ad data is null. With 2 ads and 6 slides, slide 4 checks
                // dot 4 % 2 = 0.
                if (radioButtons.size() != 0) {
                    RadioButton rdb = radioButtons.get(currentImage % radioButtons.size());
                    rdb.setChecked(true);
                }

            }
        });
        Get();
    }

    private void setWebView() {
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true); //支持缩放，默认false

        //设置缓存
        webView.getSettings().setDomStorageEnabled(true);
        // Sets the app cache limit to 1024 * 1024 * 8 = 8,388,608 bytes (8 MB), stored under the
        // app's cache directory set below.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void Get() {
        // Records this view as a visit. It passes no callback and code 0, so its reply is not
        // handled.
        VolleyManager.volleyPost(UrlEntity.ADD_VISITOR, VolleyManager.getMap("article_id", String.valueOf(article_id)), null, 0);
        VolleyManager.volleyGet(UrlEntity.SOFT_WEN_INFO, VolleyManager.getMap("article_id", String.valueOf(article_id)), responses, HttpRequestCode.SOFT_WEN_INFO);
        VolleyManager.volleyGet(UrlEntity.VISITOR, VolleyManager.getMap("article_id", String.valueOf(article_id)), responses, HttpRequestCode.VISITOR);
        // Ads are requested for seat_id "7"; the reply goes to updateAdUI.
        VolleyManager.volleyGet(UrlEntity.GET_AD, VolleyManager.getMap("seat_id", "7"), responses, HttpRequestCode.GET_AD);
    }

    private void initDatas() {
        article_id = getIntent().getIntExtra("article_id", 0);
        radioButtons = new ArrayList<>();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        image = (ImageView) findViewById(R.id.image);
        visitor = (LinearLayout) findViewById(R.id.visitor);
        qty = (TextView) findViewById(R.id.qty);
        switch_view = (Image3DSwitchView) findViewById(R.id.switch_view);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        head_pic = (ImageView) findViewById(R.id.head_pic);
        nickname = (TextView) findViewById(R.id.nickname);
        webView = (WebView) findViewById(R.id.webView);
        ad_bg = (ImageView) findViewById(R.id.ad_bg);
    }


    /**
     * ad广告测试数据
     */
    private void addTestData() {
        radioGroup.removeAllViews();
        switch_view.removeAllViews();
        // Five fixed slides with the not_show_bg image, matched by five dots below, so that the
        // switch listener's modulo lines up one to one.
        for (int i = 0; i < 5; i++) {
            Image3DView view = new Image3DView(this, null);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(R.drawable.not_show_bg);
            switch_view.addView(view);
        }

        for (int i = 0; i < 5; i++) {
            RadioButton rdb = new RadioButton(MyApplication.getInstance());
            rdb.setButtonDrawable(R.drawable.rediobutton_red_bg);
            rdb.setClickable(false);
            radioButtons.add(rdb);
        }

        for (RadioButton rdb : radioButtons) {
            radioGroup.addView(rdb, 30, 30);
        }

        // The first dot is checked to match the first slide shown.
        radioButtons.get(0).setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.share:
                initShareLayout();
                break;

            case R.id.head_pic:
                // Does nothing until the article reply has set softWenInfo.
                if (softWenInfo != null) {
                    Intent intent = new Intent(MyApplication.getInstance(), CardAllInfo.class);
                    CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
                    cardInfo.username = softWenInfo.nickname;
                    cardInfo.nickname = softWenInfo.nickname;
                    cardInfo.user_id = softWenInfo.user_id;
                    intent.putExtra("user", cardInfo);
                    startActivity(intent);
                }
                break;
            case R.id.linearLayout:
                // The panel background and the clear button both only hide the panel; it stays
                // attached for reuse.
                shareView.setVisibility(View.GONE);
                break;
            case R.id.friend:
                shareWX(1);
                break;
            case R.id.friends:
                shareWX(2);
                break;
            case R.id.clear:
                shareView.setVisibility(View.GONE);
                break;
            case R.id.circle:
                shareCircle();
                break;
        }
    }

    //微信分享：1为好友，其他为朋友圈
    private void shareWX(int i) {
        // The panel is hidden before the null check, so a tap closes it even when there is no
        // article to share.
        shareView.setVisibility(View.GONE);
        if (softWenInfo == null) {
            return;
        }
        // The link is shard_url + article_id + "&smg_token=" + the user's token. The title,
        // description and thumbnail are taken from the loaded article.
        UMWeb web = new UMWeb(shard_url + article_id + "&smg_token=" + MyApplication.getUserInfo().getSmg_token());
        web.setTitle(softWenInfo.title);//标题
        web.setDescription(softWenInfo.desc);//描述
        UMImage image = new UMImage(this, softWenInfo.path);
        web.setThumb(image);  //缩略图
        // 1 shares to a WeChat chat; any other value shares to WeChat Moments.
        if (i == 1) {
            new ShareAction(SoftWenInfo.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(new QQShareLintener(SoftWenInfo.this)).share();
        } else {
            new ShareAction(SoftWenInfo.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(new QQShareLintener(SoftWenInfo.this)).share();

        }
    }

    //分享到家园
    private void shareCircle() {
        shareView.setVisibility(View.GONE);
        Intent intent = new Intent(SoftWenInfo.this, ShareBlog.class);
        // Hands the article to ShareBlog as type "4" with the article id as share_id.
        intent.putExtra("type", "4");
        intent.putExtra("share_id", article_id);
        startActivity(intent);
    }

    private void initShareLayout() {
        if (shareView == null) {
            shareView = View.inflate(this, R.layout.share_soft_wen, null);
            //动态增加视图，铺满整个屏幕
            addContentView(shareView, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
            shareView.findViewById(R.id.linearLayout).setOnClickListener(this);
            shareView.findViewById(R.id.friend).setOnClickListener(this);
            shareView.findViewById(R.id.friends).setOnClickListener(this);
            shareView.findViewById(R.id.clear).setOnClickListener(this);
            shareView.findViewById(R.id.circle).setOnClickListener(this);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }
        // The slide-in animation is set on every open, whether the panel was just inflated or only
        // made visible again.
        shareView.findViewById(R.id.share_layout).setAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_share_layout));

    }

    private void updateVisitorUI(String s) {
        Visitor visitor = JsonManager.parseJson(s, Visitor.class);
        if (visitor != null) {
            if (visitor.getCode() == 200) {
                List<BlogPraise.Praise> pl = visitor.getData().visitor;
                if (pl != null) {
                    // The total count comes from record_total, not from the list size, so it can
                    // be larger than the number of avatars shown.
                    qty.setText(visitor.getData().record_total + "人");
                    for (int i = 0; i < pl.size(); i++) {
                        View v = View.inflate(this, R.layout.soft_wen_visitor_item, null);
                        ImageView iv = (ImageView) v.findViewById(R.id.image);
                        VolleyManager.loaderImage(iv, pl.get(i).head_pic, 300, 300);
                        this.visitor.addView(v);
                        // The check runs after the view is added, so at most six avatars (indexes
                        // 0 to 5) are shown.
                        if (i == 5) {
                            break;
                        }
                    }
                    LogUtil.e("**********","aaaaaaaaa");
                    // The avatar row opens the full visitor list only when at least one visitor
                    // came back.
                    if(pl.size()>0){
                        LogUtil.e("**********","dfadfadfdfdfdsfdsf");
                        this.visitor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(MyApplication.getInstance(), SoftVisitor.class);
                                it.putExtra("article_id",article_id);
                                startActivity(it);
                            }
                        });
                    }
                }
            }
        }
    }

    private void updateUI(String s) {
        SoftWen softWen = JsonManager.parseJson(s, SoftWen.class);
        if (softWen != null) {
            if (softWen.getCode() == 200) {
                softWenInfo = softWen.getData().SoftWenInfo;
                if (softWenInfo != null) {
                    title.setText(softWenInfo.title);
                    // create_time is in seconds; multiplying by 1000L turns it into milliseconds
                    // as a long, e.g. 1500000000 becomes 1500000000000.
                    time.setText(DateFormatUtil.forString(softWenInfo.create_time*1000L));
                    content.setText(softWenInfo.content);
                    // The same HTML content is also rendered in the WebView, with no base URL, so
                    // relative links in it have no base.
                    webView.loadDataWithBaseURL(null, softWenInfo.content, "text/html", "utf-8", null);
                    VolleyManager.loaderImage(image, softWenInfo.path, 500, 500);
                    nickname.setText(softWenInfo.nickname);
                    // not_header_bg is passed for both extra drawable arguments of the author
                    // avatar load.
                    VolleyManager.loaderImage(head_pic, softWenInfo.head_pic, 400, 400, R.drawable.not_header_bg, R.drawable.not_header_bg);
                }
            }
        }
    }

    /**
     * Runs on the main thread. Message 1 comes from the Timer and advances the carousel; message 2
     * comes from the one-shot thread in updateAdUI and hides ad_bg.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    switch_view.scrollToNext();
                    break;
                case 2:
                    ad_bg.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void updateAdUI(String s) {
        Ad ad = JsonManager.parseJson(s, Ad.class);
        if (ad != null) {
            if (ad.getCode() == 200) {
                // Any 200 reply first clears the placeholder slides and dots. An empty ad list
                // then returns before the hiding thread starts, so ad_bg keeps its current
                // visibility.
                radioGroup.removeAllViews();
                switch_view.removeAllViews();
                radioButtons.clear();
                if (ad.getData() != null) {
                    final List<Ad.AdList> ad_list = ad.getData().ad_list;
                    if (ad_list.size() == 0) {
                        return;
                    }
                    // 广告较少时重复添加，保证轮播有足够的图片
                    int listSize = 0;
                    // Few ads are repeated so that the carousel has enough slides: 1 ad gives 5
                    // slides, 2 give 6, 3 give 6, 4 give 8, and 5 or more are used once each.
                    if (ad_list.size() <= 1) {
                        listSize = ad_list.size() * 5;
                    } else if (ad_list.size() <= 2) {
                        listSize = ad_list.size() * 3;
                    } else if (ad_list.size() <= 4) {
                        listSize = ad_list.size() * 2;
                    } else {
                        listSize = ad_list.size();
                    }
                    for (int i = 0; i < listSize; i++) {
                        Image3DView view = new Image3DView(this, null);
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        VolleyManager.loaderImage(view, ad_list.get(i % ad_list.size()).ad_pic, 600, 400);
                        switch_view.addView(view);
                        // The loop index is copied so each click handler keeps its own slide. The
                        // same modulo maps it back to the ad: slide 5 of 2 ads opens ad 1.
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SoftWenInfo.this,
                                        WebActivity.class);
                                intent.putExtra("url", ad_list.get(finalI % ad_list.size()).ad_link);
                                intent.putExtra("title", ad_list.get(finalI % ad_list.size()).seat_name);
                                startActivity(intent);
                            }
                        });
                    }
                    // Dots are created per distinct ad, not per slide, so repeated slides share a
                    // dot through the switch listener's modulo.
                    for (int i = 0; i < ad_list.size(); i++) {
                        RadioButton rdb = new RadioButton(MyApplication.getInstance());
                        rdb.setButtonDrawable(R.drawable.rediobutton_red_bg);
                        rdb.setClickable(false);
                        radioButtons.add(rdb);
                    }
                    for (RadioButton rdb : radioButtons) {
                        radioGroup.addView(rdb, 30, 30);
                    }
                    radioButtons.get(0).setChecked(true);
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.sendEmptyMessage(1);
                            }

                        }
                    };

                    // The first advance comes after 2000 ms, then one every 5000 ms. The TimerTask
                    // runs on the Timer's thread, so it posts to handler instead of touching
                    // views.
                    timer.schedule(timerTask, 2000, 5000);
                }
                // After 3500 ms this background thread asks the handler to hide ad_bg. It also
                // runs when the ad data is null.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(3500);
                            if (handler != null) {
                                handler.sendEmptyMessage(2);
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        // Pending messages are dropped and handler is set to null, so the null checks in the timer
        // task and the sleeping thread send nothing after destruction.
        handler.removeCallbacksAndMessages(null);
        handler=null;
        // The WebView is handed to the base class's destroyWebView before the activity's own
        // onDestroy runs.
        super.destroyWebView(webView);
        super.onDestroy();
    }
}
