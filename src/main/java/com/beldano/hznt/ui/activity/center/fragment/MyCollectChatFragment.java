/*
 * Shows a paged, pull-to-refresh list of the user's favorited chat messages fetched from the
 * server, draws each row by its type, and lets the user open, copy, forward or delete an entry.
 * The refresh and load-more callbacks call get with the shared page counter. One responses
 * callback routes replies by request code: 507 carries the list and 503 a deletion. updateUI
 * filters the items, replaces or extends resultList (which the adapter reads directly) and
 * advances page. A deletion stores its fav_id in delResource_id so the reply handler can drop the
 * matching row.
 */
package com.beldano.hznt.ui.activity.center.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.beldano.hznt.myview.popmenu.DropPopMenu;
import com.beldano.hznt.ui.activity.center.activity.CollectDetailActivity;
import com.beldano.hznt.ui.activity.center.entity.CollectChatListEntity;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.file.SaveFile;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCollectChatFragment extends BaseFragment implements OnLoadmoreListener, OnRefreshListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ProgressLayout layout;
    /**
     * The adapter is built over resultList itself, so every change to that list must be followed
     * by notifyDataSetChanged before the RecyclerView shows it.
     */
    private CommonAdapter<CollectChatListEntity.DataBean.ListBean> mAdapter;//适配器

    /**
     * Filled by updateUI with only the items whose type is 0, 2, 3 or 10, and shrunk by the 503
     * delete reply.
     */
    private List<CollectChatListEntity.DataBean.ListBean> resultList = new ArrayList<>();
    /**
     * Page to request next. onRefresh resets it to 1 and each successful list reply adds one.
     * onRequestDone reads it before that increment, so it still names the page that was requested.
     */
    private int page = 1;// 初始化页数
    /**
     * Sent as pagesize. A reply with fewer raw items than this marks the list as fully loaded.
     */
    private int rowsPerPage = 20;// 一页多少条数据

    public static MyCollectChatFragment newInstance() {
        return new MyCollectChatFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_collect_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up through getView(), which has a value only after onCreateView
        // returned, so setup runs here rather than earlier.
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Must follow initViews because it uses the refreshLayout found there.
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
        // autoRefresh fires onRefresh, which makes the first request for page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * 加载适配器
     */
    private void initAdapter() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CommonAdapter<CollectChatListEntity.DataBean.ListBean>(getActivity(), R.layout.my_collect_item, resultList) {
            @Override
            public void convert(final ViewHolder holder, final CollectChatListEntity.DataBean.ListBean itemBean) {
                // convert runs for every bound row, including recycled ones, so showItem must set
                // all row state itself.
                showItem(holder, itemBean);
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 显示数据
     *
     * @param holder
     * @param itemBean
     */
    private void showItem(ViewHolder holder, final CollectChatListEntity.DataBean.ListBean itemBean) {
        HttpManager.loaderImage((ImageView) holder.getView(R.id.logo_civ), itemBean.getChat().getUser().getHead_pic(), 100, 100);
        // The optional views are reset before the type switch because holders are reused;
        // otherwise an image row recycled into a text row would keep its picture visible.
        holder.setVisible(R.id.picture_iv, false);
        holder.setVisible(R.id.thumb_lay, false);
        holder.setVisible(R.id.content_tv, true);
        switch (itemBean.getType()) {
            case 2://聊天图片
                holder.setVisible(R.id.content_tv, false);
                // An image message may hold several comma-separated URLs, and only the first is
                // previewed. For "a.png,b.png" only a.png is loaded, at 150x150.
                String[] imageUrls = itemBean.getChat().getContent().split(",");
                if (imageUrls.length > 0 && !TextUtils.isEmpty(imageUrls[0])) {
                    holder.setVisible(R.id.picture_iv, true);
                    String imagUrl1 = imageUrls[0];
                    HttpManager.loaderImage((ImageView) holder.getView(R.id.picture_iv), imagUrl1, 150, 150);
                }
                break;
            case 3://聊天视频
                holder.setVisible(R.id.content_tv, false);
                String[] videoUrls = itemBean.getChat().getContent().split(",");
                if (videoUrls.length > 0 && !TextUtils.isEmpty(videoUrls[0])) {
                    holder.setVisible(R.id.thumb_lay, true);
                    // The snapshot query appended to the first video URL asks the file host for a
                    // still PNG frame, which is used as the thumbnail.
                    HttpManager.loaderImage((ImageView) holder.getView(R.id.thumb_iv), videoUrls[0] + "?x-oss-process=video/snapshot,t_1000,f_png,w_0,h_0",
                            150, 150);
                }
                break;
            case 10://其他类型文件
                holder.setVisible(R.id.content_tv, false);
                holder.setVisible(R.id.picture_iv, true);
                ImageView iv = holder.getView(R.id.picture_iv);
                break;
        }
        holder.setText(R.id.name_tv, itemBean.getChat().getUser().getRealname());
        // create_time is treated as seconds and scaled to milliseconds. The long literal 1000L
        // keeps the product from overflowing int: 1,700,000,000 * 1000 is far beyond the int
        // range.
        holder.setText(R.id.time_tv, TimeUtil.getFormatDataYyyyMmDd(itemBean.getChat().getCreate_time() * 1000L));
        // The text is set for every type, although it stays hidden for types 2, 3 and 10.
        holder.setText(R.id.content_tv, itemBean.getChat().getContent());
        // The source line is shown only when the chat has a non-empty name.
        if (TextUtils.isEmpty(itemBean.getChat().getChat_name())) {
            holder.setVisible(R.id.from_tv, false);
        } else {
            holder.setVisible(R.id.from_tv, true);
            holder.setText(R.id.from_tv, itemBean.getChat().getChat_name());
        }

        // A tap opens a detail view chosen by type in gotoDetail.
        holder.setOnClickListener(R.id.lly_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetail(itemBean);
            }
        });

        holder.setOnLongClickListener(R.id.lly_item, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // The default menu offers delete and forward. Only type 0 (text) adds copy; types
                // 2, 3 and 10 assign the same two items as the default.
                String[] menus = {"删除", "转发"};
                switch (itemBean.getType()) {
                    case 0://文字
                        menus = new String[]{"删除", "复制", "转发"};
                        break;
                    case 2://图片
                        menus = new String[]{"删除", "转发"};
                        break;
                    case 3://视频
                        menus = new String[]{"删除", "转发"};
                        break;
                    case 10://文件
                        menus = new String[]{"删除", "转发"};
                        break;
                }
                DropPopMenu popMenu = new DropPopMenu(v.getContext());
                popMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
                    @Override
                    public void onItemClick(String menuItem) {
                        try {
                            if (menuItem.equals("删除")) {
                                // null is passed because no dialog is open here; delResource then
                                // skips its dismiss step.
                                delResource(null, itemBean.getFav_id());
                            } else if (menuItem.equals("复制")) {
                                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the whole content string, exactly as shown in the row.
                                clipboard.setText(itemBean.getChat().getContent());
                                ToastUtils.makeShortMessage("已复制");
                            } else if (menuItem.equals("转发")) {
                                // For forwarding, type 2 downloads the image through loaderImg and
                                // type 10 only logs the file data; other types reach no case here.
                                switch (itemBean.getType()) {
                                    case 2://图片
                                        loaderImg(itemBean.getChat().getContent());
                                        break;
                                    case 10://文件
                                        LogUtil.e("-------", "文件：" + itemBean.getChat().getContent());
                                        LogUtil.e("-------", "文件content：" + itemBean.getChat().getFile_size());
                                        break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                popMenu.setMenuList(menus);
                popMenu.show(v);
                // Returning true consumes the long press, so the tap listener on the same view
                // does not also fire on release.
                return true;
            }
        });
    }

    /**
     * Written by the SaveFile callback and read in handler after message 1 arrives.
     */
    private String img_path;//本地图片的路径

    /**
     * The callback stores the local path and posts message 1. The handler null check matters
     * because onDestroy clears the field, so callbacks that arrive after destruction send nothing.
     */
    private void loaderImg(String path) {
        SaveFile.saveImg(path, mContext, new SaveFile.Callback() {
            @Override
            public void onCallback(String response) {
                img_path = response;
                if (handler != null)
                    handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Built without a Looper argument, so it runs on the thread that creates the fragment. It
     * ignores msg.what and only logs img_path when it is non-empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!TextUtils.isEmpty(img_path)) {
                LogUtil.e("--------", "图片本地路径：" + img_path);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(null);
            // Clearing the field is what makes the null checks in loaderImg skip late callbacks.
            handler = null;
        }
    }

    //显示删除的提示
    private void showDeleteTip(final int resource_id) {
        // Builds a cancel/delete confirmation. The delete button passes the dialog to delResource,
        // which closes it only once the network check passes, so the dialog stays open while
        // offline.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);
        builder.setMessage("是否删除?");

        //设置取消按钮
        builder.setLeftButtonBg(getResources().getColor(R.color.transparent));
        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));

        //设置确定按钮
        builder.setRightButtonBg(getResources().getColor(R.color.transparent));
        builder.setRightButtonColor(getResources().getColor(R.color.c_0099ff));

        builder.setLeftButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setRightButton(R.string.delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delResource(dialog, resource_id);
                    }
                });
        builder.create().show();
    }

    /**
     * 删除收藏
     */
    private int delResource_id;

    private void delResource(DialogInterface dialog, int _resource_id) {
        // Checked before the dialog is dismissed or the progress overlay is shown, so nothing
        // changes on screen except the toast when offline.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        if (dialog != null)
            dialog.dismiss();
        showProgress();
        // Kept for the 503 reply, which has no other way to know which row to remove. A second
        // delete sent before the first reply overwrites it.
        delResource_id = _resource_id;
        // Request code 503 makes the shared responses callback treat the reply as a deletion.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/favorite/del"),
                HttpManager.getMap(
                        "fav_id", String.valueOf(_resource_id)
                ), responses, 503);
    }

    /**
     * 已收藏列表
     *
     * @param page
     */
    private void get(int page) {
        // When offline no request is sent, so onRequestDone is called here for this attempt.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            onRequestDone();
            return;
        }

        // The page parameter hides the field but receives the field's value at both call sites.
        // Request code 507 routes the reply to updateUI.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/favorite/chat"),
                HttpManager.getMap(
                        "page", String.valueOf(page),
                        "pagesize", String.valueOf(rowsPerPage)
                ), responses, 507);
    }

    private void updateUI(String json) {
        // Called before parsing so the refresh or load-more animation stops even when the JSON is
        // bad or the code is not 200.
        onRequestDone();
        try {
            CollectChatListEntity entity = JsonManager.parseJson(json, CollectChatListEntity.class);
            // A null entity or a non-200 code leaves resultList and page unchanged.
            if (entity != null && entity.getCode() == 200) {
                List<CollectChatListEntity.DataBean.ListBean> dataList = new ArrayList<>();
                // 只保留 0-文字，2-图片，3-视频，10-文件
                for (int i = 0; i < entity.getData().getList().size(); i++) {
                    // Other types are dropped, but the size checks below use the unfiltered count.
                    // With 20 raw items of which 3 are type 1, 17 are shown and load-more stays
                    // enabled because 20 >= 20.
                    int type = entity.getData().getList().get(i).getType();
                    switch (type) {
                        case 0://文字
                        case 2://图片
                        case 3://视频
                        case 10://文件
                            dataList.add(entity.getData().getList().get(i));
                            break;
                    }
                }
                // Page 1 replaces the list (refresh); later pages are appended (load more).
                if (page == 1) {
                    resultList.clear();
                    resultList.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                    // Load-more is switched on only when the first page came back full.
                    // setLoadmoreFinished(false) then clears any end-of-list state left from an
                    // earlier refresh.
                    if (entity.getData().getList().size() >= rowsPerPage) {
                        refreshLayout.setEnableLoadmore(true);
                    }
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    resultList.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                }
                // A short page ends paging. For example, 7 raw items is fewer than 20, so no
                // further loads are offered.
                if (entity.getData().getList().size() < rowsPerPage) {
                    refreshLayout.setLoadmoreFinished(true);
                }
                // Advanced only after a successful parse, so a failed page is requested again on
                // the next load-more.
                page++;
            }
        } catch (Exception ex) {
            // Any parse or data error ends here with a toast; the list keeps its earlier contents.
            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
        }
    }

    private void onRequestDone() {
        // Chooses which animation to end from page. This relies on page not yet being incremented
        // for the request in flight.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Shared by both requests. goneProgress runs first for either code, hiding the overlay that
     * delResource showed.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String json, int requestCode) {
            try {
                goneProgress();
                switch (requestCode) {
                    case 507://收藏列表
                        updateUI(json);
                        break;
                    case 503://删除收藏
                        try {
                            ParentDoamin domain = JsonManager.parseJson(json, ParentDoamin.class);
                            // A failed deletion shows the server's message and leaves the list as
                            // it was.
                            if (domain == null || domain.getCode() != 200) {
                                ToastUtils.makeShortMessage(domain.getMsg());
                                return;
                            }
                            // Removes the first row whose fav_id matches, then returns at once.
                            // Returning straight after remove also stops the for-each loop from
                            // continuing over a list it just changed.
                            for (CollectChatListEntity.DataBean.ListBean item : resultList) {
                                if (delResource_id == item.getFav_id()) {
                                    resultList.remove(item);
                                    mAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtils.makeShortMessage("删除失败了");
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.e("**********", e.getMessage() + "出异常了");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            goneProgress();
            // Only a list request has a refresh animation to end; a failed delete just shows the
            // toast.
            if (requestCode == 507) {
                onRequestDone();
            }
            String message = getResources().getString(R.string.server_fail);
            ToastUtils.makeShortMessage(message);
        }
    };

    private void showProgress() {
        // The overlay is created and attached on first use, and later calls only make it visible
        // again.
        if (layout == null) {
            layout = new ProgressLayout(MyApplication.getInstance());
            layout.addProgress(getActivity());
        } else
            layout.setVisibility(View.VISIBLE);
    }

    private void goneProgress() {
        if (layout != null) layout.setVisibility(View.GONE);
    }

    /**
     * page already points past the last loaded page because updateUI advanced it, so this fetches
     * the next one.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        get(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes updateUI replace the list and onRequestDone end the refresh
        // animation.
        page = 1;
        get(page);
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so a click routed here does nothing.
        switch (v.getId()) {
        }
    }

    /**
     * 跳转至详情页
     */
    private void gotoDetail(CollectChatListEntity.DataBean.ListBean itemBean) {
        // Types 0 to 3 each open a matching screen; type 10 reaches a case that does nothing, so
        // tapping a file has no effect.
        switch (itemBean.getType()) {
            case 0://文字
                CollectDetailActivity.start(getActivity(), itemBean);
                break;
            case 1://链接
                showUrl(itemBean);
                break;
            case 2://图片
                showImage(itemBean);
                break;
            case 3://视频
                showVideo(itemBean);
                break;
            case 10://文件
                break;
        }
    }

    private void showUrl(CollectChatListEntity.DataBean.ListBean itemBean) {
        Intent intent = new Intent(mContext, WebActivity.class);
        // The raw content string is used both as the address to load and as the page title.
        intent.putExtra("url", itemBean.getChat().getContent());
        intent.putExtra("title", itemBean.getChat().getContent());
        startActivity(intent);
    }

    /**
     * 显示相片
     * @param itemBean
     */
    private void showImage(CollectChatListEntity.DataBean.ListBean itemBean) {
        String contentStr = itemBean.getChat().getContent();//聊天内容
        // Every comma-separated URL goes to the pager, which opens at index 0. "a.png,b.png" gives
        // two pages, starting at a.png.
        String[] string = contentStr.split(",");
        if (string.length > 0) {
            List<String> imagUrlList = new ArrayList<>();//装载图片地址的
            imagUrlList.addAll(Arrays.asList(string));
            Intent localIntent = new Intent(mContext, ImagePagerActivity.class);
            localIntent.putExtra("image_urls", (ArrayList) imagUrlList);
            localIntent.putExtra("image_index", 0);
            startActivity(localIntent);
        }
    }

    /**
     * 显示视频
     * 要显示的视频地址要从content中去拿并且不是所有的地址都是http开始的，因此这里要判断一下地址的前缀
     * @param itemBean
     */
    private void showVideo(CollectChatListEntity.DataBean.ListBean itemBean) {
        String videoUrl = "";//视频的地址
        // Content longer than four characters that starts with "http" (which also covers "https")
        // is used as it is; otherwise the image host is prepended. "v/1.mp4" becomes
        // getImagehost() + "v/1.mp4", while content of four or fewer characters leaves videoUrl
        // empty.
        if (itemBean.getChat().getContent().length() > 4) {
            String urlStart = itemBean.getChat().getContent().substring(0, 4);
            if (urlStart.equals("http")) {
                videoUrl = itemBean.getChat().getContent();
            } else {
                videoUrl = UrlEntity.getImagehost() + itemBean.getChat().getContent();
            }
        }

        //跳转页面显示视频
        Intent intent = new Intent(MyApplication.getInstance(), JCVideoPlayer.class);
        intent.putExtra("url", videoUrl);
        String imageName = "";
        try {
            // The name is the text after the last slash. Without a slash, lastIndexOf gives -1,
            // plus 1 is 0, so the whole URL is used; an empty URL gives an empty name.
            imageName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("name", imageName);//视频名
        startActivity(intent);
    }
}
