/*
 * Hosts a tabbed ViewPager of contact pages under two text tabs and a sliding indicator line.
 * onActivityCreated finds the views, builds the page list, attaches the adapter and registers this
 * fragment as the click and page listener. Dragging moves the line from lineX, the position saved
 * at the last page selection. Selecting a page snaps the line, recolors the tabs and shows or
 * hides the add button of the host MyBook activity. Child pages get this fragment as their
 * FragmentInterfaces, and refreshGroupList forwards to the group page.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.interfaces.FragmentInterfaces;
import com.beldano.hznt.ui.activity.card.Find;
import com.beldano.hznt.ui.activity.card.MyBook;
import com.beldano.myutil.system.WindowManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友
 */
public class MyBookFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, FragmentInterfaces {
    private TextView mGroup, allContacts;
    public ViewPager viewPager;
    private List<Fragment> fragments;
    private AllContacts contacts;
    private MyGroup group;
    private ImageView line;
    /**
     * Indicator x at the last selected page: 0 for page 0, half the screen width for page 1.
     * onPageScrolled offsets from it.
     */
    private float lineX;
    /**
     * Full display width in pixels, read once in initDatas. Each tab spans half of it.
     */
    private float phoneTotalWidth;
    /**
     * Index of the last selected page. onPageScrolled compares against it to tell which way the
     * user is dragging.
     */
    private int currentItem;
    private LinearLayout find;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mybook, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDatas();
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getChildFragmentManager(), fragments));
        // The limit equals the page count, so no page is destroyed and rebuilt when the user
        // swipes away from it.
        viewPager.setOffscreenPageLimit(fragments.size());
        mGroup.setOnClickListener(this);
        allContacts.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        find.setOnClickListener(this);
    }

    private void initViews() {
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        mGroup = (TextView) getView().findViewById(R.id.mGroup);
        allContacts = (TextView) getView().findViewById(R.id.allContacts);
        line = (ImageView) getView().findViewById(R.id.line);
        find = (LinearLayout) getView().findViewById(R.id.find);
    }

    private void initDatas() {
        //获取屏幕尺寸
        phoneTotalWidth = WindowManage.getDispaly(getActivity()).width;
        fragments = new ArrayList<>();
        // Both children receive this fragment so they can call back through FragmentInterfaces.
        group = MyGroup.newInstance(this);
        contacts = AllContacts.newInstance(this);
        fragments.add(group);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find:
                startActivity(new Intent(MyApplication.getInstance(), Find.class));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The division is done on integers before the float conversion, so the line moves half as
        // far as the page: a page offset of 301 pixels gives 150.
        float offset = positionOffsetPixels / 2;
        // Dragging back toward a lower page reports that lower position with an offset growing
        // from 0, so half the width is subtracted. With width 1080, lineX 540 and 1000 offset
        // pixels, the line sits at 540 + 500 - 540 = 500.
        if (position < currentItem) {
            offset -= phoneTotalWidth / 2;
        }
        line.setX(lineX + offset);
    }

    @Override
    public void onPageSelected(int position) {
        updateTextColor(position);
        currentItem = position;
        switch (position) {
            case 0:
                // Snapping clears any drift left by the drag. The cast assumes the host activity
                // is MyBook and throws otherwise.
                line.setX(0);
                ((MyBook) getActivity()).add.setVisibility(View.VISIBLE);
                break;
            case 1:
                line.setX(phoneTotalWidth / 2);
                ((MyBook) getActivity()).add.setVisibility(View.GONE);
                break;
        }
        // Saved so the next drag starts from the snapped position.
        lineX = line.getX();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTextColor(int item) {
        // Both tabs first get the inactive color, then only the selected one gets the active
        // color, so an index other than 0 or 1 leaves both inactive.
        mGroup.setTextColor(0xffb1b1b1);
        allContacts.setTextColor(0xffb1b1b1);
        switch (item) {
            case 0:
                mGroup.setTextColor(0xff5dd078);
                break;
            case 1:
                allContacts.setTextColor(0xff5dd078);
                break;
        }
    }

    @Override
    public void refreshGroupList() {
        // Reloads the group page's list by sending its request again.
        group.Get();
    }

    @Override
    public void onFriendDeleted() {
    }
}
