/*
 * Hosts two fragments, MyCreateCardGroup and AddCardGroup, in a ViewPager switched by two tab
 * labels, with an underline image that follows the swipe. onPageScrolled moves the line from lineX
 * by half the scroll offset. onPageSelected snaps the line to 0 or half the screen width, stores
 * that as the new lineX and recolours the tabs. The add and find buttons open AddCardTeam and
 * FindTeam.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.fragment.AddCardGroup;
import com.beldano.hznt.ui.fragment.MyCreateCardGroup;
import com.beldano.myutil.system.WindowManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片夹
 * */
public class CardTeam extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    private LinearLayout rt;
    private LinearLayout find;
    private TextView add;
    public ViewPager viewPager;
    private TextView mGroup;
    private TextView allContacts;
    private ImageView line;
    /**
     * Underline position at the last selected page, the base from which onPageScrolled offsets the
     * line.
     */
    private float lineX;
    /**
     * Screen width; each tab, and so the underline's travel, spans half of it.
     */
    private float phoneTotalWidth;
    private List<Fragment> fragments;
    private MyCreateCardGroup myCreateCardGroup;
    private AddCardGroup addCardGroup;
    /**
     * Last selected page, compared with position in onPageScrolled to detect a leftward swipe.
     */
    private int currentItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_team);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        add.setOnClickListener(this);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(),fragments));
        // Keeps both pages alive so swiping back does not recreate either fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        mGroup.setOnClickListener(this);
        allContacts.setOnClickListener(this);
        find.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        add = (TextView) findViewById(R.id.add);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mGroup = (TextView) findViewById(R.id.mGroup);
        allContacts = (TextView) findViewById(R.id.allContacts);
        line = (ImageView) findViewById(R.id.line);
        find = (LinearLayout) findViewById(R.id.find);
    }

    private void initDatas() {
        phoneTotalWidth = WindowManage.getDispaly(this).width;
        fragments = new ArrayList<>();
        myCreateCardGroup = new MyCreateCardGroup();
        addCardGroup = new AddCardGroup();
        fragments.add(myCreateCardGroup);
        fragments.add(addCardGroup);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.add:
                startActivity(new Intent(CardTeam.this,AddCardTeam.class));
                break;
            case R.id.rt:
                finish();
                break;
            case R.id.find:
                startActivity(new Intent(CardTeam.this,FindTeam.class));
                break;
            case R.id.mGroup:
                viewPager.setCurrentItem(0);
                break;
            case R.id.allContacts:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pixel offset is integer-divided by 2 before widening, since the line travels half a
        // screen while the page travels a whole one.
        float targetDistances = positionOffsetPixels / 2;
        // Swiping left from page 1 reports position 0 with an offset measured from page 0, so half
        // the width is subtracted. With width 1080, lineX 540 and offset 800, the line goes to 540
        // + 400 - 540 = 400.
        if (position < currentItem){//向左划
            targetDistances = targetDistances - (phoneTotalWidth / 2);
        }
        line.setX(lineX + targetDistances);
    }

    @Override
    public void onPageSelected(int position) {
        this.updateTextColor(position);
        currentItem = position;
        switch (position){
            case 0:
                // Snapping removes any drift left by the rounded offsets in onPageScrolled; with
                // only two fragments, positions other than 0 and 1 do not arise.
                line.setX(0f);
                break;
            case 1:
                line.setX(phoneTotalWidth / 2);
                break;
            default:
                break;
        }
        lineX = line.getX();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateTextColor(int pagerIndex) {
        // Both tabs are reset to the unselected colour first, so only the selected one keeps the
        // highlight.
        this.mGroup.setTextColor(0xffb1b1b1);
        this.allContacts.setTextColor(0xffb1b1b1);
        switch (pagerIndex) {
            case 0:
                mGroup.setTextColor(0xff5dd078);
                break;
            case 1:
                allContacts.setTextColor(0xff5dd078);
                break;
            default:
                break;
        }
    }
}
