/*
 * Search entry screen with two tabs, people and groups. Tapping a tab sets the search type,
 * recolors both labels, swaps which underline view is visible and relabels the search bar. Tapping
 * the search bar opens the add-friend screen or the add-group screen, depending on that type.
 * setIndicator is a separate helper that uses reflection on a TabLayout to give every tab equal
 * width and set its margins.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

import java.lang.reflect.Field;

/**
 * 搜索好友or群聊
 */
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {


    ImageView backIv;
    private String TAG = getClass().getSimpleName();
    private TextView tv_people;
    private TextView tv_group;
    private View v_people;
    private View v_group;
    TextView serachTv;
    //搜索类型：friend 是人，group 是群
    private String type = "friend";

    @Override
    public int getContentViewId() {
        return R.layout.activity_search_people_or_group;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        v_people = findViewById(R.id.v_people);
        v_group = findViewById(R.id.v_group);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_group = (TextView) findViewById(R.id.tv_group);
        backIv = (ImageView) findViewById(R.id.back_iv);
        serachTv = (TextView) findViewById(R.id.tv_serach);
        tv_people.setOnClickListener(this);
        tv_group.setOnClickListener(this);
        backIv.setOnClickListener(this);
        serachTv.setOnClickListener(this);
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("搜索");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initData() {
        // mContext, which onClick uses to build its intents, is set here.
        mContext = this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_group:
                type = "group";
                // Each tab branch sets both labels and both underline views, so the look always
                // matches type, whichever tab was tapped before.
                tv_people.setTextColor(getResources().getColor(R.color.c_353535));
                tv_group.setTextColor(getResources().getColor(R.color.colorPrimary));
                v_people.setVisibility(View.GONE);
                v_group.setVisibility(View.VISIBLE);
                serachTv.setText("搜索群");
                break;
            case R.id.tv_people:
                type = "friend";
                tv_people.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_group.setTextColor(getResources().getColor(R.color.c_353535));
                v_people.setVisibility(View.VISIBLE);
                v_group.setVisibility(View.GONE);
                serachTv.setText("搜索人");
                break;
            case R.id.tv_serach:
                // Any type other than "friend" opens the group screen.
                if (type.equals("friend")) {
                    startActivity(new Intent(mContext, ActChatAddFriend.class));
                } else {
                    startActivity(new Intent(mContext, ActChatAddGroup.class));
                }
                break;
        }
    }

    /**
     * 设置TabLayout各标签的左右外边距（单位dip）
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads TabLayout's private mTabStrip field, which the next lines cast to the
            // LinearLayout holding the tab views.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dip to pixels with the system display metrics and truncates the result; at
        // density 2.0, 10 dip gives 20 px, and a result of 7.5 px would become 7.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is zeroed, so only the margins set below space the tabs apart.
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 splits the strip's remaining width equally among the
            // tabs, after the margins are taken out.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
