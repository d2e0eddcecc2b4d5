/*
 * Shows resource listings as tabs in a pager, with one ResourceFragment per resource type, above
 * an auto-scrolling 3D image ad banner with radio-button dots, an area label and a pop-up menu.
 * onCreateView wires the views, builds an empty adapter and a placeholder banner, reads the saved
 * area from shared preferences, and then posts two Volley requests. Both replies arrive in the
 * shared Responses callback and are told apart by request code: the type reply rebuilds the tab
 * fragments, and the ad reply rebuilds the banner and starts a Timer that posts to the main-thread
 * Handler. Choosing an area in AreaSelect saves it, updates the label and passes it to the
 * fragments registered with MyResourceSubject.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.Image3DSwitchView;
import com.beldano.hznt.myview.Image3DView;
import com.beldano.hznt.ui.activity.card.AreaSelect;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.activity.MyResourceActivity;
import com.beldano.hznt.ui.activity.resource.activity.ReleaseResourceActivity;
import com.beldano.hznt.ui.activity.resource.activity.SearchResourceActivity;
import com.beldano.hznt.ui.activity.resource.adapter.ResourceTabAdapter;
import com.beldano.hznt.ui.activity.resource.entity.ResourceTypeEntity;
import com.beldano.hznt.ui.activity.resource.fragment.ResourceFragment;
import com.beldano.hznt.ui.activity.resource.observer.MyResourceSubject;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.ui.activity.web.WebviewActivity;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 换思维
 *
 */
public class FragmentSwop extends BaseFragment {

    /**
     * Preferences file holding the area and area_id keys; getlocation reads it and
     * onActivityResult writes it.
     */
    private final static String SHARE_PREFERENCE_LOCATION = "hznt_location";
    public final static String DEFAULT_AREA = "广东省/深圳市";
    public final static String DEFAULT_AREA_ID = "0";
    /**
     * Its stored value is "province/city/district" joined by slashes, as built in
     * onActivityResult.
     */
    public final static String SHARE_PREFERENCE_AREA = "area";
    public final static String SHARE_PREFERENCE_AREA_ID = "area_id";
    private ImageView ivfragment_resource_ad_bg;
    private TextView tv_agree;
    private ImageView iv_close;
    private View view;
    private TextView tv_fragment_resource_area;
    private ImageView iv_fragment_add_resource;
    private TabLayout tab_fragment_resource;
    private ViewPager vp_fragment_resource;
    private Image3DSwitchView sv_fragment_resource_ad;
    private RadioGroup rg_fragment_resource;
    private LinearLayout ll_resource_item_container;
    private TextView tv_resource_show;
    private TextView tv_resource_search;
    private TextView tv_my_resource;
    private RelativeLayout rl_resource_dialog;
    private WebView wv_resource;
    private ResourceTabAdapter tabAdapter;
    // timer
    Timer timer;
    /**
     * Created on each successful ad reply and cancelled in onDestroyView; its task only posts
     * message 1 to the handler.
     */
    TimerTask timerTask;
    private String province_name = "";
    private String city_name = "";
    private String sub_locality = "";
    /**
     * The same list object is given to tabAdapter, so tab titles follow it; once types arrive,
     * index 0 holds the synthetic entry with code_id 0.
     */
    private List<ResourceTypeEntity.Data.Service_scope> resource_types = new ArrayList<>();
    private int area_id;
    /**
     * One dot per distinct ad; the banner's switch listener maps a page index onto these by
     * modulo.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Shared by reference with tabAdapter and refilled in place by initFragment, so the list
     * object must not be replaced.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * A single handler for all clickable views in this layout, dispatching by comparing the
     * clicked view's identity.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tv_fragment_resource_area) {
                Intent intent = new Intent(getActivity(), AreaSelect.class);
                // The result comes back to onActivityResult under GET_ADDRESS_CODE.
                intent.putExtra("be_add_all", 1);
                startActivityForResult(intent, GET_ADDRESS_CODE);
            } else if (v == iv_fragment_add_resource) {
                // The add icon toggles the menu of show-agreement, search and my-resources items.
                if (ll_resource_item_container.getVisibility() == View.VISIBLE) {
                    ll_resource_item_container.setVisibility(View.GONE);
                } else {
                    ll_resource_item_container.setVisibility(View.VISIBLE);
                }
            } else if (v == tv_resource_show) {
                // 显示需求协议
                rl_resource_dialog.setVisibility(View.VISIBLE);
                // The agreement loads into the embedded WebView; tapping tv_agree then opens the
                // release screen, while the background or close icon only hides the dialog.
                wv_resource.loadUrl(WebviewActivity.RESOURCE_PACT);
                ll_resource_item_container.setVisibility(View.GONE);
            } else if (v == tv_resource_search) {
                // 需求查询
                startActivity(new Intent(getContext(), SearchResourceActivity.class));
            } else if (v == tv_my_resource) {
                // 我的需求
                startActivity(new Intent(getActivity(), MyResourceActivity.class));
                ll_resource_item_container.setVisibility(View.GONE);
            } else if (v == rl_resource_dialog) {
                // 可以取消显示
                rl_resource_dialog.setVisibility(View.GONE);
            } else if (v == tv_agree) {
                // 同意协议，发布需求
                startActivity(new Intent(getActivity(), ReleaseResourceActivity.class));
                rl_resource_dialog.setVisibility(View.GONE);
            } else if (v == iv_close) {
                // 关闭发布需求
                rl_resource_dialog.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Created lazily in initFragment during onCreateView, so it exists by the time
     * onActivityResult notifies it.
     */
    private MyResourceSubject subject;
    private VolleyManager.Responses responses = new VolleyManager.Responses() {

        @Override
        public void onResponse(String response, int requesCode) {
            LogUtil.e("FragmentSwopNew", "资源分类：" + response);
            // 125 is the code used by getResourceType; only a parsed reply with code 200 and
            // non-null data replaces the tabs.
            if (requesCode == 125) {
                ResourceTypeEntity entity = ParseJsonEntity.parseJson(response, ResourceTypeEntity.class);
                if (entity != null && entity.getCode() == 200) {
                    if (entity.getData() != null) {
                        showResourceType(entity.getData().getService_scope());
                    }
                }
            } else if (requesCode == HttpRequestCode.GET_AD) {
                updateAdUI(response);
            }
        }

        // Failures are ignored, so the empty tabs and the placeholder banner stay as they are.
        @Override
        public void onErrorResponse(VolleyError error, int requesCode) {
        }
    };

