/*
 * Lists the notes of one card in pages of 20, fetched by POST with card_id, page and pagesize.
 * Pull-to-refresh resets page to 1. Load-more sends the current page value, which updateUI raises
 * after each successful reply, so it always names the next page to fetch. List and delete requests
 * share one Responses callback and are told apart by request codes 181 and 183. Tapping a row
 * opens the detail screen (1001) and the right title action opens the add screen (1000). A 200
 * result from either triggers autoRefresh.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardNoteObj;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/*
* 我的跟进(即名片的发布日志)
* */
public class CardNoteListActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener, View.OnClickListener {

    private List<CardNoteObj.ItemBean> resultList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. Value 1 means the coming reply replaces the list, and onRequestDone
     * uses it to choose between finishing a refresh or a load-more.
     */
    private int page = 1;
    private int rowsPerPage = 20;
    private CommonAdapter<CardNoteObj.ItemBean> mAdapter;
    private RecyclerView recyclerView;
    private int card_id;
    /**
     * Row index saved by onDelete so the 183 reply knows which row to remove; only the latest
     * delete's index is kept.
     */
    private int delPosition;
    /**
     * Last successful page response parsed by updateUI.
     */
    public CardNoteObj obj;
    /**
     * Progress overlay shown during a delete; it stays assigned after dismiss, so later replies
     * call dismiss on it again.
     */
    private ProgressLayout layout;

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("我的跟进");
        setRightTv(R.string.create,this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_note_list;
    }

    @Override
    protected boolean isHasTitleLayout(){
        return true;
    }

