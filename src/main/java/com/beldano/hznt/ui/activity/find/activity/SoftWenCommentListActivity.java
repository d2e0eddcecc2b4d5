/*
 * Shows the replies to one article in a paged pull-to-refresh list, with an input box for posting
 * a new reply and a delete button on each row. onCreate reads the article and owner ids from the
 * intent, builds the views and adapter, then requests page 1. The list and delete requests share
 * one callback that tells them apart by request code, and updateUI merges each page into the list
 * that backs the adapter. After a successful post or delete, leaving the screen posts a
 * MessageEvent through EventBus so other screens can reload.
 */
package com.beldano.hznt.ui.activity.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CommonExtendAdapter;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.entity.MessageEvent;
import com.beldano.hznt.ui.activity.find.entity.ReplyListBean;
import com.beldano.hznt.ui.activity.find.entity.SoftWenCommentEntity;
import com.beldano.hznt.ui.activity.find.entity.SoftWenCommentListEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.Print;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The refresh layout calls back into onRefresh and onLoadmore, which are registered in initView.
 */
public class SoftWenCommentListActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CommonExtendAdapter<ReplyListBean> mAdapter;
    /**
     * Backs the adapter directly, so updateUI and the delete response change it in place and then
     * call notifyDataSetChanged.
     */
    private List<ReplyListBean> replyListBeanList = new ArrayList<>();
    /**
     * Next page to request. updateUI increments it after each successful load, so after page 1
     * arrives it is 2 and a load-more asks for page 2; refresh and a new post reset it to 1.
     */
    private int page = 1;
    /**
     * Sent as pagesize and also used in updateUI to detect the last page.
     */
    private int rowsPerPage = 10;
    private EditText et_comment;
    private TextView tv_send_comment;
    private String article_id;
    /**
     * Base title; the reply count is appended as "(n条)" once data arrives.
     */
    String title = "全部评论";
    /**
     * Id of the article's author from the intent, compared with the logged-in user's id to decide
     * who may delete rows.
     */
    private String userId;
    /**
     * Row from the most recent delete click, removed when the request-code 316 response succeeds;
     * a second click before that response replaces it.
     */
    private ReplyListBean deleteBean;
    /**
     * Set only by a successful post or delete, and read on exit to decide whether to post the
     * event.
     */
    private boolean isNeedRefresh = false;

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle(title);
    }

    private TextView tv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        // If this extra is missing or empty, articleReplyAdd returns without posting.
        article_id = getIntent().getStringExtra("article_id");

        initView();
        initAdapter();

        page = 1;
        getReplyList(page);

    }

    @Override
    protected void onClickBackBtn() {
        if (isNeedRefresh) {
            // An empty map with code "4" is posted before finishing, and only when this screen
            // changed the reply list.
            MessageEvent messageEvent = new MessageEvent(new HashMap<String, String>(), "4");
            EventBus.getDefault().post(messageEvent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNeedRefresh) {
                MessageEvent messageEvent = new MessageEvent(new HashMap<String, String>(), "4");
                EventBus.getDefault().post(messageEvent);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initAdapter() {
        mAdapter = new CommonExtendAdapter<ReplyListBean>(this, R.layout.item_softwen_comment_layout, replyListBeanList) {
            @Override
            public void convert(ViewHolder holder, final ReplyListBean bean) {


                // Sets the row's texts and the visibility of its delete button.
                showCommentList(holder, bean);
                holder.setOnClickListener(R.id.lin_comment_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SoftWenCommentListActivity.this, SoftWenCommentAnswerListActivity.class);
                        intent.putExtra("article_id", String.valueOf(article_id));
                        // putExtra accepts the bean only because ReplyListBean is Parcelable or
                        // Serializable.
                        intent.putExtra("ReplyBean", bean);
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.tv_delete_comment).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


//                        请求接口删除评论
                        deleteBean = bean;
                        // deleteBean is set before the request so the response handler knows which
                        // row to drop.
                        deleteComment(String.valueOf(bean.getReply_id()));
                    }
                });
            }
        };

        mAdapter.setUseEmptyView(true);
        recyclerView.setAdapter(mAdapter);

    }


    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more stays off until the first page is shown; updateUI turns it on.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(true);

        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_send_comment = (TextView) findViewById(R.id.tv_send_comment);

        tv_send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleReplyAdd();
            }
        });

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only changes the send button's colour; a tap still reaches articleReplyAdd,
                // which does its own empty check.
                if (!TextUtils.isEmpty(s)) {
                    tv_send_comment.setTextColor(getResources().getColor(R.color.custom_blue_color));

                } else {
                    tv_send_comment.setTextColor(getResources().getColor(R.color.c_999999));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void articleReplyAdd() {

        if (TextUtils.isEmpty(article_id))
            return;

        // Whitespace-only input counts as empty because of trim.
        if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
            ToastUtils.makeLongMessage("请填写评论内容");
            return;
        }


        Map<String, String> map = new HashMap<String, String>();
        map.put("article_id", article_id);
        map.put("reply_id_parent", "0");
        map.put("content", et_comment.getText().toString().trim());

        Print.printUrl(map, UrlEntity.hostUrl("rm/api_article_reply/article_reply_add"));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_reply/article_reply_add"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                // The input is cleared on any server response, before its code is checked.
                et_comment.setText("");
                LogUtil.e("AdvertorialDetailActivity", "评论：    " + response);
                SoftWenCommentEntity softWenCommentEntity = JsonManager.parseJson(response, SoftWenCommentEntity.class);
                if (softWenCommentEntity != null) {
                    int code = softWenCommentEntity.getCode();
                    if (code == 200) {
                        isNeedRefresh = true;
                        // Reloads from page 1 so the new reply and the updated total both show.
                        getReplyList(page = 1);
                        ToastUtils.makeShortMessage(softWenCommentEntity.getMsg());

                    } else if (code == 400) {
                        isNeedRefresh = false;
                        ToastUtils.makeShortMessage(softWenCommentEntity.getMsg());
                    }

                }
            }

            // A network failure gives no feedback and leaves the typed text in place.
            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {

            }
        }, 315);
    }


    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("SoftWenCommentListActivity", "软文回复列表：" + response);
            // Request code 314 is the list load and 316 is the delete; responses with other codes
            // are ignored.
            if (requestCode == 314) {
                updateUI(response);
            } else if (requestCode == 316) {

                NormalResponseEntity normalResponseEntity = JsonManager.parseJson(response, NormalResponseEntity.class);
                if (normalResponseEntity != null) {
                    int code = normalResponseEntity.getCode();
                    if (code == 200) {
                        Toast.makeText(mContext, normalResponseEntity.getMsg(), Toast.LENGTH_LONG).show();
                        isNeedRefresh = true;
                        // Removal uses the bean's equals method, and the title count is then taken
                        // from the rows loaded locally.
                        replyListBeanList.remove(deleteBean);
                        setTitle(title + "(" + replyListBeanList.size() + "条)");
                        mAdapter.notifyDataSetChanged();

                    } else if (code == 400) {
                        isNeedRefresh = false;
                        Toast.makeText(mContext, normalResponseEntity.getMsg(), Toast.LENGTH_LONG).show();

                    }

                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // Only list failures stop the refresh and load-more indicators; a failed delete is
            // silent.
            if (requestCode == 314) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                ToastUtils.makeLongMessage("连接网络超时");
            }
        }
    };

    private void getReplyList(int pageNum) {

        // article_id goes through String.valueOf, so a missing id is sent as the text "null".
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_reply/article_reply_list"), HttpManager.getMap(
                "page", String.valueOf(pageNum)
                , "pagesize", String.valueOf(rowsPerPage)
                , "article_id", String.valueOf(article_id)), responses, 314);
    }

    private void deleteComment(String replay_id) {
        HttpManager.volleyPost(UrlEntity.hostUrl("/rm/api_article_reply/article_reply_delete"), HttpManager.getMap(
                "reply_id", replay_id
                , "article_id", String.valueOf(article_id)), responses, 316);
    }

    private void onRequestDone() {
        // page is still the number just requested, because updateUI increments it only after this
        // call, so page 1 means a refresh is running.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    private void updateUI(String response) {
        LogUtil.e("==============SoftWenCommentListActivity=================", "软文回复列表：" + response);
        // Called before parsing so the indicator stops even when parsing fails.
        onRequestDone();
        SoftWenCommentListEntity softWenCommentListEntity = JsonManager.parseJson(response, SoftWenCommentListEntity.class);

        if (softWenCommentListEntity == null) {
            return;
        }

        if (softWenCommentListEntity.getCode() == 200) {
            if (softWenCommentListEntity.getData() != null) {

                // The title shows the server's total_record, not the number of rows loaded.
                setTitle(title + "(" + softWenCommentListEntity.getData().getTotal_record() + "条)");
                // The first page replaces the list and clears any earlier no-more-data state, so a
                // refresh can page again.
                if (page <= 1) {
                    replyListBeanList.clear();
                    replyListBeanList.addAll(softWenCommentListEntity.getData().getArticle_reply_list());
                    refreshLayout.resetNoMoreData();
                    mAdapter.notifyDataSetChanged();

                    refreshLayout.setEnableLoadmore(true);

                } else {
                    replyListBeanList.addAll(softWenCommentListEntity.getData().getArticle_reply_list());
                    mAdapter.notifyDataSetChanged();
                }

                // A short page marks the end; for example, 7 rows with a page size of 10 stops
                // further load-more.
                if (softWenCommentListEntity.getData().getArticle_reply_list().size() < rowsPerPage) {

                    refreshLayout.finishLoadmoreWithNoMoreData();
                }

                // Only a successful load advances the page, so a failed load-more retries the same
                // page.
                page++;

            } else {
                Toast.makeText(mContext, softWenCommentListEntity.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(mContext, softWenCommentListEntity.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    private void showCommentList(ViewHolder holder, ReplyListBean bean) {

        if (bean != null) {

            // 只有文章作者或评论者本人可以删除评论
            if (!MyApplication.getUserInfo().getUser_id().equals(userId)
                    && !MyApplication.getUserInfo().getUser_id().equals(String.valueOf(bean.getUser_id()))
                    ) {
                holder.getView(R.id.tv_delete_comment).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_delete_comment).setVisibility(View.VISIBLE);
            }

            holder.setText(R.id.tv_name, bean.getNickname());
            holder.setText(R.id.tv_position, bean.getPosition());
            holder.setText(R.id.tv_company_name, bean.getCorp_name());
            holder.setText(R.id.tv_comment_content, bean.getContent());
            holder.setText(R.id.tv_date, bean.getCreate_time());
            // Shows how many sub-replies this comment has.
            holder.setText(R.id.tv_answer_count, bean.getSub_reply_num() + "条回复");
            String url = ImageUrl.getUrl(bean.getHeader_pic());
            // The avatar is requested at 200 by 200.
            HttpManager.loaderImage(this, (ImageView) holder.getView(R.id.img_comment), url, 200, 200);
        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

        // page already points past the last loaded page, so it is used as is.
        getReplyList(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page before the call makes updateUI replace the list rather than append to it.
        getReplyList(page = 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    /**
     * Set when an event with code "5" reloads the list.
     */
    private boolean isAnswerComment = false;

    //收到刷新事件后重新加载评论列表
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {

        // Assumes getCode is non-null; any other code is ignored.
        if (messageEvent.getCode().equals("5")) {
            getReplyList(page = 1);
            isAnswerComment = true;
        }
    }

    @Override
    protected int getContentViewId() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_softwen_comment_list;
    }
}
