/*
 * Shows the user's favourites as four swipeable pages in a ViewPager, one fragment per kind. Four
 * text labels act as tabs: tapping one jumps to its page, and onPageSelected recolours the labels
 * so the current one is highlighted. The page indices used in onClick and onPageSelected depend on
 * the order in which initData adds fragments, so the three places must change together.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.fragment.MyCollectChatFragment;
import com.beldano.hznt.ui.activity.center.fragment.MyCollectFileFragment;
import com.beldano.hznt.ui.activity.center.fragment.MyCollectResFragment;
import com.beldano.hznt.ui.activity.center.fragment.MyCollectSoftFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    TextView res_tv, article_tv, file_tv, chat_tv;
    List<Fragment> fragments = new ArrayList<>();

    /**
     * 是否编辑
     */
    private boolean isEdit = false;

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("我的收藏");
    }

    /**
     * Convenience launcher; the screen needs no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because initData and the listener calls below dereference the
        // views it finds.
        initView();
        initData();
        res_tv.setOnClickListener(this);
        article_tv.setOnClickListener(this);
        chat_tv.setOnClickListener(this);
        file_tv.setOnClickListener(this);
        // The page listener is added after the adapter is set, so no selection callback fires for
        // the starting page 0; its label colours are whatever the layout gives.
        viewPager.addOnPageChangeListener(this);
    }


    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        res_tv = (TextView) findViewById(R.id.res_tv);
        article_tv = (TextView) findViewById(R.id.article_tv);
        file_tv = (TextView) findViewById(R.id.file_tv);
        chat_tv = (TextView) findViewById(R.id.chat_tv);
    }

    /**
     * Index order here is res 0, soft 1, file 2, chat 3; onClick maps article_tv to index 1, the
     * soft fragment.
     */
    private void initData() {
        fragments.add(MyCollectResFragment.newInstance(1));
        fragments.add(MyCollectSoftFragment.newInstance());
        fragments.add(MyCollectFileFragment.newInstance());
        fragments.add(MyCollectChatFragment.newInstance());
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With four pages and a limit of 3, every page is within range of any other, so all four
        // fragments stay created while swiping.
        viewPager.setOffscreenPageLimit(3);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_tv:
                // Passing false jumps without the scroll animation; onPageSelected still fires
                // when the page changes, which updates the label colours.
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.article_tv:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.file_tv:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.res_tv:
                viewPager.setCurrentItem(0, false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Sets the selected label to c_2881ff and the other three to edittext_color; for example,
        // tapping file_tv selects index 2, so only file_tv turns c_2881ff.
        switch (position) {
            case 0:
                res_tv.setTextColor(getResources().getColor(R.color.c_2881ff));
                article_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                file_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                chat_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                break;
            case 1:
                res_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                article_tv.setTextColor(getResources().getColor(R.color.c_2881ff));
                file_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                chat_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                break;
            case 2:
                res_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                article_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                file_tv.setTextColor(getResources().getColor(R.color.c_2881ff));
                chat_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                break;
            case 3:
                res_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                article_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                file_tv.setTextColor(getResources().getColor(R.color.edittext_color));
                chat_tv.setTextColor(getResources().getColor(R.color.c_2881ff));
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
