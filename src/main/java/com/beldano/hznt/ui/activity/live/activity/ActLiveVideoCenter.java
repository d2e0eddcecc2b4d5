/*
 * Shows a live-video management screen with four tabs, each page a FrgLiveCenterVideo created for
 * one status constant: all, checking, published or not checked. The tab strip and the
 * LazyViewPager are linked so that swiping and tapping a tab stay in step. The title bar's
 * right-hand "上传" action opens a reminder dialog and does nothing else. onCreate looks up the
 * views before building the pages that use them.
 */
package com.beldano.hznt.ui.activity.live.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.adapter.FindAdapter;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.ui.activity.live.fragment.FrgLiveCenterVideo;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.TabLayoutHelper;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.system.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ActLiveVideoCenter extends BaseActivity implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    private List<String> broadcasts;
    private List<BaseFragment> fragments;
    private TabLayout tab;
    private LazyViewPager fragmentViewPager;
    private FindAdapter tabAdapter;

    /**
     * Key of the int extra read in onCreate into is_add_video.
     */
    public static final String IS_ADD_VIDEO="add_video";
    /**
     * Set from the launching intent in onCreate; 0 when the extra is absent.
     */
    public int is_add_video=0;


    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.live_video);
        setRightTv("上传",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReminder();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initDatas calls methods on tab and fragmentViewPager,
        // which stay null until they are looked up.
        initViews();
        initDatas();
        // Read after the pages are built, so nothing during setup sees the value from the intent.
        is_add_video=getIntent().getIntExtra(IS_ADD_VIDEO,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initViews() {
        tab = (TabLayout) findViewById(R.id.tab);
        fragmentViewPager = (LazyViewPager) findViewById(R.id.viewPager);
    }


    private void initDatas() {
        // Tab titles, in the same order as the fragment list below, so broadcasts.get(i) and
        // fragments.get(i) both go to FindAdapter for page i.
        broadcasts = new ArrayList<>();
        broadcasts.add(getString(R.string.all));
        broadcasts.add(getString(R.string.checking));
        broadcasts.add(getString(R.string.published));
        broadcasts.add(getString(R.string.not_checked));


        fragments = new ArrayList<BaseFragment>();
        fragments.add(FrgLiveCenterVideo.newInstance(Constant.LIVE_VIDEO_ALL_TYPE));
        fragments.add(FrgLiveCenterVideo.newInstance(Constant.LIVE_VIDEO_CHECKING_TYPE));
        fragments.add(FrgLiveCenterVideo.newInstance(Constant.LIVE_VIDEO_PUBLISH_TYPE));
        fragments.add(FrgLiveCenterVideo.newInstance(Constant.LIVE_VIDEO_NOT_CHECKED_TYPE));

        tabAdapter = new FindAdapter(getSupportFragmentManager(), fragments, broadcasts);
        fragmentViewPager.setAdapter(tabAdapter);
        // Keeps one page on each side of the current page alive.
        fragmentViewPager.setOffscreenPageLimit(1);

        // Builds the tabs from the pager's adapter; scrollable mode lets the four labels scroll
        // rather than squeeze to fit.
        tab.setupWithViewPager(fragmentViewPager);
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        fragmentViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));

        // Tapping a tab moves the pager to the page at the same index; the unselected and
        // reselected callbacks do nothing.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                fragmentViewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Posted so the margins are applied after the tab strip has been laid out and its tab
        // views exist.
        tab.post(new Runnable() {

            @Override
            public void run() {
                TabLayoutHelper.setTabMargin(tab, 3, 3);
            }
        });

    }


    /**
     * Finishes the activity when the view with id back_llyt is clicked; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_llyt:
                finish();
                break;
        }
    }

    /**
     * Builds a one-button dialog showing the release_live_reminder text; "知道了" only dismisses it.
     */
    private void showReminder() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_353535));
        builder.setLineShow(true);
        builder.setMessage(mContext.getResources().getString(R.string.release_live_reminder));
        builder.setCenterButtonBg(getResources().getColor(R.color.transparent));
        builder.setCenterButtonColor(getResources().getColor(R.color.custom_blue_color));
        builder.setCenterButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    @Override
    public int getContentViewId() {
        return R.layout.act_live_video_center;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
