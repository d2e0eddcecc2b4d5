/*
 * Lists the red packets the current user has sent, with a header of the user's avatar, the number
 * of packets sent and their total amount. Rows load a page at a time from
 * "redpacket/my_send_list". Pull-to-refresh resets to page 1, which refills the header and
 * replaces the list. Load-more raises the page and appends rows, and a failed load moves the
 * counter back. Tapping a row fetches that packet's details and, by its type and status, opens the
 * waiting, received, group-open or group-ended screen.
 */
package com.beldano.hznt.ui.activity.redpackage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MySendRadPackageListAdapter;
import com.beldano.hznt.domain.MySendRedPackageList;
import com.beldano.hznt.domain.RedPackageInfo;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.OnItemClickListener;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class SendReceiveRedPackageFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener, OnItemClickListener<MySendRedPackageList.DataBean.ListBean> {

    private View mView;
    private ImageView header_image;
    private TextView amount_tv, num_tv;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private List<MySendRedPackageList.DataBean.ListBean> list = new ArrayList<>();
    private Loading loading;
    private MySendRadPackageListAdapter adapter;
    /**
     * Page of the last request; it starts at 1 and is shared by refresh, load-more and
     * rollbackPage.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_send_red_package, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MySendRadPackageListAdapter(mContext, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        adapter.setOnItemClickListener(this);

        // The first load runs here, after the adapter exists, because the response handler calls
        // adapter.notifyDataSetChanged.
        page = 1;
        getSendList(page);
    }

    private void initView(View view) {
        num_tv = (TextView) view.findViewById(R.id.num_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        header_image = (ImageView) view.findViewById(R.id.header_image);
        amount_tv = (TextView) view.findViewById(R.id.amount_tv);
    }

    /**
     * The parameter hides the field, so the callbacks below see the page that was requested even
     * if the field has changed since.
     */
    private void getSendList(int page) {
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl("redpacket/my_send_list"), HttpManager.getMap("page", String.valueOf(page)), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
                try {
                    MySendRedPackageList jsonBean = JsonManager.parseJson(response, MySendRedPackageList.class);
                    // Only a page-1 response rewrites the header totals and clears the list first,
                    // so a refresh replaces the rows while later pages append.
                    if (page == 1) {
                        HttpManager.loaderImage(header_image, jsonBean.getData().getUser().getHead_pic(), 200, 200);
                        num_tv.setText(String.valueOf(jsonBean.getData().getTotal().getSend_redpacket_number()));
                        amount_tv.setText(String.valueOf(jsonBean.getData().getTotal().getSend_redpacket_amount() / 100f));
                        list.clear();
                    }
                    list.addAll(jsonBean.getData().getList());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A parse failure is handled like a network error: the page counter is moved
                    // back so the same page is asked for again.
                    rollbackPage(page);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                rollbackPage(page);
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }, 0);
    }

    /**
     * The counter is stepped back only if it still equals the failed page. If load-more asked for
     * page 3 and failed, page drops to 2. If a refresh has set page to 1 in the meantime, 1 ≠ 3
     * and nothing changes. Page 1 itself is never moved below 1.
     */
    private void rollbackPage(int failedPage) {
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh spinner is closed at once rather than when the data arrives; the Loading
        // dialog shows progress instead.
        refreshlayout.finishRefresh();
        page = 1;
        getSendList(page);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        refreshlayout.finishLoadmore();
        // The page number goes up before the request; a failed load steps it back, so the next
        // attempt asks for that page again.
        page++;
        getSendList(page);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, MySendRedPackageList.DataBean.ListBean listBean, int position) {
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl("redpacket/info"), HttpManager.getMap("redpacket_id", listBean.getRedpacket_id() + ""), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }

                try {
                    RedPackageInfo info = JsonManager.parseJson(response, RedPackageInfo.class);
                    // send_type 1 marks an exclusive packet, and user_status then chooses the
                    // screen: 1 opens the waiting screen with the parsed info, 2 opens the
                    // received screen by id. Any other user_status opens nothing.
                    if (info.getData().getInfo().getSend_type() == 1) {
                        // 专属
                        switch (info.getData().getInfo().getUser_status()) {
                            case 1:
                                WaitPrivateRedPackageActivity.start(mContext, info);
                                break;
                            case 2:
                                ReceivedPrivateRedPackageActivity.start(mContext, listBean.getRedpacket_id() + "");
                                break;
                        }
                    } else {
                        // 不是专属
                        switch (info.getData().getInfo().getGroup_status()) {
                            case 0:
                                GroupOpenRedPackageActivity.start(mContext, listBean.getRedpacket_id() + "");
                                break;
                            case 1:
                                GroupOpenRedPackageActivity.start(mContext, listBean.getRedpacket_id() + "");
                                break;
                            case 2:
                                GroupEndRedPackageActivity.start(mContext, listBean.getRedpacket_id() + "");
                                break;
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }, 0);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, MySendRedPackageList.DataBean.ListBean listBean, int position) {
        return false;
    }
}
