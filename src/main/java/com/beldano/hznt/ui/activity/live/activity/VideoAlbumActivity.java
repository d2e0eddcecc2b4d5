/*
 * Shows one live album on a two-page screen: the list of its videos and its description. `start`
 * packs the chosen `SubLiveBroadcast.Live` into the intent extras under the key "live". `onCreate`
 * then finds the views, and `initDatas` reads that extra back, loads the cover, sets the title and
 * builds the pager. `initFragment` must run before the adapter is made, because the adapter is
 * handed the list it fills and pairs the tab titles with it by position.
 */
package com.beldano.hznt.ui.activity.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.ui.activity.live.fragment.AlbumVideoListFragment;
import com.beldano.hznt.ui.activity.live.fragment.VideoAlbumDescFragment;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAlbumActivity extends BaseActivity implements LazyFragmentPagerAdapter.Laziable{
    private TabLayout tabLayout;
    private ViewPagerFragmentAdapter tabAdapter;
    private List<Fragment> fragments;
    private LazyViewPager fragmentViewPager;
    private SubLiveBroadcast.Live live;
    private ImageView iv_video_album_cover;

    /**
     * The `Live` must be present under the key "live", because `initDatas` reads its fields
     * directly and would throw if the extra were absent.
     */
    public static void start(Context context, SubLiveBroadcast.Live live) {
        Intent intent =new Intent(context, VideoAlbumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("live", live);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_album;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first because `initDatas` writes into the cover image, the pager and
        // the tab layout.
        initViews();
        initDatas();

    }

    private void initViews() {

        tabLayout = findViewById(R.id.tabLayout);
        iv_video_album_cover = findViewById(R.id.iv_video_album_cover);
        fragmentViewPager = findViewById(R.id.viewPager);

    }

    private void initDatas() {
        Bundle bundle = getIntent().getExtras();
        live = (SubLiveBroadcast.Live) bundle.getSerializable("live");
        // An empty or null thumb leaves the cover view as the layout defines it, and the loader is
        // not called.
        if (!TextUtils.isEmpty(live.thumb)){
            GlideUtils.load(mContext, iv_video_album_cover, live.thumb);
        }
        setTitle(live.title);
        initFragment();
        // Tab titles pair with fragments by index: the first title labels the video list fragment
        // and the second labels the description fragment.
        tabAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments,new String[]{"视频列表","视频介绍"});
        fragmentViewPager.setAdapter(tabAdapter);
        fragmentViewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(fragmentViewPager);
        // Adds a listener that moves the tab selection as pages change, on top of the link made by
        // `setupWithViewPager`.
        fragmentViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * Reuses the existing list object if there is one and clears it first, so a repeated call
     * still leaves exactly two fragments, in list-then-description order.
     */
    private void initFragment() {
        if (fragments == null) {
            fragments = new ArrayList<>(2);
        } else {
            fragments.clear();
        }
        // The list fragment needs only the album's `article_id`, while the description fragment
        // gets the text, title and nickname directly.
        Fragment fragmentOne = AlbumVideoListFragment.newInstance(live.article_id);
        Fragment fragmentTwo = VideoAlbumDescFragment.newInstance(live.desc, live.title, live.nickname);
        fragments.add(fragmentOne);
        fragments.add(fragmentTwo);
    }

}