    private static final int GET_ADDRESS_CODE = 1245;
    /**
     * Passed by reference to each ResourceFragment.newInstance; getlocation clears it when no area
     * is saved.
     */
    private Map<String, String> location;


    public FragmentSwop() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_swop, container, false);
        // Views must be found first; getlocation runs before the requests, so location is set when
        // the type reply builds fragments.
        initView();
        setFragmentAdapter();
        initFragment();
        setListener();
        addTestData();
        getlocation();
        getResourceType();
        getResourceAD();
        return view;
    }

    @Override
    public void onPause() {
        // Hides the pop-up menu so it is closed when the screen returns.
        ll_resource_item_container.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops new scroll messages, and removeCallbacksAndMessages drops
        // queued ones that would touch views of the destroyed layout.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initView() {
        tv_fragment_resource_area = (TextView) view.findViewById(R.id.tv_fragment_resource_area);
        iv_fragment_add_resource = (ImageView) view.findViewById(R.id.iv_fragment_add_resource);
        ivfragment_resource_ad_bg = (ImageView) view.findViewById(R.id.ivfragment_resource_ad_bg);
        tab_fragment_resource = (TabLayout) view.findViewById(R.id.tab_fragment_resource);
        vp_fragment_resource = (ViewPager) view.findViewById(R.id.vp_fragment_resource);
        sv_fragment_resource_ad = (Image3DSwitchView) view.findViewById(R.id.sv_fragment_resource_ad);
        rg_fragment_resource = (RadioGroup) view.findViewById(R.id.rg_fragment_resource);
        ll_resource_item_container = (LinearLayout) view.findViewById(R.id.ll_resource_item_container);
        tv_resource_show = (TextView) view.findViewById(R.id.tv_resource_show);
        tv_resource_search = (TextView) view.findViewById(R.id.tv_resource_search);
        tv_my_resource = (TextView) view.findViewById(R.id.tv_my_resource);
        tv_my_resource = (TextView) view.findViewById(R.id.tv_my_resource);
        rl_resource_dialog = (RelativeLayout) view.findViewById(R.id.rl_resource_dialog);
        tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        wv_resource = (WebView) view.findViewById(R.id.wv_resource);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        wv_resource.setWebViewClient(new WebViewClient());
        wv_resource.setWebChromeClient(new WebChromeClient());
    }

    private void setListener() {
        tv_fragment_resource_area.setOnClickListener(listener);
        iv_fragment_add_resource.setOnClickListener(listener);
        tv_resource_show.setOnClickListener(listener);
        tv_resource_search.setOnClickListener(listener);
        tv_my_resource.setOnClickListener(listener);
        rl_resource_dialog.setOnClickListener(listener);
        tv_agree.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);
        sv_fragment_resource_ad.setOnImageSwitchListener(new Image3DSwitchView.OnImageSwitchListener() {
            @Override
            public void onImageSwitch(int whichSwitch) {
                // whichSwitch can exceed the dot count because images repeat; with 2 ads and 6
                // images, index 4 checks dot 4 % 2 = 0.
                if (radioButtons.size() != 0) {
                    radioButtons.get(whichSwitch % radioButtons.size()).setChecked(true);
                }
            }
        });
    }

    /**
     * 设置适配器
     * 设置有了需求类型后
     */
    private void setFragmentAdapter() {
        // Built once; later type changes refill the shared lists and call notifyDataSetChanged.
        if (tabAdapter == null) {
            tabAdapter = new ResourceTabAdapter(getChildFragmentManager(), fragments, resource_types);
            vp_fragment_resource.setAdapter(tabAdapter);
            // fragments is still empty when this runs from onCreateView, and ViewPager raises
            // limits below 1 to its default of 1.
            vp_fragment_resource.setOffscreenPageLimit(fragments.size());
            tab_fragment_resource.setupWithViewPager(vp_fragment_resource);
            tab_fragment_resource.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

    }

    /**
     * 获取定位数据
     */
    private void getlocation() {
        // Reads both the area and the area_id keys from the location file into one map.
        location = SharePreferenceUtil.getSharePreferenceData(getActivity(), SHARE_PREFERENCE_LOCATION, SHARE_PREFERENCE_AREA, SHARE_PREFERENCE_AREA_ID);
        LogUtil.e("FragmentSwopNew", "资源地址缓存是否为空：" + (location == null));
        LogUtil.e("FragmentSwopNew", "资源地址缓存长度：" + location.size());
        if (location != null && location.size() > 0) {
            String area = location.get(SHARE_PREFERENCE_AREA);
            if (area != null && area.length() > 0) {
                // Drops everything up to the first slash, so "A/B/C" is shown as "B/C".
                area = area.substring(area.indexOf("/") + 1);
                tv_fragment_resource_area.setText(area);
            } else {
                // Clearing leaves an empty map, so fragments receive no area while the label shows
                // the default city.
                location.clear();
                tv_fragment_resource_area.setText("深圳");
            }
        } else {
            location.clear();
            tv_fragment_resource_area.setText("深圳");
        }
    }

    /**
     * 获取需求类型
     */
    private void getResourceType() {
        // Posts with no parameters; the reply is handled under request code 125.
        String url = MyRequest.getReqeustUrl("rm/api_comm/resources_type");
        Map<String, String> param = new HashMap<>();
        VolleyManager.volleyPost(getActivity(), url, param, responses, 125);
    }

    /**
     * 获取需求广告
     */
    private void getResourceAD() {
        // The reply is routed to updateAdUI under HttpRequestCode.GET_AD.
        VolleyManager.volleyPost(getActivity(), UrlEntity.GET_AD, VolleyManager.getParam("seat_id", "8"), responses, HttpRequestCode.GET_AD);
    }

    /**
     * 显示资源类型
     *
     * @param resource_types
     */
    private void showResourceType(List<ResourceTypeEntity.Data.Service_scope> resource_types) {
        this.resource_types.clear();
        // Puts a synthetic entry with code_id 0 ahead of the server types, so tab 0 exists
        // whenever types arrive.
        ResourceTypeEntity.Data.Service_scope resource_type = new ResourceTypeEntity.Data.Service_scope();
        resource_type.setValue("全部");
        resource_type.setCode_id(0);
        this.resource_types.add(resource_type);
        this.resource_types.addAll(resource_types);
        // Fragments are rebuilt before the adapter is notified, so the pager finds one page per
        // type; each new fragment is also registered with the subject, and earlier fragments are
        // never removed from it.
        initFragment();
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one ResourceFragment per type with the current location map; on its first call from
     * onCreateView the type list is empty, so it only creates the subject.
     */
    private void initFragment() {
        fragments.clear();
        if (subject == null) {
            subject = new MyResourceSubject();
        }
        for (int i = 0; i < resource_types.size(); i++) {
            ResourceFragment fragment = ResourceFragment.newInstance(resource_types.get(i), location);
            fragments.add(fragment);
            subject.addObserver(fragment);
            LogUtil.e("FragmentSwopNew", "显示fragment：" + resource_types.get(i).getValue());
        }
    }

    /**
     * 添加测试数据
     */
    private void addTestData() {
        // Fills the banner with 5 images of a default drawable and the indicator with 6 dots, dot
        // 0 checked, until the ad reply replaces them.
        rg_fragment_resource.removeAllViews();
        sv_fragment_resource_ad.removeAllViews();
        radioButtons.clear();
        for (int i = 0; i < 5; i++) {
            Image3DView view = new Image3DView(getActivity(), null);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(R.drawable.not_show_bg);
            sv_fragment_resource_ad.addView(view);
        }
        for (int i = 0; i < 6; i++) {
            RadioButton radioButton = new RadioButton(MyApplication.getInstance());
            radioButton.setButtonDrawable(R.drawable.rediobutton_red_bg);
            radioButton.setClickable(false);
            radioButtons.add(radioButton);
        }
        for (RadioButton button : radioButtons) {
            // Each dot is added at 30 by 30 pixels.
            rg_fragment_resource.addView(button, 30, 30);
        }
        radioButtons.get(0).setChecked(true);
    }

    /**
     * 更新Ad栏的UI
     *
     * @param ad_json
     */
    private void updateAdUI(String ad_json) {
        // Runs on the Volley reply; it rebuilds the banner and dots, then restarts the scroll
        // timer.
        Ad ad = JsonManager.parseJson(ad_json, Ad.class);
        if (ad != null && ad.getCode() == 200) {
            rg_fragment_resource.removeAllViews();
            sv_fragment_resource_ad.removeAllViews();
            radioButtons.clear();
            final List<Ad.AdList> ad_list = ad.getData().ad_list;
            // An empty list returns before the timer and the delayed thread start, so the cover
            // image stays visible over an empty banner.
            if (ad_list.size() == 0) {
                return;
            }
            // j is the number of banner images, with ads repeated cyclically: 1 ad gives 5, 2 give
            // 6, 3 give 6, 4 give 8, and 5 or more give one each.
            int j;
            if (ad_list.size() <= 1) {
                j = ad_list.size() * 5;
            } else if (ad_list.size() <= 2) {
                j = ad_list.size() * 3;
            } else if (ad_list.size() <= 4) {
                j = ad_list.size() * 2;
            } else {
                j = ad_list.size();
            }
            for (int i = 0; i < j; i++) {
                Image3DView view = new Image3DView(getActivity(), null);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                // The image is chosen by i % size, so 2 ads appear as A, B, A, B, A, B; fxbanner1
                // serves as both the loading and the error image.
                com.beldano.hznt.utils.volleyutils.VolleyManager.loaderImage(view, ad_list.get(i % ad_list.size()).ad_pic, 600, 400, R.drawable.fxbanner1, R.drawable.fxbanner1);
                sv_fragment_resource_ad.addView(view);
                // The listener captures this copy of i, so the link and title come from the same
                // ad as the image shown.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", ad_list.get(finalI % ad_list.size()).ad_link);
                        intent.putExtra("title", ad_list.get(finalI % ad_list.size()).seat_name);
                        startActivity(intent);
                    }
                });
            }

            // There is one dot per distinct ad, not per image, matching the modulo in the switch
            // listener.
            for (int i = 0; i < ad_list.size(); i++) {
                RadioButton radioButton = new RadioButton(MyApplication.getInstance());
                radioButton.setButtonDrawable(R.drawable.rediobutton_red_bg);
                radioButton.setClickable(false);
                radioButtons.add(radioButton);
            }

            for (RadioButton button : radioButtons) {
                rg_fragment_resource.addView(button, 30, 30);
            }
            radioButtons.get(0).setChecked(true);
            // A new Timer is created on each successful ad response after cancelling an earlier
            // one, so the banner scrolls every 5 seconds after a 2 second delay.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            // The first scroll comes after 2000 ms, then one every 5000 ms; the task runs on the
            // timer thread, so it goes through the handler to scroll on the main thread.
            timer.schedule(timerTask, 2000, 5000);

        }
        // After 3.5 s a background thread sends message 2 to hide the cover image; this is also
        // reached when parsing fails or the code is not 200.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 with data is accepted; any other result leaves the area unchanged.
        if (requestCode == GET_ADDRESS_CODE && resultCode == 200 && data != null) {
            area_id = data.getIntExtra("area_id", 0);
            province_name = data.getStringExtra("adminArea");
            city_name = data.getStringExtra("locality");
            sub_locality = data.getStringExtra("subLocality");
            Map<String, String> param = new HashMap<>();
            // Saved as "province/city/district", the format that getlocation trims at the first
            // slash.
            param.put(SHARE_PREFERENCE_AREA, province_name + "/" + city_name + "/" + sub_locality);
            param.put(SHARE_PREFERENCE_AREA_ID, String.valueOf(area_id));
            SharePreferenceUtil.saveSharePreferenceFile(getActivity(), SHARE_PREFERENCE_LOCATION, param);
            tv_fragment_resource_area.setText(sub_locality);
            subject.notifyObserver(param);
        }
    }

    /**
     * handler机制，不断循环执行滑动任务
     */
    Handler handler = new Handler() {
        // Message 1, from the timer, advances the banner; message 2, from the delayed thread,
        // hides the cover image. The Handler uses the looper of the thread that constructed the
        // fragment.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    sv_fragment_resource_ad.scrollToNext();
                    break;
                case 2:
                    ivfragment_resource_ad_bg.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
