/*
 * Shows the replies under one article comment, with that parent comment as a list header, loads
 * the replies page by page from the server, and lets the user post a new reply to the parent. The
 * intent extras set article_id and replyBean, and every request below uses both. onCreate builds
 * the views and adapter, then asks for page 1. getSubreplyList sends a request tagged 317, and the
 * shared responses callback routes that tag to updateUI, which replaces or extends
 * replyListBeanList and moves page forward. A reply posted through articleReplyAdd reloads page 1,
 * and leaving after a post sends a MessageEvent of type "5" on EventBus.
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
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CommonExtendAdapter;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.entity.MessageEvent;
import com.beldano.hznt.ui.activity.find.entity.ReplyListBean;
import com.beldano.hznt.ui.activity.find.entity.SoftWenCommentAnswerListEntity;
import com.beldano.hznt.ui.activity.find.entity.SoftWenCommentEntity;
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

public class SoftWenCommentAnswerListActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener {
    /**
     * The adapter is built around this same list object, so the list is changed in place and then
     * notifyDataSetChanged is called, rather than a new list being assigned.
     */
    private List<ReplyListBean> replyListBeanList = new ArrayList<>();
    private CommonExtendAdapter<ReplyListBean> mAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_name, tv_answer_count, tv_position, tv_company_name, tv_comment_content, tv_date, tv_send_comment, tv_no_data;
    private EditText et_comment;
    private ImageView img_comment;
    private String article_id;
    /**
     * page is the next page to request, not the last one loaded. rowsPerPage is both the page size
     * sent to the server and the limit below which the list counts as complete.
     */
    private int page = 1, rowsPerPage = 10;
    /**
     * Empty until the first successful load, when updateUI replaces it with the reply count.
     */
    String title = "";
    /**
     * Set when a post returns code 200 or 400. It decides whether leaving the screen announces the
     * change on EventBus.
     */
    private boolean isAnswerComment = false;
    /**
     * The parent comment. getSubreplyList and articleReplyAdd call getReply_id on it without a
     * null check, so the intent must carry it.
     */
    private ReplyListBean replyBean;


    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        Intent intent = getIntent();
        article_id = intent.getStringExtra("article_id");
        replyBean = (ReplyListBean) intent.getSerializableExtra("ReplyBean");
        setTitle(title);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_comment_answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initAdapter();
        // Starting at 1 makes onRequestDone finish a refresh and makes updateUI replace the list
        // rather than append to it.
        page = 1;
        getSubreplyList(page);
    }

    @Override
    protected void onClickBackBtn() {
        // Other screens are told only when a reply was posted here. The event carries an empty map
        // and type "5".
        if (isAnswerComment) {
            EventBus.getDefault().post(new MessageEvent(new HashMap<String, String>(), "5"));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (isAnswerComment) {
                    EventBus.getDefault().post(new MessageEvent(new HashMap<String, String>(), "5"));
                }
                finish();
                // Back is handled completely here, so super.onKeyDown never sees KEYCODE_BACK.
                // Other keys fall through to the default below.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more stays off until the first page arrives. updateUI turns it on after a page-1
        // result.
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
                // Only the colour of the send button changes. A tap still calls articleReplyAdd,
                // which rejects blank text itself.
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

    private void initHeadData() {
        if (replyBean != null) {
            tv_name.setText(replyBean.getNickname());
            tv_position.setText(replyBean.getPosition());
            tv_company_name.setText(replyBean.getCorp_name());
            tv_comment_content.setText(replyBean.getContent());
            tv_date.setText(replyBean.getCreate_time());
            String imgUrl = ImageUrl.getUrl(replyBean.getHeader_pic());
            HttpManager.loaderImage(this, img_comment, imgUrl, 200, 200);
        }
    }

    private void initAdapter() {
        mAdapter = new CommonExtendAdapter<ReplyListBean>(this, R.layout.item_softwen_comment_layout, replyListBeanList) {
            @Override
            public void convert(ViewHolder holder, ReplyListBean replyListBean) {
                // A HeadViewHolder appears only when the header was enabled in initAdapter, which
                // happens only when replyBean is non-null.
                if (holder instanceof HeadViewHolder) {
                    showCommentListHead(holder);
                } else {
                    // Replies shown here never offer a delete action.
                    holder.setVisible(R.id.tv_delete_comment, false);
                    showCommentList(holder, replyListBean);
                }
            }
        };
        if (replyBean != null) {
            mAdapter.setUseHeadView(true);
            mAdapter.setHeadLayoutId(R.layout.course_comment_answer_list_header);
        }
        mAdapter.setUseEmptyView(true);
        recyclerView.setAdapter(mAdapter);
    }

    private void showCommentListHead(ViewHolder holder) {
        if (replyBean != null) {
            holder.setVisible(R.id.tv_delete_comment, false);
            holder.setVisible(R.id.tv_answer_count, false);
            holder.setText(R.id.tv_name, replyBean.getNickname());
            holder.setText(R.id.tv_position, replyBean.getPosition());
            holder.setText(R.id.tv_company_name, replyBean.getCorp_name());
            holder.setText(R.id.tv_comment_content, replyBean.getContent());
            holder.setText(R.id.tv_date, replyBean.getCreate_time());
            String imgUrl = ImageUrl.getUrl(replyBean.getHeader_pic());
            HttpManager.loaderImage(this, (ImageView) holder.getView(R.id.img_comment), imgUrl, 200, 200);
        }
    }

    /**
     * 发表评论
     */
    private void articleReplyAdd() {
        // With no article id the tap does nothing, and no message is shown.
        if (TextUtils.isEmpty(article_id)) {
            return;
        }
        if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
            ToastUtils.makeLongMessage("请填写评论内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("article_id", article_id);
        // reply_id_parent attaches the new reply to the comment shown in the header.
        map.put("reply_id_parent", String.valueOf(replyBean.getReply_id()));
        map.put("content", et_comment.getText().toString().trim());
        Print.printUrl(map, UrlEntity.hostUrl("rm/api_article_reply/article_reply_add"));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_reply/article_reply_add"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int id) {
                // The input is cleared as soon as any response arrives, before the result code is
                // checked, so a rejected post also loses its text.
                et_comment.setText("");
                LogUtil.e("AdvertorialDetailActivity", "评论：    " + response);
                SoftWenCommentEntity softWenCommentEntity = JsonManager.parseJson(response, SoftWenCommentEntity.class);
                if (softWenCommentEntity != null) {
                    int code = softWenCommentEntity.getCode();
                    if (code == 200) {
                        isAnswerComment = true;
                        // Assigning page = 1 inside the call resets the field as well. updateUI
                        // then replaces the list with the fresh first page instead of appending.
                        getSubreplyList(page = 1);
                        ToastUtils.makeShortMessage(softWenCommentEntity.getMsg());
                    } else if (code == 400) {
                        isAnswerComment = true;
                        ToastUtils.makeShortMessage(softWenCommentEntity.getMsg());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int id) {

            }
        }, 315);

    }


    private void showCommentList(ViewHolder holder, ReplyListBean replyListBean) {
        if (replyListBean != null) {
            holder.setText(R.id.tv_name, replyListBean.getNickname());
            holder.setText(R.id.tv_position, replyListBean.getPosition());
            holder.setText(R.id.tv_company_name, replyListBean.getCorp_name());
            holder.setText(R.id.tv_comment_content, replyListBean.getContent());
            holder.setText(R.id.tv_date, replyListBean.getCreate_time());
            holder.getView(R.id.tv_answer_count).setVisibility(View.GONE);
            String imgUrl = ImageUrl.getUrl(replyListBean.getHeader_pic());
            HttpManager.loaderImage(this, (ImageView) holder.getView(R.id.img_comment), imgUrl, 200, 200);
        }


    }

    /**
     * 回复列表
     */
    private void getSubreplyList(int page) {
        // The parameter page hides the field. onRequestDone and updateUI still read the field to
        // decide between refresh and load-more.
        Map<String, String> params = HttpManager.getMap("page", String.valueOf(page), "pagesize", String.valueOf(rowsPerPage), "article_id", String.valueOf(article_id), "reply_id", String.valueOf(replyBean.getReply_id()));
        // The tag 317 is what the responses callback matches to send this reply to updateUI.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_reply/article_subreply_list"), params, responses, 317);

    }

    private void onRequestDone() {
        // The field page is still 1 only for a first load or a refresh. After any successful load
        // it has moved past 1, so later calls end the load-more indicator.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    private void updateUI(String json) {
        LogUtil.e("==============ARTICLE_SUBREPLY_LIST=================", "子评论列表：" + json);
        // The indicator is stopped before parsing, so it also ends when the JSON cannot be parsed
        // or reports an error code.
        onRequestDone();
        SoftWenCommentAnswerListEntity softWenCommentAnswerListEntity = JsonManager.parseJson(json, SoftWenCommentAnswerListEntity.class);
        if (softWenCommentAnswerListEntity != null) {
            if (softWenCommentAnswerListEntity.getCode() == 200) {
                if (softWenCommentAnswerListEntity.getData() != null) {
                    // The count covers only the items in this response, not the whole list. A
                    // second page of 4 items sets the title to "回复(4条)".
                    setTitle("回复(" + softWenCommentAnswerListEntity.getData().getArticle_subreply_list().size() + "条)");

                    // A page-1 result replaces the list and clears any earlier "no more data"
                    // state, so load-more can work again after a refresh.
                    if (page <= 1) {
                        replyListBeanList.clear();
                        replyListBeanList.addAll(softWenCommentAnswerListEntity.getData().getArticle_subreply_list());
                        refreshLayout.resetNoMoreData();
                        mAdapter.notifyDataSetChanged();
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        replyListBeanList.addAll(softWenCommentAnswerListEntity.getData().getArticle_subreply_list());
                        mAdapter.notifyDataSetChanged();
                    }
                    // With rowsPerPage 10, a page of 7 items ends paging. A full page of exactly
                    // 10 allows one more request, and that request may return nothing.
                    if (softWenCommentAnswerListEntity.getData().getArticle_subreply_list().size() < rowsPerPage) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    // page moves forward only after a successful response with data. After an
                    // error or a non-200 code, the next load-more asks for the same page again.
                    page++;
                }
            } else {
                Toast.makeText(mContext, softWenCommentAnswerListEntity.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        // page already holds the next page number, because updateUI advanced it after the previous
        // load.
        getSubreplyList(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 1 makes the result replace the current list.
        page = 1;
        getSubreplyList(page);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int id) {
            LogUtil.e("SoftWenCommentAnswerListActivity", "子评论列表：" + response);
            // Only the sub-reply list tag is handled. Any other tag is logged and then ignored.
            switch (id) {
                case 317:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int id) {
            // The failed request does not say whether it was a refresh or a load-more, so both
            // indicators are stopped. page is unchanged, so a retry asks for the same page.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            ToastUtils.makeLongMessage("连接网络超时");
        }
    };
}
