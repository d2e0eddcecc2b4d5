/*
 * Article browsing screen with a rotating ad banner, dot indicators and a row of scrollable
 * category tabs over a ViewPager of ArticleFragments. onCreate wires the tab adapter to lists that
 * are still empty, fills the banner with five placeholder images and dots, and then requests the
 * category list and the ads. A category reply rebuilds the fragments behind a leading "推荐" tab. An
 * ad reply replaces the banner images, makes one dot per distinct ad and starts a Timer that makes
 * the banner scroll. It also starts a thread that hides the ad background after 3500 ms. Both
 * background sources reach the views only through the Handler, which onDestroy empties and sets to
 * null.
 */
package com.beldano.hznt.ui.activity.find;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MenuAdapter;
import com.beldano.hznt.adapter.TabAdapter;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.domain.Broadcast;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.Image3DSwitchView;
import com.beldano.hznt.myview.Image3DView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.ui.fragment.ArticleFragment;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ArticleList extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	public RelativeLayout headerLayout;
	private int hideHeaderHeight;
	private float yDown;
	private ViewGroup.MarginLayoutParams headerLayoutParams;
	private LinearLayout rt;
	private RadioGroup radioGroup;
	private PopupWindow popupWindow;
	private ViewPager fragmentViewPager;
	/**
	 * Holds one fragment per entry of broadcasts, in the same order. Once created, the list object
	 * is reused: initFragment clears and refills it.
	 */
	private List<BaseFragment> fragments;
	/**
	 * Category entries shown as tabs. updateUI clears and refills this same list, which was handed
	 * to TabAdapter in onCreate.
	 */
	private List<Broadcast.ArticleCat> broadcasts;
	private TabLayout tab;
	private TabAdapter tabAdapter;

	private Image3DSwitchView switch_view;
	private ImageView ad_bg;

	/**
	 * Dot indicators, one per distinct ad (or five placeholders). The image-switch listener picks
	 * among them with a modulo.
	 */
	private List<RadioButton> radioButtons;

	/**
	 * Created only after a successful ad reply, and cancelled in onDestroy.
	 */
	Timer timer;
	TimerTask timerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list02);
		initViews();
		initDatas();
		rt.setOnClickListener(this);
		rt.getLayoutParams();
		// At this point broadcasts is empty, so fragments is empty too. Tabs appear only after
		// updateUI fills them.
		tabAdapter = new TabAdapter(getSupportFragmentManager(), fragments, broadcasts);
		fragmentViewPager.setAdapter(tabAdapter);
		// The offscreen limit takes the fragment count as it is now, before any categories have
		// arrived.
		fragmentViewPager.setOffscreenPageLimit(fragments.size());
		tab.setupWithViewPager(fragmentViewPager);
		tab.setTabMode(TabLayout.MODE_SCROLLABLE);
		//设置轮播图
		addTestData();
		//设置选择监听防止卡退
		switch_view.setOnImageSwitchListener(new Image3DSwitchView.OnImageSwitchListener() {
			@Override
			public void onImageSwitch(int currentImage) {
				// Guards against the modulo below dividing by zero when no dots exist.
				if (radioButtons.size() == 0) {
					return;
				}
				// Banner images can outnumber dots. With 3 ads copied into 6 images, image 4
				// checks dot 4 % 3 = 1.
				radioButtons.get(currentImage%radioButtons.size()).setChecked(true);
			}
		});
		
		Get();
		
		// Touches on the pager pass through, because onTouch returns false.
		fragmentViewPager.setOnTouchListener(this);
	}



	private void initViews() {
		rt = (LinearLayout) findViewById(R.id.rt);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		fragmentViewPager = (ViewPager) findViewById(R.id.fragmentViewPager);
		tab = (TabLayout) findViewById(R.id.tab);
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		switch_view = (Image3DSwitchView) findViewById(R.id.switch_view);
		ad_bg = (ImageView) findViewById(R.id.ad_bg);
		headerLayoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
		hideHeaderHeight = headerLayout.getHeight();
	}
	private void initDatas() {
		radioButtons = new ArrayList<RadioButton>();
		broadcasts=new ArrayList<Broadcast.ArticleCat>();
		initFragment();
	}
	/**
	 * Rebuilds the fragments from broadcasts. In onCreate broadcasts is still empty, so no
	 * fragments are made there.
	 */
	private void initFragment() {
		if (fragments == null) {
			fragments = new ArrayList<BaseFragment>();
		} else {
			fragments.clear();
		}
		for (int i = 0; i <  broadcasts.size(); i++) {
			fragments.add( ArticleFragment.newInstance(broadcasts.get(i)));
		}
	}

	/*轮播图*/
	private void addTestData() {
		// Both containers are emptied first, so a repeated call does not stack extra images or
		// dots.
		radioGroup.removeAllViews();
		switch_view.removeAllViews();

		for (int i = 0; i < 5; i++) {
			Image3DView iv = new Image3DView(this, null);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(R.drawable.not_show_bg);
			switch_view.addView(iv);
		}
		/*********模拟数据*********/

		for (int i = 0; i < 5; i++) {
			RadioButton radioButton = new RadioButton(MyApplication.getInstance());
			radioButton.setButtonDrawable(R.drawable.rediobutton_red_bg);
			radioButton.setClickable(false);
			radioButtons.add(radioButton);
		}
		/*********模拟数据END*********/

		for (RadioButton rb : radioButtons) {
			// Each dot is added at 30 by 30 pixels.
			radioGroup.addView(rb, 30, 30);
		}
		// There are always five buttons here, so index 0 exists.
		radioButtons.get(0).setChecked(true);
	}

	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rt:
				finish();
				break;
			// Toggles the menu: it dismisses it if showing, otherwise it builds a new PopupWindow
			// and shows it under the tapped view.
			case R.id.more:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					initPopupWindowView();
					popupWindow.showAsDropDown(v, 0, 5);
				}
				break;
			default:
				break;
		}
	}

	private void initPopupWindowView() {
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		MenuItem menuItem = new MenuItem("新增文章", R.drawable.artilce_list_a_a);
		menuItems.add(menuItem);

		menuItem = new MenuItem("我的文章", R.drawable.article_list_p);
		menuItems.add(menuItem);

		menuItem = new MenuItem("我的草稿", R.drawable.soft_draft);
		menuItems.add(menuItem);

		View contentView = getLayoutInflater().inflate(R.layout.popwindow_menu, null, false);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, with a background drawable set, lets a touch
		// outside the popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);

		ListView mLvMenuList = (ListView) contentView.findViewById(R.id.lv_menu);
		MenuAdapter menuAdapter = new MenuAdapter(ArticleList.this, menuItems);
		mLvMenuList.setAdapter(menuAdapter);
		mLvMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order the menu items were added. Position 1 opens MyArticle
				// with is_mydraft 2, and position 2 opens it with is_mydraft 1.
				switch (position) {
					case 0:
						startActivity(new Intent(ArticleList.this,AddArticle.class));
						break;
					case 1:
						Intent intent = new Intent(ArticleList.this,MyArticle.class);
						intent.putExtra("is_mydraft", 2);
						startActivity(intent);
						break;
					case 2:
						Intent intent2 = new Intent(ArticleList.this,MyArticle.class);
						intent2.putExtra("is_mydraft", 1);
						startActivity(intent2);
						break;
					default:
						break;
				}
				// The menu closes after any choice, including positions without a case.
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Created on the main thread while the activity is built, so its messages run there. Message 1
	 * scrolls the banner and message 2 hides the ad background.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					switch_view.scrollToNext();
					break;
				case 2:
					//隐藏广告背景
					ad_bg.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		};
	};
	private void Get(){
		// Both requests share one callback object, and it tells the replies apart by request code.
		VolleyManager.volleyGet(UrlEntity.SOFT_TYPE_LIST, VolleyManager.getMap(), responses, HttpRequestCode.SOFT_TYPE_LIST);
		VolleyManager.volleyGet(UrlEntity.GET_AD, VolleyManager.getMap("seat_id", "6"), responses,HttpRequestCode.GET_AD);
	}

	private VolleyManager.Responses responses = new VolleyManager.Responses() {

		@Override
		public void onErrorResponse(VolleyError volleyError, int requestCode) {
		}

		@Override
		public void onResponse(String s, int requestCode) {
			switch (requestCode) {
				case HttpRequestCode.SOFT_TYPE_LIST:
					updateUI(s);
					break;
				case HttpRequestCode.GET_AD:
					updateAdUI(s);
					break;
			}
		}
	};
	private void updateAdUI(String s) {
		Ad ad = JsonManager.parseJson(s, Ad.class);
		// Only a parsed reply with code 200 changes the banner.
		if (ad != null && ad.getCode() == 200) {
			// 处理广告Ui
			radioGroup.removeAllViews();
			switch_view.removeAllViews();
			radioButtons.clear();

			if (ad.getData() != null) {
				final List<Ad.AdList> ad_list = ad.getData().ad_list;
				if (ad_list.size() == 0) {
					// Returning here also skips the timer and the thread that hides the ad
					// background.
					return;
				}
				int listSize = 0;
				//根据不同序列长度复制不同的份数
				if (ad_list.size() <= 1) {
					listSize = ad_list.size()*5;
				} else if (ad_list.size() <= 2) {
					listSize = ad_list.size()*3;
				} else if (ad_list.size() <= 4) {
					listSize = ad_list.size()*2;
				} else {
					listSize = ad_list.size();
				}
				for (int i = 0; i < listSize; i++) {
					Image3DView iv = new Image3DView(this, null);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					// Copies cycle through the ads: with 2 ads, images 0 through 5 show ads
					// 0,1,0,1,0,1.
					VolleyManager.loaderImage(iv, ad_list.get(i%ad_list.size()).ad_pic, 600, 400);
					switch_view.addView(iv);
					// The loop index is copied into a final local so the click listener can
					// capture it.
					final int finalI = i;
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(ArticleList.this, WebActivity.class);
							// The same modulo maps each copy back to its own ad, so every copy
							// opens that ad's link, titled with its seat_name.
							intent.putExtra("url", ad_list.get(finalI%ad_list.size()).ad_link);
							intent.putExtra("title", ad_list.get(finalI%ad_list.size()).seat_name);
							startActivity(intent);
						}
					});
				}
				// There is one dot per distinct ad, not one per copy, which matches the modulo in
				// the switch listener.
				for (int i = 0; i < ad_list.size(); i++) {
					RadioButton radioButton = new RadioButton(MyApplication.getInstance());
					radioButton.setButtonDrawable(R.drawable.rediobutton_red_bg);
					radioButton.setClickable(false);
					radioButtons.add(radioButton);
				}
				for (RadioButton rb : radioButtons) {
					radioGroup.addView(rb, 30, 30);
				}
				// ad_list is non-empty here, so at least one dot exists.
				radioButtons.get(0).setChecked(true);
				/*设置自动轮播*/
				timer = new Timer();
				timerTask = new TimerTask() {
					@Override
					public void run() {
						// The task runs on the Timer's own thread, so it posts to the handler
						// instead of touching views. onDestroy sets the handler to null, and this
						// check then stops the sends.
						if(handler!=null){
							handler.sendEmptyMessage(1);
						}
					}
				};
				// The first scroll comes 2000 ms after scheduling, and the rest follow every 5000
				// ms.
				timer.schedule(timerTask, 2000, 5000);
			}
			/*****3500ms后隐藏广告背景********/
			new Thread(){
				@Override
				public void run() {
					super.run();
					try {
						sleep(3500);
						// Same null check as the timer task, so nothing is posted after onDestroy.
						if(handler!=null){
							handler.sendEmptyMessage(2);
						}
					} catch (InterruptedException e) {
					}
				}
			}.start();
		}
	}

	private void updateUI(String s) {
		Broadcast broadcast = JsonManager.parseJson(s, Broadcast.class);
		// Only a parsed reply with code 200 replaces the categories. Its data and articleCat list
		// must be non-null, because addAll reads the list.
		if (broadcast != null && broadcast.getCode() == 200) {
			broadcasts.clear();
			List<Broadcast.ArticleCat> articleCat1 = broadcast.getData().articleCat;
			// The "推荐" entry has only its cat_name set and is added first, so it becomes the first
			// tab.
			Broadcast.ArticleCat articleCat =new Broadcast.ArticleCat();
			articleCat.cat_name="推荐";
			broadcasts.add(articleCat);
			broadcasts.addAll(articleCat1);
			// The fragments are rebuilt before notifying the adapter, so the tab count and pages
			// match the new categories.
			initFragment();
			tabAdapter.notifyDataSetChanged();
		}
	}

    @Override
    protected void onDestroy() {
        // Stops the scroll timer so no further tasks are scheduled.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        if(timerTask!=null){
            timerTask.cancel();
        }
        // Drops any queued scroll or hide messages, and nulling the handler makes the background
        // null checks skip later sends.
        handler.removeCallbacksAndMessages(null);
        handler=null;
        super.onDestroy();
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		// 不拦截触摸事件
		return false;
	}
}
