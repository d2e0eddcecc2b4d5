/*
 * Lists live courses by category, as one tab with a LiveBroadcastFragment per category, under an
 * advert carousel with dot indicators. onCreate wires the ViewPager to an empty category list and
 * placeholder banners, then Get sends the category request and the advert request together. The
 * category reply rebuilds the tabs with a leading "推荐" entry. The advert reply replaces the
 * carousel and dots and starts a Timer. The Timer and a background thread talk to the UI only
 * through handler (message 1 scrolls the carousel, message 2 hides the ad_bg overlay), and
 * onDestroy cancels the timer and sets handler to null, which every sender checks first.
 */
package com.beldano.hznt.ui.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.TabAdapter;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.domain.Broadcast;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.Image3DSwitchView;
import com.beldano.hznt.myview.Image3DView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.ui.fragment.LiveBroadcastFragment;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播列表界面
 */
public class LiveBroadcastList extends BaseActivity implements View.OnClickListener {

    private LinearLayout rt;
    private RadioGroup radioGroup;
    private ViewPager fragmentViewPager;//显示直播课程的ViewPager
    private TabLayout tab;
    /**
     * Rebuilt in place by initFragment; this same list is given to TabAdapter, so
     * notifyDataSetChanged shows the new fragments.
     */
    private List<BaseFragment> fragments;//ViewPager中显示的直播课程
    private TabAdapter tabAdapter;//ViewPager的适配器
    /**
     * One dot per distinct advert, while the carousel may repeat adverts; onImageSwitch maps a
     * carousel index to a dot with a modulo.
     */
    private List<RadioButton> radioButtons;//轮播图的指示点

    /**
     * Also passed to TabAdapter; the first entry is the synthetic "推荐" category added in updateUI.
     */
    private List<Broadcast.ArticleCat> broadcasts;//直播课程的名称集合

    private Image3DSwitchView switch_view;
    private ImageView ad_bg;

    /**
     * Created on each successful advert response and cancelled, together with timerTask, in
     * onDestroy.
     */
    Timer timer;
    TimerTask timerTask;

