/*
 * Shows another user's home page in three tabs (introduction, live list and social posts), and
 * lets the viewer follow or unfollow them and like, comment on or reply within their posts.
 * onCreate binds the views, reads the target user id from the intent, stacks the three tab bodies
 * in one frame, then requests the profile and the first page of posts. Every request reports back
 * through the shared responses callback, which dispatches by request code to the UI updaters. Post
 * interactions change the local lists first, refresh the adapter, then send the change without
 * waiting for the result. The fields p1, p2 and REPLY_TYPE carry the chosen post and comment from
 * the adapter callbacks to the send button.
 */
package com.beldano.hznt.ui.activity.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.FriendSocialAdapter;
import com.beldano.hznt.adapter.LiveListAdapter;
import com.beldano.hznt.domain.Blog;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.TaHomePage;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.CommentMembers;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.ReportTypeList;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.parse.ParseJsonEntity;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the listener for its own clicks, text edits, list scrolling and pull-to-refresh, and
 * as the CommentMembers callback that the post adapter calls with row positions.
 */
public class OthersInfo extends BaseActivity implements View.OnClickListener, CommentMembers, TextWatcher, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView iv_sex;
    /**
     * Footer row under the post list; shown while a further page may be loading and hidden by
     * every response or error.
     */
    View listViewFooter;
    private View line;

    private FriendSocialAdapter circleAdapter;
    private LiveListAdapter liveListAdapter;
    /**
     * Posts of the viewed user. A page-1 response replaces its contents and later pages append;
     * the adapter holds this same list, so changes appear after notifyDataSetChanged.
     */
    private List<Blog.BlogList> lists;
    /**
     * Live entries, refilled in place on each profile response so the live adapter, built once
     * over this list, sees the new items.
     */
    private List<TaHomePage.DirectSeeding> videos;
    private LinearLayout rt;
    private FrameLayout content_layout;
    private TextView title, intro, live, circle;
    private View introView, liveView, circleView;
    private ImageView path, path_b;
    private TextView name, userId, remark;
    private ListView liveListView, circleListView;
    private SwipeRefreshLayout srl;
    private ScrollView scrollView;
    private ImageView iv_user_type;
    private TextView tv_main_info_concern;
    private EditText editText;
    private String nickname;
    /**
     * Id of the user whose page is shown, from the intent extra, or 0 when the extra is missing.
     * Sent with both the profile and the post requests.
     */
    private int currentUserId;
    /**
     * Index into lists of the post being commented on; set by addReply(int) or replyReply and read
     * when send is pressed.
     */
    private int p1;
    /**
     * Index, within that post's discuss_list, of the comment being answered; used only when
     * REPLY_TYPE is 1.
     */
    private int p2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_info);
        // initViews must run first: initDatas writes into title and the follow button, and
        // addViews uses editText and content_layout.
        initViews();
        initDatas();
        addViews();
        rt.setOnClickListener(this);
        // Both requests use currentUserId, so they come after initDatas; the first fetches the
        // profile and live list, the second the first page of posts.
        Get();
        page = 1;
        Get(page);
        srl.setOnRefreshListener(this);
        // circleListView exists only after addViews, so the scroll listener is attached last.
        circleListView.setOnScrollListener(this);
    }

    /**
     * Number of the last post page requested. It is raised before each further-page request and
     * lowered again if that request fails, so the next scroll retries the same page.
     */
    private int page = 1;

    /**
     * Inflates the three tab bodies and stacks them in content_layout; tabs switch by visibility
     * only, and the introduction tab starts visible.
     */
    private void addViews() {

        //简介
        introView = View.inflate(this, R.layout.others_info_intro, null);
        remark = (TextView) introView.findViewById(R.id.remark);

        //直播
        liveView = View.inflate(this, R.layout.others_info_live, null);
        liveListView = (ListView) liveView.findViewById(R.id.listView);

        videos = new ArrayList<>();

        //朋友圈
        circleView = View.inflate(this, R.layout.others_info_circle, null);
        circleListView = (ListView) circleView.findViewById(R.id.listView);
        lists = new ArrayList<>();
        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers.
        addListViewFooter();
        circleAdapter = new FriendSocialAdapter(MyApplication.getInstance(), lists, this);
        circleListView.setAdapter(circleAdapter);

        // Watching the reply box lets onTextChanged enable or disable the send button.
        editText.addTextChangedListener(this);
        content_layout.addView(introView);
        content_layout.addView(liveView);
        content_layout.addView(circleView);

        introView.setVisibility(View.VISIBLE);
        liveView.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        title = (TextView) findViewById(R.id.title);
        intro = (TextView) findViewById(R.id.intro);
        live = (TextView) findViewById(R.id.live);
        circle = (TextView) findViewById(R.id.circle);
        content_layout = (FrameLayout) findViewById(R.id.content_layout);
        line = findViewById(R.id.line);
        editText = (EditText) findViewById(R.id.et_comment);
        path = (ImageView) findViewById(R.id.path);
        path_b = (ImageView) findViewById(R.id.path_b);
        name = (TextView) findViewById(R.id.name);
        userId = (TextView) findViewById(R.id.userId);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        iv_user_type = (ImageView) findViewById(R.id.iv_user_type);
        iv_sex = (ImageView) findViewById(R.id.sex);
        tv_main_info_concern = (TextView) findViewById(R.id.tv_main_info_concern);
        tv_main_info_concern.setOnClickListener(this);
    }

    /**
     * Record count the server reports for all posts. Until the first post response it stays 0, so
     * reaching the end of the list requests nothing more.
     */
    private int total;

    private void initDatas() {
        Intent intent = getIntent();
        if (null != intent) {
            nickname = intent.getStringExtra("name");
            currentUserId = intent.getIntExtra("user_id", 0);
            title.setText(nickname + "的主页");
            // The follow button is hidden on the viewer's own page; INVISIBLE keeps its space in
            // the layout. The id is compared as a string because the stored user id is a string.
            if (String.valueOf(currentUserId).equals(MyApplication.getUserInfo().getUser_id())) {
                tv_main_info_concern.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intro://简介
                scrollTop();
                setTextColor(intro, live, circle);
                line.setX(0);
                introView.setVisibility(View.VISIBLE);
                liveView.setVisibility(View.GONE);
                circleView.setVisibility(View.GONE);
                // Leaving for the introduction or live tab closes the reply box and keyboard; the
                // social tab keeps it open, since replies are written there.
                gone();
                break;
            case R.id.live://直播
                scrollTop();
                setTextColor(live, intro, circle);
                // The underline moves to the tab's third of the screen width: on a 1080-pixel
                // screen it sits at 0, 360 or 720. Integer division drops any remainder.
                line.setX(WindowManage.getDispaly(this).width / 3 * 1);
                liveView.setVisibility(View.VISIBLE);
                introView.setVisibility(View.GONE);
                circleView.setVisibility(View.GONE);
                gone();
                break;
            case R.id.circle://朋友圈
                scrollTop();
                setTextColor(circle, intro, live);
                line.setX(WindowManage.getDispaly(this).width / 3 * 2);
                circleView.setVisibility(View.VISIBLE);
                introView.setVisibility(View.GONE);
                liveView.setVisibility(View.GONE);
                break;
            case R.id.btn_send:
                // Sends the reply, then closes the box. gone clears the text, which disables the
                // button again.
                addReply();
                gone();
                break;
            case R.id.rt:
                finish();
                break;
            case R.id.tv_main_info_concern:
                // 关注  或取消     1：关注  0：取消
                String url = MyRequest.getReqeustUrl("rm/api_fans/follow");
                Map<String, String> params = VolleyManager.getMap();
                params.put("user_id_b", String.valueOf(currentUserId));
                // The label decides the direction. If it reads the not-followed text, rela 1 asks
                // to follow, otherwise rela 0 asks to unfollow; the label changes only when the
                // response arrives.
                if (tv_main_info_concern.getText().toString().trim().equals(getResources().getString(R.string.no_concern))) {
                    params.put("rela", "1");
                } else {
                    params.put("rela", "0");
                }
                // Request code 75 is matched in responses and routed to updateConcernUI.
                VolleyManager.volleyPost(url, params, responses, 75);
                break;
        }
    }


    private void scrollTop() {
        // Posted to the view's queue so the scroll runs after the newly shown tab has been laid
        // out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * 0 means a new comment on the post at p1; 1 means a reply to comment p2 of that post.
     */
    private int REPLY_TYPE = 0;

    private void addReply() {
        // Does nothing when the box is empty. The new comment is appended locally under the
        // current user's id and nickname and shown at once, then sent; the server result is not
        // applied to the list.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            if (REPLY_TYPE == 0) {
                Blog.BlogList friends = lists.get(p1);
                if (friends.discuss_list == null) {
                    friends.discuss_list = new ArrayList<>();
                }
                List<Blog.DiscussList> discuss_list = friends.discuss_list;
                Blog.DiscussList dl = new Blog.DiscussList();
                dl.user_id = new Integer(MyApplication.getUserInfo()
                        .getUser_id());
                dl.nickname = MyApplication.getUserInfo().getNickname();
                dl.content = editText.getText().toString();
                discuss_list.add(dl);
                circleAdapter.notifyDataSetChanged();
                VolleyManager.volleyPost(UrlEntity.ADD_REPLY, VolleyManager.getMap("blog_id", String.valueOf(friends.blog_id), "content", editText.getText().toString()), responses, HttpRequestCode.ADD_REPLY);
            } else {
                Blog.BlogList friends = lists.get(p1);
                if (friends.discuss_list == null) {
                    friends.discuss_list = new ArrayList<>();
                }
                List<Blog.DiscussList> discuss_list = friends.discuss_list;
                Blog.DiscussList dl = new Blog.DiscussList();
                dl.user_id = new Integer(MyApplication.getUserInfo()
                        .getUser_id());
                dl.nickname = MyApplication.getUserInfo().getNickname();
                dl.content = editText.getText().toString();
                // The target comment is read before the new one is appended, and appending at the
                // end leaves index p2 on the same entry.
                dl.reply_user_nickname = discuss_list.get(p2).nickname;
                discuss_list.add(dl);
                circleAdapter.notifyDataSetChanged();
                // A reply also names the author and the reply id of the comment being answered.
                VolleyManager.volleyPost(UrlEntity.ADD_REPLY, VolleyManager
                        .getMap("blog_id", String.valueOf(friends.blog_id),
                                "content", editText.getText().toString(), "reply_user_id", String.valueOf(discuss_list.get(p2).user_id)
                                , "reply_id_parent", String.valueOf(discuss_list.get(p2).reply_id)), responses, HttpRequestCode.ADD_REPLY);
            }
            // Clearing the box also disables send through onTextChanged.
            editText.setText("");
        }
    }

    private void addListViewFooter() {
        View view = View.inflate(MyApplication.getInstance(), R.layout.listview_footer, null);
        listViewFooter = view.findViewById(R.id.listViewFooter);
        circleListView.addFooterView(view);
    }

    /**
     * Paints every given tab grey, then the first argument orange, so setTextColor(live, intro,
     * circle) highlights live. At least one argument is required.
     */
    private void setTextColor(TextView... text) {
        for (TextView view : text) {
            view.setTextColor(0xFF333333);
        }

        text[0].setTextColor(0xFFFD5300);
    }

    @Override
    public void addReply(int position) {
        // Marks the next send as a comment on the post at position, then opens the reply box with
        // the keyboard.
        REPLY_TYPE = 0;
        p1 = position;
        findViewById(R.id.re_edittext).setVisibility(View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it shows the keyboard when it is hidden.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        editText.requestFocus();
    }

    @Override
    public void lookGoodMembers(int p) {

    }

    @Override
    public void addPraise(int position) {
        // Appends the current user to the post's likes and redraws before sending the like.
        // praise_list is not created here if absent, so the post must arrive with one.
        Blog.BlogList blogList = lists.get(position);
        List<Blog.DiscussList> praise_list = blogList.praise_list;
        Blog.DiscussList dl = new Blog.DiscussList();
        dl.user_id = new Integer(MyApplication.getUserInfo()
                .getUser_id());
        dl.nickname = MyApplication.getUserInfo().getNickname();
        praise_list.add(dl);
        circleAdapter.notifyDataSetChanged();
        VolleyManager.volleyPost(UrlEntity.ADD_PRAISE, VolleyManager.getMap("blog_id", String.valueOf(blogList.blog_id)), responses, HttpRequestCode.ADD_PRAISE);

    }

    @Override
    public void delPraise(int position) {
        Blog.BlogList blogList = lists.get(position);
        List<Blog.DiscussList> praise_list = blogList.praise_list;
        // Removes only the first like whose user id matches the current user, then sends the
        // unlike whether or not one was found.
        for (int i = 0; i < praise_list.size(); i++) {
            if (praise_list.get(i).user_id == new Integer(MyApplication.getUserInfo().getUser_id()).intValue()) {
                praise_list.remove(i);
                break;
            }
        }
        circleAdapter.notifyDataSetChanged();
        VolleyManager.volleyPost(UrlEntity.DEL_PRAIST, VolleyManager.getMap("blog_id", String.valueOf(blogList.blog_id)), responses, HttpRequestCode.DEL_PRAIST);
    }

    @Override
    public void delReply(final int p1, final int p2) {
        // Offers a one-item menu; choosing it removes comment p2 of post p1 locally, then asks the
        // server to delete it by reply id.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] s = {"删除"};
        builder.setItems(s, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The entry is kept before removal so its reply_id is still available for the
                // request.
                Blog.DiscussList discussList = lists.get(p1).discuss_list.get(p2);
                lists.get(p1).discuss_list.remove(p2);
                circleAdapter.notifyDataSetChanged();
                VolleyManager.volleyPost(UrlEntity.DEL_REPLY, VolleyManager.getMap("reply_id", String.valueOf(discussList.reply_id)), responses, HttpRequestCode.DEL_REPLY);
            }
        });
        builder.show();
    }

    @Override
    public void replyReply(int p1, int p2) {
        this.p1 = p1;
        this.p2 = p2;
        REPLY_TYPE = 1;
        findViewById(R.id.re_edittext).setVisibility(View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        editText.requestFocus();
        Blog.DiscussList discussList = lists.get(p1).discuss_list.get(p2);
        // The hint names the author of the comment being answered.
        editText.setHint("回复：" + discussList.nickname);
    }

    @Override
    public void lookCard(int position) {
        Intent intent = new Intent(this, CardAllInfo.class);
        // The card screen receives a CardInfo whose card id is the post's share_id.
        CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
        Blog.BlogList friend = lists.get(position);
        cardInfo.card_id = friend.share_id;
        cardInfo.nickname = friend.nickname;
        intent.putExtra("user", cardInfo);
        startActivity(intent);
    }

    @Override
    public void report(int p) {
        // The report screen gets only the blog id of the post at position p.
        int blog_id = lists.get(p).blog_id;
        Intent intent = new Intent(MyApplication.getInstance(), ReportTypeList.class);
        intent.putExtra("blog_id", blog_id);
        startActivity(intent);
    }

    @Override
    public void delBlog(int p) {

    }

    @Override
    public void lookVideo(int position) {
        Blog.BlogList friend = lists.get(position);
        String url = "";
        // media_list is treated as one video address when longer than four characters. A value
        // starting with http is used as is; any other gets IMAGEHOST prepended, so "v/1.mp4"
        // becomes IMAGEHOST followed by "v/1.mp4". Shorter values leave url empty.
        if (friend.media_list.length() > 4) {
            if (friend.media_list.substring(0, 4).equals("http")) {
                url = friend.media_list;
            } else {
                url = UrlEntity.IMAGEHOST + friend.media_list;
            }
        }
        Intent intent = new Intent(MyApplication.getInstance(), JCVideoPlayer.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void toFriendBlog(int position) {

    }

    @Override
    public void lookImage(int p1, int p2) {
        Blog.BlogList friend = lists.get(p1);
        // media_list holds comma-separated image addresses; the pager opens at index p2 of the
        // split list.
        String[] split = friend.media_list.split(",");
        ArrayList<String> arrayList = new ArrayList<>();
        for (String s : split) {
            arrayList.add(s);
        }
        Intent intent = new Intent(MyApplication.getInstance(), ImagePagerActivity.class);
        intent.putExtra("image_urls", arrayList);
        intent.putExtra("image_index", p2);
        startActivity(intent);
    }


    @Override
    public void lookSoftWen(int position) {
        Blog.BlogList friend = lists.get(position);
        Intent intent = new Intent(MyApplication.getInstance(), SoftWenInfo.class);
        // The post's share_id is passed as the article id.
        intent.putExtra("article_id", friend.share_id);
        startActivity(intent);
    }

    private void gone() {
        // Hides the reply box, clears its text and hint, and hides the keyboard when a focused
        // view has a window token. Called on tab switches, after sending and on any list scroll
        // change.
        findViewById(R.id.re_edittext).setVisibility(View.GONE);
        editText.setText("");
        editText.setHint("");
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String st = s.toString();
        // Send is enabled only while the box holds text; an empty box greys the button out.
        if (st.length() == 0) {
            findViewById(R.id.btn_send).setBackgroundColor(0xFFCFCDCD);
            findViewById(R.id.btn_send).setEnabled(false);
        } else {
            findViewById(R.id.btn_send).setBackgroundColor(0xFF4BC221);
            findViewById(R.id.btn_send).setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //刷新
    private void Get() {
        // Requests the viewed user's profile; the response fills the header, introduction and live
        // tabs through updateUI.
        LogUtil.e("lurs", "他的主页：" + UrlEntity.TA_HOME_PAGE);
        VolleyManager.volleyGet(UrlEntity.TA_HOME_PAGE, VolleyManager.getMap("user_id", String.valueOf(currentUserId)), responses, HttpRequestCode.TA_HOME_PAGE);
    }

    /**
     * Shared callback for every request on this page. Any result stops the refresh spinner and
     * hides the list footer before dispatching.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            LogUtil.e("lurs", "直播列表response:" + s);
            srl.setRefreshing(false);
            listViewFooter.setVisibility(View.GONE);
            // Responses to likes, comments and deletions match no case, so their results are not
            // shown.
            switch (requestCode) {
                case HttpRequestCode.TA_HOME_PAGE:
                    updateUI(s);
                    break;
                case HttpRequestCode.MY_BLOG:
                    updateSocialUI(s);
                    break;
                case 75:
                    updateConcernUI(s);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            srl.setRefreshing(false);
            listViewFooter.setVisibility(View.GONE);
            // A failed further page lowers page again: page 3 failing returns it to 2, so the next
            // scroll to the end asks for 3 once more. Page 1 is never lowered.
            if (requestCode == HttpRequestCode.MY_BLOG && page > 1) {
                page--;
            }
            ToastUtils.makeCanCloseShortMessage("网络请求失败");
        }
    };

    private void updateConcernUI(String response) {
        // On code 200 the returned data sets the button: "1" shows the followed text and
        // background, and anything else, null included, shows the not-followed look. Other codes
        // show the server message; an unparseable response changes nothing.
        NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
        if (null != entity) {
            if (entity.getCode() == 200) {// 成功
                String rela = entity.getData();
                if (null != rela && rela.equals("1")) {
                    tv_main_info_concern.setText(getResources().getString(R.string.concern));
                    tv_main_info_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
                } else {
                    tv_main_info_concern.setText(getResources().getString(R.string.no_concern));
                    tv_main_info_concern.setBackground(getResources().getDrawable(R.drawable.live_user_concern_bg));
                }


            } else {
                ToastUtils.makeCanCloseShortMessage(entity.getMsg());
            }
        }
    }


    private void updateSocialUI(String s) {
        Blog blog = JsonManager.parseJson(s, Blog.class);
        listViewFooter.setVisibility(View.GONE);
        // Only a code-200 response changes the list. While page is 1 the list is replaced, as
        // after a pull-to-refresh; later pages are appended.
        if (null != blog && blog.getCode() == 200) {
            total = blog.getData().record_total;
            if (page <= 1) {
                lists.clear();
            }
            lists.addAll(blog.getData().blog_list);
            circleAdapter.notifyDataSetChanged();
        }
    }

    private void updateUI(String s) {
        LogUtil.e("lurs", "个人简介信息：" + s);
        // The local page here is the parsed response and hides the page counter field.
        TaHomePage page = JsonManager.parseJson(s, TaHomePage.class);
        if (null != page && page.getCode() == 200) {
            TaHomePage.Introduction introduction = page.getData().introduction;
            if (null != introduction) {
                VolleyManager.loaderImage(path, introduction.path, 400, 400);
                name.setText(introduction.username);
                int user_type = introduction.user_type;

                // VIP levels 0 to 3 each pick a badge; any other level leaves the current image.
                if (introduction.vip_level == 0) {
                    iv_user_type.setImageResource(R.mipmap.user_part_normal);
                } else if (introduction.vip_level == 1) {
                    iv_user_type.setImageResource(R.drawable.vip_1);
                } else if (introduction.vip_level == 2) {
                    iv_user_type.setImageResource(R.drawable.vip_2);
                } else if (introduction.vip_level == 3) {
                    iv_user_type.setImageResource(R.drawable.vip_3);
                }

                int rela = introduction.rela;
                // Only rela 1 switches the button to the followed look; other values keep what the
                // layout or an earlier response set.
                if (rela == 1) {
                    tv_main_info_concern.setText(getResources().getString(R.string.concern));
                    tv_main_info_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
                }

                int sex = introduction.sex;
                // Sex 0 and 1 both show the male icon and 2 the female icon; other values change
                // nothing.
                if (sex == 0) {
                    iv_sex.setImageResource(R.mipmap.gender_man);
                } else if (sex == 1) {
                    iv_sex.setImageResource(R.mipmap.gender_man);
                } else if (sex == 2) {
                    iv_sex.setImageResource(R.mipmap.gender_women);
                }


                userId.setText("ID:" + introduction.user_id);


                // The introduction and live tabs are filled only when the response includes an
                // introduction.
                updateIntroUI(introduction);
                List<TaHomePage.DirectSeeding> direct_seeding = page.getData().direct_seeding;
                updateLiveUI(direct_seeding);
            }
        }
    }

    private void updateLiveUI(List<TaHomePage.DirectSeeding> direct_seeding) {
        // Clears and refills videos in place and builds the live adapter on the first call only;
        // later calls just notify it.
        if (null != direct_seeding && liveView != null) {
            videos.clear();
            videos.addAll(direct_seeding);
            if (null == liveListAdapter) {
                liveListAdapter = new LiveListAdapter(this, videos, liveListView);
                liveListView.setAdapter(liveListAdapter);
            }
            liveListAdapter.notifyDataSetChanged();
        }
    }

    private void updateIntroUI(TaHomePage.Introduction introduction) {
        if (null != introduction && introView != null) {
            // A null or empty description falls back to the default text.
            if (introduction.desc == null) {
                remark.setText(getString(R.string.fans_default_desc));
            } else if (introduction.desc.equals("")) {
                remark.setText(getString(R.string.fans_default_desc));
            } else {
                remark.setText(introduction.desc);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets paging to the first page, so updateSocialUI replaces the list,
        // and reloads the profile as well.
        page = 1;
        Get(page);
        Get();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change closes the reply box.
        gone();
        if (scrollState == SCROLL_STATE_IDLE) {
            listViewFooter.setVisibility(View.VISIBLE);
            // getCount includes the footer row, so this holds when the footer is the last visible
            // row. With total 25 and 10 posts loaded it requests the next page; once lists reaches
            // total the footer is hidden.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (lists.size() >= total) {
                    listViewFooter.setVisibility(View.GONE);
                } else {
                    // page is raised before the call, so the request and the later append check
                    // use the new number.
                    Get(++page);
                    listViewFooter.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void Get(int page) {
        // Fetches one page of the viewed user's posts; page 1 replaces the list when it arrives
        // and later pages append.
        VolleyManager.volleyGet(UrlEntity.MY_BLOG, VolleyManager.getMap("page", String.valueOf(page), "user_id", String.valueOf(currentUserId)), responses, HttpRequestCode.MY_BLOG);
    }
}
