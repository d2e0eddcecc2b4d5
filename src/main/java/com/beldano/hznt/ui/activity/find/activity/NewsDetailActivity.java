/*
 * Shows one news article in a WebView, together with the latest-articles list, the comment list
 * and popups for writing comments and reading or writing replies. onCreate reads article_id from
 * the launching intent and posts three requests: article details, the latest three articles and
 * the article's comments. Their answers all come back to the shared responses callback, which
 * picks a handler by the request code given with each post. The reply list and the favorite
 * actions use their own inline callbacks instead. The flags flagPraise and flagComment, and
 * comment_reply_id, are set just before a request so the success branch knows whether to patch
 * counters locally or reload a list, and which comment's replies to reload.
 */
package com.beldano.hznt.ui.activity.find.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.DynamicDetailImageAdapter;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.contacts.Discuss;
import com.beldano.hznt.myview.ImageHeadView;
import com.beldano.hznt.myview.RecycleViewForScrollView;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.entity.CancleCollectEntity;
import com.beldano.hznt.ui.activity.find.entity.NewsCommentListEntity;
import com.beldano.hznt.ui.activity.find.entity.NewsInfoEntity;
import com.beldano.hznt.ui.activity.find.entity.NewsListEntity;
import com.beldano.hznt.ui.activity.find.entity.NewsReplyListEntity;
import com.beldano.hznt.ui.activity.find.myview.NewsSharePopupWindow;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.PopWindowUtils;
import com.beldano.hznt.utils.RomUtil;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.OnItemClickListener;
import com.beldano.myutil.system.Print;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;
import com.beldano.myutil.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so setListener can register the activity itself on the bottom
 * bar, header and share views. onClick then picks the action from the clicked view's id.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private String article_id;
    private TextView title,nickname,time;
    private WebView webView;
    private CircleImageView head_pic;
    private LinearLayout lin_like, lin_un_like,lin_comment,lin_hide,lin_smooth_scroll,ll_no_reply;
    private RecycleViewForScrollView recyclerView_similar, recyclerView_comment;
    private TextView tv_comment_num, tv_like_num, tv_praise_num,tv_publish_comment,tv_no_reply,tv_message;
    private NestedScrollView scrollview;
    private ImageView iv_zan,iv_share;
    private RelativeLayout activity_news_info,rl_message;
    private CommonAdapter adapter, commentAdapter,replyAdapter;
    /**
     * Backing list of the latest-articles adapter. It is cleared and refilled in place, never
     * reassigned, so the adapter created in initNewsListAdapter keeps reading the same instance.
     */
    private List<NewsListEntity.DataBean.ListBean> newsList = new ArrayList<>();
    /**
     * Backing list of commentAdapter. Case 345 clears it and adds the new page. The click and
     * long-click handlers index into it by adapter position, so it must match what the adapter is
     * showing.
     */
    private List<NewsCommentListEntity.DataBean.ListBean> newsCommentList = new ArrayList<>();
    private PopWindowUtils mPopWindowUtils;
    /**
     * Entries of the title-bar menu. initPopupWindowView rebuilds them in place each time the menu
     * opens, so entry 0 is the favorite toggle and entry 1 is the report action.
     */
    private List<MenuItem> items = new ArrayList<>();
    /**
     * Both start false. updateUI sets them from the server's details answer. After that, only
     * successful favorite or article-praise responses flip them, and the menu and the bottom-bar
     * praise button read them to decide between add and cancel.
     */
    private boolean is_favorite = false, is_praise = false;
    /**
     * fav_id is set from the details answer and overwritten by a successful favorite_add.
     * comment_reply_id holds the id of the comment whose reply popup was last opened. Reply
     * sending, reply praise and reply deletion all reload replies for that id.
     */
    private String fav_id,comment_reply_id,userId;
    private int comment_page = 1;
    private List<Discuss> mCommentData = new ArrayList<>();
    private ImageHeadView image_head;
    /**
     * Distinct avatar URLs shown by image_head. It is seeded from the details answer's
     * discuss_list and extended from each comment-list answer. The contains check keeps duplicates
     * out, and the list is never cleared, so avatars of deleted comments stay.
     */
    private ArrayList<String> imgHeadList = new ArrayList<>();
    private DynamicDetailImageAdapter imageAdapter;
    private PopupWindow popupWindow,replyPopupWindow;
    /**
     * flagPraise 1 means the praise targets the article: a success in case 346/348 adjusts the
     * counters on screen by one. flagPraise 2 means it targets a comment: success reloads the
     * whole comment list instead. flagComment 1 marks a top-level comment from the publish popup,
     * and 2 marks a reply.
     */
    private int flagPraise=1,flagComment=1;
    /**
     * Backing list of replyAdapter. getReplyList clears it before each request and fills it from
     * the answer. Long-click deletion reads reply ids from it by position.
     */
    private List<NewsReplyListEntity.DataBean.ListBean> replyList = new ArrayList<>();
    /**
     * Created only by publishComment. Every response or error delivered to the shared callback
     * dismisses it, whatever the request code.
     */
    Loading loading;
    /**
     * Shared Volley callback for article details, the latest list, the comment list, praise and
     * cancel-praise from this callback's callers, publishing, and deletion. The int passed to
     * volleyPost comes back as requestCode, and the switch uses it to pick a branch. Codes without
     * a case are ignored apart from dismissing loading.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {

        @Override
        public void onResponse(String s, int requestCode) {
             // Dismissed on any response, so a details or list answer that arrives while a comment
             // is being posted also hides the spinner.
             if (loading != null) {
                loading.dismiss();
            }
            switch (requestCode) {
                case 343:
                    LogUtil.d("===========资讯详情==========", s.toString());
                    updateUI(s);
                    break;
                case 344:
                    updateNewsList(s);
                    break;
                //评论列表
                case 345:
                    newsCommentList.clear();
                    LogUtil.e("=========s=======", "评论列表：" + s);
                    NewsCommentListEntity commentListEntity = JsonManager.parseJson(s, NewsCommentListEntity.class);
                    // Only code 200 updates the screen. For any other code the server message is
                    // toasted and the old list, already cleared above, is not re-rendered.
                    if (commentListEntity.getCode()==200){
                        if (commentListEntity.getData()!=null){
                            // The count shown comes from the size of the returned list, not from
                            // total_discuss. Example: three comments returned gives tv_comment_num
                            // "3条评论" and tv_message "3", replacing the totals updateUI wrote.
                            int commentCount = commentListEntity.getData().getList().size();
                            if (commentCount>0){
                                newsCommentList.addAll(commentListEntity.getData().getList());
                            }
                            tv_comment_num.setText(commentCount+"条评论");
                            tv_message.setText(String.valueOf(commentCount));
                            commentAdapter.notifyDataSetChanged();
                            for (int i=0;i<newsCommentList.size();i++){
                                // Adds each new commenter avatar once and pushes the whole list to
                                // image_head after each addition. A URL already taken from the
                                // details answer is skipped.
                                if (!imgHeadList.contains(newsCommentList.get(i).getUser().getHead_pic())){
                                    imgHeadList.add(newsCommentList.get(i).getUser().getHead_pic());
                                    image_head.setImageList(imgHeadList);
                                }
                            }
                        }
                        // Shows the empty-state layout when no comments remain, for example when
                        // getData() was null and the list stayed cleared.
                        if (newsCommentList.size()>0){
                            ll_no_reply.setVisibility(View.GONE);
                            recyclerView_comment.setVisibility(View.VISIBLE);
                        }else {
                            ll_no_reply.setVisibility(View.VISIBLE);
                            recyclerView_comment.setVisibility(View.GONE);
                        }
                    }else {
                        Toast.makeText(mContext, commentListEntity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
                //文章评论列表点赞
                case 346:
                    LogUtil.e("=========s=======", "点赞：" + s);
                    ParentDoamin praiseResult = JsonManager.parseJson(s, ParentDoamin.class);
                    ToastUtils.makeLongMessage(praiseResult.getMsg());
                    if (praiseResult.getCode()==200){
                        // Article praise is updated on screen without refetching. Example:
                        // tv_praise_num "12" becomes "13" and tv_like_num "13赞". parseInt needs
                        // tv_praise_num to hold a plain integer, which updateUI writes from
                        // total_praise.
                        if (flagPraise==1){
                            is_praise = true;
                            tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_list_praise), null, null, null);
                            tv_praise_num.setText(String.valueOf(Integer.parseInt(tv_praise_num.getText().toString().trim())+1));
                            tv_like_num.setText(tv_praise_num.getText().toString()+"赞");
                            iv_zan.setImageResource(R.drawable.details_praise);
                        }else if (flagPraise==2){
                            getComment();   
                        }
                    }
                    break;
                //评论列表取消点赞
                case 348:
                    LogUtil.e("=========s=======", "取消点赞：" + s);
                    ParentDoamin cancelPraiseResult = JsonManager.parseJson(s, ParentDoamin.class);
                    ToastUtils.makeLongMessage(cancelPraiseResult.getMsg());
                    if (cancelPraiseResult.getCode() == 200) {
                        // Mirror of the praise branch. Example: "13" drops to "12" and the icon
                        // switches back to the unpraised drawable.
                        if (flagPraise==1){
                            is_praise = false;
                            tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_list_like), null, null, null);
                            tv_praise_num.setText(String.valueOf(Integer.parseInt(tv_praise_num.getText().toString().trim())-1));
                            tv_like_num.setText(tv_praise_num.getText().toString()+"赞");
                            iv_zan.setImageResource(R.drawable.details_like);
                        }else if (flagPraise==2){
                            getComment();
                        }
                    }
                    break;
                case 349:
                    LogUtil.d("=======ARTICLE_REPLY==============","发表评论:"+s);
                    // A body that is not JSON is logged and ends the case with no toast. The
                    // loading dialog was already dismissed above.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                    // optInt returns 0 when "code" is missing, so such a body takes the failure
                    // branch and toasts optString("msg"), which is empty when that key is missing
                    // too.
                    if (jsonObject.optInt("code")==200){
                        Toast.makeText(mContext,"评论成功",Toast.LENGTH_SHORT).show();
                        // Only the publish popup sets flagComment 1. It closes that popup, resets
                        // comment_page and reloads comments so the new one appears.
                        if (flagComment==1){
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            comment_page = 1;
                            mCommentData.clear();
                            if (commentAdapter != null) {
                                mCommentData.addAll(mCommentData);
                                commentAdapter.notifyDataSetChanged();
                            }
                            getComment();
                        }
                    }else {
                        Toast.makeText(mContext,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                    break;
                //删除评论
                case 372:
                    ParentDoamin deleteCommentResult = JsonManager.parseJson(s, ParentDoamin.class);
                     ToastUtils.makeLongMessage("删除成功");
                    // Only a 200 code reloads the comment list, which also updates the counters
                    // from the new list size.
                    if (deleteCommentResult.getCode()==200){
                        getComment();
                    }
                    break;

                //删除回复
                case 373:
                    ParentDoamin deleteReplyResult = JsonManager.parseJson(s, ParentDoamin.class);
                     ToastUtils.makeLongMessage("删除成功");
                    if (deleteReplyResult.getCode()==200){
                        // Reloads replies of the comment currently open in the reply popup,
                        // identified by comment_reply_id.
                        getReplyList(article_id,comment_reply_id);
                    }
                    break;

            }
        }
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            if (loading != null) {
                loading.dismiss();
            }
            // Only a failed publish (code 349) gets a toast. Other failed requests only dismiss
            // loading.
            if (requestCode == 349) {
                Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void setupTitleLayout() {
        // The more button toggles the menu: a second tap dismisses a menu that is showing instead
        // of rebuilding it.
        setRightIv2(R.drawable.details_button_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindowUtils != null && mPopWindowUtils.isShowing()) {
                    mPopWindowUtils.dismiss();
                } else {
                    initPopupWindowView();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters. initView binds the views that every later step uses. initDatas reads
        // article_id before any request is built. The adapters must exist before the requests
        // below, whose responses call notifyDataSetChanged on them. The three requests run in
        // parallel, and their responses may arrive in any order.
        initView();
        initDatas();
        initNewsListAdapter();
        initCommentListAdapter();
        initReplyListAdapter();
        setListener();
        setWebView();
        Get();
        getArticleIndex();
        getComment();

    }

    /**
     * 将标题栏的右图标显示popWindow
     */
    private void initPopupWindowView() {
        // Rebuilt on each open so entry 0's title reflects is_favorite as it stands now.
        items.clear();
        if (is_favorite) {
            items.add(new MenuItem("已收藏", 0));
        } else {
            items.add(new MenuItem("收藏资源", 0));
        }
        items.add(new MenuItem("我要举报", 0));

        // Created only once. Its listener reads is_favorite and fav_id at click time, not at
        // creation, so later favorite changes are honoured.
        if (mPopWindowUtils == null) {
            mPopWindowUtils = new PopWindowUtils(mContext, items, 5, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            // Position 0 cancels or adds the favorite, depending on current state.
                            // Position 1 opens the report screen with this article as obj_id and
                            // type "1". The menu closes after either.
                            if (is_favorite) {
                                cancelCollectResource(fav_id);
                            } else {
                                collectResource();
                            }
                            break;
                        case 1:
                            Intent intent = new Intent(MyApplication.getInstance(), ReportActivity.class);
                            intent.putExtra("obj_id", article_id);
                            intent.putExtra("type", "1");
                            startActivity(intent);
                            break;
                    }
                    mPopWindowUtils.dismiss();
                }
            });
        }
        mPopWindowUtils.show();
    }


    /**
     * 初始化评论列表
     */
    private void initCommentListAdapter() {
        // The divider drawable comes from a color resource, which draws the line between comment
        // rows.
        recyclerView_comment.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration decoration= new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        Drawable drawable= ContextCompat.getDrawable(this,R.color.item_line_h);
        decoration.setDrawable(drawable);
        recyclerView_comment.addItemDecoration(decoration);
        // Disabling vertical scrolling lets the enclosing NestedScrollView do all the scrolling,
        // with the list laid out inline among the article content.
        recyclerView_comment.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Each row is filled by showCommentList, then its praise counter gets a click handler
        // bound to that row's bean.
        recyclerView_comment.setAdapter(commentAdapter = new CommonAdapter<NewsCommentListEntity.DataBean.ListBean>(mContext, R.layout.item_news_comment_layout, newsCommentList) {
            @Override
            public void convert(ViewHolder holder, NewsCommentListEntity.DataBean.ListBean listBean) {
                showCommentList(holder, listBean);
                TextView tv_praise_count=holder.getView(R.id.tv_praise_count);
                tv_praise_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点赞和取消点赞
                        flagPraise=2;
                        // Whether to praise or cancel is decided by the bound bean's self_praise
                        // from the last load, not by the icon on screen.
                        if (listBean.isSelf_praise()) {
                            cancelPraise(article_id, String.valueOf(listBean.getReply_id()));
                        } else {
                            praise(article_id, String.valueOf(listBean.getReply_id()));
                        }

                    }
                });
            }
        });
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int position) {
                // comment_reply_id is stored before the popup opens, because the popup's praise,
                // send, delete and close actions all read it later.
                comment_reply_id=String.valueOf(newsCommentList.get(position).getReply_id());
                // No second popup is opened while one is still showing. A dismissed popup is
                // replaced by a fresh one.
                if (replyPopupWindow==null||!replyPopupWindow.isShowing()){
                    initReplyPopup(String.valueOf(newsCommentList.get(position).getTotal_reply()), article_id,newsCommentList.get(position).getUser().getRealname(),newsCommentList.get(position).isSelf_praise(),newsCommentList.get(position));

                }

            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int position) {
                // Only the author may delete: the logged-in user id string is compared with the
                // comment author's id turned into a string. Returning true consumes the long press
                // whether or not the dialog opens.
                if (MyApplication.getUserInfo().getUser_id().equals(String.valueOf(newsCommentList.get(position).getUser().getUser_id()))){
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle(mContext.getResources().getString(R.string.dialog_title_tip));
                    builder.setLineShow(true);
                    builder.setMessage("确定删除?");
                    builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setRightButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Uses the position captured at the long press, so the list must not
                            // have been reloaded while the dialog was open.
                            deleteComment(String.valueOf(newsCommentList.get(position).getReply_id()));
                        }
                    });
                    builder.create().show();
                }
                return true;
            }
        });
    }

    /**
     * 初始化点击评论
     */
    private void initReplyPopup(String totalReply, String article_id,String userName,boolean isPraised,NewsCommentListEntity.DataBean.ListBean bean) {

        // Each open builds a new PopupWindow, a new replyAdapter and rebinds tv_no_reply, so these
        // fields always refer to the latest popup.
        replyPopupWindow = new PopupWindow(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_comment, null);
         ImageView iv_close=(ImageView) view.findViewById(R.id.iv_close);
         TextView tv_comment_count=(TextView) view.findViewById(R.id.tv_comment_count);
         RecyclerView recyclerView=(RecyclerView) view.findViewById(R.id.recyclerView);
         recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
         recyclerView.setItemAnimator(new DefaultItemAnimator());
         EditText ed_reply_content=(EditText) view.findViewById(R.id.ed_reply_content);
         ImageView iv_zan=(ImageView) view.findViewById(R.id.iv_zan);
         TextView tv_send=(TextView) view.findViewById(R.id.tv_send);
        tv_no_reply=(TextView) view.findViewById(R.id.tv_no_reply);
        tv_comment_count.setText(totalReply+"条回复");
        ed_reply_content.setHint("回复 "+userName+":");
        // The tag holds the praise state inside the popup, starting from the comment's
        // self_praise. The click handler flips it before any answer arrives.
        if (isPraised){
            iv_zan.setImageResource(R.drawable.details_praise);
            iv_zan.setTag("praise");
        }else {
            iv_zan.setImageResource(R.drawable.details_like);
            iv_zan.setTag("un_praise");
        }

        iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagPraise=2;
                // The icon and tag switch at once. The request sets flagPraise 2, so success
                // reloads the comment list behind the popup, not the popup itself.
                if (iv_zan.getTag().equals("praise")) {
                    iv_zan.setImageResource(R.drawable.details_like);
                    cancelPraise(article_id, comment_reply_id);
                    iv_zan.setTag("un_praise");
                } else {
                    iv_zan.setImageResource(R.drawable.details_praise);
                    praise(article_id, comment_reply_id);
                    iv_zan.setTag("praise");
                }

            }
        });
        // The adapter shares replyList with getReplyList, which fills it asynchronously and then
        // notifies this adapter.
        recyclerView.setAdapter(replyAdapter = new CommonAdapter<NewsReplyListEntity.DataBean.ListBean>(mContext, R.layout.adapter_reply_comment_detail, replyList) {
            @Override
            public void convert(ViewHolder holder, NewsReplyListEntity.DataBean.ListBean listBean) {
                showAllReply(holder, listBean);
                // Tapping a reply makes it the send target: the hint names its author, the input
                // is cleared, and tv_send's tag becomes that reply's id.
                holder.setOnClickListener(R.id.ll_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ed_reply_content.setHint("回复 "+listBean.getUser().getRealname()+":");
                        ed_reply_content.setText("");
                        tv_send.setTag(listBean.getReply_id());

                    }
                });
            }
        });
        // Taps are handled by the row's ll_all listener above. Long press lets the author delete
        // their own reply, using the same id check as for comments.
        replyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int position) {

            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int position) {
                if (MyApplication.getUserInfo().getUser_id().equals(String.valueOf(replyList.get(position).getUser().getUser_id()))){
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle(mContext.getResources().getString(R.string.dialog_title_tip));
                    builder.setLineShow(true);
                    builder.setMessage("确定删除?");
                    builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setRightButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteReply(String.valueOf(replyList.get(position).getReply_id()));
                        }
                    });
                    builder.create().show();
                }
                return true;
            }
        });
        // The default send target is the comment itself, until a reply row is tapped.
        tv_send.setTag(bean.getReply_id());
        LogUtil.d("=======bean.getReply_id()======", bean.getReply_id()+"");
        LogUtil.d("=======comment_reply_id====initReplyPopup==", comment_reply_id);
        // comment_reply_id was set by the click handler just before this method ran, so it matches
        // bean.getReply_id().
        getReplyList(article_id,comment_reply_id);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored with no message. A null tag is sent as
                // an empty reply_id.
                if (ed_reply_content.getText().toString().trim().length()>0){
                    flagComment=2;
                    LogUtil.d("=========tv_send.getTag()============",tv_send.getTag()+"");
                    sendReplyContent(article_id, tv_send.getTag()!=null?tv_send.getTag().toString():"", ed_reply_content.getText().toString(), ed_reply_content);
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reloads the comments so reply totals and praise made in the popup show
                // in the main list.
                replyPopupWindow.dismiss();
                getComment();
            }
        });

        // The root view's screen position feeds the y offset passed to showAtLocation below, which
        // is the negated top coordinate. Example: root top at 72 px gives an offset of -72.
        int[] location = new int[2];
        activity_news_info.getLocationOnScreen(location);
        WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        //oppo
        if(RomUtil.isOppo()){
            replyPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
        replyPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,(int)(metrics.heightPixels * 0.8));}
        replyPopupWindow.setContentView(view);
        replyPopupWindow.setFocusable(true);
        // A non-null background is set together with setOutsideTouchable so a touch outside the
        // popup dismisses it.
        replyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        replyPopupWindow.setOutsideTouchable(true);
        replyPopupWindow.setAnimationStyle(R.style.pop_animation);
        replyPopupWindow.showAtLocation(activity_news_info, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        // Dismissing by any route restores full window opacity. The window is dimmed to 0.5 right
        // after the popup is shown.
        replyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        setBackgroundAlpha(0.5f);
    }
    /**
     * Fills one comment row. A null bean leaves the holder's views as they were.
     */
    private void showCommentList(ViewHolder holder, NewsCommentListEntity.DataBean.ListBean listBean) {
        if (listBean!=null){
            holder.setText(R.id.tv_name,listBean.getUser().getRealname()+" · ");
            holder.setText(R.id.tv_position,listBean.getUser().getPosition());
            holder.setText(R.id.tv_comment_content,listBean.getContent());
            holder.setText(R.id.tv_answer_count,listBean.getTotal_reply()+"条回复");
            String url = ImageUrl.getUrl(listBean.getUser().getHead_pic());
            ImageView civ_my_portrait = holder.getView(R.id.civ_my_portrait);
            HttpManager.loaderImage(mContext, civ_my_portrait, url, 200, 200);
            TextView tv_praise_count = holder.getView(R.id.tv_praise_count);
            // Praised comments get the praised icon at the right of the counter and a highlight
            // color. Others get the plain icon and a grey color.
            if (listBean.isSelf_praise()) {
                tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.comment_list_praise), null);
                tv_praise_count.setTextColor(Color.parseColor("#2881ff"));
            } else {
                tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.comment_list_like), null);
                tv_praise_count.setTextColor(Color.parseColor("#A7ABB6"));
            }
            tv_praise_count.setText(String.valueOf(listBean.getTotal_praise()));
        }



    }

    /**
     * 初始化最新资讯adapter
     */
    private void initNewsListAdapter() {
        recyclerView_similar.setItemAnimator(new DefaultItemAnimator());
        // Same non-scrolling manager as the comment list, so the outer scroll view handles
        // scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView_similar.setLayoutManager(manager);
        recyclerView_similar.setAdapter(adapter = new CommonAdapter<NewsListEntity.DataBean.ListBean>(mContext, R.layout.fragment_article_list_item, newsList) {
            @Override
            public void convert(ViewHolder holder, final NewsListEntity.DataBean.ListBean listBean) {
                showAllNews(holder, listBean);
                // Tapping an article opens another instance of this activity for that article id,
                // stacked on top of this one.
                holder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mContext,NewsDetailActivity.class);
                        intent.putExtra("article_id",String.valueOf(listBean.getArticle_id()));
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 展示资讯
     */
    private void showAllNews(ViewHolder holder, NewsListEntity.DataBean.ListBean listBean) {
        holder.setText(R.id.title, listBean.getTitle());
        holder.setText(R.id.type, listBean.getUser().getRealname());
        // create_time is in seconds. Multiplying by the long 1000L gives milliseconds without int
        // overflow. Example: 1,500,000,000 s becomes 1,500,000,000,000 ms, which does not fit in
        // an int.
        holder.setText(R.id.date, TimeUtil.getString(listBean.getCreate_time() * 1000L));
        String url = ImageUrl.getUrl(listBean.getThumb());
        XCRoundRectImageView image = holder.getView(R.id.image);
        HttpManager.loaderImage(image, url, 200, 200);
    }

    private void initDatas() {
        // null when the intent carries no "article_id" extra. Every request below is then built
        // with that null.
        article_id = getIntent().getStringExtra("article_id");
    }

    private void setListener() {
        // Registers this activity as listener. onClick dispatches on the view id.
        iv_share.setOnClickListener(this);
        head_pic.setOnClickListener(this);
        lin_like.setOnClickListener(this);
        iv_zan.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        tv_publish_comment.setOnClickListener(this);
        lin_un_like.setOnClickListener(this);

    }
    /**
     * JavaScript and DOM storage are enabled, file access is turned off, and the app cache is
     * limited to 1024*1024*8 = 8,388,608 bytes in the app's cache directory.
     */
    private void setWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // lin_hide is made visible only after the WebView finishes loading the article
                // HTML.
                lin_hide.setVisibility(View.VISIBLE);   //设置v显示
            }
        });
    }

    /**
     * 资讯详情
     */
    private void Get() {
        // Request code 343 routes the answer to updateUI.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/info"), HttpManager.getMap("article_id", article_id), responses, 343);
    }

    /**
     * 最新资讯
     */
    private void getArticleIndex() {
        // Fetches the three newest articles. Code 344 routes the answer to updateNewsList.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/index"), HttpManager.getMap("page_size", String.valueOf(3)), responses, 344);
    }

    /**
     * 文章评论列表
     */
    private void getComment() {
        // Fetches comments by article only. comment_page is never sent, so each call reloads the
        // same list, handled by case 345.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/discuss_list"), HttpManager.getMap("article_id", article_id), responses, 345);
    }

    /**
     * 发表评论
     */
    public void publishComment(String content) {
        // Shows the loading dialog that the shared callback dismisses when the answer or the error
        // arrives.
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/reply"), HttpManager.getMap("article_id", article_id, "content", content), responses, 349);
    }

    /**
     * 添加收藏
     */
    private void collectResource() {
        // Without an article id no request is sent and the menu state is left unchanged.
        if (TextUtils.isEmpty(article_id)){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("obj_id", article_id);
        map.put("type", "7");
        Print.printUrl(map,UrlEntity.hostUrl("rm/api_favorite/favorite_add"));

        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_favorite/favorite_add"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int i) {
                LogUtil.e("NewsDetailActivity", "添加收藏：" + s);
                CancleCollectEntity entity = JsonManager.parseJson(s,CancleCollectEntity.class);
                if (entity != null) {
                    int code = entity.getCode();
                   // Code 200 marks the article favorited and keeps the returned fav_id, which a
                   // later cancel needs. Code 400 marks it not favorited. Any other code changes
                   // nothing and shows nothing.
                   if (code == 200) {
                        is_favorite = true;
                        changCollectStatus(true);
                        ToastUtils.makeShortMessage(entity.getMsg());
                        fav_id = entity.getData().getFav_id();
                    } else if (code == 400) {
                        is_favorite = false;
                        changCollectStatus(false);
                        ToastUtils.makeShortMessage(entity.getMsg());
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int i) {

            }
        },209);
    }

    /**
     * 取消收藏
     */
    private void cancelCollectResource(String fav_id) {
        // An empty fav_id returns before any request, so the cancel does nothing.
        if (TextUtils.isEmpty(fav_id)){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("fav_id", fav_id);
        Print.printUrl(map,UrlEntity.hostUrl("rm/api_favorite/favorite_del"));

        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_favorite/favorite_del"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int i) {
                LogUtil.e("NewsDetailActivity", "取消收藏：" + s);
                NormalResponseEntity entity = JsonManager.parseJson(s,NormalResponseEntity.class);
                if (entity != null) {
                    int code = entity.getCode();
                    // Code 200 clears the favorite. Code 400 sets it back to favorited. Other
                    // codes change nothing.
                    if (code == 200) {
                        is_favorite = false;
                        changCollectStatus(false);
                        ToastUtils.makeShortMessage(entity.getMsg());
                    } else if (code == 400) {
                        is_favorite = true;
                        changCollectStatus(true);
                        ToastUtils.makeShortMessage(entity.getMsg());
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int i) {

            }
        },301);
    }


    /**
     * 改变收藏状态
     */
    private void changCollectStatus(boolean status) {
        // Retitles menu entry 0 in place. The title lasts only until the menu is reopened, because
        // initPopupWindowView rebuilds the entries from is_favorite.
        if (status) {
            items.get(0).setTitle("收藏资源");
        } else {
            items.get(0).setTitle("已收藏");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back_iv:
                finish();
                break;
            //分享
            case R.id.iv_share:
                // Sharing needs the details loaded into infoBean. Before that, a tap does nothing.
                if (infoBean == null) {
                    break;
                }
                NewsSharePopupWindow share = new NewsSharePopupWindow(mContext);
                share.setClippingEnabled(false);
                share.showAtLocation((View) findViewById(R.id.activity_news_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                share.setShareParameter("", infoBean.getShare().getShare_title(), infoBean.getShare().getShare_describe(), infoBean.getShare().getShare_image(), infoBean.getShare().getShare_url(),infoBean.getArticle_id());
                break;
            //点赞
            case R.id.lin_like:
            case R.id.iv_zan:
                // flagPraise 1 and a null reply_id make the request target the article. Its answer
                // updates the bottom-bar counters locally in case 346/348.
                flagPraise=1;
                if (is_praise) {
                    cancelPraise(article_id, null);
                } else {
                    praise(article_id, null);
                }
                break;
            case R.id.lin_un_like:
                 ToastUtils.makeLongMessage("以后将少推荐此类内容");
                break;
            case R.id.rl_message:
                //滚动到第一条评论
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.scrollTo(0, webView.getMeasuredHeight() + lin_smooth_scroll.getMeasuredHeight() - recyclerView_comment.getMeasuredHeight());
                    }
                });
                break;
            //发布评论
            case R.id.tv_publish_comment:
                // The publish popup opens only when MyApplication.haveCard allows it.
                if (MyApplication.haveCard(mContext)) {
                    initPublishPopup();
                }
                break;
        }
    }

    private void initPublishPopup() {
        popupWindow = new PopupWindow(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_publish_comment, null);
        EditText ed_content = (EditText) view.findViewById(R.id.ed_content);
        TextView tv_publish = (TextView) view.findViewById(R.id.tv_publish);
        // Focus and the soft keyboard are requested 500 ms later, after showAtLocation below has
        // put the popup on screen.
        ed_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                ed_content.requestFocus();
                //得到一个输入法的管理对象
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager!=null){
                    manager.showSoftInput(ed_content,0);
                }
            }
        }, 500);
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-blank text is posted with flagComment 1, so case 349 closes this popup on
                // success. Blank text only shows a prompt toast.
                if (ed_content.getText().toString().trim().length()>0){
                    flagComment=1;
                    publishComment(ed_content.getText().toString());
                }else {
                    Toast.makeText(mContext,"请输入评论内容",Toast.LENGTH_SHORT).show();
                }


            }
        });

        int[] location = new int[2];
        activity_news_info.getLocationOnScreen(location);
        // Full width and content height, placed using the same root offset as the reply popup.
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(activity_news_info, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        setBackgroundAlpha(0.5f);
    }


    /**
     * 文章评论列表点赞
     */
    private void praise(String article_id, String reply_id) {
        // A null reply_id targets the article, and a comment id targets that comment. Both use
        // code 346, and the shared callback then branches on flagPraise.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/praise"), HttpManager.getMap("article_id", article_id, "reply_id", reply_id), responses, 346);
    }

    /**
     * 文章评论列表取消点赞
     */
    private void cancelPraise(String article_id, String reply_id) {
        // Counterpart of praise. Code 348 routes the answer to the shared callback's cancel
        // branch.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/cancel_praise"), HttpManager.getMap("article_id",article_id , "reply_id", reply_id), responses, 348);
    }

    private void deleteComment(String discuss_id){
        // String.valueOf turns a null article_id into the string "null". Code 372 reloads comments
        // on success.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/del_discuss"), HttpManager.getMap("discuss_id", discuss_id,"article_id", String.valueOf(article_id)), responses, 372);
    }

    private void deleteReply(String reply_id){
        // Code 373 reloads the open popup's replies on success.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/del_reply"), HttpManager.getMap("reply_id", reply_id,"article_id", String.valueOf(article_id)), responses, 373);
    }
    /**
     * 刷新最新资讯列表
     */
    private void updateNewsList(String s) {
        // The list is cleared before parsing. The adapter is notified only when a 200 answer
        // brings at least one article.
        newsList.clear();
        LogUtil.d("====s=========ARTICLE_INDEX_20=========",s);
        NewsListEntity entity = ParseJsonEntity.parseJson(s, NewsListEntity.class);
        if (entity != null) {
            if (entity.getCode() == 200) {
                if (entity.getData() != null) {
                    if (entity.getData().getList().size() > 0) {
                        newsList.addAll(entity.getData().getList());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Details of the loaded article. It stays null until updateUI gets a 200 answer, and the share
     * button checks it first.
     */
    NewsInfoEntity.DataBean.InfoBean infoBean;

    /**
     * 刷新详情页面
     * html内容
     */
    private void updateUI(String s) {
        LogUtil.d("NewsDetailActivity", "资讯详情：" + s);
        NewsInfoEntity newsInfoEntity = JsonManager.parseJson(s, NewsInfoEntity.class);
        if (newsInfoEntity != null) {
            if (newsInfoEntity.getCode()==200){
                // On a 200 answer getData() is used without a null check.
                infoBean = newsInfoEntity.getData().getInfo();
                if (infoBean != null) {
                    // Seeds the favorite and praise state that the menu and the praise button
                    // toggle later.
                    fav_id = String.valueOf(infoBean.getFav_id());
                    is_favorite = infoBean.isSelf_favorite();
                    is_praise = infoBean.isSelf_praise();
                    time.setText(TimeUtil.getString(infoBean.getCreate_time() * 1000L));
                    title.setText(infoBean.getTitle());
                    HttpManager.loaderImage(head_pic,infoBean.getUser().getHead_pic(), 200, 200);
                    // A style rule caps every image at the WebView's width. With a null base URL,
                    // relative links in the content have nothing to resolve against.
                    webView.loadDataWithBaseURL(null, "<head><style>img{max-width:100% !important;}</style></head>" + infoBean.getContent(), "text/html", "utf-8", null);
                    nickname.setText(infoBean.getCat_name());
                    tv_praise_num.setText(String.valueOf(infoBean.getTotal_praise()));
                    tv_like_num.setText(String.valueOf(infoBean.getTotal_praise()) + "赞");
                    tv_comment_num.setText(String.valueOf(infoBean.getTotal_discuss()) + "条评论");
                    tv_message.setText(String.valueOf(infoBean.getTotal_discuss()));
                    // The praise counter and iv_zan icons follow is_praise so the first tap on the
                    // button matches what is shown.
                    if (is_praise) {
                        tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_list_praise), null, null, null);
                        iv_zan.setImageResource(R.drawable.details_praise);
                    } else {
                        tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_list_like), null, null, null);
                        iv_zan.setImageResource(R.drawable.details_like);
                    }
                    // Seeds imgHeadList with distinct avatars from the details' embedded comments
                    // before the comment list answers.
                    for (int i=0;i<infoBean.getDiscuss_list().size();i++){
                        if (!imgHeadList.contains(infoBean.getDiscuss_list().get(i).getUser().getHead_pic())){
                            imgHeadList.add(infoBean.getDiscuss_list().get(i).getUser().getHead_pic());
                        }
                    }
                    image_head.setImageList(imgHeadList);
                }
            }
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        head_pic = (CircleImageView) findViewById(R.id.head_pic);
        nickname = (TextView) findViewById(R.id.nickname);
        time = (TextView) findViewById(R.id.time);
        webView = (WebView) findViewById(R.id.webView);
        lin_like = (LinearLayout) findViewById(R.id.lin_like);
        lin_un_like = (LinearLayout) findViewById(R.id.lin_un_like);
        recyclerView_similar = (RecycleViewForScrollView) findViewById(R.id.recyclerView_similar);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        image_head = (ImageHeadView) findViewById(R.id.image_head);
        tv_like_num = (TextView) findViewById(R.id.tv_like_num);
        recyclerView_comment = (RecycleViewForScrollView) findViewById(R.id.recyclerView_comment);
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        tv_publish_comment = (TextView) findViewById(R.id.tv_publish_comment);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        lin_comment = (LinearLayout) findViewById(R.id.lin_comment);
        activity_news_info = (RelativeLayout) findViewById(R.id.activity_news_info);
        tv_praise_num = (TextView) findViewById(R.id.tv_praise_num);
        rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        tv_message = (TextView) findViewById(R.id.tv_message);
        lin_hide = (LinearLayout) findViewById(R.id.lin_hide);
        lin_smooth_scroll = (LinearLayout) findViewById(R.id.lin_hide);
        ll_no_reply = (LinearLayout) findViewById(R.id.ll_no_reply);
    }


    private void initReplyListAdapter() {
    }


    /**
     * replyList is cleared at once, but the adapter is only notified when a 200 answer arrives, so
     * the old rows stay drawn until then. The request code 352 is passed to this inline callback,
     * which ignores it.
     */
    private void getReplyList(String article_id,String reply_id){
        replyList.clear();
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/reply_list"), HttpManager.getMap("article_id",article_id,"reply_id",reply_id), new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    NewsReplyListEntity entity = JsonManager.parseJson(s,NewsReplyListEntity.class);
                    if (entity != null) {
                        // A 200 answer appends the replies and toggles the popup's "no reply"
                        // text. Other codes toast the message. Any exception while parsing or
                        // binding is caught and logged.
                        if (entity.getCode()==200){
                            replyList.addAll(entity.getData().getList());
                            replyAdapter.notifyDataSetChanged();
                            if (replyList.size()>0){
                                if (tv_no_reply!=null){
                                    tv_no_reply.setVisibility(View.GONE);
                                }

                            }else {
                                if (tv_no_reply!=null){
                                    tv_no_reply.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                        else {
                            Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int i) {

            }
        },352);
    }
    /**
     *文章评论点击回复
     */
    private void sendReplyContent(String article_id,String reply_id,String content,EditText ed_reply_content){
        // reply_id is either the comment's id or the id of a reply tapped in the popup, taken from
        // tv_send's tag.
        LogUtil.d("========回复某人的评论===========reply_id=====",reply_id);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/reply"), HttpManager.getMap("article_id", article_id,"reply_id",reply_id,"content",content), new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success clears the input but keeps the current send target.
                    if (jsonObject.optInt("code")==200){
                        Toast.makeText(mContext,"回复成功",Toast.LENGTH_SHORT).show();
                        ed_reply_content.setText("");
                        // The refresh uses the comment whose replies the popup shows.
                        getReplyList(article_id,comment_reply_id);
                    }else {
                        Toast.makeText(mContext,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int i) {

            }
        },349);
    }

    /**
     * 展示回复的评论
     */
    private void showAllReply(ViewHolder holder, NewsReplyListEntity.DataBean.ListBean listBean) {
        // Binds one reply row: avatar, author line (name, then company and position), praise count
        // and icon.
        RoundImageView iv_head=(RoundImageView) holder.getView(R.id.iv_head);
        GlideUtils.load(mContext,iv_head,listBean.getUser().getHead_pic());
        holder.setText(R.id.tv_user,listBean.getUser().getRealname()+" · "+listBean.getUser().getCorp_name()+listBean.getUser().getPosition());
        holder.setText(R.id.tv_zan,""+listBean.getTotal_praise());
        ImageView iv_zan=(ImageView) holder.getView(R.id.iv_zan);
        if (listBean.isSelf_praise()){
            iv_zan.setImageResource(R.drawable.contacts_list_praised);
            holder.setTextColor(R.id.tv_zan,Color.parseColor("#2881ff"));
        }else {
            iv_zan.setImageResource(R.drawable.icon_dianzan);
            holder.setTextColor(R.id.tv_zan,Color.parseColor("#686B70"));
        }

        TextView tv_content=holder.getView(R.id.tv_content);
        // When the reply's author id differs from reply_user_id, the text is built as colored HTML
        // with the author's name and the content escaped. Otherwise the content is shown as plain
        // text.
        if (listBean.getUser().getUser_id()!=listBean.getReply_user_id()){
            tv_content.setText(Html.fromHtml("<font color='#202021'>回复</font><font color='#446CA3'>"+htmlText(listBean.getUser().getRealname())+"</font><font color='#202021'>:"+htmlText(listBean.getContent())+"</font>"));
        }else {
            tv_content.setText(listBean.getContent());
        }
        // Praising a reply uses the bean's self_praise from the last reply load, and each answer
        // reloads the reply list.
        iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("==========回复点赞===Reply_id=====",String.valueOf(listBean.getReply_id()));
                if (listBean.isSelf_praise()) {
                    cancelPraiseReply(article_id, String.valueOf(listBean.getReply_id()));
                } else {
                    praiseReply(article_id, String.valueOf(listBean.getReply_id()));
                }
            }
        });
    }

    private static String htmlText(Object value) {
        // null becomes the literal "null", the same text string concatenation would give. Anything
        // else is HTML-escaped so user text cannot add markup to Html.fromHtml. Example: "a<b"
        // becomes "a&lt;b".
        return value == null ? "null" : TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     *文章评论回复点赞
     */
    private void praiseReply(String article_id,String reply_id){
        // Uses its own callback, so code 346 never reaches the shared switch. Success refreshes
        // the open popup's replies, not the comment list.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/praise"), HttpManager.getMap("article_id", article_id,"reply_id",reply_id), new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code")==200){
                        getReplyList(article_id,comment_reply_id);
                    }else {
                        Toast.makeText(mContext,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int i) {

            }
        },346);
    }

    /**
     *文章评论回复取消点赞
     */
    private void cancelPraiseReply(String article_id,String reply_id){
        // Counterpart of praiseReply with its own callback. On success it reloads replies of the
        // comment in comment_reply_id.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/cancel_praise"), HttpManager.getMap("article_id", article_id,"reply_id",reply_id), new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code")==200){
                        getReplyList(article_id,comment_reply_id);
                    }else {
                        Toast.makeText(mContext,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int i) {

            }
        },348);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
