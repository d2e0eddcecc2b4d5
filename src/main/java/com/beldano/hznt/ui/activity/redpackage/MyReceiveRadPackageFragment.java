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
import com.beldano.hznt.adapter.MyReceiveRadPackageListAdapter;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

/*
 *  包名：    com.beldano.hznt.ui.activity.redpackage
 *  文件名:   MyReceiveRadPackageFragment
 *  描述：    我收到的红包: 顶部是收到的个数和总金额, 下面分页列出每次领取
 */
public class MyReceiveRadPackageFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {

    private ImageView header_image;
    private TextView amount_tv, num_tv;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private List<MyRedPackageList.DataBean.ListBean> list = new ArrayList<>();
    private Loading loading;
    private MyReceiveRadPackageListAdapter adapter;
    /**
     * 从 1 开始; 第 1 页替换列表并刷新顶部统计, 之后的页追加
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_send_red_package, container, false);
        num_tv = (TextView) view.findViewById(R.id.num_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        header_image = (ImageView) view.findViewById(R.id.header_image);
        amount_tv = (TextView) view.findViewById(R.id.amount_tv);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MyReceiveRadPackageListAdapter(mContext, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        page = 1;
        getRobList(page);
    }

    private void getRobList(final int page) {
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl("redpacket/my_rob_list"), HttpManager.getMap("page", String.valueOf(page)), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
                MyRedPackageList jsonBean = JsonManager.parseJson(response, MyRedPackageList.class);
                if (jsonBean == null || jsonBean.getData() == null) {
                    rollbackPage(page);
                    return;
                }
                MyRedPackageList.DataBean data = jsonBean.getData();
                if (page == 1) {
                    if (data.getUser() != null) {
                        HttpManager.loaderImage(header_image, data.getUser().getHead_pic(), 200, 200);
                    }
                    if (data.getTotal() != null) {
                        num_tv.setText(String.valueOf(data.getTotal().getRob_redpacket_number()));
                        amount_tv.setText(String.valueOf(data.getTotal().getRob_redpacket_amount() / 100f));
                    }
                    list.clear();
                }
                if (data.getList() != null) {
                    list.addAll(data.getList());
                }
                adapter.notifyDataSetChanged();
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

    private void rollbackPage(int failedPage) {
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh();
        page = 1;
        getRobList(page);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        refreshlayout.finishLoadmore();
        page++;
        getRobList(page);
    }
}
