/*
 * Builds a discovery screen: a list of articles whose header holds a 3D image carousel with
 * indicator dots, a row of live video entries, a scrolling text line and two links to full lists.
 * onActivityCreated builds the header, attaches the adapter and fills the carousel with
 * placeholder images. Get then sends four GET requests that all report to the shared responses
 * callback, which picks an update method by request code. A Timer task posts message 1 to the
 * handler to advance the carousel, and a one-off thread posts message 2 to hide the ad background.
 * Get sends nothing while isGet is true; only onResume resets it, after showReminder has stored a
 * type.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.domain.AdText;
import com.beldano.hznt.domain.FindListAdapter;
import com.beldano.hznt.domain.LiveBroadcast;
import com.beldano.hznt.domain.SoftWen;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.AutoScrollTextView;
import com.beldano.hznt.myview.Image3DSwitchView;
import com.beldano.hznt.myview.Image3DView;
import com.beldano.hznt.ui.activity.find.ArticleList;
import com.beldano.hznt.ui.activity.find.LiveBroadcastInfo;
import com.beldano.hznt.ui.activity.find.LiveBroadcastList;
import com.beldano.hznt.ui.activity.find.SoftWenInfo;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发现
 */

public class FragmentFind extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private View headerView;
    private FindListAdapter adapter;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same instance.
     */
    private List<SoftWen.Shotwen> articles;
    private ListView listView;

    private RadioGroup radioGroup;
    /**
     * One dot per distinct ad, or six placeholders at start; the carousel listener maps a view
     * index onto this list with a modulo.
     */
    private List<RadioButton> radioButtons;
    private Image3DSwitchView switch_view;
    private LinearLayout live_list;
    private AutoScrollTextView ac_text;
    /**
     * Set by Get once its four requests are queued; only onResume clears it, after showReminder.
     */
    private boolean isGet = false;
    private ImageView ad_bg;
    /**
     * Drives automatic carousel scrolling; each ad response replaces it and onDestroy cancels it.
     */
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getView().findViewById(R.id.listView);
        initDatas();
        // getHeaderView is what assigns radioGroup, switch_view and the other header fields, so it
        // must run before the listener setup and addTestData below; the header takes list position
        // 0, which onItemClick skips.
        listView.addHeaderView(getHeaderView());

        adapter = new FindListAdapter(MyApplication.getInstance(), articles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        switch_view.setOnImageSwitchListener(new Image3DSwitchView.OnImageSwitchListener() {

            @Override
            public void onImageSwitch(int index) {
                // Returns early while an ad response has emptied the dots, since the modulo below
                // would otherwise divide by zero.
                if (radioButtons.size() == 0) {
                    return;
                }
                // The carousel can hold more views than there are dots; e.g. 2 ads shown as 6
                // views, and view index 5 checks dot 5 % 2 = 1.
                radioButtons.get(index % radioButtons.size()).setChecked(true);
            }
        });
        // Placeholders fill the header until an ad response replaces them.
        addTestData();
    }

    private void initDatas() {
        articles = new ArrayList<>();
        radioButtons = new ArrayList<>();
    }

    /**
     * 添加测试数据
     */
    private void addTestData() {
        radioGroup.removeAllViews();
        switch_view.removeAllViews();
        // Five placeholder images and six dots are added, so before any ad loads the index-to-dot
        // modulo works with 6.
        for (int i = 0; i < 5; i++) {
            Image3DView view = new Image3DView(getActivity(), null);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(R.drawable.not_show_bg);
            switch_view.addView(view);
        }
        for (int i = 0; i < 6; i++) {
            RadioButton radioButton = new RadioButton(MyApplication.getInstance());
            radioButton.setButtonDrawable(R.drawable.rediobutton_red_bg);
            radioButton.setClickable(false);
            radioButtons.add(radioButton);
        }
        for (RadioButton radioButton : radioButtons) {
            // Each dot is added at 30 by 30 pixels, in list order.
            radioGroup.addView(radioButton, 30, 30);
        }
        // Checks the first dot so one dot is marked before any switch event arrives.
        radioButtons.get(0).setChecked(true);
    }

    /**
     * 初始化头
     */
    public View getHeaderView() {
        // Inflated with the application context and no parent; the fields found here are used
        // later by the update methods and the handler.
        headerView = View.inflate(MyApplication.getInstance(), R.layout.find_list_header, null);
        radioGroup = (RadioGroup) headerView.findViewById(R.id.radioGroup);
        live_list = (LinearLayout) headerView.findViewById(R.id.live_list);
        ac_text = (AutoScrollTextView) headerView.findViewById(R.id.ac_text);
        // listener
        headerView.findViewById(R.id.more_video).setOnClickListener(this);
        headerView.findViewById(R.id.more_article).setOnClickListener(this);
        // image
        switch_view = (Image3DSwitchView) headerView.findViewById(R.id.switch_view);
        ad_bg = ((ImageView) headerView.findViewById(R.id.ad_bg));
        return headerView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_video:
                startActivity(new Intent(getActivity(), LiveBroadcastList.class));
                break;
            case R.id.more_article:
                startActivity(new Intent(getActivity(), ArticleList.class));
                break;
            default:
                break;
        }
    }


    /**
     * 发布成功后记下发布的类型（"1" 资源，"2" 需求），回到本页时重新拉取列表
     */
    private static String reminderType;

    /**
     * Only stores the type; onResume reads nothing but whether it is non-null.
     */
    public static void showReminder(String type) {
        reminderType = type;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing it first means one showReminder call causes one reload; isGet is reset because
        // Get would otherwise send nothing.
        if (reminderType != null) {
            reminderType = null;
            isGet = false;
            Get();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further ticks, and removing queued message 1 keeps a pending
        // scroll from reaching switch_view after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * All four requests share one callback; the text ad request uses the literal code 64, which
     * must match the case in onResponse. Responses arrive independently and in no fixed order.
     */
    public void Get() {
        if (!isGet) {
            // 获取资讯列表
            VolleyManager.volleyGet(UrlEntity.SOFT_WEN, VolleyManager.getMap(), responses, HttpRequestCode.SOFT_WEN);
            // 获取直播列表
            VolleyManager.volleyGet(UrlEntity.LIVE_VIDEO, VolleyManager.getMap(), responses, HttpRequestCode.LIVE_VIDEO);
            // 获取广告
            VolleyManager.volleyGet(UrlEntity.GET_AD, VolleyManager.getMap("seat_id", "3"), responses, HttpRequestCode.GET_AD);
            // 文字广告
            VolleyManager.volleyGet(UrlEntity.GET_AD, VolleyManager.getMap("seat_id", "2"), responses, 64);
            // Set right after queuing, not on success, so a failed request is not sent again until
            // onResume resets the flag.
            isGet = true;
        }
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {

        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.SOFT_WEN:
                    updateWenUi(response);
                    break;
                case HttpRequestCode.LIVE_VIDEO:
                    updataLiveUI(response);
                    break;
                case HttpRequestCode.GET_AD:
                    updateAdUI(response);
                    break;
                case 64:
                    updateTextAdUi(response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // A failure of any of the four requests shows the same short toast; that header area
            // keeps whatever it showed before.
            Toast.makeText(getActivity(), R.string.defeated, Toast.LENGTH_SHORT).show();
        }
    };

    private void updateTextAdUi(String response) {
        AdText ad = JsonManager.parseJson(response, AdText.class);
        if (ad != null) {
            if (ad.getCode() == 200) {
                // Only the content field is used; the text is set up with the window manager and
                // starts scrolling at once.
                String content = ad.getData().content;
                ac_text.initScrollTextView(getActivity().getWindowManager(), content);
                ac_text.starScroll();
            }
        }
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the fragment; the Timer and the sleep thread post here so that view changes run on that
     * thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 advances the carousel by one image and message 2 hides ad_bg;
                    // other codes are ignored.
                    switch_view.scrollToNext();
                    break;

                case 2:
                    ad_bg.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    private void updateAdUI(String response) {
        Ad ad = JsonManager.parseJson(response, Ad.class);
        if (ad != null) {
            if (ad.getCode() == 200) {
                // A 200 response clears the placeholders and dots before the data checks, so a
                // null data field or an empty ad list leaves the carousel empty and starts no new
                // timer.
                radioGroup.removeAllViews();
                switch_view.removeAllViews();
                radioButtons.clear();
                if (ad.getData() == null) {
                    return;
                }
                final List<Ad.AdList> ad_list = ad.getData().ad_list;
                if (ad_list != null) {
                    if (ad_list.size() == 0) {
                        return;
                    }
                    int n;
                    // Worked numbers: 1 ad gives 5 views, 2 give 6, 3 give 6, 4 give 8, and 5 or
                    // more give one view each, so fewer than five ads are repeated up to at least
                    // five views.
                    if (ad_list.size() <= 1) {
                        n = ad_list.size() * 5;
                    } else if (ad_list.size() <= 2) {
                        n = ad_list.size() * 3;
                    } else if (ad_list.size() <= 4) {
                        n = ad_list.size() * 2;
                    } else {
                        n = ad_list.size();
                    }
                    for (int i = 0; i < n; i++) {
                        Image3DView view = new Image3DView(getActivity(), null);
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        // View i shows ad i % size, loaded at 600 by 400; with 3 ads and 6 views,
                        // views 0 and 3 both show ad 0.
                        VolleyManager.loaderImage(view, ad_list.get(i % ad_list.size()).ad_pic, 600, 400);
                        switch_view.addView(view);
                        // A copy of the loop index, because the anonymous listener can only
                        // capture effectively final locals; the click opens WebActivity with the
                        // same ad's link and seat name.
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                intent.putExtra("url", ad_list.get(finalI % ad_list.size()).ad_link);
                                intent.putExtra("title", ad_list.get(finalI % ad_list.size()).seat_name);
                                startActivity(intent);
                            }
                        });
                    }

                    // Dots are created per distinct ad rather than per view, so the switch
                    // listener's modulo lands on the dot of the ad being shown.
                    for (int i = 0; i < ad_list.size(); i++) {
                        RadioButton radioButton = new RadioButton(MyApplication.getInstance());
                        radioButton.setButtonDrawable(R.drawable.rediobutton_red_bg);
                        radioButton.setClickable(false);
                        radioButtons.add(radioButton);
                    }
                    for (RadioButton radioButton : radioButtons) {
                        radioGroup.addView(radioButton, 30, 30);
                    }
                    radioButtons.get(0).setChecked(true);
                    // 创建定时任务
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The previous timer is cancelled first so only one timer drives scrolling;
                    // the first tick comes after 2000 ms, then one every 3000 ms.
                    timer = new Timer();
                    // Runs on the Timer's own background thread, so it only posts message 1 and
                    // leaves the view work to the handler.
                    TimerTask timerTask = new TimerTask() {

                        @Override
                        public void run() {
                            // 发送消息给handler处理
                            if (handler != null)
                                handler.sendEmptyMessage(1);
                        }
                    };
                    // 开启定时任务
                    // 延迟时间，间隔时间时间值都可以自定义
                    timer.schedule(timerTask, 2000, 3000);
                }
                // 创建线程
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Waits 3500 ms and then posts message 2 to hide ad_bg; an interrupt
                            // skips the hide. The thread also starts when ad_list is null.
                            Thread.sleep(1000 * 3 + 500);
                            if (handler != null)
                                handler.sendEmptyMessage(2);
                        } catch (InterruptedException e) {
                        }
                    }
                }.start();
            }
        }

    }

    // 更新资讯列表
    private void updateWenUi(String response) {
        SoftWen softWen = JsonManager.parseJson(response, SoftWen.class);
        if (softWen != null) {
            if (softWen.getCode() == 200) {
                // Refills the list the adapter already holds and then notifies it; the shotwen
                // list in the response must be non-null for addAll.
                articles.clear();
                articles.addAll(softWen.getData().shotwen);
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 加载直播列表
    private void updataLiveUI(String response) {
        LiveBroadcast broadcast = JsonManager.parseJson(response, LiveBroadcast.class);
        if (broadcast != null) {
            if (broadcast.getCode() == 200) {
                // Old entries are removed so each response replaces the row rather than appending
                // to it.
                live_list.removeAllViews();
                // Each entry shows its image at 500 by 400 with its title; a click passes the
                // whole Live object as a Serializable extra under "live_video".
                for (final LiveBroadcast.Live live : broadcast.getData().LiveVideo) {
                    View view = View.inflate(getActivity(), R.layout.fragment_find_live_item, null);
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    TextView text = (TextView) view.findViewById(R.id.text);
                    VolleyManager.loaderImage(image, live.path, 500, 400);
                    text.setText(live.title);
                    live_list.addView(view);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // 跳转到视频详情
                            Intent intent = new Intent(getActivity(), LiveBroadcastInfo.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("live_video", live);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the header view, so article positions are shifted by one; e.g. position 1
        // maps to articles.get(0).
        if (position == 0) {
            return;
        }
        SoftWen.Shotwen shotwen = articles.get(position - 1);
        Intent intent = new Intent(getActivity(), SoftWenInfo.class);
        intent.putExtra("article_id", shotwen.article_id);
        startActivity(intent);
    }

}