    /**
     * Request code 20 carries the category list and 57 carries the adverts, matching the two calls
     * in Get(). Errors leave the placeholder banners in place; an advert error only schedules the
     * overlay to be hidden.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.ARTICLE_CAT:
                    updateUI(response);
                    break;
                case HttpRequestCode.GET_AD:
                    updateAdUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            if (requestCode == HttpRequestCode.GET_AD && handler != null) {
                handler.sendEmptyMessageDelayed(2, 3500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_broadcast_list);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        // At this point broadcasts is empty, so fragments is empty too; tabs only appear after the
        // category reply arrives.
        tabAdapter = new TabAdapter(getSupportFragmentManager(), fragments, broadcasts);
        fragmentViewPager.setAdapter(tabAdapter);
        fragmentViewPager.setOffscreenPageLimit(fragments.size());
        tab.setupWithViewPager(fragmentViewPager);
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Placeholders shown until adverts arrive: five local banner images and six dots.
        addTestData();

        switch_view.setOnImageSwitchListener(new Image3DSwitchView.OnImageSwitchListener() {

            @Override
            public void onImageSwitch(int currentImage) {
                if (radioButtons.size() != 0) {
                    // e.g. carousel image 4 with 2 dots checks dot 0.
                    radioButtons.get(currentImage % radioButtons.size()).setChecked(true);
                }
            }
        });
        Get();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        fragmentViewPager = (ViewPager) findViewById(R.id.fragmentViewPager);
        tab = (TabLayout) findViewById(R.id.tab);
        switch_view = (Image3DSwitchView) findViewById(R.id.switch_view);
        ad_bg = (ImageView) findViewById(R.id.ad_bg);
    }

    private void initDatas() {

        radioButtons = new ArrayList<>();

        broadcasts = new ArrayList<Broadcast.ArticleCat>();

        initFragment();

    }

    /**
     * Reuses the existing list instead of replacing it, so TabAdapter keeps seeing the same list.
     */
    private void initFragment() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        for (int i = 0; i < broadcasts.size(); i++) {
            fragments.add(LiveBroadcastFragment.newInstance(broadcasts.get(i)));
        }
    }


    private void addTestData() {
        radioGroup.removeAllViews();
        switch_view.removeAllViews();
        //添加5张图片
        for (int i = 0; i < 5; i++) {
            Image3DView view = new Image3DView(LiveBroadcastList.this, null);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(R.drawable.fxbanner1);
            switch_view.addView(view);
        }
        //添加RadioButton
        for (int i = 0; i < 6; i++) {
            RadioButton radioButton = new RadioButton(MyApplication.getInstance());
            radioButton.setButtonDrawable(R.drawable.rediobutton_red_bg);
            radioButton.setClickable(false);
            radioButtons.add(radioButton);
        }
        for (RadioButton button : radioButtons) {
            radioGroup.addView(button, 30, 30);
        }
        // The first dot starts checked, to match the first banner.
        radioButtons.get(0).setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
        }
    }

    private void Get() {
        VolleyManager.volleyGet(UrlEntity.ARTICLE_CAT, VolleyManager.getMap(), responses, HttpRequestCode.ARTICLE_CAT);
        // seat_id 4 selects the advert slot requested for this screen.
        VolleyManager.volleyGet(com.beldano.hznt.domain.UrlEntity.GET_AD, VolleyManager.getMap("seat_id","4"), responses, HttpRequestCode.GET_AD);
    }

    private void updateAdUI(String response) {
        Ad ad = JsonManager.parseJson(response, Ad.class);
        if (ad!=null && ad.getCode()==200){
            radioGroup.removeAllViews();
            switch_view.removeAllViews();
            radioButtons.clear();
            List<Ad.AdList> ad_list = ad.getData().ad_list;
            // An empty advert list leaves the carousel and dots cleared, starts no timer, and
            // only schedules the overlay to be hidden.
            if(ad_list.size()==0){
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(2, 3500);
                }
                return;
            }
            int listSize =0;
            // Sets how many carousel views to create: 1 advert gives 5 views, 2 give 6, 3 give 6,
            // 4 give 8, and 5 or more give one view each; views cycle through the adverts using i
            // % size.
            if(ad_list.size()<=1){
                listSize = ad_list.size()*5;
            }else if (ad_list.size()<=2){
                listSize = ad_list.size()*3;
            }else if (ad_list.size()<=4){
                listSize = ad_list.size()*2;
            }else{
                listSize = ad_list.size();
            }
            for (int i = 0; i < listSize; i++) {
                Image3DView view = new Image3DView(LiveBroadcastList.this, null);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                // The local banner is used both while the image loads and if loading fails.
                VolleyManager.loaderImage(view,ad_list.get(i % ad_list.size()).ad_pic, 600, 400, R.drawable.fxbanner1, R.drawable.fxbanner1);
                switch_view.addView(view);
                // The index is captured for the click handler; a click opens WebActivity with the
                // link and seat name of advert i % size.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LiveBroadcastList.this, WebActivity.class);
                        intent.putExtra("url",ad_list.get(finalI % ad_list.size()).ad_link);
                        intent.putExtra("title",ad_list.get(finalI % ad_list.size()).seat_name);
                        startActivity(intent);
                    }
                });

            }
            // Dots count distinct adverts, not carousel views, e.g. 2 adverts shown in 6 views get
            // 2 dots.
            for (int i = 0; i < ad_list.size(); i++) {
                RadioButton radioButton = new RadioButton(MyApplication.getInstance());
                radioButton.setButtonDrawable(R.drawable.rediobutton_red_bg);
                radioButton.setClickable(false);
                radioButtons.add(radioButton);
            }
            for (RadioButton button : radioButtons) {
                radioGroup.addView(button, 30, 30);
            }
            radioButtons.get(0).setChecked(true);
            //2秒后开始，每5秒切换一次轮播图
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (handler!=null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            // First scroll after 2 s, then one every 5 s; the TimerTask runs on the timer's
            // thread, so it posts message 1 instead of touching views.
            timer.schedule(timerTask,2000,5000);
        }
        // Runs after any parse result that is not an empty advert list, including a null or
        // non-200 reply, and hides the overlay after 3.5 s; the empty-list path returned earlier
        // and used a delayed message instead.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(3500);
                    if (handler!=null) {
                        handler.sendEmptyMessage(2);
                    }
                } catch (InterruptedException e) {
                }
            }
        }.start();
    }

    /**
     * Created while the activity is being constructed, so it uses that thread's looper and
     * handleMessage can change views.
     */
    Handler handler = new Handler(){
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

    private void updateUI(String response) {
        Broadcast broadcast = JsonManager.parseJson(response, Broadcast.class);
        if (broadcast!=null && broadcast.getCode()==200){
            broadcasts.clear();
            List<Broadcast.ArticleCat> articleCat = broadcast.getData().articleCat;
            // Synthetic category with only a name set; it always becomes the first tab, before the
            // server categories.
            Broadcast.ArticleCat  cat = new Broadcast.ArticleCat();
            cat.cat_name="推荐";
            broadcasts.add(cat);
            broadcasts.addAll(articleCat);
            // The fragments are rebuilt before the adapter is notified, so the adapter sees the
            // new list when it refreshes.
            initFragment();
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and setting handler to null stops later timer ticks and the
        // sleeping thread from posting; removeCallbacksAndMessages drops any messages 1 and 2
        // still queued.
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
        if (timerTask!=null){
            timerTask.cancel();
        }
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
