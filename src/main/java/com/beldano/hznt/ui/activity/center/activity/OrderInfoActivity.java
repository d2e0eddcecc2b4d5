/*
 * Shows a paged list of income and expense records that the user can filter to all, income or
 * expense. Each page is fetched with request code 122 carrying a "page" parameter. onSuccess takes
 * the page number and total from the reply, then filtrateData appends the records to three running
 * lists, one each for all, income and expense. setAdapter copies the list for the current filter
 * into records, which the single OrderInfoAdapter shows, and may fetch another page when too few
 * rows are visible. More pages also load from a footer under the list, so filtered views keep
 * pulling pages until they have enough rows or reach the last page.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.OrderInfoAdapter;
import com.beldano.hznt.ui.activity.center.entity.OrderInfoEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInfoActivity extends BaseActivity{

	private LinearLayout ll_order_info_back;
	private ListView lv_order_info;
	/**
	 * Footer built in code rather than in the layout; it is attached when the adapter is first
	 * set, and tapping it loads the next page.
	 */
	private TextView footView;
	
	private TextView tv_order_info_filtrate;					//筛选按钮
	private LinearLayout ll_order_info_item_container;			//全部、收入、支出的父布局
	private LinearLayout ll_order_info_all;
	private LinearLayout ll_order_info_income;
	private LinearLayout ll_order_info_expend;
	private ImageView iv_order_info_all;
	private ImageView iv_order_info_income;
	private ImageView iv_order_info_expend;
	private RelativeLayout rl_order_info_container;
	private OrderInfoAdapter adapter;
	
	private OrderInfoEntity.Data data;
	/**
	 * Backing list of the adapter; refilled from one of the three filtered lists on each
	 * setAdapter call and never reassigned.
	 */
	private List<OrderInfoEntity.Data.Record> records = new ArrayList<OrderInfoEntity.Data.Record>();
	/**
	 * The three filtered lists grow with each page reply and are never cleared, so switching
	 * filter needs no new request.
	 */
	private List<OrderInfoEntity.Data.Record> filtrate_income_records = new ArrayList<OrderInfoEntity.Data.Record>();		//收入
	private List<OrderInfoEntity.Data.Record> filtrate_expend_records = new ArrayList<OrderInfoEntity.Data.Record>();		//支出
	private List<OrderInfoEntity.Data.Record> filtrate_all_records = new ArrayList<OrderInfoEntity.Data.Record>();			//全部
	
	/**
	 * Last page number reported by the server; starting at 1 makes the first request ask for page
	 * 1.
	 */
	private int page = 1;
	/**
	 * Taken from the reply's getRecord_total; while page is below it, another page may be
	 * requested.
	 */
	private int totalPage = 1;
	private int income = 0;									//0 全部   1、支出  2、收入
	/**
	 * Income records counted since the last reset; compared against 20 in filtrateData to decide
	 * whether to fetch another page first.
	 */
	private long income_count = 0 ;
	private long expend_count = 0 ;
	
	public static final int INCOME = 2;
	public static final int EXPEND = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		initView();
		setListener();
		getOrderInfoList(page);
	}
	
	private void initView() {
		rl_order_info_container = (RelativeLayout)findViewById(R.id.rl_order_info_container);
		ll_order_info_back = (LinearLayout)findViewById(R.id.ll_order_info_back);
		lv_order_info = (ListView)findViewById(R.id.lv_order_info);
		footView = new TextView(mContext);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 57f));
		footView.setTextColor(getResources().getColor(R.color.color_black_333333));
		footView.setTextSize(18f);
		footView.setBackgroundColor(getResources().getColor(R.color.color_white_f1f1f1));
		footView.setLayoutParams(layoutParams);
		footView.setGravity(Gravity.CENTER);
		footView.setText("点击加载更多");
		
		tv_order_info_filtrate = (TextView)findViewById(R.id.tv_order_info_filtrate);
		ll_order_info_item_container = (LinearLayout)findViewById(R.id.ll_order_info_item_container);
		ll_order_info_all = (LinearLayout)findViewById(R.id.ll_order_info_all);
		ll_order_info_income = (LinearLayout)findViewById(R.id.ll_order_info_income);
		ll_order_info_expend = (LinearLayout)findViewById(R.id.ll_order_info_expend);
		iv_order_info_all = (ImageView)findViewById(R.id.iv_order_info_all);
		iv_order_info_income = (ImageView)findViewById(R.id.iv_order_info_income);
		iv_order_info_expend = (ImageView)findViewById(R.id.iv_order_info_expend);
	}
	
	private void setListener() {
		ll_order_info_back.setOnClickListener(listener);
		footView.setOnClickListener(listener);
		ll_order_info_all.setOnClickListener(listener);
		ll_order_info_income.setOnClickListener(listener);
		ll_order_info_expend.setOnClickListener(listener);
		rl_order_info_container.setOnClickListener(listener);
		tv_order_info_filtrate.setOnClickListener(listener);
		lv_order_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideFiltrateContainer();
			}
		});
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == ll_order_info_back) {
				finish();
			} else if(v == footView) {
				hideFiltrateContainer();
				// For example, on page 2 of 5 this requests page 3; on the last page only a toast
				// is shown.
				if(page < totalPage) {
					getOrderInfoList(page + 1);
				} else {
					ToastUtils.makeShortMessage("已经没有更多了");
				}
			} else if(v == tv_order_info_filtrate) {			//展开或收起筛选项
				if(ll_order_info_item_container.getVisibility() == View.VISIBLE) {
					ll_order_info_item_container.setVisibility(View.GONE);
				} else {
					ll_order_info_item_container.setVisibility(View.VISIBLE);
				}
			} else if(v == ll_order_info_all) {					//全部
				// Switching filter only swaps which running list is shown; a request follows only
				// if setAdapter finds fewer than 10 rows.
				income = 0;
				setAdapter();
				showFiltrateItem(iv_order_info_all);
			} else if(v == ll_order_info_income) {				//收入
				income = INCOME;
				setAdapter();
				showFiltrateItem(iv_order_info_income);
			} else if(v == ll_order_info_expend) {				//支出
				income = EXPEND;
				setAdapter();
				showFiltrateItem(iv_order_info_expend);
			} else if(v == rl_order_info_container) {			//点击容器区域
				hideFiltrateContainer();
			}
		}
	};
	
	private void showFiltrateItem(ImageView imageView) {
		iv_order_info_all.setVisibility(View.INVISIBLE);
		iv_order_info_income.setVisibility(View.INVISIBLE);
		iv_order_info_expend.setVisibility(View.INVISIBLE);
		// Exactly one check mark is visible afterwards, and choosing a filter also closes the
		// filter panel.
		imageView.setVisibility(View.VISIBLE);
		ll_order_info_item_container.setVisibility(View.GONE);
	}
	
	private void hideFiltrateContainer() {
		if(ll_order_info_item_container.getVisibility() == View.VISIBLE) {
			ll_order_info_item_container.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 按页码请求订单信息列表
	 */
	private void getOrderInfoList(int page) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", String.valueOf(page));
		request(122, param);
	}
	
	/**
	 * If fewer than 10 rows result and pages remain, the next page is requested; its reply returns
	 * through filtrateData, which calls setAdapter again. For example, the expense filter with 4
	 * rows on page 1 of 3 requests page 2, and this repeats until 10 rows or the last page.
	 */
	private void setAdapter() {
		if(income == INCOME) {
			records.clear();
			records.addAll(filtrate_income_records);
		} else if(income == EXPEND){
			records.clear();
			records.addAll(filtrate_expend_records);
		} else {
			records.clear();
			records.addAll(filtrate_all_records);
		}
		if(records.size() < 10) {
			if(page < totalPage) {
				getOrderInfoList(page + 1);
			} else {
				ToastUtils.makeShortMessage("已经没有更多了");
			}
		}
		// The first call creates the adapter and adds the footer; later calls only notify, since
		// the adapter holds records.
		if(adapter == null) {
			adapter = new OrderInfoAdapter(mContext, records);
			lv_order_info.setAdapter(adapter);
			lv_order_info.addFooterView(footView);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Any record whose income is not INCOME (2) goes to the expense list, whatever its value.
	 */
	private void filtrateData(List<OrderInfoEntity.Data.Record> records) {
		filtrate_all_records.addAll(records);
		for(int i = 0; i < records.size(); i++) {
			OrderInfoEntity.Data.Record record = records.get(i);
			if(record.getIncome() == INCOME) {
				filtrate_income_records.add(record);
				income_count++;
			} else {
				filtrate_expend_records.add(record);
				expend_count++;
			}
		}
		// With the income filter, pages keep loading before anything is shown while fewer than 20
		// income records have been counted; for example, 7 income records on page 1 of 4 requests
		// page 2. The count resets to 0 once the list is shown.
		if(income == INCOME) {
			if(income_count < 20) {
				if(page < totalPage) {
					getOrderInfoList(page + 1);
				} else {
					income_count = 0;
					setAdapter();
				}
			} else {
				income_count = 0;
				setAdapter();
			}
		} else if(income == EXPEND) {
			// With the expense filter, the count resets only when 20 were reached and more pages
			// remain; at the last page it keeps its value.
			if(expend_count < 20) {
				if(page < totalPage) {
					getOrderInfoList(page + 1);
				} else {
					setAdapter();
				}
			} else {
				if(page < totalPage) {
					expend_count = 0;
				}
				setAdapter();
			}
		} else {
			// The all filter shows the records right away without waiting for more pages.
			setAdapter();
		}
	}
	
	@Override
	public void doInBackground(int requestCode, Map<String, String> params) {
		if(mAsyncTaskRequest == null) {
			mAsyncTaskRequest = new AsyncTaskRequest();
		}
		if(requestCode == 122) {
			// Unlike the other screens here, the caller's params, including "page", are forwarded
			// to the request.
			new MyRequest(mContext).order_info_list(requestCode, params, mAsyncTaskRequest, this);
		}
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		String response = String.valueOf(result);
		LogUtil.e("OrderInfoActivity", "response:" + response);
		if(requestCode == 122) {
			OrderInfoEntity orderInfoEntity = ParseJsonEntity.parseJson(response, OrderInfoEntity.class);
			if(orderInfoEntity != null && orderInfoEntity.getCode() == 200) {
				data = orderInfoEntity.getData();				//获取的订单信息列表
				if(data != null) {
					// Both values come from the reply and replace the local ones; the page number
					// that was requested is not used.
					totalPage = data.getRecord_total();			//总页数
					page = data.getPage();						//当前页
					// Filtering runs after totalPage and page are updated, so any follow-up
					// request made inside it asks for the page after this one.
					filtrateData(data.getRecord());				//对获取的数据进行筛选（全部、支出、收入）
					
					// On the last page the footer text changes; tapping it still only shows the
					// no-more toast.
					if(page == totalPage) {
						if(footView != null) {
							footView.setText("到底了");
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onFailure(int requestCode, Object result) {
		super.onFailure(requestCode, result);
	}
}
