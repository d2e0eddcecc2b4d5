/*
 * Shows a paged two-column grid of videos or live broadcasts for one category and routes each
 * tapped item to an album screen, a detail request that opens the room, or a pay or recharge
 * dialog. newInstance stores the category and type as arguments; onActivityCreated reads them,
 * builds the list and requests page 1, while pull-to-refresh and load-more reset or advance the
 * shared page counter. All network replies arrive at the single responses callback, which
 * dispatches on the request code passed to volleyPost: 21 for list pages, 41 for the detail that
 * opens a room, and 369 for a balance purchase, which on success requests the bought item's detail
 * and reloads page 1.
 */
package com.beldano.hznt.ui.activity.live.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveInfo;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.live.activity.VideoAlbumActivity;
import com.beldano.hznt.ui.activity.live.adapter.LiveVideoLivingAdapter;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.IntentUtils;
import com.beldano.myutil.db.domain.Broadcast;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.Map;

public class SubLiveFragment extends BaseFragment
		implements ItemClickListener, View.OnClickListener, TextWatcher, OnLoadmoreListener, OnRefreshListener, LazyFragmentPagerAdapter.Laziable {

	/**
	 * Keys for the fragment arguments written by newInstance and read back by initDatas.
	 */
	public static String TITLE_STRING = "title";
	public static String TITLE_TYPE = "type";
	private final String TAG = "SubLiveFragment";
	private RecyclerView recyclerView;
	private TextView tv_no_data;
	/**
	 * One-based page number shared by Get, onRefresh, onLoadmore and updateUI; updateUI treats
	 * page <= 1 as a refresh and anything higher as a load-more.
	 */
	private int page;
	private String url;
	private Broadcast.ArticleCat category;
	private SmartRefreshLayout refreshLayout;
	private LiveVideoLivingAdapter mLiveVideoLivingAdapter;

	private View view;
	/**
	 * List type from the arguments: 1 selects the video list and 4 the live list; any other value
	 * leaves url and the adapter null.
	 */
	private int mIntType;

	private IntentUtils mIntentUtils;

	private LiveInfo mLiveInfo;

	/**
	 * Item being bought with balance, kept so the 369 reply can request its detail after payment
	 * succeeds.
	 */
	private SubLiveBroadcast.Live chargeLiveBean;

	/**
	 * Sets the category field directly and also puts it in the arguments, so initDatas can restore
	 * it from the Bundle when the fragment is recreated without this method.
	 */
	public static SubLiveFragment newInstance(Broadcast.ArticleCat category, int type) {
		SubLiveFragment fragment = new SubLiveFragment();
		fragment.category = category;
		Bundle bundle = new Bundle();
		bundle.putSerializable(TITLE_STRING, category);
		bundle.putInt(TITLE_TYPE, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
		// Built here, before any click can reach enterLiveRoom, which uses it to launch the room.
		mIntentUtils = new IntentUtils(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tab, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initDatas must run first: initViews picks the adapter and empty-state text from
		// mIntType, and Get needs url and category.
		initDatas();
		initViews();
		page = 1;
		Get(page);
	}

	private void initViews() {
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(layoutManager);
		CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(getResources().getColor(R.color.c_eaebf0), (int) getResources().getDimension(R.dimen.default_divider_height), 1);
		recyclerView.addItemDecoration(decoration);
		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadmoreListener(this);
		// Load-more only fires on an explicit pull, so onLoadmore advances the page just once per
		// user gesture.
		refreshLayout.setEnableAutoLoadmore(false);

		// Type 1 uses the plain adapter and type 4 the constructor with true; the empty-state text
		// matches the list type.
		if (mIntType == 1) {
			tv_no_data.setText("暂无该类型的视频");
			mLiveVideoLivingAdapter = new LiveVideoLivingAdapter(this);
		} else if (mIntType == 4) {
			tv_no_data.setText("暂无该类型的直播");
			mLiveVideoLivingAdapter = new LiveVideoLivingAdapter(true, this);
		}
		recyclerView.setAdapter(mLiveVideoLivingAdapter);
	}

	private void initDatas() {
		if (null != getArguments()) {
			category = (Broadcast.ArticleCat) getArguments().getSerializable(TITLE_STRING);
			mIntType = getArguments().getInt(TITLE_TYPE);

			if (mIntType == 1) {
				// The list endpoint is chosen once here, and every Get call posts to it.
				url = UrlEntity.hostUrl("rm/api_live/video_list");
			} else if (mIntType == 4) {
				url = UrlEntity.hostUrl("rm/api_live/live_list");
			}
		}
	}

	/**
	 * Posts cat_id, the page and is_hot = 0, tagging the request with 21 so the reply goes to
	 * updateUI; url and category must already be set by initDatas, since category.cat_id is read
	 * here.
	 */
	private void Get(int pager) {
		LogUtil.i(TAG, "Get:" + category.cat_id + "---page:" + pager);
		HttpManager.volleyPost(url, HttpManager.getMap("cat_id", String.valueOf(category.cat_id),
				"page", String.valueOf(pager), "is_hot", String.valueOf(0)), responses, 21);
	}


	private void updateUI(String signString) {
		LogUtil.i(TAG, "updateUI:" + category.cat_id + "---page:" + page + "----updateUI:" + mLiveVideoLivingAdapter);
		// With no adapter (type neither 1 nor 4) the reply is ignored entirely.
		if (null != mLiveVideoLivingAdapter) {
			SubLiveBroadcast subLiveBroadcast = ParseJsonEntity.parseJson(signString, SubLiveBroadcast.class);
			// A reply that fails to parse or has a code other than 200 leaves the list and the
			// refresh indicator as they are.
			if (null != subLiveBroadcast && subLiveBroadcast.getCode() == 200) {
				if (null != subLiveBroadcast.getData()) {
					// Page 1 replaces the list: clear old items, stop the refresh spinner, and
					// re-enable load-more that an earlier short page may have turned off.
					if (page <= 1) {
						mLiveVideoLivingAdapter.clear();
						refreshLayout.finishRefresh();
						refreshLayout.resetNoMoreData();
					} else {
						// A page with fewer than 10 items is taken as the last one; for example
						// page 3 returning 7 items stops further load-more, while exactly 10 keeps
						// it enabled.
						if (subLiveBroadcast.getData().getLive_list().size() < 10) {
							refreshLayout.finishLoadmoreWithNoMoreData();
						} else {
							refreshLayout.finishLoadmore();
						}
					}
					if (subLiveBroadcast.getData().getLive_list().size() > 0) {
						// The text is only hidden when it is not hidden already.
						if (page == 1 && View.GONE != tv_no_data.getVisibility())
							tv_no_data.setVisibility(View.GONE);
						mLiveVideoLivingAdapter.addAll(subLiveBroadcast.getData().getLive_list());
					} else {
						// An empty list shows the empty-state text whatever the page number.
						tv_no_data.setVisibility(View.VISIBLE);
					}
				} else {
					// A missing data block on page 1 shows the empty-state text.
					if (page == 1 && View.VISIBLE != tv_no_data.getVisibility()) {
						tv_no_data.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		s.length();
	}

	@Override
	public void onItemClick(Object mData) {
		SubLiveBroadcast.Live mLive = (SubLiveBroadcast.Live) mData;
		// Items with is_single == 1 open the album screen and skip all payment checks.
		if (mLive.is_single == 1) {
			VideoAlbumActivity.start(mContext, mLive);
		} else {
			// Free items (pay_money <= 0) or ones already paid for (user_pay == 1) go straight to
			// the detail request; otherwise is_full_money == 1 offers payment from balance and any
			// other value offers a recharge.
			if (mLive.pay_money <= 0 || mLive.user_pay == 1) { //免费
				getLiveDetailInfo(mLive);
			} else {              //收费
				if (mLive.is_full_money == 1) {      //余额支付
					showChargeDialog(mLive);
				} else {                        //充值支付
					showRechargeDialog(mLive);
				}
			}
		}
	}

	private void getLiveDetailInfo(SubLiveBroadcast.Live mLive) {
		// Tagged 41 so the reply is routed to enterLiveRoom.
		Map<String, String> mapId = HttpManager.getMap("article_id", String.valueOf(mLive.article_id));
		HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_info"), mapId, responses, 41);
	}


	private void enterLiveRoom(String signString) {
		LogUtil.i(TAG, "enterLiveRoom 1:" + signString);
		mLiveInfo = JsonManager.parseJson(signString, LiveInfo.class);
		// Code 200 launches the room from the parsed info, 400 shows the server message, and any
		// other code does nothing.
		if (mLiveInfo.getCode() == 200) {
			LogUtil.i(TAG, "enterLiveRoom 2:");
			mIntentUtils.startActivity(mLiveInfo);
		} else if (mLiveInfo.getCode() == 400) {
			ToastUtils.makeShortMessage(mLiveInfo.getMsg());
		}
	}

	/**
	 * 显示确认弹窗
	 *
	 * @param chargeLive
	 */
	private void showChargeDialog(final SubLiveBroadcast.Live chargeLive) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("温馨提示");
		builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
		builder.setLineShow(true);
		// The format argument is pay_money divided by 100.
		String messageResource = String.format(getResources().getString(R.string.video_charge), chargeLive.pay_money / 100);
		int start = messageResource.indexOf("付");
		int end = messageResource.indexOf("汇");

		SpannableStringBuilder builders = new SpannableStringBuilder(messageResource);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.c_febc41));
		// Colours the text strictly between the first "付" and the first "汇"; for example with "付"
		// at index 3 and "汇" at index 8, characters 4 to 7 are coloured.
		builders.setSpan(redSpan, start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.setMessage(builders);
		builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
		builder.setRightButtonColor(getResources().getColor(R.color.c_0099ff));
		builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setRightButton("支付观看", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				goActionCharge(dialog, chargeLive);
			}
		});
		builder.create().show();
	}

	/**
	 * 确认支付观看
	 */
	private void goActionCharge(DialogInterface dialog, SubLiveBroadcast.Live chargeBean) {
		// The network check comes before dismiss, so with no network the dialog stays open and the
		// user can retry.
		if (!NetworkUtil.isNetAvailable(mContext)) {
			Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
			return;
		}
		dialog.dismiss();
		showProgressLayout();
		// Stored before the request so the 369 reply knows which item was bought.
		chargeLiveBean = chargeBean;
		Map<String, String> maps = HttpManager.getMap("article_id", String.valueOf(chargeBean.article_id));
		HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/hyb_buy_video"), maps, responses, 369);
	}

	/**
	 * 显示余额不足充值弹窗
	 */
	private void showRechargeDialog(final SubLiveBroadcast.Live mLive) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("温馨提示");
		builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
		builder.setLineShow(true);
		// Same highlighted message as showChargeDialog; only the right button's colour, text and
		// action differ.
		String messageResource = String.format(getResources().getString(R.string.video_charge), mLive.pay_money / 100);
		int start = messageResource.indexOf("付");
		int end = messageResource.indexOf("汇");

		SpannableStringBuilder builders = new SpannableStringBuilder(messageResource);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.c_febc41));
		builders.setSpan(redSpan, start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.setMessage(builders);
		builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
		builder.setRightButtonColor(getResources().getColor(R.color.c_febd3f));
		builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setRightButton("余额不足请充值", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(getActivity(), RechargeActivity.class);
				// Only opens the recharge screen; no purchase request is sent from this dialog.
				startActivity(intent);
			}
		});
		builder.create().show();
	}


	@Override
	public void onLoadmore(RefreshLayout refreshLayout) {
		// The page is advanced before the request, so updateUI sees the new number when the reply
		// arrives.
		page++;
		Get(page);
	}


	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// Resetting to 1 makes updateUI clear the list instead of appending.
		page = 1;
		Get(page);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	private HttpManager.Responses responses = new HttpManager.Responses() {
		@Override
		public void onResponse(String signString, int rank) {
			// The rank is the code each volleyPost call in this fragment was given, used to tell
			// the replies apart.
			if (rank == 21) {
				updateUI(signString);
			} else if (rank == 41) {
				enterLiveRoom(signString);
			} else if (rank == 369) {
				hideProgress();
				try {
					ParentDoamin mParentDoamin = JsonManager.parseJson(signString, ParentDoamin.class);
					if (null != mParentDoamin && mParentDoamin.getCode() == 200) {
						// After a successful purchase the bought item is opened through the detail
						// request and page 1 is reloaded.
						getLiveDetailInfo(chargeLiveBean);
						page = 1;
						Get(page);
					} else {
						// A null parse result reaches this line and throws, which the catch below
						// turns into the request-failed toast.
						ToastUtils.makeLongMessage(mParentDoamin.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError volleyError, int rank) {
			// Only the purchase request showed a progress layout; every failed request finishes
			// the refresh and shows the timeout toast whatever its rank.
			if (rank == 369)
				hideProgress();
			refreshLayout.finishRefresh();
			ToastUtils.makeLongMessage("连接网络超时");
		}
	};
}
