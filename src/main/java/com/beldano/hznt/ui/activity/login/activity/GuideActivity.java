/*
 * First-run introduction: a full-screen pager of four fixed images, with a join button that
 * appears only on the last page and opens LoginActivity. onCreate sets the window flags, binds the
 * views, calls SharePreferenceUtil.hasFirstStart and then builds the pages; the page listener and
 * the adapter share viewList.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener ,  ViewPager.OnPageChangeListener {

	private TextView tv_join;
	private List<ImageView> viewList = new ArrayList<ImageView>();
	private PagerAdapter adapter;
	private ViewPager pager;
	private Context mContext;
	private Loading loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The full-screen flag is set before super.onCreate so the status bar is hidden for this
		// screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		mContext = this;
		initView();
		SharePreferenceUtil.hasFirstStart(mContext,true);
		defaultUI();

	}

	private void defaultUI() {
		//默认背景图片
		int[] bgs = {R.drawable.resource,R.drawable.connection,R.drawable.live,R.drawable.my};
		// Each drawable becomes one full-size ImageView stretched with FIT_XY, and the order of
		// this array is the page order.
		for (int i = 0; i < bgs.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setImageResource(bgs[i]);
			viewList.add(iv);
		}
		adapter = new ViewPagerAdapter(viewList);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
	}

	protected void initView() {
		pager = (ViewPager) findViewById(R.id.viewPager);
		tv_join = (TextView) findViewById(R.id.tv_join);
		tv_join.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The guide is not finished here, so pressing Back in LoginActivity returns to it.
		if(v == tv_join){
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int length = viewList.size();
		LogUtil.e("===length===========",length+"");
		// With four images, the button appears only at position 3. Until the first page change it
		// keeps its layout visibility, since only this method changes it.
		if(position == length-1){
			tv_join.setVisibility(View.VISIBLE);
		}else{
			tv_join.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_guide;
	}

	@Override
	protected boolean isHasTitleLayout() {
		return false;
	}

	class ViewPagerAdapter extends PagerAdapter{
		private List<ImageView> list;
		public ViewPagerAdapter(List<ImageView> list) {
			super();
			this.list = list;
		}
		@Override
		public int getCount() {
			// A null list and an empty list both give zero pages.
			return list!=null && list.size()>0 ? list.size(): 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		/**
		 * Pages are the prebuilt ImageViews themselves, added on demand and removed in destroyItem
		 * so the same view can be added again later; isViewFromObject therefore compares by
		 * identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
			// existing ones.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view ==object;
		}
		
	}

}
