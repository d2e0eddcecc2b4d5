/*
 * Home screen that hosts five child fragments (focus, recommend, local, group, trade) in a
 * ViewPager under a row of tab headers. current_head holds the selected index 0 to 4, and
 * switchType styles the headers from it: bold text and a visible underline at that index, base
 * text and a hidden underline elsewhere. The index is kept in step both ways: tapping a header
 * sets current_head, restyles and moves the pager, while swiping sets current_head in
 * onPageSelected and restyles. onActivityCreated runs initView, initData and initListener in that
 * order, since each needs the views or fragments set up by the one before. The visibility hooks
 * and the two public methods hide or show the focus fragment's message layout.
 */
package com.beldano.hznt.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.ui.fragment.FmFocus;
import com.beldano.hznt.ui.fragment.FmGroup;
import com.beldano.hznt.ui.fragment.FmLocal;
import com.beldano.hznt.ui.fragment.FmRecommend;
import com.beldano.hznt.ui.fragment.FmTrade;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView looks up every child from it, so it must be set
     * before onActivityCreated runs.
     */
    private View mView;
    private ImageView iv_search,iv_camera;
    private RelativeLayout rl_focus,rl_recommend,rl_local,rl_group,rl_trade;
    private TextView tv_focus,tv_recommend,tv_local,tv_group,tv_trade;
    private View v_focus,v_recommend,v_local,v_group,v_trade;

    /**
     * Header texts and underlines, indexed like the pager pages: entry i of each array belongs to
     * page i of mData, and switchType depends on that shared order.
     */
    private TextView[] type_arr;
    private View[] v_arr;

    private ViewPager viewpager;

    //fragment
    private ViewPagerFragmentAdapter fragmentAdapter;
    /** 关注fragment */
    private FmFocus fmFocus;
    /** 推荐fragment */
    private FmRecommend fmRecommend;
    /** 本地fragment */
    private FmLocal fmLocal;
    /** 圈子fragment */
    private FmGroup fmGroup;
    /** 生意fragment */
    private FmTrade fmTrade;

    /**
     * Index of the selected tab and page, 0 for focus through 4 for trade.
     */
    private int current_head=0;
    /**
     * Pages in pager order; a fragment's position in this list is both its pager position and the
     * index current_head uses for it.
     */
    private List<Fragment> mData=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView=inflater.inflate(R.layout.fragment_home,container,false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        iv_search=mView.findViewById(R.id.iv_search);
        iv_camera=mView.findViewById(R.id.iv_camera);

        rl_focus=mView.findViewById(R.id.rl_focus);
        rl_recommend=mView.findViewById(R.id.rl_recommend);
        rl_local=mView.findViewById(R.id.rl_local);
        rl_group=mView.findViewById(R.id.rl_group);
        rl_trade=mView.findViewById(R.id.rl_trade);

        tv_focus=mView.findViewById(R.id.tv_focus);
        tv_recommend=mView.findViewById(R.id.tv_recommend);
        tv_local=mView.findViewById(R.id.tv_local);
        tv_group=mView.findViewById(R.id.tv_group);
        tv_trade=mView.findViewById(R.id.tv_trade);

        v_focus=mView.findViewById(R.id.v_focus);
        v_recommend=mView.findViewById(R.id.v_recommend);
        v_local=mView.findViewById(R.id.v_local);
        v_group=mView.findViewById(R.id.v_group);
        v_trade=mView.findViewById(R.id.v_trade);

        viewpager=mView.findViewById(R.id.viewpager);

        // The order here must match the order the fragments are added to mData in initData.
        type_arr=new TextView[]{tv_focus,tv_recommend,tv_local,tv_group,tv_trade};
        v_arr=new View[]{v_focus,v_recommend,v_local,v_group,v_trade};
    }


    private void initData(){
        fmFocus=new FmFocus();
        fmRecommend=new FmRecommend();
        fmLocal=new FmLocal();
        fmGroup=new FmGroup();
        fmTrade=new FmTrade();

        mData.add(fmFocus);
        mData.add(fmRecommend);
        mData.add(fmLocal);
        mData.add(fmGroup);
        mData.add(fmTrade);

        // Styles the headers for the starting index 0 before the pager is populated.
        switchType();
        fragmentAdapter=new ViewPagerFragmentAdapter(getFragmentManager(),mData);
        viewpager.setAdapter(fragmentAdapter);
        // Opens on page 0, matching current_head's starting value; the page listener is not yet
        // added, so this does not go through onPageSelected.
        viewpager.setCurrentItem(0);
    }

    /**
     * Lets outside code learn which tab is showing.
     */
    public int getCurrent_head(){
        return current_head;
    }


    private void switchType(){
        // Example: with current_head 2, tv_local gets the bold style and v_local becomes visible,
        // while the other four texts get the base style and their underlines are gone.
        for (int i=0;i<type_arr.length;i++){
            if(current_head==i){
                type_arr[i].setTextAppearance(getActivity(),R.style.boldTextStyle);
                v_arr[i].setVisibility(View.VISIBLE);
            }else {
                type_arr[i].setTextAppearance(getActivity(),R.style.baseTextStyle);
                v_arr[i].setVisibility(View.GONE);
            }
        }
    }

    private void initListener(){
        iv_search.setOnClickListener(this);
        iv_camera.setOnClickListener(this);

        rl_focus.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
        rl_local.setOnClickListener(this);
        rl_group.setOnClickListener(this);
        rl_trade.setOnClickListener(this);

        // Keeps current_head in step when the user swipes between pages instead of tapping a
        // header.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This also fires after a header tap calls setCurrentItem; current_head already
                // holds that index then, so switchType applies the same styling again.
                current_head=position;
                switchType();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The null checks here cover calls made before initData has created fmFocus.
     */
    public void hideMessageLayout(){
        if(fmFocus!=null){
            fmFocus.hideMessageLayout(false);
        }
    }
    public void showMessageLayout(){
        if(fmFocus!=null){
            fmFocus.autoshowMessageLayout();
        }
    }

    /**
     * setUserVisibleHint can be called before onActivityCreated, when fmFocus is still null, so
     * the call is guarded and wrapped in try.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (!getUserVisibleHint()) {
                if(fmFocus!=null){
                    fmFocus.hideMessageLayout(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding is handled here; the layout is not shown again when the fragment becomes
        // visible.
        if(hidden){
            if(fmFocus!=null){
                fmFocus.hideMessageLayout(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_search:{
                startActivity(new Intent(getActivity(),SearchContactsActivity.class));
                break;
            }
            case R.id.iv_camera:{
                startActivity(new Intent(getActivity(),PublishActivity.class));
                break;
            }

            case R.id.rl_focus:{
                // Tapping the header that is already selected does nothing. Only this focus tab
                // also asks its fragment to show its message layout.
                if(current_head!=0){
                    current_head=0;
                    switchType();
                    viewpager.setCurrentItem(current_head);
                    if(fmFocus!=null){
                        fmFocus.autoshowMessageLayout();
                    }
                }
                break;
            }
            case R.id.rl_recommend:{
                if(current_head!=1){
                    current_head=1;
                    switchType();
                    viewpager.setCurrentItem(current_head);
                }
                break;
            }

            case R.id.rl_local:{
                if(current_head!=2){
                    current_head=2;
                    switchType();
                    viewpager.setCurrentItem(current_head);
                }
                break;
            }

            case R.id.rl_group:{
                if(current_head!=3){
                    current_head=3;
                    switchType();
                    viewpager.setCurrentItem(current_head);
                }
                break;
            }

            case R.id.rl_trade:{
                if(current_head!=4){
                    current_head=4;
                    switchType();
                    viewpager.setCurrentItem(current_head);
                }
                break;
            }
        }
    }
}
