/*
 * Shows a paged, pull-to-refresh list of the user's favorited files and lets a long press delete a
 * favorite. The refresh layout drives paging: onRefresh resets page to 1 and onLoadmore asks for
 * the current page, both through get, which posts a request tagged 506. The shared responses
 * callback routes that reply to updateUI, which keeps only type 10 entries, fills resultList (the
 * adapter's backing list) and advances page. Deletion posts a request tagged 503 and stores the
 * favorite id in delResource_id, so the reply handler can drop the matching row.
 */
package com.beldano.hznt.ui.activity.center.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.myview.popmenu.DropPopMenu;
import com.beldano.hznt.ui.activity.center.entity.CollectFileListEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class MyCollectFileFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {


    private ProgressLayout layout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CommonAdapter<CollectFileListEntity.DataBean.ListBean> mAdapter;
    /**
     * The adapter renders this exact list object. It is cleared, appended to and removed from in
     * place, each time followed by notifyDataSetChanged, so the reference handed to the adapter
     * must never be replaced.
     */
    private List<CollectFileListEntity.DataBean.ListBean> resultList = new ArrayList<>();
    /**
     * The next page number to request. It starts at 1, is reset to 1 on refresh, and grows by one
     * only after a successful list reply.
     */
    private int page = 1;
    /**
     * Sent as pagesize, and also used as the threshold: a raw reply shorter than this ends paging.
     */
    private int rowsPerPage = 20;
    /**
     * The fav_id of the last delete that was sent, read back when its 503 reply arrives.
     */
    private int delResource_id;
    public static MyCollectFileFragment newInstance() {
        return new MyCollectFileFragment();
    }

    public MyCollectFileFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_collect_file, container, false);
    }

    /**
     * Views are found through getView(), so this has to run after onCreateView has returned the
     * layout. initViews goes first because initData needs refreshLayout to be set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.refreshLayout);
        initAdapter();
    }

    private void initData() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // The first page comes from this automatic refresh, which reaches get through the
        // onRefresh listener registered just above.
        refreshLayout.autoRefresh();;
    }

    private void initAdapter() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CustomDividerItemDecoration deco = new CustomDividerItemDecoration(getResources().getColor(R.color.line_color), (int) getResources().getDimension(R.dimen.default_divider_height), CustomDividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(deco);
        // The adapter is built over resultList itself, and each row's binding is handed to
        // showItem.
        mAdapter = new CommonAdapter<CollectFileListEntity.DataBean.ListBean>(getActivity(), R.layout.my_collect_file_item, resultList) {
            @Override
            public void convert(ViewHolder holder, CollectFileListEntity.DataBean.ListBean itemBean) {
                showItem(holder, itemBean);
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * When the file name is empty, neither the name text nor the icon is set here. Otherwise the
     * icon is chosen from the extension.
     */
    private void showItem(ViewHolder holder, final CollectFileListEntity.DataBean.ListBean itemBean) {
        ImageView resImg = holder.getView(R.id.img);
        if (!TextUtils.isEmpty(itemBean.getFile().getFile_name())) {
            holder.setText(R.id.name, itemBean.getFile().getFile_name());
            // The suffix is the text after the last dot, and it is matched case-sensitively. For
            // example, "report.v2.pdf" gives "pdf", while "Report.PDF" gives "PDF" and falls to
            // the unknown icon. A name with no dot makes lastIndexOf return -1, so the whole name,
            // such as "README", becomes the suffix.
            String suffix = itemBean.getFile().getFile_name().substring(itemBean.getFile().getFile_name().lastIndexOf(".") + 1);
            LogUtil.d("=========suffix_name=================", suffix);
            if (suffix.equals("xls")) {
                resImg.setImageResource(R.drawable.x);
            } else if (suffix.equals("ppt")) {
                resImg.setImageResource(R.drawable.p);
            } else if (suffix.equals("zip")) {
                resImg.setImageResource(R.drawable.compression);
            } else if (suffix.equals("doc")) {
                resImg.setImageResource(R.drawable.w);
            } else if (suffix.equals("txt")) {
                resImg.setImageResource(R.drawable.text);
            } else if (suffix.equals("pdf")) {
                resImg.setImageResource(R.drawable.pdf);
            } else {
                resImg.setImageResource(R.drawable.unknown);
            }
        }
        long file_size = 0;
        try {
            file_size = new Long(itemBean.getFile().getFile_size());
        } catch (Exception e) {
            file_size = new Long(0);
        }
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Opens a drop menu anchored at the pressed row. Choosing delete sends the request
        // straight away, with no confirmation dialog.
        holder.setOnLongClickListener(R.id.layout, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View theView) {
                String[] datas = new String[]{"删除", "转发"};
                DropPopMenu dropMenu = new DropPopMenu(theView.getContext());
                dropMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {

                    @Override
                    public void onItemClick(String text) {
                        try {
                            if (text.equals("删除")) {
                                // Passing null as the dialog is allowed here, because delResource
                                // only dismisses a dialog that is non-null.
                                delResource(null,itemBean.getFav_id());
                            } else if (text.equals("转发")) {
                                // type 10 marks a file entry
                                if(itemBean.getType()==10){
                                    LogUtil.e("-------","文件："+itemBean.getFile().getFile_address());
                                    LogUtil.e("-------","文件content："+itemBean.getFile().getFile_size());
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                });
                dropMenu.setMenuList(datas);
                dropMenu.show(theView);
                return false;
            }
        });
    }

    private void showDeleteTip(final int resource_id) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);
        builder.setMessage("是否删除?");
        builder.setLeftButtonBg(getResources().getColor(R.color.transparent));
        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
        builder.setRightButtonBg(getResources().getColor(R.color.transparent));
        builder.setRightButtonColor(getResources().getColor(R.color.c_0099ff));
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delResource(dialog,resource_id);
            }
        });
        builder.create().show();
    }

    /**
     * The network check comes first, so with no connection nothing is sent and any dialog stays
     * open. Otherwise it shows the progress overlay, records the id for the 503 reply and posts
     * fav_id.
     */
    private void delResource(DialogInterface dialog, final int resource_id) {
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if(dialog!=null){
            dialog.dismiss();
        }
        showProgress();
        delResource_id = resource_id;
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/favorite/del"), HttpManager.getMap("fav_id", String.valueOf(resource_id)), responses, 503);
    }

    /**
     * Request type 506 routes the reply to updateUI. With no network, this finishes the refresh
     * or load-more indicator and returns.
     */
    private void get(int page) {
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT)
                    .show();
            onRequestDone();
            return;
        }
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/favorite/file"), HttpManager.getMap("page", String.valueOf(page), "pagesize", String.valueOf(rowsPerPage)), responses, 506);
    }
    /**
     * Ends the refresh or load-more indicator before parsing, so a malformed reply still stops the
     * spinner and then shows the failure toast from the catch.
     */
    private void updateUI(String response){
        onRequestDone();
        try {
            CollectFileListEntity entity = JsonManager.parseJson(response, CollectFileListEntity.class);
            if (entity != null&&entity.getCode()==200) {
                // Only type 10 entries are kept, but the paging checks below use the unfiltered
                // reply size. For example, 20 raw items of which 15 are files add 15 rows, and
                // load-more stays open because 20 is not below 20.
                List<CollectFileListEntity.DataBean.ListBean> resourceList = new ArrayList<>();
                for (int i = 0; i < entity.getData().getList().size(); i++) {
                    if (entity.getData().getList().get(i).getType() == 10) {
                        resourceList.add(entity.getData().getList().get(i));
                    }
                }
                if (page == 1) {
                    resultList.clear();
                    resultList.addAll(resourceList);
                    mAdapter.notifyDataSetChanged();
                    // A page shorter than rowsPerPage (e.g. 12 of 20) means no further pages, and
                    // the check below then marks load-more finished.
                    if (entity.getData().getList().size() >= rowsPerPage) {
                        refreshLayout.setEnableLoadmore(true);
                        refreshLayout.setLoadmoreFinished(false);
                    } else {
                        refreshLayout.setLoadmoreFinished(false);
                    }
                } else {
                    resultList.addAll(resourceList);
                    mAdapter.notifyDataSetChanged();
                }
                if (entity.getData().getList().size() < rowsPerPage) {
                    refreshLayout.setLoadmoreFinished(true);
                }
                // page advances only on code 200, so a failed load-more asks for the same page
                // again on the next pull.
                page++;
            }
        } catch (Exception e) {
            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
        }
    }

    /**
     * Must run before page++ in updateUI so that it sees the page that was requested. After the
     * first refresh page is 2; a load-more asks for 2, its reply sees 2 and finishes load-more,
     * and then page becomes 3.
     */
    private void onRequestDone() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * One callback object serves both request types, told apart by the tag passed to volleyPost.
     * It hides the progress overlay on every reply, including list replies.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {

        @Override
        public void onResponse(String response, int requestType) {
            try {
                goneProgress();
                switch (requestType) {
                    case 503:
                        try {
                            ParentDoamin doamin =JsonManager.parseJson(response,ParentDoamin.class);
                            if (doamin!=null&&doamin.getCode()==200) {
                                for (CollectFileListEntity.DataBean.ListBean item : resultList) {
                                    // The loop breaks right after remove, so the for-each never
                                    // steps on through the changed list, which would throw
                                    // ConcurrentModificationException. Only the first row with a
                                    // matching fav_id is removed.
                                    if (delResource_id==item.getFav_id()) {
                                        resultList.remove(item);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }else{
                                // A null parse result also reaches this branch. The exception it
                                // raises is caught below, which shows the generic delete-failure
                                // toast.
                                ToastUtils.makeShortMessage(doamin.getMsg());
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtils.makeShortMessage("删除失败了");
                        }
                        break;
                    case 506:
                        updateUI(response);
                        break;
                }

            } catch (Exception ex) {
                LogUtil.e("**********",ex.getMessage()+"出异常了");
            }

        }

        @Override
        public void onErrorResponse(VolleyError error, int requestType) {
            // On a network error for the list request, the refresh/load-more indicator is finished
            // here.
            goneProgress();
            if (requestType == 506) {
                onRequestDone();
            }
        }

    };

    /**
     * 显示加载动画
     */
    private void showProgress() {
        // The overlay is created and attached to the activity only on the first call. Later calls
        // just make that same view visible again.
        if (layout == null) {
            layout = new ProgressLayout(MyApplication.getInstance());
            layout.addProgress(getActivity());
        } else {
            layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 隐藏加载动画
     */
    private void goneProgress() {
        if(layout!=null){
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * page already points one past the last page that loaded, so this asks for the next one.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        get(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page before the request makes both onRequestDone and updateUI treat the reply
        // as a first page, which replaces the list.
        page = 1;
        get(1);
    }

}
