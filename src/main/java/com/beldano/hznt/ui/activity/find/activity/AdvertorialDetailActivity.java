/*
 * Shows one recommended article whose id comes from the launching intent. onCreate fires four POST
 * requests in parallel: article detail, visitors, an ad banner and the first comment page. Each
 * request is tagged with a request code, and the shared responses callback switches on that code
 * to fill the matching views. User actions send further requests or open other activities:
 * favoriting, rewarding, posting or deleting comments, reporting and sharing. The detail response
 * fills userId, fav_id and advertorialInfoBean, which later clicks and comment rows read, and the
 * favorite state is kept in img_collect's background drawable.
 */
package com.beldano.hznt.ui.activity.find.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.domain.BannerModel;
import com.beldano.hznt.domain.ChatSearchFriend;
import com.beldano.hznt.domain.SoftMsg;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.ActChaFriendInfo;
import com.beldano.hznt.ui.activity.card.ShareBlog;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.find.SoftVisitor;
import com.beldano.hznt.ui.activity.find.entity.AdvertorialInfoEntity;
import com.beldano.hznt.ui.activity.find.entity.CancleCollectEntity;
import com.beldano.hznt.ui.activity.find.entity.MessageEvent;
import com.beldano.hznt.ui.activity.find.entity.ReplyListBean;
import com.beldano.hznt.ui.activity.find.entity.RewardEntity;
import com.beldano.hznt.ui.activity.find.entity.SoftWenCommentEntity;
import com.beldano.hznt.ui.activity.find.entity.SoftWenCommentListEntity;
import com.beldano.hznt.ui.activity.find.entity.VisitorEntity;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.Print;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：推荐文章详情页
 */
public class AdvertorialDetailActivity extends BaseActivity implements View.OnClickListener, BGABanner.Delegate<ImageView, String>, BGABanner.Adapter<ImageView, String> {


    private ImageView back_iv;
    private ImageView img_share;
    /**
     * Its background drawable doubles as the favorite flag. The img_collect click compares it
     * against icon_find_shoucang to decide whether to add or cancel the favorite.
     */
    private TextView img_collect;
    private TextView title;
    private TextView qty;
    /**
     * Holds the comment count as "(N条)". It shows the server total after a list load and the local
     * list size after a delete.
     */
    private TextView total_record;
    private TextView time;
    private TextView content;
    private ImageView ad_bg;
    /**
     * Shown only after a successful reward. It plays the reward GIF once, and mHandler hides it
     * again once the summed frame delays have elapsed.
     */
    private ImageView gif_reward;
    private LinearLayout visitor;
    private XCRoundRectImageView head_pic;
    private TextView nickname;
    private WebView webView;
    /**
     * Together with visitor, opens the SoftVisitor screen, but the click listeners are attached
     * only once at least one visitor has been returned.
     */
    private RelativeLayout softVisitor;
    /**
     * Hidden in onCreate and made visible when the ad request returns any response, or when
     * handler receives message 2.
     */
    private LinearLayout bottom_layout;
    private ImageView img_reward;
    /**
     * Defaults to true when the intent carries no "isShare" extra; false hides the share button in
     * initDatas.
     */
    private boolean isShare = true;
    private TextView tv_report;
    private EditText et_comment;
    private TextView tv_send_comment;
    private TextView tv_more_comment;
    private TextView tv_delete;
    /**
     * The comment whose delete request is in flight. Case 316 removes exactly this bean from the
     * displayed list when the server reports success.
     */
    private ReplyListBean deleteBean;