    public static void start(Activity activity, int card_id) {
        Intent intent = new Intent(activity, CardNoteListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("card_id", card_id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void getExtras() {
        if (getIntent() != null) {
            // card_id falls back to 0 when the extra is missing, and every list request then sends
            // 0.
            card_id = getIntent().getExtras().getInt("card_id", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        initView();
        // initView must come first, because initData sets listeners on refreshLayout, which
        // initView looks up.
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.c_f4f8fb));
        initAdapter();
    }

    private void initData() {
        /**
         * 设置刷新布局的刷新接口
         */
        refreshLayout.setOnRefreshListener(this);
        /**
         * 设置刷新布局的加载更多
         */
        refreshLayout.setOnLoadmoreListener(this);
        // page is reset before the first fetch so updateUI treats the reply as a fresh list.
        page = 1;
        get(1);
    }

    private void initAdapter() {
        //设置Item默认动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置默认布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置自定义的RecyclerView的Adapter
        mAdapter = new CommonAdapter<CardNoteObj.ItemBean>(this, R.layout.card_note_list_item, resultList) {
            @Override
            public void convert(final ViewHolder holder,final CardNoteObj.ItemBean itemBean) {
                LogUtil.e("======mAdapter.getPosition(holder)======",mAdapter.getPosition(holder)+"");
                holder.setText(R.id.tv_date, TimeUtil.formatTime(Long.valueOf(itemBean.create_time), "yyyy年MM月dd日"));
                holder.setText(R.id.tv_title, itemBean.title);
                holder.setText(R.id.tv_desc, itemBean.content);
                holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read from the holder at click time, not captured during
                        // binding, so it still names the right row after earlier rows were removed
                        // with notifyItemRemoved.
                        onDelete(mAdapter.getPosition(holder));
                    }
                });
                holder.setOnClickListener(R.id.lay_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // itemBean is the object bound to this holder, sent as-is to the detail
                        // screen.
                        gotoDetail(itemBean);
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    private void get(int page) {
        // Without a network connection the refresh or load-more indicator is still stopped, so it
        // does not keep spinning, and no request is sent.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            onRequestDone();
            Toast.makeText(mContext, R.string.network_is_not_available,Toast.LENGTH_SHORT).show();
            return;
        }
        // Code 181 routes the reply to updateUI; the page sent is the argument, not the field.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/get_card_note"),
                HttpManager.getMap("card_id",String.valueOf(card_id), "page", String.valueOf(page), "pagesize", String.valueOf(rowsPerPage)),
                responses, 181);
    }

    private void onDelete(int delPosition) {
        this.delPosition = delPosition;
        // delPosition must be a valid index into resultList, or get throws before any request is
        // made.
        CardNoteObj.ItemBean itemBean = resultList.get(delPosition);
        // The progress overlay is dismissed by the next reply or error, or on the no-network
        // return below.
        layout = new ProgressLayout(MyApplication.getInstance());
        layout.addProgress(this);
        if (!NetworkUtil.isNetAvailable(mContext)) {
            layout.dismiss();
            Toast.makeText(mContext, R.string.network_is_not_available,Toast.LENGTH_SHORT).show();
            return;
        }
        // Code 183 routes the reply to the delete branch of responses.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/del_card_note"),
                HttpManager.getMap("card_note_id", String.valueOf(itemBean.card_note_id)), responses, 183);
    }

   private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            try {
                // Runs for every reply, list replies included; when no delete is pending this
                // dismisses an overlay that was already closed or is still null.
                if (layout != null)
                    layout.dismiss();
                switch (requestCode) {
                    case 181:
                        updateUI(response);
                        break;
                    case 183:
                        try {
                            ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                            if (parentDoamin != null && parentDoamin.getCode() == 200) {
                                // The row is removed from the backing list and the adapter only on
                                // code 200; any other code shows the server message and keeps the
                                // row.
                                resultList.remove(delPosition);
                                mAdapter.notifyItemRemoved(delPosition);
                            } else if (parentDoamin != null) {
                                Toast.makeText(mContext, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.e("**********", e.getMessage() + "出异常了");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            String msg = getResources().getString(R.string.server_fail);
            if (layout != null)
                layout.dismiss();
            // Any failure, including a failed delete, stops the refresh or load-more indicator
            // chosen by the current page value.
            onRequestDone();
            notifyFailure(msg);
        }
    };

    private void updateUI(String response){
        // Called before page is raised, so a first-page reply still finishes the refresh and later
        // pages finish the load-more.
        onRequestDone();
        try{
            CardNoteObj obj = JsonManager.parseJson(response, CardNoteObj.class);
            if (obj != null && obj.getCode() == 200) {
                this.obj = obj;
                // On page 1 the list is cleared and refilled; later pages are appended.
                if (page == 1) {
                    resultList.clear();
                    resultList.addAll(obj.getData().list);
                    mAdapter.notifyDataSetChanged();
                    // Load-more is turned on only when the first page came back full, and the
                    // finished flag is reset. A full first page of 20 rows keeps load-more open; 7
                    // rows sets it finished just below.
                    if(obj.getData().list.size() >=rowsPerPage ){
                        refreshLayout.setEnableLoadmore(true);
                    }
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    resultList.addAll(obj.getData().list);
                    mAdapter.notifyDataSetChanged();
                }
                // 不足一页时表示没有更多数据
                if (obj.getData().list.size() < rowsPerPage){
                    refreshLayout.setLoadmoreFinished(true);
                }
                // Raised only after a successful 200 reply. Failures and other codes leave page
                // unchanged, so the next load-more asks for the same page again.
                page++;
            }
        }catch (Exception e){
            // Any exception while parsing or applying the reply, such as missing data, shows a
            // toast and leaves page unchanged.
            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
        }
    }

    private void onRequestDone() {
        if (page ==1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Sends page as it stands, which after the last successful reply already names the next page.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        get(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reset so updateUI replaces the list instead of appending.
        page = 1;
        get(1);
    }

    public void gotoDetail(CardNoteObj.ItemBean itemBean) {
        // Code 1001 is matched in onActivityResult to refresh after an edit.
        CardNoteDetailActivity.start(this,itemBean, 1001);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.right_tv){
            // Code 1000 is matched in onActivityResult to refresh after an add.
            AddCardNoteActivity.startForAdd(this, card_id, 1000);
        }
    }

    private boolean longClickDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.setItems(new String[]{"删除"},listener);
        builder.show();
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 200 causes a refresh. autoRefresh calls onRefresh, which resets page to 1
        // and reloads from the first page.
        if(resultCode == 200){
            switch (requestCode){
                case 1000:   //添加后刷新数据
                    refreshLayout.autoRefresh();
                    break;
                case 1001:   //编辑后刷新数据
                    refreshLayout.autoRefresh();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
