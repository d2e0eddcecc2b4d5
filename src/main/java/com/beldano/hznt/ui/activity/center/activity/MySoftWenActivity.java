/*
 * Shows the user's published items in three tabs: a resource list, published articles and drafts.
 * The last two use the same fragment class, told apart by MySoftType values. A TabLayout bound to
 * the ViewPager takes its labels from the adapter, and the right-hand title text opens an
 * explanation dialog tagged "explain".
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.domain.MySoftType;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.fragment.MyPublishResFragment;
import com.beldano.hznt.ui.activity.center.fragment.MyPublishSoftFragment;
import com.beldano.hznt.ui.activity.center.fragment.RecommendExplainDialog;
import com.beldano.hznt.utils.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class MySoftWenActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tab;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private ViewPagerFragmentAdapter tabAdapter;

    private MyPublishResFragment resFragment;
    private MyPublishSoftFragment publishFragment;
    private MyPublishSoftFragment draftFragment;

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("我的发布");
        // Registers this activity as the listener; onClick recognises the tap by R.id.right_tv.
        setRightTv(R.string.recommend_promote_explain, this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MySoftWenActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_soft;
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
        viewPager = (ViewPager) findViewById(R.id.fragmentViewPager);
        tab = (TabLayout) findViewById(R.id.tab);
    }

    private void initData() {
        fragments = new ArrayList<>(3);
        resFragment = MyPublishResFragment.newInstance(1);
        fragments.add(resFragment);
        publishFragment = MyPublishSoftFragment.newInstance(MySoftType.PUBLISH.type);
        fragments.add(publishFragment);
        draftFragment = MyPublishSoftFragment.newInstance(MySoftType.DRAFT.type);
        fragments.add(draftFragment);
        // The title array is matched to the fragments by position, so its order must follow the
        // add order above.
        tabAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments, new String[]{"资源", "资讯", "我的草稿"});
        viewPager.setAdapter(tabAdapter);
        // A limit equal to the page count keeps all three fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());

        // setupWithViewPager builds one tab per adapter page, using the adapter's page titles as
        // the tab texts.
        tab.setupWithViewPager(viewPager);
        // Posting defers the margin change until the tab views created by setupWithViewPager have
        // been laid out.
        tab.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutHelper.setTabMargin(tab, 30, 30);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_tv) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Removes any earlier explanation dialog and starts a fresh transaction, so tapping
            // twice leaves only one dialog.
            Fragment explain = getSupportFragmentManager().findFragmentByTag("explain");
            if (explain != null) {
                fragmentTransaction.remove(explain);
                fragmentTransaction.commit();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
            }
            // Argument 2 selects this screen's dialog content.
            RecommendExplainDialog.newInstance(2).show(fragmentTransaction, "explain");
        }
    }
}
