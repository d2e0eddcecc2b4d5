/*
 * Shows a paged, pull-to-refresh list of resource posts below a banner of industry categories.
 * onCreateView wires the list, refresh layout and adapter, then sends the category request and the
 * request for page 1. Refresh sets the page counter back to 1, and load-more asks for whatever
 * page the counter holds. The list response handler advances the counter after each 200 response
 * that carries data. Category data comes back through one shared Responses object, told apart by
 * request tag, and addView splits it into banner pages of eight.
 */
package com.beldano.hznt.ui.activity.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.FindResTitleItemAdapter;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.domain.TradeObj;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.card.IndustryResourcesActivity;
import com.beldano.hznt.ui.activity.find.activity.AllResourceActivity;
import com.beldano.hznt.ui.activity.find.activity.ResourceDetailActivity;
import com.beldano.hznt.ui.activity.find.entity.ResourceListEntity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.BuriedPointHelp;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentResources extends BaseFragment implements OnLoadmoreListener, OnRefreshListener,
        LazyFragmentPagerAdapter.Laziable {
    /**
     * Argument key. When arguments are present, onCreate copies its value into mTitle.
     */
    public static final String TITLE = "title";
    private String mTitle = "Defaut Value";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the next page to request. It is set to 1 before the first load and incremented
     * after each successful response.
     */
    private int page = 0;
    private BGABanner mBanner;

    private CommonAdapter adapter;
    private TextView tv_no_data, tv_more;
    /**
     * Backing list shared with the adapter. A page-1 response or a non-200 code clears it, and
     * every non-empty page is appended, so it holds all pages loaded since the last refresh.
     */
    private List<ResourceListEntity.DataBean.ListBean> lists = new ArrayList<>();
    private Ad ad;
    private List<Ad.AdList> mAdList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them mTitle keeps its default.
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_resources, container, false);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        mBanner = (BGABanner) view.findViewById(R.id.banner);
        mBanner.setAutoPlayAble(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        CustomDividerItemDecoration divider = new CustomDividerItemDecoration(getResources().getColor(R.color.c_eaebf0),
                (int) getResources().getDimension(R.dimen.default_divider_height), RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(divider);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more fires only on an explicit pull-up, not automatically when the list scrolls to
        // its end.
        refreshLayout.setEnableAutoLoadmore(false);
        // Binds each list entry through showAllResources and gives the row a click handler that
        // opens its detail screen.
        adapter = new CommonAdapter<ResourceListEntity.DataBean.ListBean>(getActivity(), R.layout.fragment_resources_list_item, lists) {
            @Override
            public void convert(ViewHolder holder, final ResourceListEntity.DataBean.ListBean resourcesInfo) {
                //显示信息
                showAllResources(holder, resourcesInfo);
                //跳转详情
                holder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ResourceDetailActivity.class);
                        // The detail screen receives the id as a string under the "Resource_id"
                        // key.
                        intent.putExtra("Resource_id", String.valueOf(resourcesInfo.getResource_id()));
                        startActivity(intent);

                        // The count changes only in the in-memory item, and the list is redrawn so
                        // the browse counter shows it at once. Any exception here is swallowed, so
                        // the detail screen that was already started is unaffected.
                        try {
                            ResourceListEntity.DataBean.ListBean bean = resourcesInfo;
                            bean.setTotal_click(bean.getTotal_click() + 1);
                            adapter.notifyDataSetChanged();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, AllResourceActivity.class));
            }
        });
        //可以固定 industryid 获取行业图标和名字
        getIndustry();
        /**
         * 获取资源列表
         */
        page = 1;
        // First request. On success the handler moves the counter to 2, so the first pull-up asks
        // for page 2.
        getAllResource(page);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The category request is repeated only while the banner has no pages, for example after
        // the first request failed or returned no trades.
        if (mBanner.getItemCount() == 0) getIndustry();
    }

    /**
     * Posts a form with fixed type 1, trade 0, area 0 and order 1, under request tag 350. The
     * parameter only sets the requested page; the handler's branches read the field instead.
     * Trace: refresh sets the field to 1 and requests 1, and success moves it to 2. Load-more then
     * requests 2. If that page is empty, no-more-data is set and the field becomes 3.
     */
    private void getAllResource(int page) {
        LocationUtils.getLocation();
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(1));
        map.put("trade_id", String.valueOf(0));
        map.put("page", String.valueOf(page));
        map.put("area_id", String.valueOf(0));
        // Joins the application's province and city with a slash, for example "province/city".
        map.put("area_name", MyApplication.province + "/" + MyApplication.city);
        map.put("order", String.valueOf(1));
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/resources/index"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int tag) {
                // Both indicators are stopped before parsing, so neither keeps spinning whatever
                // the body holds.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                LogUtil.d("====s=========RESOURCE_INDEX=========", s);
                if (FragmentResources.this.page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
                // If parsing yields null, nothing further happens and the list and counter stay as
                // they were.
                ResourceListEntity info = JsonManager.parseJson(s, ResourceListEntity.class);
                if (info != null) {
                    if (info.getCode() == 200) {
                        if (info.getData() != null) {

                            // A page-1 response replaces the list. It also turns load-more back
                            // on, which an earlier empty page may have switched off.
                            if (FragmentResources.this.page <= 1) {
                                lists.clear();
                                refreshLayout.resetNoMoreData();//恢复上拉状态
                                refreshLayout.setEnableLoadmore(true);//是否启用上拉加载功能
                            }
                            List<ResourceListEntity.DataBean.ListBean> infos = info.getData().getList();
                            if (infos != null && infos.size() > 0) {
                                tv_no_data.setVisibility(View.GONE);
                                lists.addAll(infos);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the no-data label. An empty later page
                                // keeps the rows already shown.
                                if (FragmentResources.this.page <= 1) {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_data.setVisibility(View.GONE);
                                }
                            }
                            // Any empty page stops load-more from firing again until the next
                            // page-1 response resets it.
                            if (infos == null || infos.size() == 0)
                                refreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                            // This runs after each successful page, so the counter then holds the
                            // next page to request.
                            FragmentResources.this.page++;
                        } else {
                            // A 200 code with no data shows the label but leaves the list and the
                            // counter untouched.
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                        // A non-200 code clears the backing list and tells the adapter.
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        // The toast shows the server's own message for the failing code.
                        Toast.makeText(mContext, info.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int i) {
                // On a network error the counter is not advanced, so the next pull-up asks for the
                // same page again.
                refreshLayout.finishRefresh();
                ToastUtils.makeLongMessage("连接网络超时");
                tv_no_data.setVisibility(View.VISIBLE);
            }
        }, 350);
    }

    //显示信息
    private void showAllResources(ViewHolder holder, ResourceListEntity.DataBean.ListBean info) {
        holder.setText(R.id.tv_browse, String.valueOf(info.getTotal_click()));
        holder.setText(R.id.title, info.getKeywords());
        holder.setText(R.id.tv_name, info.getUser().getRealname());

        // The creation time is multiplied by 1000, treating it as seconds, before it is formatted
        // as milliseconds.
        String time = TimeUtil.getString(info.getCreate_time() * 1000);
        holder.setText(R.id.tv_time, time);
        CircleImageView header = (CircleImageView) holder.getView(R.id.civ_header);
        //头像
        String headImg = ImageUrl.getUrl(info.getUser().getHead_pic());
        // The avatar is loaded at 200 by 200.
        HttpManager.loaderImage(header, headImg, 200, 200);
        //资源图
        List<Integer> images = new ArrayList<>();
        images.add(R.id.image_one);
        images.add(R.id.image_two);
        images.add(R.id.image_three);
        // Shows at most three images, one per fixed slot. All slots are hidden first so a recycled
        // row shows only the slots its new item fills.
        for (int i = 0; i < images.size(); i++) {
            holder.getView(images.get(i)).setVisibility(View.GONE);
        }
        if (info.getImage_list().size() > 0) {

            // Caps the count at the three slots. Five images show three; two images fill image_one
            // and image_two and leave image_three hidden.
            int length = info.getImage_list().size() > 3 ? 3 : info.getImage_list().size();
            for (int i = 0; i < length; i++) {
                XCRoundRectImageView image = (XCRoundRectImageView) holder.getView(images.get(i));
                image.setVisibility(View.VISIBLE);
                String imageSrc = ImageUrl.getUrl(info.getImage_list().get(i));
                HttpManager.loaderImage(image, imageSrc, 200, 200);
            }
        }
    }

    /**
     * 获取顶部的行业图标和行业名字
     */
    private void getIndustry() {
        // Tag 377 routes this reply to the category branch of the shared handler.
        HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_comm/select_trade_v2"), HttpManager.getMap("trade_id", "0"), responses, 377);
    }

    /**
     * Sends an ad request for the given seat id and the city parameter through the shared handler
     * under tag 57, logging the id first.
     */
    public void Get(int id) {
        LogUtil.e("=======hh=====index==============", id + "");
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_ad/get_ad_v2"), HttpManager.getMap("seat_id", String.valueOf(id), "area", LocationUtils.getCityParam()), responses, 57);
    }

    /**
     * Shared by getIndustry and Get, with the tag telling their replies apart. Only tag 377 is
     * parsed: a 200 code with a non-null list builds the banner, and any other code toasts the
     * server message. An error on any tag shows the timeout toast.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String s, int tag) {
            //根据行业id获取二级行业列表
            if (tag == 377) {
                TradeObj obj = JsonManager.parseJson(s, TradeObj.class);
                if (obj != null) {
                    if (obj.getCode() == 200) {
                        if (obj.getData() != null && obj.getData().list != null) {
                            addView(obj);
                        }
                    } else {
                        Toast.makeText(mContext, obj.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int tag) {
            ToastUtils.makeLongMessage("连接网络超时");
        }
    };

    /**
     * Splits the trades into pages of eight, each page a grid. The page count is rounded up: 19
     * trades give 19/8 = 2 with remainder 3, so 3 pages of 0–7, 8–15 and 16–18. With zero trades
     * no page is built and the banner stays empty.
     */
    private void addView(final TradeObj obj) {
        final ArrayList<View> list = new ArrayList<>();
        final List<List<TradeObj.Trade>> tradeLists = new ArrayList<>();//每个viewpage 有不同的数据
        final int tradeCount = obj.getData().list.size();
        int pageCount = tradeCount / 8;
        if (tradeCount % 8 > 0) pageCount = pageCount + 1;
        //数据处理
        for (int i = 0; i < pageCount; i++) {
            List<TradeObj.Trade> trades;
            // A single page uses the whole list, which holds eight trades or fewer.
            if (pageCount == 1) {
                trades = obj.getData().list;
            } else if (i == pageCount - 1) {
                // The last page ends at tradeCount so it holds only the remainder.
                trades = obj.getData().list.subList(i * 8, tradeCount);
            } else {
                trades = obj.getData().list.subList(i * 8, i * 8 + 8);
            }
            tradeLists.add(trades);
            final List<TradeObj.Trade> finalTrades = trades;
            final View inflate = View.inflate(getActivity(), R.layout.find_res_title_item, null);

            GridView gridView = (GridView) inflate.findViewById(R.id.gridView);
            gridView.setAdapter(new FindResTitleItemAdapter(getActivity(), trades));

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes this page's own slice. Position 2 on the second page is
                    // trade 10 of the full list.
                    TradeObj.Trade trade = finalTrades.get(position);
                    IndustryResourcesActivity.start(FragmentResources.this.mContext, trade);

                    int industryCount = BuriedPointHelp.industrys.length;
                }
            });

            list.add(inflate);
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setButtonDrawable(R.drawable.fragment_find_res_radio_btn);
            radioButton.setPadding(20, 0, 20, 0);
            radioButton.setEnabled(false);
            // Called on every pass with the growing view list, so after the last pass the banner
            // holds every page.
            mBanner.setData(list, obj.getData().list, null);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Requests the page held in the counter. The response handler moves it on after success.
        getAllResource(page);

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // With the field at 1, the response handler clears the old rows before adding the new
        // ones.
        page = 1;
        getAllResource(1);
    }

}
