/*
 * Shows one dynamic with its comments and lets the user like it, comment on it, reply to comments,
 * delete their own comments and replies, report it and share it. Author details come from the
 * "data" Bundle in the launching Intent, and the dynamic body and comment pages are fetched over
 * HTTP. Most requests share the `responses` callback, which picks its branch from the request code
 * passed to HttpManager.volleyPost. Reply lists, reply deletion and comment likes use their own
 * anonymous callbacks instead. The comment list lives in mCommentData and is paged by
 * comment_page, and several actions reset both and reload from page 1.
 */
package com.beldano.hznt.ui.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CommentDetailAdapter;
import com.beldano.hznt.adapter.DynamicDetailImageAdapter;
import com.beldano.hznt.adapter.ReplyCommentDetailAdapter;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.domain.contacts.CommentListObj;
import com.beldano.hznt.domain.contacts.Discuss;
import com.beldano.hznt.domain.contacts.DynamicDetail;
import com.beldano.hznt.domain.contacts.DynamicDetailObj;
import com.beldano.hznt.domain.contacts.ReplyListObj;
import com.beldano.hznt.myview.ImageHeadView;
import com.beldano.hznt.myview.MyGridView;
import com.beldano.hznt.myview.RecycleViewForScrollView;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.myview.WarpLinearLayout;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.FormatStringUtil;
import com.beldano.hznt.utils.PopWindowUtils;
import com.beldano.hznt.utils.RomUtil;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 动态详情
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {

    /**
     * Filled from the launching Bundle in initData and sent with every request about this dynamic.
     * The like handlers parse it with Integer.parseInt, so a non-numeric id fails there, and that
     * failure is caught and printed.
     */
    private String dynamic_id = "";
    /**
     * Comment-entry popup, built again on every tap of tv_publish_comment. The 350 success branch
     * of `responses` dismisses it.
     */
    private PopupWindow popupWindow;
    private ImageHeadView image_head;
    /**
     * Report menu, built lazily on the first tap of iv_right and reused after that.
     */
    private PopWindowUtils mPopWindowUtils;
    private RoundImageView iv_head;
    private SmartRefreshLayout smart_layout;
    private TextView tv_user_title;
    private MyGridView multi_grid;
    private RecycleViewForScrollView recyclerView;
    private ImageView iv_zan;
    private RelativeLayout rl_message;
    private TextView tv_group_name;
    private TextView tv_publish_comment;
    private TextView tv_message;
    /**
     * The open reply popup, if any. The comment adapter's allClick checks it so a second popup is
     * not stacked over one that is showing.
     */
    private PopupWindow replyPopupWindow;
    private LinearLayout ll_no_reply;
    private WarpLinearLayout tv_forward;
    /**
     * Replaced by a new adapter each time refreshUI shows more than one image.
     */
    private DynamicDetailImageAdapter imageAdapter;
    private RelativeLayout rl_forward;
    private RelativeLayout rl_video;
    private XCRoundRectImageView iv_video;
    private ImageView iv_location;
    private TextView tv_location;
    private ImageView iv_share;
    private TextView tv_username;
    private XCRoundRectImageView iv_single;
    private TextView tv_date;
    /**
     * Built in initData over the mCommentData list itself, so changes to that list reach the
     * adapter through setmData.
     */
    private CommentDetailAdapter commentDetailAdapter;
    private LinearLayout ll_all;
    private WarpLinearLayout tv_content;
    private TextView tv_comment_count;
    private TextView tv_zan_count;
    private ScrollView scrollView;
    private ImageView iv_back;
    private ImageView iv_right;
    private TextView tv_title;
    private TextView tv_distance;
    /**
     * One-based page number for get_discuss. onLoadmore raises it, refreshComment steps it back
     * after an empty page, and publish, delete and pull-to-refresh set it back to 1.
     */
    private int comment_page = 1;
    /**
     * Holds every comment page loaded so far; refreshComment appends each new page to the end.
     */
    private List<Discuss> mCommentData = new ArrayList<>();

    /**
     * Together with realname and content, copied from the launching Bundle and forwarded to
     * TranspondActivity when the share icon is tapped.
     */
    private String head_pic = "";//头像
    private String realname = "";//姓名
    private String content = "";//内容
    /**
     * Author id from the launching Bundle, passed to CardInfoActivity when the author avatar is
     * tapped.
     */
    private String user_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the three calls matters: initData writes into views bound by initView, and
        // initListener registers on commentDetailAdapter, which initData creates. Calling
        // initListener first would dereference a null adapter.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dynamic_detail;
    }

    /**
     * Binds every view field from activity_dynamic_detail. Nothing else in the class calls
     * findViewById on the activity layout, so each new view field must be bound here.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_user_title = (TextView) findViewById(R.id.tv_user_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_content = (WarpLinearLayout) findViewById(R.id.tv_content);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        tv_zan_count = (TextView) findViewById(R.id.tv_zan_count);
        tv_publish_comment = (TextView) findViewById(R.id.tv_publish_comment);
        tv_message = (TextView) findViewById(R.id.tv_message);
        smart_layout = (SmartRefreshLayout) findViewById(R.id.smart_layout);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        iv_single = (XCRoundRectImageView) findViewById(R.id.iv_single);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        iv_video = (XCRoundRectImageView) findViewById(R.id.iv_video);
        image_head = (ImageHeadView) findViewById(R.id.image_head);
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        multi_grid = (MyGridView) findViewById(R.id.multi_grid);
        tv_forward = (WarpLinearLayout) findViewById(R.id.tv_forward);
        rl_forward = (RelativeLayout) findViewById(R.id.rl_forward);
        ll_no_reply = (LinearLayout) findViewById(R.id.ll_no_reply);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // While a refresh or load-more is running, the refresh layout blocks touches on its
        // content. In practice this window is short, because onRefresh and onLoadmore finish it at
        // once.
        smart_layout.setDisableContentWhenLoading(true);
        smart_layout.setDisableContentWhenRefresh(true);
    }

    private void initData() {
        // Precondition: the caller must put a Bundle under the extra "data". Without it, `bundle`
        // is null and the next line throws, so the screen cannot open.
        Bundle bundle = getIntent().getBundleExtra("data");
        head_pic = bundle.getString("head_pic");
        GlideUtils.load(this, iv_head, bundle.getString("head_pic"));
        realname = bundle.getString("realname");
        tv_username.setText(bundle.getString("realname"));
        tv_user_title.setText(bundle.getString("corp_name") + bundle.getString("position"));
        content = bundle.getString("content");
        user_id = bundle.getString("user_id");
        // Bundle.getInt returns 0 for a missing key, so a caller that leaves out vip_level gets no
        // badge.
        if (bundle.getInt("vip_level") > 0) {
            tv_username.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    mContext.getResources().getDrawable(R.drawable.icon_v),
                    null);// 为TextView设置图标
        } else {
            // Clears the compound drawables explicitly, so the badge is only ever set from this
            // bundle's vip_level.
            tv_username.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    null,
                    null);
        }
        // Must be set before the two requests below, because getComment reads the field and does
        // not take the id as a parameter.
        dynamic_id = bundle.getString("dynamic_id");
        commentDetailAdapter = new CommentDetailAdapter(this, mCommentData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(commentDetailAdapter);
        // The detail request (349) and the first comment page (351) go out together. Their answers
        // can arrive in either order, and each one updates only its own part of the screen.
        getDynamicContent(dynamic_id);
        getComment();
    }

    private void initListener() {
        // Every view registered here with `this` ends up in onClick, which picks its action from
        // the view id.
        tv_publish_comment.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        smart_layout.setOnLoadmoreListener(this);
        smart_layout.setOnRefreshListener(this);
        iv_zan.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        commentDetailAdapter.setOnCommentClickListener(new CommentDetailAdapter.OnCommentClickListener() {
            @Override
            public void allClick(String discussCount, String discussId, String userName, boolean isPraised, int position) {
                // A new reply popup is built only when none exists or the last one is no longer
                // showing. This ignores taps while a popup is open, and each dismissed popup is
                // replaced by a fresh one on the next tap.
                if (replyPopupWindow == null || !replyPopupWindow.isShowing()) {
                    initReplyPopup(discussCount, discussId, userName, isPraised, position);
                }

            }

            @Override
            public void longClick(String discuss_id, String userId) {
                // Long-press delete is offered only when the comment's userId equals the logged-in
                // user's id. For anyone else's comment the long press does nothing.
                if (MyApplication.getUserInfo().getUser_id().equals(userId)) {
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
                            // Deletion goes out as request 370. On success the shared handler
                            // clears the list and reloads comments from page 1.
                            deleteComment(discuss_id);
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    /**
     * Each call inflates a new popup_publish_comment view and shows it at once. Any earlier
     * popupWindow object is simply replaced.
     */
    private void initPublishPopup() {
        popupWindow = new PopupWindow(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.popup_publish_comment, null);
        EditText ed_content = (EditText) view.findViewById(R.id.ed_content);

        ((TextView) view.findViewById(R.id.tv_publish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the trimmed text, but publishComment receives the untrimmed text.
                // For example, "  hi " passes the check and is sent with its spaces.
                if (ed_content.getText().toString().trim().length() > 0) {
                    publishComment(ed_content.getText().toString());
                } else {
                    Toast.makeText(DynamicDetailActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        final int[] location = new int[2];
        // With BOTTOM gravity, showAtLocation gets a y offset equal to minus ll_all's top on
        // screen. For example, if ll_all starts 75 px down, the offset is -75.
        ll_all.getLocationOnScreen(location);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        // A non-null background drawable is needed for outside touches and Back to dismiss a
        // PopupWindow on older Android versions. Together with setOutsideTouchable(true), it lets
        // a tap outside close the entry box.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        // Dimming is undone in the dismiss listener, so every way of closing the popup (outside
        // tap, Back, or dismiss after a successful publish) restores full alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setBackgroundAlpha(0.5f);
    }

    /**
     * 获取回复评论
     */
    private void getReplyComment(String discuss_id, RecyclerView recyclerView, EditText ed_reply_content, TextView tv_send, TextView tv_no_reply) {
        // Loads the replies to one comment into the reply popup's views and rewires that popup's
        // send button. This runs when the popup opens and again after each successful reply or
        // delete, so the popup always shows the server's current list. The request code 352 passed
        // at the end only labels this call, because its own anonymous callback ignores the code.
        HttpManager.volleyPost(
                UrlEntity.hostUrl("v2/relation/dynamic/get_reply"),
                HttpManager.getMap("dynamic_id", dynamic_id, "discuss_id", discuss_id),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String result, int requestcode) {
                        try {
                            ReplyListObj replyListObj = JsonManager.parseJson(result, ReplyListObj.class);
                            if (replyListObj != null && replyListObj.getCode() == 200) {
                                if (replyListObj.getData().getList().size() > 0) {
                                    tv_no_reply.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // Each load creates a new ReplyCommentDetailAdapter and a new
                                    // layout manager, so the reply list is rebuilt rather than
                                    // updated item by item.
                                    ReplyCommentDetailAdapter adapter = new ReplyCommentDetailAdapter(DynamicDetailActivity.this, replyListObj.getData().getList());
                                    recyclerView.setLayoutManager(new LinearLayoutManager(DynamicDetailActivity.this));
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new ReplyCommentDetailAdapter.OnItemClickListener() {
                                        @Override
                                        public void click(String reply_id, String userName) {
                                            // Tapping a reply turns the next send into a reply to
                                            // that reply. The hint names its author, the box is
                                            // cleared, and the reply id is stored as the tag of
                                            // tv_send.
                                            ed_reply_content.setHint("回复 " + userName + ":");
                                            ed_reply_content.setText("");
                                            tv_send.setTag(reply_id);
                                        }

                                        @Override
                                        public void longClick(String reply_id, String userId) {
                                            // As with comments, only the logged-in user's own
                                            // replies can be deleted with a long press.
                                            if (MyApplication.getUserInfo().getUser_id().equals(userId)) {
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
                                                        deleteReply(reply_id, discuss_id, recyclerView, ed_reply_content, tv_send, tv_no_reply);
                                                    }
                                                });
                                                builder.create().show();
                                            }
                                        }
                                    });
                                } else {
                                    // With an empty list, the "no reply" text replaces the
                                    // RecyclerView. The send button below is still wired, so the
                                    // first reply can be posted.
                                    tv_no_reply.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                // The listener is set again on every successful load and replaces
                                // the previous one. It reads the tv_send tag when tapped: a tag
                                // means a reply to that reply, and no tag sends an empty
                                // parent_id, which means a reply to the comment itself.
                                tv_send.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Blank or whitespace-only input is dropped without a
                                        // message, unlike the comment popup, which shows a toast.
                                        if (ed_reply_content.getText().toString().trim().length() > 0) {
                                            sendReplyContent(discuss_id, tv_send.getTag() == null ? "" : tv_send.getTag().toString(),
                                                    ed_reply_content.getText().toString(),
                                                    recyclerView,
                                                    ed_reply_content,
                                                    tv_send,
                                                    tv_no_reply);
                                        }
                                    }
                                });
                            } else {
                                // Any code other than 200 shows the server's msg field as a toast.
                                Toast.makeText(DynamicDetailActivity.this, replyListObj.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, int requestcode) {

                    }
                },
                352
        );
    }

    /**
     * 发送回复
     */
    private void sendReplyContent(String discuss_id, String parent_id, String content, RecyclerView recyclerView, EditText ed_reply_content, TextView tv_send, TextView tv_no_reply) {
        // Posts a reply to the comment discuss_id, optionally under the reply parent_id. On code
        // 200 the input is cleared and getReplyComment reloads the list, which also rebinds the
        // send button with the same views.
        HttpManager.volleyPost(
                UrlEntity.hostUrl("v2/relation/dynamic/reply"),
                HttpManager.getMap("discuss_id", discuss_id, "parent_id", parent_id, "content", content),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String result, int requestcode) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                Toast.makeText(DynamicDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                                ed_reply_content.setText("");
                                getReplyComment(discuss_id, recyclerView, ed_reply_content, tv_send, tv_no_reply);
                            } else {
                                // A failed reply keeps the typed text in the box, because only the
                                // success branch clears it.
                                Toast.makeText(DynamicDetailActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, int requestcode) {

                    }
                },
                353
        );
    }

    /**
     * Builds the popup for one comment. The local tv_comment_count, recyclerView and iv_zan shadow
     * the activity fields of the same names, so inside this method they always mean the popup's
     * views. `position` is the comment's index in mCommentData at the moment the popup opens.
     */
    private void initReplyPopup(String discussCount, String discuss_id, String userName, boolean isPraised, int position) {
        replyPopupWindow = new PopupWindow(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.popup_reply_comment, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        TextView tv_no_reply = (TextView) view.findViewById(R.id.tv_no_reply);
        EditText ed_reply_content = (EditText) view.findViewById(R.id.ed_reply_content);
        ImageView iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);

        // Shows the reply count passed in by the adapter, followed by "条回复" (replies); it is not
        // refreshed when replies are added.
        tv_comment_count.setText(discussCount + "条回复");
        ed_reply_content.setHint("回复 " + userName + ":");
        // The popup's like icon keeps its state as a Boolean tag. The click handler below reads
        // the tag to choose between praise and cancel, and only the success callbacks change it.
        if (isPraised) {
            iv_zan.setImageResource(R.drawable.details_praise);
            iv_zan.setTag(true);
        } else {
            iv_zan.setImageResource(R.drawable.details_like);
            iv_zan.setTag(false);
        }
        iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((boolean) iv_zan.getTag()) {
                    praise_cancelDiscuss(discuss_id, iv_zan, position);
                } else {
                    praiseDiscuss(discuss_id, iv_zan, position);
                }

            }
        });
        // Starts the reply request before the popup is shown. The send button does nothing until
        // the first response arrives and getReplyComment wires it.
        getReplyComment(discuss_id, recyclerView, ed_reply_content, tv_send, tv_no_reply);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyPopupWindow.dismiss();
            }
        });
        final int[] location = new int[2];
        ll_all.getLocationOnScreen(location);

        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // When the RomUtil check is true, the popup wraps its content. Otherwise its height is
        // fixed at 80% of the screen height, for example (int)(2000 * 0.8) = 1600 px on a 2000 px
        // display.
        if (RomUtil.isOppo()) {
            replyPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            replyPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.8));
        }
        replyPopupWindow.setContentView(view);
        replyPopupWindow.setFocusable(true);
        replyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        replyPopupWindow.setOutsideTouchable(true);
        replyPopupWindow.setAnimationStyle(R.style.pop_animation);
        // Placed with the same BOTTOM|LEFT gravity and negative-top offset as the comment entry
        // popup.
        replyPopupWindow.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        replyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setBackgroundAlpha(0.5f);
    }

    /**
     * Builds the one-item report menu on first use and shows it on every call. Choosing item 0
     * opens DynamicReportActivity with this dynamic_id. Any choice dismisses the menu.
     */
    private void initPopupWindowView() {
        if (mPopWindowUtils == null) {
            List<MenuItem> list = new ArrayList<>();
            list.add(new MenuItem(getResources().getString(R.string.report_title2), 0));

            mPopWindowUtils = new PopWindowUtils(this, list, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        Intent intent = new Intent(DynamicDetailActivity.this, DynamicReportActivity.class);
                        intent.putExtra("dynamic_id", dynamic_id);
                        startActivity(intent);
                    }
                    mPopWindowUtils.dismiss();
                }
            });
        }
        mPopWindowUtils.show();
        // Passing 1 restores full window alpha and clears the dim flag, in case a popup had
        // lowered it.
        setWindowAlpha(1f);
    }

    /**
     * Values outside 0 to 1 are ignored. Exactly 1 restores full alpha and clears FLAG_DIM_BEHIND.
     * Any other value, for example 0.5, sets the window's alpha to it and adds the dim flag.
     */
    private void setWindowAlpha(float bgAlpha) {
        if (bgAlpha < 0 || bgAlpha > 1) {
            return;
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = bgAlpha;
        if (bgAlpha == 1) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Request 349 is answered in `responses` and rendered by refreshUI. It is sent on open, after
     * publishing a comment, and on pull-to-refresh.
     */
    private void getDynamicContent(String dynamic_id) {
        HttpManager.volleyPost(
                UrlEntity.hostUrl("v2/relation/dynamic/info"),
                HttpManager.getMap("dynamic_id", dynamic_id),
                responses,
                349);
    }

    /**
     * Sends the current comment_page, so callers set the page first: 1 for a reload, or the
     * incremented value in onLoadmore. The answer (351) is appended to mCommentData by
     * refreshComment.
     */
    private void getComment() {
        HttpManager.volleyPost(
                UrlEntity.hostUrl("v2/relation/dynamic/get_discuss"),
                HttpManager.getMap("dynamic_id", dynamic_id, "page", String.valueOf(comment_page)),
                responses,
                351);
    }

    /**
     * Request 370 in `responses` clears the comment list and reloads it from page 1.
     */
    private void deleteComment(String discuss_id) {
        HttpManager.volleyPost(
                UrlEntity.hostUrl("v2/relation/dynamic/del_discuss"),
                HttpManager.getMap("discuss_id", discuss_id, "dynamic_id", dynamic_id),
                responses,
                370);
    }

    /**
     * Uses request code 370 too, but has its own callback, so the shared 370 branch (which reloads
     * comments) does not run. On success only the popup's reply list is reloaded.
     */
    private void deleteReply(String reply_id, String discuss_id, RecyclerView recyclerView, EditText ed_reply_content, TextView tv_send, TextView tv_no_reply) {
        HttpManager.volleyPost(
                UrlEntity.hostUrl("v2/relation/dynamic/del_reply"),
                HttpManager.getMap("reply_id", reply_id, "dynamic_id", dynamic_id),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String result, int requestcode) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                Toast.makeText(mContext, "已删除", Toast.LENGTH_SHORT).show();
                                getReplyComment(discuss_id, recyclerView, ed_reply_content, tv_send, tv_no_reply);
                            } else {
                                Toast.makeText(mContext, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, int requestcode) {

                    }
                },
                370);
    }

    /**
     * Praises the dynamic itself (type "dynamic"). Request 354 in `responses` updates the like
     * label and icon and broadcasts the new count.
     */
    private void praise() {
        HttpManager.volleyPost(
                UrlEntity.hostUrl("v2/relation/dynamic/praise"),
                HttpManager.getMap("type", "dynamic", "dynamic_id", dynamic_id),
                responses,
                354);
    }

    /**
     * Withdraws the praise on the dynamic. Request 369 in `responses` lowers the label by one and
     * sets the icon back.
     */
    private void praise_cancel() {
        HttpManager.volleyPost(
                UrlEntity.hostUrl("v2/relation/dynamic/cancel_praise"),
                HttpManager.getMap("type", "dynamic", "dynamic_id", dynamic_id),
                responses,
                369);
    }

    /**
     * Praises one comment (type "discuss") through the same endpoint as the dynamic. Its own
     * callback updates the popup's icon and the comment's entry in mCommentData, so the list and
     * the popup stay consistent without a reload.
     */
    private void praiseDiscuss(String discuss_id, final ImageView iv_zan, final int position) {
        HttpManager.volleyPost(
                UrlEntity.hostUrl("v2/relation/dynamic/praise"),
                HttpManager.getMap("type", "discuss", "discuss_id", discuss_id),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String result, int requestcode) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                Toast.makeText(mContext, "已点赞", Toast.LENGTH_SHORT).show();
                                iv_zan.setImageResource(R.drawable.details_praise);
                                iv_zan.setTag(true);
                                // The size check keeps a stale index from throwing. For example,
                                // with 3 comments loaded and position 5, the list is left alone
                                // and only the popup icon changes.
                                if (mCommentData.size() > position) {
                                    for (int i = 0; i < mCommentData.size(); i++) {
                                        if (i == position) {
                                            Discuss discuss = mCommentData.get(i);
                                            discuss.setSelf_praise(true);
                                            discuss.setTotal_praise(discuss.getTotal_praise() + 1);
                                            // Removing and re-adding at index i keeps the order;
                                            // the same Discuss object goes back in place with
                                            // self_praise true and total_praise one higher, for
                                            // example 4 to 5.
                                            mCommentData.remove(i);
                                            mCommentData.add(i, discuss);
                                        }
                                    }
                                    if (commentDetailAdapter != null) {
                                        commentDetailAdapter.setmData(mCommentData);
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, int requestcode) {

                    }
                },
                354);
    }

    /**
     * Mirror of praiseDiscuss: cancels the praise on one comment. On success it sets the popup
     * icon back to "like" and lowers that comment's total_praise by one.
     */
    private void praise_cancelDiscuss(String discuss_id, final ImageView iv_zan, final int position) {
        HttpManager.volleyPost(
                UrlEntity.hostUrl("v2/relation/dynamic/cancel_praise"),
                HttpManager.getMap("type", "discuss", "discuss_id", discuss_id),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String result, int requestcode) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                Toast.makeText(mContext, "已取消点赞", Toast.LENGTH_SHORT).show();
                                iv_zan.setImageResource(R.drawable.details_like);
                                iv_zan.setTag(false);
                                if (mCommentData.size() > position) {
                                    for (int i = 0; i < mCommentData.size(); i++) {
                                        if (i == position) {
                                            Discuss discuss = mCommentData.get(i);
                                            discuss.setSelf_praise(false);
                                            discuss.setTotal_praise(discuss.getTotal_praise() - 1);
                                            mCommentData.remove(i);
                                            mCommentData.add(i, discuss);
                                        }
                                    }
                                    if (commentDetailAdapter != null) {
                                        commentDetailAdapter.setmData(mCommentData);
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, int requestcode) {

                    }
                },
                369);
    }

    /**
     * Request 350: on success the shared handler closes the entry popup and reloads both the
     * dynamic and its comments from page 1.
     */
    public void publishComment(String content) {
        HttpManager.volleyPost(
                UrlEntity.hostUrl("v2/relation/dynamic/discuss"),
                HttpManager.getMap("dynamic_id", dynamic_id, "content", content),
                responses,
                350);
    }

    /**
     * Shared callback for requests 349, 350, 351, 354, 369 and 370, chosen by request code. Other
     * codes fall through the switch and do nothing. Any exception inside, such as a parse failure,
     * is printed and otherwise ignored, so the screen keeps its previous state. Network errors
     * leave the screen unchanged.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int requestcode) {
            try {
                switch (requestcode) {
                    case 349:
                        DynamicDetailObj info = JsonManager.parseJson(result, DynamicDetailObj.class);
                        // Renders only when parsing succeeded and the code is 200; otherwise the
                        // server's msg is shown.
                        if (info != null && info.getCode() == 200) {
                            refreshUI(info);
                        } else {
                            Toast.makeText(DynamicDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 350:
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            Toast.makeText(DynamicDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            // After a new comment, the detail is fetched again so the count labels
                            // and avatar row catch up, and the comment list restarts at page 1.
                            getDynamicContent(dynamic_id);
                            comment_page = 1;
                            mCommentData.clear();
                            if (commentDetailAdapter != null) {
                                commentDetailAdapter.setmData(mCommentData);
                            }
                            getComment();
                            // Posts the dynamic_id String on the default EventBus so subscribers
                            // elsewhere can react to the new comment.
                            EventBus.getDefault().post(dynamic_id);
                        } else {
                            Toast.makeText(DynamicDetailActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 351:
                        CommentListObj commentListObj = JsonManager.parseJson(result, CommentListObj.class);
                        // A page is appended only on code 200, and other codes are dropped without
                        // a message.
                        if (commentListObj != null && commentListObj.getCode() == 200) {
                            refreshComment(commentListObj);
                        }
                        break;
                    case 354:
                        JSONObject jsonObject1 = new JSONObject(result);
                        if (jsonObject1.optInt("code") == 200) {
                            Toast.makeText(mContext, "已点赞", Toast.LENGTH_SHORT).show();
                            // The count is read back from the label: its last character (the "赞"
                            // suffix) is removed and the rest parsed. For example, "12赞" becomes
                            // 12, then 13, and the label becomes "13赞". Any other label format
                            // makes parseInt throw, and the catch below ignores it.
                            int zan_count = Integer.parseInt(tv_zan_count.getText().toString().substring(0, tv_zan_count.getText().toString().length() - 1)) + 1;
                            tv_zan_count.setText(String.valueOf(zan_count) + "赞");
                            iv_zan.setImageResource(R.drawable.details_praise);
                            iv_zan.setTag(true);
                            // Broadcasts the new state as a Map with dynamic_id as an Integer,
                            // zan_count as the new count and iszan 1, for screens that show the
                            // same dynamic.
                            Map<String, Object> map = new HashMap<>();
                            map.put("dynamic_id", Integer.parseInt(dynamic_id));
                            map.put("zan_count", zan_count);
                            map.put("iszan", 1);
                            EventBus.getDefault().post(map);
                        } else {
                            Toast.makeText(mContext, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 369:
                        JSONObject jsonObject2 = new JSONObject(result);
                        if (jsonObject2.optInt("code") == 200) {
                            Toast.makeText(mContext, "已取消点赞", Toast.LENGTH_SHORT).show();
                            // Same label parsing as the praise branch, minus one: "13赞" becomes
                            // "12赞".
                            int zan_count2 = Integer.parseInt(tv_zan_count.getText().toString().substring(0, tv_zan_count.getText().toString().length() - 1)) - 1;
                            tv_zan_count.setText(String.valueOf(zan_count2) + "赞");
                            iv_zan.setImageResource(R.drawable.details_like);
                            iv_zan.setTag(false);
                            // Same broadcast shape as the praise branch, with iszan 0.
                            Map<String, Object> map2 = new HashMap<>();
                            map2.put("dynamic_id", Integer.parseInt(dynamic_id));
                            map2.put("zan_count", zan_count2);
                            map2.put("iszan", 0);
                            EventBus.getDefault().post(map2);
                        } else {
                            Toast.makeText(mContext, jsonObject2.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 370:
                        JSONObject jsonObject3 = new JSONObject(result);
                        if (jsonObject3.optInt("code") == 200) {
                            Toast.makeText(mContext, "已删除", Toast.LENGTH_SHORT).show();
                            // Only a successful delete clears the list and restarts at page 1. The
                            // next 351 answer refills it, or shows the empty view.
                            comment_page = 1;
                            mCommentData.clear();
                            if (commentDetailAdapter != null) {
                                commentDetailAdapter.setmData(mCommentData);
                            }
                            getComment();
                        } else {
                            Toast.makeText(mContext, jsonObject3.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestcode) {

        }
    };

    /**
     * Fills the header from a 349 response: counts, date, the like state of the dynamic, the
     * avatar row, text, media, location and circle. All of it runs inside one try, so a missing
     * field stops the rest of the rendering and the exception is printed.
     */
    private void refreshUI(DynamicDetailObj data) {
        try {
            final DynamicDetail dynamicDetail = data.getData().getInfo();
            // The same total_discuss value feeds both the "条评论" (comments) label and the plain
            // number beside the message icon.
            tv_comment_count.setText(dynamicDetail.getTotal_discuss() + "条评论");
            tv_zan_count.setText(dynamicDetail.getTotal_praise() + "赞");
            tv_message.setText(String.valueOf(dynamicDetail.getTotal_discuss()));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // create_time is in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic before Date, which then formats as yyyy-MM-dd in the device's default
            // time zone.
            tv_date.setText(simpleDateFormat.format(new Date(dynamicDetail.getCreate_time() * 1000L)));
            // Seeds the Boolean tag that onClick reads to choose praise() or praise_cancel().
            if (dynamicDetail.isSelf_praise()) {
                iv_zan.setImageResource(R.drawable.details_praise);
                iv_zan.setTag(true);
            } else {
                iv_zan.setImageResource(R.drawable.details_like);
                iv_zan.setTag(false);
            }
            // The avatar row is built from the users of discuss_list in the detail response, not
            // from the paged comment list.
            List<Discuss> discuss_list = dynamicDetail.getDiscuss_list();
            ArrayList<String> head_pics = new ArrayList<>();
            for (int i = 0; i < discuss_list.size(); i++) {
                head_pics.add(discuss_list.get(i).getUser().getHead_pic());
            }
            image_head.setImageList(head_pics);
            Pattern.compile("\\*\\^uid=(\\d+),name=(.*)\\^\\*");
            // Release type 2 is a forward: the forwarder's own text goes into tv_forward, and the
            // text, type and media of forward_original fill the main area. Any other release type
            // shows the dynamic's own content on a white rl_forward background.
            if (dynamicDetail.getRelease_type() == 2) {
                tv_forward.setVisibility(View.VISIBLE);
                String s = dynamicDetail.getContent();
                FormatStringUtil.setTransString(tv_forward, s);
                s = dynamicDetail.getForward_original().getContent();
                FormatStringUtil.setTransString(tv_content, s);
                // Dynamic type 0 hides all media views, 1 shows the video thumbnail, and 2 shows
                // images. Any other value leaves the media views as they were.
                switch (dynamicDetail.getForward_original().getDynamic_type()) {
                    case 0:
                        iv_single.setVisibility(View.GONE);
                        multi_grid.setVisibility(View.GONE);
                        rl_video.setVisibility(View.GONE);
                        break;
                    case 1:
                        iv_single.setVisibility(View.GONE);
                        multi_grid.setVisibility(View.GONE);
                        rl_video.setVisibility(View.VISIBLE);
                        if (dynamicDetail.getForward_original().getMedia_list().length > 0) {
                            // Loads the first media URL, with a snapshot query appended, as a
                            // center-cropped bitmap into the video thumbnail. not_show_bg is shown
                            // while loading and on failure.
                            Glide.with(mContext)
                                    .load(dynamicDetail.getForward_original().getMedia_list()[0] + "?x-oss-process=video/snapshot,t_1000,f_png,w_0,h_0")
                                    .asBitmap()
                                    .centerCrop()
                                    .placeholder(R.drawable.not_show_bg)
                                    .error(R.drawable.not_show_bg)
                                    .into(iv_video);
                            // The URL travels on the view's tag, and the click listener reads it
                            // back with view.getTag() to start JCVideoPlayer.
                            rl_video.setTag(dynamicDetail.getForward_original().getMedia_list()[0]);
                            rl_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(DynamicDetailActivity.this, JCVideoPlayer.class);
                                    intent.putExtra("url", view.getTag().toString());
                                    startActivity(intent);
                                }
                            });
                        }
                        break;
                    case 2:
                        rl_video.setVisibility(View.GONE);
                        String[] images = dynamicDetail.getForward_original().getImage_list();
                        // More than one image fills the grid through a new
                        // DynamicDetailImageAdapter. Exactly one image goes into iv_single, with
                        // the URL kept as its tag for the tap-to-view handler. With zero images
                        // neither branch runs, so both views keep their current visibility.
                        if (images.length > 1) {
                            iv_single.setVisibility(View.GONE);
                            multi_grid.setVisibility(View.VISIBLE);
                            imageAdapter = new DynamicDetailImageAdapter(this, images);
                            multi_grid.setAdapter(imageAdapter);
                        } else if (images.length > 0) {
                            iv_single.setVisibility(View.VISIBLE);
                            multi_grid.setVisibility(View.GONE);
                            GlideUtils.load(this, iv_single, images[0]);
                            iv_single.setTag(images[0]);
                        }
                        break;
                }
            } else {
                tv_forward.setVisibility(View.GONE);
                // Only the non-forward case sets rl_forward's background, to white.
                rl_forward.setBackgroundColor(Color.parseColor("#ffffff"));
                String s = dynamicDetail.getContent();
                FormatStringUtil.setTransString(tv_content, s);
                // Same 0/1/2 media handling as the forwarded case, but it reads the dynamic's own
                // media_list and image_list.
                switch (dynamicDetail.getDynamic_type()) {
                    case 0:
                        iv_single.setVisibility(View.GONE);
                        multi_grid.setVisibility(View.GONE);
                        rl_video.setVisibility(View.GONE);
                        break;
                    case 1:
                        iv_single.setVisibility(View.GONE);
                        multi_grid.setVisibility(View.GONE);
                        rl_video.setVisibility(View.VISIBLE);
                        if (dynamicDetail.getMedia_list().length > 0) {
                            Glide.with(mContext)
                                    .load(dynamicDetail.getMedia_list()[0] + "?x-oss-process=video/snapshot,t_1000,f_png,w_0,h_0")
                                    .asBitmap()
                                    .centerCrop()
                                    .placeholder(R.drawable.not_show_bg)
                                    .error(R.drawable.not_show_bg)
                                    .into(iv_video);
                            rl_video.setTag(dynamicDetail.getMedia_list()[0]);
                            rl_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(DynamicDetailActivity.this, JCVideoPlayer.class);
                                    intent.putExtra("url", view.getTag().toString());
                                    startActivity(intent);
                                }
                            });
                        }
                        break;
                    case 2:
                        rl_video.setVisibility(View.GONE);
                        String[] images = dynamicDetail.getImage_list();
                        if (images.length > 1) {
                            iv_single.setVisibility(View.GONE);
                            multi_grid.setVisibility(View.VISIBLE);
                            imageAdapter = new DynamicDetailImageAdapter(this, images);
                            multi_grid.setAdapter(imageAdapter);
                        } else if (images.length > 0) {
                            iv_single.setVisibility(View.VISIBLE);
                            multi_grid.setVisibility(View.GONE);
                            GlideUtils.load(this, iv_single, images[0]);
                            iv_single.setTag(images[0]);
                        }
                        break;
                }
            }
            // An empty location string hides both the pin icon and the text.
            if (dynamicDetail.getLocation().length() > 0) {
                iv_location.setVisibility(View.VISIBLE);
                tv_location.setVisibility(View.VISIBLE);
                tv_location.setText(dynamicDetail.getLocation());
            } else {
                iv_location.setVisibility(View.GONE);
                tv_location.setVisibility(View.GONE);
            }
            // Only the first circle in the list is shown, prefixed with "#". Its tap opens
            // GroupIntroDetailActivity with a "data" Bundle that carries the circle's id, image,
            // name, join count, notice and self_join flag.
            if (dynamicDetail.getCircle().size() > 0) {
                tv_group_name.setVisibility(View.VISIBLE);
                tv_group_name.setText("#"+dynamicDetail.getCircle().get(0).getCircle_name());
                tv_group_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, GroupIntroDetailActivity.class);

                        Bundle bundle = new Bundle();
                        // The numeric fields are turned into strings by concatenating "" because
                        // the receiving Bundle keys are read as strings.
                        bundle.putString("circle_id", dynamicDetail.getCircle().get(0).getCircle_id() + "");
                        bundle.putString("circle_img", dynamicDetail.getCircle().get(0).getCircle_image());
                        bundle.putString("circle_name", dynamicDetail.getCircle().get(0).getCircle_name());
                        bundle.putString("join_number", dynamicDetail.getCircle().get(0).getJoin_number() + "");
                        bundle.putString("circle_notice", dynamicDetail.getCircle().get(0).getCircle_notice());
                        bundle.putBoolean("self_join", dynamicDetail.getCircle().get(0).isSelf_join());
                        intent.putExtra("data", bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                tv_group_name.setVisibility(View.GONE);
            }

            // A tap on any grid cell sends every grid item, turned into strings through
            // getItemAtPosition, plus the tapped index to ImagePagerActivity, so the pager can
            // swipe through all of them.
            multi_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < multi_grid.getCount(); j++) {
                        images.add(String.valueOf(adapterView.getItemAtPosition(j)));
                    }
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", images);
                    intent.putExtra("image_index", i);
                    startActivity(intent);
                }
            });
            // The single-image viewer reads the URL from the tag of iv_single, which refreshUI
            // sets only when exactly one image is present.
            iv_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(iv_single.getTag().toString());
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", images);
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one page of comments and updates the empty state. An empty page after page 1 steps
     * comment_page back and marks "no more data". For example, if page 3 comes back empty,
     * comment_page returns to 2, so the next load-more asks for page 3 again.
     */
    private void refreshComment(CommentListObj data) {
        try {
            mCommentData.addAll(data.getData().getList());
            // An empty first page leaves comment_page at 1 and falls through to show ll_no_reply.
            if (data.getData().getList().size() == 0) {
                if (comment_page > 1) {
                    comment_page = comment_page - 1;
                    smart_layout.finishLoadmoreWithNoMoreData();
                }
            }
            if (mCommentData.size() > 0) {
                ll_no_reply.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // setmData gets the same accumulated list on every page, so the adapter always
                // holds all pages loaded so far.
                commentDetailAdapter.setmData(mCommentData);
            } else {
                ll_no_reply.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_head:
                CardInfoActivity.start(this, user_id);
                break;
            case R.id.iv_right:
                // The right icon toggles the report menu: it closes the menu when showing, and
                // otherwise builds (on first use) and shows it.
                if (mPopWindowUtils != null && mPopWindowUtils.isShowing()) {
                    mPopWindowUtils.dismiss();
                } else {
                    initPopupWindowView();
                }
                break;
            case R.id.iv_zan:
                // The header icon's tag is first set in refreshUI. A tap before the detail request
                // (349) has answered finds no tag and is ignored.
                if (iv_zan.getTag() == null) {
                    break;
                }
                if ((boolean) iv_zan.getTag()) {
                    praise_cancel();
                } else {
                    praise();
                }
                break;
            case R.id.tv_publish_comment:
                // Opens a new comment entry popup on every tap.
                initPublishPopup();
                break;
            case R.id.rl_message:
                // Posting the scroll to the ScrollView runs it after the current layout pass, when
                // the comment list has a measured height. The view then scrolls to a y offset
                // equal to that height.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, recyclerView.getMeasuredHeight());
                    }
                });
                break;
            case R.id.iv_share:
                // Hands TranspondActivity the dynamic id and the author's picture, name and text
                // read from the launching Bundle, not the fetched detail.
                Intent intent = new Intent(mContext, TranspondActivity.class);
                intent.putExtra("dynamic_id", dynamic_id);
                intent.putExtra("head_pic", head_pic);
                intent.putExtra("realname", realname);
                intent.putExtra("content", content);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number goes up before the request, and refreshComment steps it back if that
        // page comes back empty.
        comment_page++;
        getComment();
        // The load-more footer is finished at once, without waiting for the 351 answer; the new
        // items appear whenever the answer arrives.
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh header is dismissed at once. The detail and the first comment page are then
        // requested again, with the list emptied and the page reset to 1 so the new page is not
        // appended to the old items.
        refreshlayout.finishRefresh();
        getDynamicContent(dynamic_id);
        comment_page = 1;
        mCommentData.clear();
        if (commentDetailAdapter != null) {
            commentDetailAdapter.setmData(mCommentData);
        }
        getComment();
    }
}