    private RecyclerView recyclerView;
    /**
     * Bound to replyListBeanList. Case 314 clears and refills that same list instance instead of
     * replacing it, then calls notifyDataSetChanged.
     */
    private CommonAdapter adapter;
    //评论列表
    private List<ReplyListBean> replyListBeanList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_advertorial_detail;
    }

    @Override
    protected void setupTitleLayout() {
    }


    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    Timer timer;
    TimerTask timerTask;
    /**
     * Stays null until the first share tap. initShareLayout inflates it once, adds it over the
     * content, and only toggles its visibility afterwards.
     */
    View shareView;


    /**
     * Read from the "article_id" intent extra, so it is null when the extra is absent. Every
     * request on this screen is keyed on it, and articleReplyAdd and collectResource return early
     * when it is empty.
     */
    private String article_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be looked up before initDatas touches img_share and before
        // setListener attaches handlers, and the WebView must be configured before Get can trigger
        // loadDataWithBaseURL through updateUI.
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
        setListener();
        // Keeps the bottom bar out of sight until updateAdUI runs on the ad response, while still
        // reserving its space (INVISIBLE rather than GONE).
        bottom_layout.setVisibility(View.INVISIBLE);
        setWebView();
        Get();
    }

    /**
     * Routes all fixed-view clicks to this activity's onClick switch. It also recolors the send
     * button as the comment text changes.
     */
    private void setListener() {
        back_iv.setOnClickListener(this);
        img_collect.setOnClickListener(this);
        img_share.setOnClickListener(this);
        head_pic.setOnClickListener(this);
        img_reward.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        tv_more_comment.setOnClickListener(this);
        tv_send_comment.setOnClickListener(this);

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This only colors the send button. "   " counts as non-empty here and turns it
                // blue, yet articleReplyAdd still rejects it after trim().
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Configures the WebView that renders the article's HTML in updateUI. JavaScript is on and
     * file-URL access is off.
     */
    private void setWebView() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setBuiltInZoomControls(true);

        //设置缓存
        webView.getSettings().setDomStorageEnabled(true);
        //设置缓存大小，我设置的是8M
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        //设置缓存路径
        webView.getSettings().setAppCachePath(appCachePath);
        //启用应用缓存
        webView.getSettings().setAppCacheEnabled(true);
        // A plain WebChromeClient, so the page gets default handling for JavaScript dialogs and
        // progress events.
        webView.setWebChromeClient(new WebChromeClient());

    }


    /**
     * Issues four requests that all report to the shared responses callback, tagged 210 for
     * detail, 61 for visitors, 57 for the ad and 314 for comments. Nothing orders their replies.
     * Comment rows read userId, which only the 210 reply sets.
     */
    private void Get() {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_v2/soft_wen_info"),
                HttpManager.getMap("article_id", article_id), responses, 210);
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_visitor/visitor_v2"),
                HttpManager.getMap("article_id", String.valueOf(article_id)), responses, 61);
        // The ad request sends the seat_id shown and the city string from
        // LocationUtils.getCityParam() as "area".
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_ad/get_ad_v2"),
                HttpManager.getMap("seat_id", "7", "area",  LocationUtils.getCityParam()), responses, 57);

        getCommentList();

    }

    /**
     * rm/api_article_reply/article_reply_list
     * 获取评论列表
     */
    private void getCommentList() {

        // Always requests page 1 with pagesize 10. Case 314 keeps at most five of the returned
        // rows, and tv_more_comment opens the full list.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_reply/article_reply_list"),
                HttpManager.getMap("page","1","pagesize","10","article_id", String.valueOf(article_id)), responses, 314);
    }

    /**
     * rm/api_article_reply/article_reply_delete
     *
     * @param replyId 评论id
     */
    private void deleteComment(String replyId) {

        // Sends both the reply id and the article id. The reply goes to case 316, which relies on
        // deleteBean having been set before this call.
        HttpManager.volleyPost(UrlEntity.hostUrl("/rm/api_article_reply/article_reply_delete"),
                HttpManager.getMap("reply_id", String.valueOf(replyId)
                        , "article_id", String.valueOf(article_id)), responses, 316);
    }

    /**
     * One callback shared by every request started with it. requestCode selects the handler, so a
     * new request that reuses this object needs its own unused code and case.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {
                case 210:
                    LogUtil.e("===========软文详情==========", response.toString());
                    updateUI(response);
                    break;
                case 211://打赏反馈
                    // Re-enables the reward button as soon as any reply arrives, undoing the
                    // setClickable(false) from the click. This blocks repeated taps while the
                    // request is pending.
                    img_reward.setClickable(true);
                    LogUtil.e("AdvertorialDetailActivity", "打赏：" + response);
                    // If parsing fails, nothing beyond re-enabling the button happens.
                    RewardEntity softWenInfoEntity = JsonManager.parseJson(response, RewardEntity.class);
                    if (softWenInfoEntity != null) {
                        if (softWenInfoEntity.getCode() == 200) {
                            Toast.makeText(mContext, softWenInfoEntity.getMsg(), Toast.LENGTH_LONG).show();
                            gif_reward.setVisibility(View.VISIBLE);
                            // The GIF is loaded from a local drawable. The listener below only
                            // schedules the hide and returns false, so Glide still sets the image
                            // on the target itself.
                            Glide.with(mContext)
                                    .load(R.drawable.reward)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<Integer, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Assumes the loaded resource is a GIF. The sum of all frame
                                    // delays gives one full playthrough, for example 20 frames at
                                    // 50 ms each give 1000 ms.
                                    GifDrawable drawable = (GifDrawable) resource;
                                    GifDecoder decoder = drawable.getDecoder();
                                    int duration = 0;
                                    for (int index = 0; index < drawable.getFrameCount(); index++) {
                                        duration += decoder.getDelay(index);
                                    }
                                    // mHandler hides gif_reward when message 0 arrives, so the
                                    // view disappears right after that one playthrough.
                                    mHandler.sendEmptyMessageDelayed(0, duration);
                                    return false;
                                }
                            }).into(new GlideDrawableImageViewTarget(gif_reward, 1));

                        } else if (softWenInfoEntity.getCode() == 400) {
                            Toast.makeText(mContext, softWenInfoEntity.getMsg(), Toast.LENGTH_LONG).show();
                        } else if (softWenInfoEntity.getCode() == 400503) {
                            // For this code the response data is passed to showReminder, which
                            // shows the remaining balance and offers a recharge.
                            showReminder(softWenInfoEntity.getData());
                        }
                    }
                    break;
                case 57:
                    updateAdUI(response);
                    break;
                case 61:
                    updateVisitorUI(response);
                    break;
                case 314://评论列表
                    // The list is cleared before parsing, so a failed parse or error code leaves
                    // the comment area empty instead of stale.
                    replyListBeanList.clear();
                    LogUtil.e("================AdvertorialDetailActivity", "评论列表：" + response);
                    SoftWenCommentListEntity softWenCommentListEntity = JsonManager.parseJson(response, SoftWenCommentListEntity.class);
                    if (softWenCommentListEntity == null) {
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    if (softWenCommentListEntity.getCode() == 200) {
                        if (softWenCommentListEntity.getData() != null) {
                            // Assumes getArticle_reply_list() is non-null whenever data is
                            // present.
                            int reply_list_size = softWenCommentListEntity.getData().getArticle_reply_list().size();
                            // The label shows the server's total, which can exceed the five rows
                            // kept below.
                            total_record.setText("(" + softWenCommentListEntity.getData().getTotal_record() + "条)");
                            if (reply_list_size > 0) {
                                // Keeps at most five rows: with 8 returned, indices 0 to 4 are
                                // added and the loop breaks at i == 5.
                                for (int i = 0; i < reply_list_size; i++) {
                                    // 最多显示5条
                                    if (i >= 5) {
                                        break;
                                    }
                                    replyListBeanList.add(softWenCommentListEntity.getData().getArticle_reply_list().get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, softWenCommentListEntity.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, softWenCommentListEntity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
                //删除评论
                case 316:
                    LogUtil.e("=========删除评论===", "" + response.toString());
                    NormalResponseEntity normalResponseEntity = JsonManager.parseJson(response,
                            NormalResponseEntity.class);
                    if (normalResponseEntity != null) {
                        if (normalResponseEntity.getCode() == 200) {
                            Toast.makeText(mContext, normalResponseEntity.getMsg(), Toast.LENGTH_LONG).show();
                            // List.remove(Object) drops the first element equal to deleteBean,
                            // then the adapter is refreshed.
                            replyListBeanList.remove(deleteBean);
                            // After a delete the count comes from the local list, for example 5
                            // shown rows minus one gives "(4条)".
                            total_record.setText("(" + replyListBeanList.size() + "条)");
                            adapter.notifyDataSetChanged();
                        } else if (normalResponseEntity.getCode() == 400) {
                            Toast.makeText(mContext, normalResponseEntity.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // Only the reward request reacts to a network error, and only to re-enable its button.
            // The other requests leave the views as they are.
            if (requestCode == 211) {
                img_reward.setClickable(true);
            }
        }
    };

    /**
     * Must run after initViews because it changes img_share's visibility.
     */
    private void initDatas() {
        Intent intent = getIntent();
        article_id = intent.getStringExtra("article_id");
        isShare = intent.getBooleanExtra("isShare", true);
        if (!isShare) {
            img_share.setVisibility(View.GONE);
        } else {
            img_share.setVisibility(View.VISIBLE);
        }
    }

    private BGABanner banner;

    /**
     * Looks up all views, makes this activity the banner's click delegate, and builds the comment
     * list adapter.
     */
    private void initViews() {
        banner = findViewById(R.id.banner);
        banner.setDelegate(this);

        tv_delete = findViewById(R.id.tv_delete_comment);
        gif_reward = findViewById(R.id.gif_reward);
        back_iv = findViewById(R.id.back_iv);
        img_collect = findViewById(R.id.img_collect);
        img_share = findViewById(R.id.img_share);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        visitor = findViewById(R.id.visitor);
        qty = findViewById(R.id.qty);
        head_pic = findViewById(R.id.head_pic);
        nickname = findViewById(R.id.nickname);
        webView = findViewById(R.id.webView);
        ad_bg = findViewById(R.id.ad_bg);
        softVisitor = findViewById(R.id.softVisitor);
        bottom_layout = findViewById(R.id.bottom_layout);
        img_reward = findViewById(R.id.img_reward);
        tv_report = findViewById(R.id.tv_report);
        et_comment = findViewById(R.id.et_comment);
        tv_send_comment = findViewById(R.id.tv_send_comment);
        tv_more_comment = findViewById(R.id.tv_more_comment);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The comment list never scrolls itself; its rows depend on the layout around it for
        // scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Each row is filled by showCommentList and gets two click handlers: one opens the answer
        // thread, the other deletes the comment.
        recyclerView.setAdapter(adapter = new CommonAdapter<ReplyListBean>(this,
                R.layout.item_softwen_comment_layout, replyListBeanList) {
            @Override
            public void convert(ViewHolder holder, final ReplyListBean bean) {
                showCommentList(holder, bean);
                holder.setOnClickListener(R.id.lin_comment_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole bean, along with the article id, to
                        // SoftWenCommentAnswerListActivity.
                        Intent intent = new Intent(AdvertorialDetailActivity.this, SoftWenCommentAnswerListActivity.class);
                        intent.putExtra("article_id", String.valueOf(article_id));
                        intent.putExtra("ReplyBean", bean);
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.tv_delete_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the request so case 316 knows which row to remove on success.
                        deleteBean = bean;
                        deleteComment("" + bean.getReply_id());
                    }
                });

            }
        });

        total_record = findViewById(R.id.total_record);

    }

    /**
     * Handles both the fixed page views and the share overlay's views, which initShareLayout also
     * wires to this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend://好友
                break;
            case R.id.friends://朋友圈
                break;
            case R.id.clear:
                // The clear and linearLayout ids exist only inside shareView, so shareView is
                // already inflated when they can be clicked.
                shareView.setVisibility(View.GONE);
                break;
            case R.id.circle:
                shareCircle();
                break;
            case R.id.linearLayout:
                shareView.setVisibility(View.GONE);
                break;
            case R.id.qq://qq

                break;
            case R.id.rm://rm
                shareRM();
                break;
            case R.id.head_pic:
                // Ignored until the detail response has set advertorialInfoBean. It then opens the
                // author's profile with id, nickname and head picture.
                if (advertorialInfoBean != null) {
                    ChatSearchFriend.SearchFriendInfo mFFriendInfo = new ChatSearchFriend.SearchFriendInfo();
                    mFFriendInfo.user_id = String.valueOf(advertorialInfoBean.getUser_id());
                    mFFriendInfo.username = advertorialInfoBean.getNickname();
                    mFFriendInfo.head_pic = advertorialInfoBean.getHead_pic();
                    Intent intent = new Intent(MyApplication.getInstance(), ActChaFriendInfo.class);
                    intent.putExtra("searchFriendInfo", mFFriendInfo);
                    startActivity(intent);
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.img_share:
                initShareLayout();
                break;
            case R.id.img_collect:
                // Compares drawable constant states to read the favorite flag. If the icon is not
                // icon_find_shoucang, the article counts as favorited and is cancelled by fav_id.
                if (img_collect.getBackground().getCurrent().getConstantState().equals
                        (getResources().getDrawable((R.drawable.icon_find_shoucang)).getConstantState())) {
                    collectResource();
                } else {
                    // cancelCollectResource returns without a request when fav_id is empty.
                    cancelCollectResource(fav_id);
                }
                break;
            case R.id.tv_report:
                // Opens ReportActivity with the article id as obj_id and type "1".
                Intent intent = new Intent(MyApplication.getInstance(), ReportActivity.class);
                intent.putExtra("obj_id", article_id);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.img_reward:
                // Disabled until either case 211 or onErrorResponse runs, so one tap sends at most
                // one reward request at a time.
                img_reward.setClickable(false);
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_v2/article_reward"), HttpManager.getMap("article_id", article_id), responses, 211);
                break;
            case R.id.tv_send_comment:
                LogUtil.e("============点击了=================", "");
                articleReplyAdd();
                break;
            case R.id.tv_more_comment:
                Intent it = new Intent(MyApplication.getInstance(), SoftWenCommentListActivity.class);
                // Passes the article author's id (from the detail response) together with the
                // article id.
                it.putExtra("userId", userId);
                it.putExtra("article_id", article_id);
                startActivity(it);
                break;

        }

    }

    /**
     * The favorite record id. The detail response or a successful favorite_add sets it, and
     * cancelCollectResource needs it.
     */
    private String fav_id;
    private String reply_id;


    /**
     * Fills one comment row. The delete label is shown to the article's author and to the
     * comment's own author.
     */
    private void showCommentList(ViewHolder holder, ReplyListBean bean) {
        if (bean != null) {
            LogUtil.e("============bean.getUser_id()=================", bean.getUser_id() + "   MyApplication.getUserInfo().getUser_id()==" + MyApplication.getUserInfo().getUser_id());

            // Before the detail response arrives userId is null and equals returns false, so until
            // then only the comment's own author sees the delete label.
            if (MyApplication.getUserInfo().getUser_id().equals(userId) ||
                    MyApplication.getUserInfo().getUser_id().equals(String.valueOf(bean.getUser_id()))) {
                holder.getView(R.id.tv_delete_comment).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_delete_comment).setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_name, bean.getNickname());
            holder.setText(R.id.tv_position, bean.getPosition());
            holder.setText(R.id.tv_company_name, bean.getCorp_name());
            holder.setText(R.id.tv_comment_content, bean.getContent());
            holder.setText(R.id.tv_date, bean.getCreate_time());
            // Shows the number of sub-replies followed by "条回复".
            holder.setText(R.id.tv_answer_count, bean.getSub_reply_num() + "条回复");

            // The header picture path goes through ImageUrl.getUrl before loading at 200 by 200.
            String url = ImageUrl.getUrl(bean.getHeader_pic());
            HttpManager.loaderImage(this, (ImageView) holder.getView(R.id.img_comment), url, 200, 200);
        }
    }


    /**
     * 评论
     */
    private void articleReplyAdd() {
        // Posts a new comment with the trimmed text. The reply has its own callback tagged 315
        // rather than going through the shared switch.
        LogUtil.e("=====article_id=============", article_id);
        if (TextUtils.isEmpty(article_id)) {
            return;
        }

        // Rejects empty or whitespace-only input with a toast and sends nothing.
        if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
            ToastUtils.makeLongMessage("请填写评论内容");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("article_id", article_id);
        map.put("reply_id_parent", "0");
        map.put("content", et_comment.getText().toString().trim());
        Print.printUrl(map, UrlEntity.hostUrl("rm/api_article_reply/article_reply_add"));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_reply/article_reply_add"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                // The input is cleared whenever a response arrives, including on code 400.
                et_comment.setText("");
                LogUtil.e("AdvertorialDetailActivity", "评论：    " + response);
                SoftWenCommentEntity softWenCommentEntity = JsonManager.parseJson(response, SoftWenCommentEntity.class);
                if (softWenCommentEntity != null) {
                    if (softWenCommentEntity.getCode() == 200) {
                        // On success the first comment page is requested again, so the new comment
                        // appears through case 314.
                        getCommentList();
                        ToastUtils.makeShortMessage(softWenCommentEntity.getMsg());
                        reply_id = softWenCommentEntity.getData().getReply_id();
                    } else if (softWenCommentEntity.getCode() == 400) {
                        ToastUtils.makeShortMessage(softWenCommentEntity.getMsg());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {

            }
        }, 315);

    }

    /**
     * Adds the article to favorites using the type value shown. On success it switches the icon
     * and stores the returned fav_id for a later cancel.
     */
    private void collectResource() {
        if (TextUtils.isEmpty(article_id)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("obj_id", article_id);
        map.put("type", "7");
        Print.printUrl(map, UrlEntity.hostUrl("rm/api_favorite/favorite_add"));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_favorite/favorite_add"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                LogUtil.e("AdvertorialDetailActivity", "添加收藏：" + response);
                CancleCollectEntity cancleCollectEntity = JsonManager.parseJson(response, CancleCollectEntity.class);
                if (cancleCollectEntity != null) {
                    if (cancleCollectEntity.getCode() == 200) {
                        img_collect.setBackgroundResource(R.drawable.icon_find_had_collection);
                        ToastUtils.makeShortMessage(cancleCollectEntity.getMsg());
                        // Without this id, a cancel right after a favorite would hit the empty
                        // fav_id check and do nothing.
                        fav_id = cancleCollectEntity.getData().getFav_id();
                    } else if (cancleCollectEntity.getCode() == 400) {
                        // On code 400 the icon is set back to the not-favorited state.
                        img_collect.setBackgroundResource(R.drawable.icon_find_shoucang);
                        ToastUtils.makeShortMessage(cancleCollectEntity.getMsg());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
            }
        }, 209);

    }


    /**
     * Deletes the favorite by its record id and returns without a request when the id is empty.
     */
    private void cancelCollectResource(String fav_id) {
        if (TextUtils.isEmpty(fav_id)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("fav_id", fav_id);
        Print.printUrl(map, UrlEntity.hostUrl("rm/api_favorite/favorite_del"));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_favorite/favorite_del"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                LogUtil.e("ResourceDetailActivity3", "取消收藏：" + response);
                NormalResponseEntity normalResponseEntity = JsonManager.parseJson(response, NormalResponseEntity.class);
                if (normalResponseEntity != null) {
                    if (normalResponseEntity.getCode() == 200) {
                        // Success restores the not-favorited icon, so the next tap will add the
                        // favorite again.
                        img_collect.setBackgroundResource(R.drawable.icon_find_shoucang);
                        ToastUtils.makeShortMessage(normalResponseEntity.getMsg());
                    } else if (normalResponseEntity.getCode() == 400) {
                        img_collect.setBackgroundResource(R.drawable.icon_find_had_collection);
                        changCollectStatus(true);
                        ToastUtils.makeShortMessage(normalResponseEntity.getMsg());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
            }
        }, 301);
    }


    /**
     * Hides the share overlay. If the detail has loaded, it builds a SoftMsg from the article id,
     * path, title and description and logs it as JSON.
     */
    private void shareRM() {
        shareView.setVisibility(View.GONE);
        if (advertorialInfoBean == null) {
            return;
        }
        SoftMsg softMsg = new SoftMsg(advertorialInfoBean.getArticle_id(), advertorialInfoBean.getPath(), advertorialInfoBean.getTitle(), advertorialInfoBean.getDesc());
        LogUtil.e("*******json", JsonManager.toJson(softMsg));

    }


    /**
     * Opens ShareBlog with type "4" and the article id as share_id.
     */
    private void shareCircle() {
        //分享朋友圈,隐藏分享界面
        shareView.setVisibility(View.GONE);
        Intent intent = new Intent(this, ShareBlog.class);
        intent.putExtra("type", "4");
        intent.putExtra("share_id", article_id);
        startActivity(intent);
    }


    /**
     * Inflates the share overlay on first use and sizes it to the full display from WindowManage.
     * Later calls only make it visible again.
     */
    private void initShareLayout() {
        if (shareView == null) {
            shareView = View.inflate(this, R.layout.share_soft_wen, null);
            addContentView(shareView, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width,
                    WindowManage.getDispaly(this).height));
            shareView.findViewById(R.id.linearLayout).setOnClickListener(this);
            shareView.findViewById(R.id.friend).setOnClickListener(this);
            shareView.findViewById(R.id.friends).setOnClickListener(this);
            shareView.findViewById(R.id.clear).setOnClickListener(this);
            shareView.findViewById(R.id.circle).setOnClickListener(this);
            shareView.findViewById(R.id.qq).setOnClickListener(this);
            shareView.findViewById(R.id.rm).setOnClickListener(this);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }
        // The slide-in animation is attached to share_layout on every call, so it runs each time
        // the overlay opens.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_share_layout);
        shareView.findViewById(R.id.share_layout).setAnimation(animation);
    }

    private void initCommentList(List<ReplyListBean> replyListBeanList) {

        for (ReplyListBean replyListBean : replyListBeanList) {
        }
    }


    /**
     * Receives the delayed message 0 from the reward GIF listener and hides gif_reward.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                gif_reward.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Builds a two-button dialog that inserts the user's remaining balance into the
     * reminder_insufficient_balance_text format string. Cancel dismisses it; the other button
     * opens RechargeActivity and then dismisses.
     */
    private void showReminder(final RewardEntity.Data data) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("余额不足");
        builder.setTitleTvColor(this.getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        builder.setMessage(String.format(mContext.getResources().getString(R.string.reminder_insufficient_balance_text), data.getUser_left_hd() + ""));
        builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("确定充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(mContext, RechargeActivity.class));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 到访人信息
     *
     * @param response
     */
    private void updateVisitorUI(String response) {
        LogUtil.e("**********", "到访人信息" + response);
        VisitorEntity visitorEntity = JsonManager.parseJson(response, VisitorEntity.class);
        if (visitorEntity != null) {
            if (visitorEntity.getCode() == 200) {
                List<VisitorEntity.Data.VisitorInfo> visitorInfos = visitorEntity.getData().visitor;
                if (visitorInfos != null) {
                    // The count label uses total_visitor from the server, not the number of
                    // avatars drawn.
                    qty.setText("(" + visitorEntity.getData().total_visitor + "人)");
                    // A view is added before the i == 5 check, so at most six avatars appear: with
                    // 10 visitors, indices 0 to 5 are added.
                    for (int i = 0; i < visitorInfos.size(); i++) {
                        View view = View.inflate(this, R.layout.soft_wen_visitor_item, null);
                        XCRoundRectImageView image = view.findViewById(R.id.image);
                        HttpManager.loaderImage(image, visitorInfos.get(i).head_pic, 200, 200);
                        visitor.addView(view);
                        if (i == 5) {
                            break;
                        }
                    }
                    // The visitor screens open only when at least one visitor was returned.
                    if (visitorInfos.size() > 0) {
                        visitor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(MyApplication.getInstance(), SoftVisitor.class);
                                mIntent.putExtra("article_id", article_id);
                                startActivity(mIntent);
                            }
                        });
                        softVisitor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(MyApplication.getInstance(), SoftVisitor.class);
                                mIntent.putExtra("article_id", article_id);
                                startActivity(mIntent);
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Stays null until the detail response returns code 200 with data. The head_pic click and
     * shareRM check for null before using it.
     */
    AdvertorialInfoEntity.DataBean.AdvertorialInfoBean advertorialInfoBean;

    /**
     * Parses the detail and fills the author, favorite state, title, time and content views.
     */
    private void updateUI(String response) {
        LogUtil.e("AdvertorialDetailActivity", "软文详情：" + response);
        AdvertorialInfoEntity advertorialInfoEntity = JsonManager.parseJson(response, AdvertorialInfoEntity.class);
        if (advertorialInfoEntity != null && advertorialInfoEntity.getCode() == 200) {
            advertorialInfoBean = advertorialInfoEntity.getData().getSoftWenInfo();
            if (advertorialInfoBean != null) {
                // These two values are used later: userId for delete visibility and the
                // more-comments intent, fav_id for cancelling the favorite.
                userId = String.valueOf(advertorialInfoBean.getUser_id());
                fav_id = String.valueOf(advertorialInfoBean.getFav_id());
                // Only the value 1 counts as favorited; any other value shows the not-favorited
                // icon.
                if (advertorialInfoBean.getIs_fav_ed() == 1) {
                    img_collect.setBackgroundResource(R.drawable.icon_find_had_collection);
                } else {
                    img_collect.setBackgroundResource(R.drawable.icon_find_shoucang);
                }
                time.setText(advertorialInfoBean.getCreate_time());
                title.setText(advertorialInfoBean.getTitle());
                content.setText(advertorialInfoBean.getContent());
                // Prepends a style block that caps images at 100% of the width, then loads the
                // HTML with no base URL.
                webView.loadDataWithBaseURL(null, "<head><style>img{max-width:100% !important;}</style></head>" + advertorialInfoBean.getContent(), "text/html", "utf-8", null);
                nickname.setText(advertorialInfoBean.getNickname());
                HttpManager.loaderImage(head_pic, advertorialInfoBean.getHead_pic(), 200, 200, R.drawable.not_show_bg, R.drawable.not_show_bg);
            }
        }

    }

    /**
     * The article author's id, filled by updateUI and null before that.
     */
    private String userId;

    /**
     * Kept in the same order as the banner images, so a banner position indexes the matching ad
     * entry in onBannerItemClick.
     */
    private List<Ad.AdList> mAdList = new ArrayList<>();

    /**
     * Fills the banner from the ad list. Any exception during parsing or setup is caught and
     * ignored, leaving the banner unchanged.
     */
    private void updateAdUI(String response) {
        // The bottom bar is shown before parsing, so it appears even when the ad list is empty or
        // fails to parse.
        bottom_layout.setVisibility(View.VISIBLE);
        try {
            Ad ads = JsonManager.parseJson(response, Ad.class);
            if (ads != null && ads.getCode() == 200) {
                List<Ad.AdList> adList = ads.getData().ad_list;
                // An empty list leaves mAdList and the banner as they were.
                if (!adList.isEmpty()) {
                    this.mAdList.clear();
                    this.mAdList.addAll(adList);
                    BannerModel bannerModel = new BannerModel();
                    List<String> imgs = new ArrayList<>();
                    for (Ad.AdList item : adList) {
                        imgs.add(item.ad_pic);
                    }
                    bannerModel.imgs = imgs;
                    // Autoplay is enabled only for two or more images, since a single image has
                    // nothing to rotate to.
                    banner.setAutoPlayAble(bannerModel.imgs.size() > 1);
                    // This activity acts as the banner adapter, so setData leads to fillBannerItem
                    // for each image URL.
                    banner.setAdapter(this);
                    banner.setData(bannerModel.imgs, null);
                }
            }
        } catch (Exception e) {
        }
    }



    /**
     * Cancels the timer, clears handler's pending messages and tears down the WebView before the
     * base class finishes.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        // Pending messages are removed before handler is set to null, so none can run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        destroyWebView(webView);
        super.onDestroy();
    }

    /**
     * Message 2 hides ad_bg and reveals bottom_layout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {

                ad_bg.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Reloads the first comment page when an event with code "4" or "5" arrives; other codes are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (event.getCode().equals("4")||event.getCode().equals("5")) {
            LogUtil.e("=============onEventMainThread()===============", "===");
            getCommentList();
        }
    }
    /**
     * true sets the not-favorited icon and false sets the favorited icon.
     */
    private void changCollectStatus(boolean status) {
        if (status) {
            img_collect.setBackgroundResource(R.drawable.icon_find_shoucang);
        } else {
            img_collect.setBackgroundResource(R.drawable.icon_find_had_collection);
        }
    }

    /**
     * Loads each banner URL with Glide. not_show_bg serves as both placeholder and error image,
     * with no crossfade and fit-center scaling.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        Glide.with(itemView.getContext())
                .load(model)
                .placeholder(R.drawable.not_show_bg)
                .error(R.drawable.not_show_bg)
                .dontAnimate()
                .fitCenter()
                .into(itemView);
    }

    /**
     * Opens WebActivity with the ad's link and name as title, but only when the link is non-empty.
     * The position indexes mAdList, which updateAdUI keeps in step with the banner data.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        if (!TextUtils.isEmpty(mAdList.get(position).ad_link)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", mAdList.get(position).ad_link);
            intent.putExtra("title", mAdList.get(position).ad_name);
            startActivity(intent);
        }
    }
}
