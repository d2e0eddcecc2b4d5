/*
 * Fetches the article category list from the server and turns each category into a tab plus an
 * ArticleTabFragment page in a LazyViewPager through FindAdapter. A fetch is sent when the
 * activity is created, from Get() only while no reply has been parsed, and from update(), which
 * also stores a new location map. Before each rebuild, clearFragmentCache removes the child
 * fragments left by the previous adapter, using FindAdapter's tag scheme and the old fragments
 * list. That list must therefore still hold the old pages when it runs.
 */
package com.beldano.hznt.ui.activity.find.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.myview.Image3DSwitchView;
import com.beldano.hznt.ui.activity.find.adapter.FindAdapter;
import com.beldano.hznt.ui.activity.find.entity.ArticleTypeEntity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.observer.UpdateResourceObserver;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.BuriedPointHelp;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 软文分类Fragment
 */
public class FragmentAdvertorial extends BaseFragment implements UpdateResourceObserver {
    /**
     * Last parsed category reply. It stays null until a response parses, and Get() uses that null
     * to decide whether to fetch again. It is kept even when the reply code is not 200.
     */
    private ArticleTypeEntity entity;
    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
    private LazyViewPager mViewPager;
    private TabLayout tab_fragment;
    private List<BaseFragment> fragments =new ArrayList<BaseFragment>();
    private FindAdapter mAdapter;
    private Map<String, String> location = new HashMap<>();
    public static FragmentAdvertorial newInstance(Map<String, String> location) {
        final FragmentAdvertorial fragment = new FragmentAdvertorial();
        // Stores the caller's map reference, replacing the empty default map.
        fragment.location = location;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_find_new, container, false);
        initView();
        return view;
    }
    private RadioGroup rg_fragment_resource;
    private Image3DSwitchView sv_fragment_resource_ad;//3d广告
    private Ad ad;
    private BGABanner banner;
    private ImageView ivfragment_resource_ad_bg;
    private View view;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fetch is sent on every activity creation, independent of Get().
        getAdvertorialType();
    }
    public  void Get(){
      if (entity==null){
          getAdvertorialType();
      }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private void initView() {
        rg_fragment_resource = ((RadioGroup) view.findViewById(R.id.rg_fragment_resource));
        tab_fragment=(TabLayout) view.findViewById(R.id.tabLayout);
        tab_fragment.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPager = ((LazyViewPager) view.findViewById(R.id.viewPager));
    }
    /**
     * 软文采编类型
     */
    private void getAdvertorialType() {
        LogUtil.e("=========FragmentAdvertorial==============", "getResourceType()");
        HashMap<String, String> map = new HashMap<String, String>();
        // The POST body is an empty map; the reply is handled by responses under code 204.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_v2/soft_type"), map, responses, 204);
    }
    private List<String> titleList = new ArrayList<>();
    private void initDatas(final List<ArticleTypeEntity.DataBean.TypeBean> list) {
        // Clearing the cache needs the old fragments list, so it must come before
        // fragments.clear(). On the first load mAdapter is null and the call does nothing.
        clearFragmentCache();
        fragments.clear();
        titleList.clear();
       for (int i=0;i<list.size();i++){
           // Each page receives its category's name and its whole TypeBean.
           fragments.add(ArticleTabFragment.newInstance(getActivity(),list.get(i).getCat_name(),list.get(i)));
            tab_fragment.addTab(tab_fragment.newTab().setText(list.get(i).getCat_name()));
          // titleList is cleared together with fragments, so a repeated load rebuilds the titles
          // along with the adapter's fragments.
          titleList.add(list.get(i).getCat_name());
      }
         tab_fragment.setTabGravity(TabLayout.GRAVITY_FILL);
       tab_fragment.setTabTextColors(Color.parseColor("#6b6868"),Color.parseColor("#377fff"));
        mAdapter = new FindAdapter(getChildFragmentManager(), fragments, titleList);
        mViewPager.setAdapter( mAdapter);
        // The offscreen limit equals the category count, so every page stays alive once created;
        // for example, 5 categories give a limit of 5.
        mViewPager.setOffscreenPageLimit(fragments.size());
        //绑定
        //绑定中，会自动清除掉原有的干扰的tab
        tab_fragment.setupWithViewPager(mViewPager);

        tab_fragment.setTabMode(TabLayout.MODE_SCROLLABLE);
        // TabLayout监听ViewPager，让ViewPager选中某个元素后，下面红线也跟着动
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_fragment));
        //ViewPager监听TabLayout， 让点击下面红色滚动条也跟着滚动

        tab_fragment.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
               mViewPager.setCurrentItem(tab.getPosition());
               int position=tab.getPosition();//当前的位置
               int length=BuriedPointHelp.softWen.length;
           }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }


@Override
public void update(Map<String, String> location) {
    // The stored location is replaced before the refetch. Old pages are removed here, and the new
    // ones come from initDatas when the reply arrives. initDatas calls clearFragmentCache again,
    // but fragments is empty by then, so that call removes nothing.
    this.location = location;
  // Cached child fragments are removed before the list is cleared for the reload.
  clearFragmentCache();
  fragments.clear();
    getAdvertorialType();

}

    private void clearFragmentCache() {

        LogUtil.e("===mAdapter==========",""+mAdapter);
        try {
            // No adapter means no pages were ever attached, so there is nothing to remove.
            if (mAdapter==null){
                return;
            }
            int count = fragments.size();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < count; i++) {
                // Example: 3 old pages give tags for positions 0, 1 and 2 on this pager's id.
                final String tag = FindAdapter.makeFragmentName(mViewPager.getId(), i);
                ft.remove(fm.findFragmentByTag(tag));
            }
            // Committing synchronously finishes the removals before the new adapter is set, and
            // allowing state loss lets the commit run after state has been saved. Any exception is
            // printed and the pending removals are dropped.
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
        }
        @Override
        public void onResponse(String results,  int requestCode) {
            LogUtil.e("FragmentAdvertorial", "软文分类：" + results);
            // Only code 204 is handled; request errors are ignored, with no message shown.
            if (requestCode == 204) {
                entity = ParseJsonEntity.parseJson(results, ArticleTypeEntity.class);
                if (entity != null) {
                    if (entity.getCode()==200){
                        if(entity.getData()!=null) {
                            // An empty category list shows a toast and leaves any earlier tabs and
                            // pages in place.
                            if (entity.getData().getArticleCat().size() > 0) {
                                initDatas(entity.getData().getArticleCat());
                            } else {
                                ToastUtils.makeShortMessage("未获取到分类列表");
                            }
                        }
                    }
                }
            }
        }
    };
}
