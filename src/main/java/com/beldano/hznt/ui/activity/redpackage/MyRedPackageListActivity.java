/*
 * Hosts two red-packet list pages, received and sent, in a ViewPager and keeps a two-tab header in
 * step with it. onCreate wires the views, then adds the fragments in a fixed order: received at
 * index 0 and sent at index 1. Both onPageSelected and onClick rely on that order. Tapping a tab
 * header moves the pager, and any page change runs onPageSelected, which shows the underline under
 * the active tab only.
 */
package com.beldano.hznt.ui.activity.redpackage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/*
 *  包名：    com.beldano.hznt.ui.activity.redpackage
 *  文件名:   MyRedPackageListActivity
 *  描述：    我的红包
 */
public class MyRedPackageListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private View receive_line, send_line;
    private ImageView back;
    private LinearLayout receive_layout, send_layout;

    /**
     * The order of this list is the page order: index 0 is the received list and index 1 the sent
     * list, matching the case numbers in onPageSelected and onClick.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyReceiveRadPackageFragment receiveFragment;
    private SendReceiveRedPackageFragment sendFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_red_package_list;
    }

    @Override
    protected boolean isOccupyStatusBar() {
        return true;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        receiveFragment = new MyReceiveRadPackageFragment();
        sendFragment = new SendReceiveRedPackageFragment();

        fragments.add(receiveFragment);
        fragments.add(sendFragment);

        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count (2 here) keeps both fragments alive while the other is
        // on screen, so a swipe back does not rebuild a page and lose its loaded rows.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(this);

        receive_layout.setOnClickListener(this);
        send_layout.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        receive_line = findViewById(R.id.receive_line);
        receive_layout = (LinearLayout) findViewById(R.id.receive_layout);
        send_line = findViewById(R.id.send_line);
        send_layout = (LinearLayout) findViewById(R.id.send_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one underline is visible after a change; a position other than 0 or 1 leaves
        // both as they were.
        switch (position) {
            case 0:
                receive_line.setVisibility(View.VISIBLE);
                send_line.setVisibility(View.GONE);
                break;
            case 1:
                receive_line.setVisibility(View.GONE);
                send_line.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.receive_layout:
                // Passing false jumps without the slide animation; the pager still reports the new
                // position to onPageSelected, which moves the underline.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.send_layout:
                viewPager.setCurrentItem(1, false);
                break;
        }
    }
}
