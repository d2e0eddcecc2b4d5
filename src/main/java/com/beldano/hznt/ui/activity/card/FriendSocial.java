/*
 * Shows one friend's blog feed, passed in as the "user" extra, in a pull-to-refresh list that
 * loads further pages when scrolled to the bottom. Row actions in FriendSocialAdapter call back
 * through the CommentMembers methods here. Comment, praise and delete actions change the shared
 * lists in place, refresh the adapter, then post to the server without waiting. The fields p1, p2
 * and REPLY_TYPE carry the target chosen by addReply(int) or replyReply into the later send click,
 * so a target must be chosen before btn_send is pressed. Every network result comes back through
 * the one responses callback keyed by HttpRequestCode, where only feed loads and blog deletion act
 * on the list.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.FriendSocialAdapter;
import com.beldano.hznt.domain.Blog;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.CommentMembers;
import com.beldano.hznt.myview.TextDrawable;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.SoftWenInfo;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友动态主页
 */
public class FriendSocial extends BaseActivity implements CommentMembers, View.OnClickListener ,TextWatcher,SwipeRefreshLayout.OnRefreshListener , AbsListView.OnScrollListener {

    private SwipeRefreshLayout srl;
    private TextDrawable rt;
    private ListView listView;
    private EditText et_comment;//评论编辑文本框

    private ImageView head_pic;
    private TextView name;
    /**
     * The same list object is handed to the adapter in onCreate, so edits made here show after
     * notifyDataSetChanged; it is cleared and refilled, never replaced.
     */
    private List<Blog.BlogList> lists;
    private Blog.BlogList user;
    /**
     * Page last requested: set to 1 on first load and on refresh, raised by the scroll handler,
     * and lowered again when a later page fails to load.
     */
    private int page = 1;
    /**
     * Compared with lists.size() in onScrollStateChanged to decide whether another page is left to
     * fetch.
     */
    private int total;//总条数

    private FriendSocialAdapter adapter;
    /**
     * 0 makes the send button add a top-level comment on blog p1; 1 makes it reply to comment p2
     * under blog p1.
     */
    private int REPLY_TYPE = 0;
    private int p1, p2;//某条评论的位置，在点击回复事件时，记录回复的评论，和父评论
    private TextView title_name;
    /**
     * Created on the first showPhotoDialog call and afterwards only shown or hidden, not added to
     * the content again.
     */
    View photoView;
    View listViewFooter;//底部条目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_social);
        // initViews must run before initDatas, which writes the nickname into the views found
        // here.
        initViews();
        initDatas();
        // The footer is added before the adapter is set, the order older ListView versions require
        // for footer views.
        addListViewFooter();

        adapter = new FriendSocialAdapter(MyApplication.getInstance(), lists, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        rt.setOnClickListener(this);
        et_comment.addTextChangedListener(this);
        srl.setOnRefreshListener(this);

        // The first page is requested only after the adapter and listeners are in place, so the
        // response has an adapter to notify.
        page = 1;
        Get(1);
    }

    private void initViews() {
        rt = (TextDrawable) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        et_comment = (EditText) findViewById(R.id.et_comment);
        head_pic = (ImageView) findViewById(R.id.head_pic);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        name = (TextView) findViewById(R.id.name);
        title_name = (TextView) findViewById(R.id.title_name);
    }

    private void addListViewFooter() {
        View v = View.inflate(this, R.layout.listview_footer, null);
        listViewFooter = v.findViewById(R.id.listViewFooter);
        listView.addFooterView(v);
    }

    private void initDatas() {
        // Only the titles are guarded against a missing extra; Get reads user without a check, so
        // the "user" extra is required.
        user = (Blog.BlogList) getIntent().getSerializableExtra("user");
        if (user != null) {
            title_name.setText(user.nickname);
            name.setText(user.nickname);
        }
        lists = new ArrayList<Blog.BlogList>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // addReply reads the text still in the field before gone clears it; in the other order
            // addReply would see empty text and do nothing.
            case R.id.btn_send:
                addReply();
                gone();
                break;
            case R.id.rt:
                finish();
                break;
            case R.id.iv_camera:
                showPhotoDialog();
                break;
            // Tapping the dimmed background or the clear control hides the photo sheet but keeps
            // it attached for reuse.
            case R.id.linearLayout:
            case R.id.clear:
                photoView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 添加评论
     */
    private void addReply() {
        // Empty text does nothing. Otherwise a local DiscussList row with the current user's id
        // and nickname is appended before the server post, so it appears at once.
        if (!TextUtils.isEmpty(et_comment.getText().toString())) {
            if (REPLY_TYPE == 0) {
                Blog.BlogList blog = lists.get(p1);
                if (blog.discuss_list == null) blog.discuss_list = new ArrayList<Blog.DiscussList>();
                List<Blog.DiscussList> discuss_list = blog.discuss_list;

                Blog.DiscussList dl = new Blog.DiscussList();
                dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
                dl.nickname = MyApplication.getUserInfo().getNickname();
                dl.content = et_comment.getText().toString();
                discuss_list.add(dl);
                adapter.notifyDataSetChanged();

                // The shared handler takes no action for ADD_REPLY, so the locally added row stays
                // as it is whatever the server answers.
                VolleyManager.volleyPost(UrlEntity.ADD_REPLY,
                        VolleyManager.getMap("blog_id", String.valueOf(blog.blog_id), "content", et_comment.getText().toString()), responses, HttpRequestCode.ADD_REPLY);
            } else {
                Blog.BlogList blog = lists.get(p1);
                if (blog.discuss_list == null) blog.discuss_list = new ArrayList<Blog.DiscussList>();
                List<Blog.DiscussList> discuss_list = blog.discuss_list;
                Blog.DiscussList dl = new Blog.DiscussList();
                dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
                dl.nickname = MyApplication.getUserInfo().getNickname();
                dl.content = et_comment.getText().toString();
                // The target nickname is read before the new row is appended, so p2 still points
                // at the comment being answered.
                dl.reply_user_nickname = discuss_list.get(p2).nickname;
                discuss_list.add(dl);
                adapter.notifyDataSetChanged();

                // A reply sends the same blog_id and content plus the user id and reply_id of
                // comment p2.
                VolleyManager.volleyPost(UrlEntity.ADD_REPLY,
                        VolleyManager.getMap("blog_id", String.valueOf(blog.blog_id), "content", et_comment.getText().toString(),
                                "reply_user_id", String.valueOf(discuss_list.get(p2).user_id),
                                "reply_id_parent", String.valueOf(discuss_list.get(p2).reply_id)), responses, HttpRequestCode.ADD_REPLY);
            }
            // Cleared after either branch so the next send starts from empty input.
            et_comment.setText("");
        }

    }

    /**
     * 拍照获得图片对话框
     */
    private void showPhotoDialog() {
        // The first call inflates the sheet, attaches it at full display size and wires its
        // controls; later calls only make it visible again.
        if (photoView == null) {
            photoView = View.inflate(this, R.layout.social_main_photo_dialog, null);
            addContentView(photoView, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));

            photoView.findViewById(R.id.linearLayout).setOnClickListener(this);
            photoView.findViewById(R.id.clear).setOnClickListener(this);
            photoView.findViewById(R.id.tv_content1).setOnClickListener(this);
            photoView.findViewById(R.id.tv_content2).setOnClickListener(this);
            photoView.findViewById(R.id.tv_content3).setOnClickListener(this);
            photoView.findViewById(R.id.bottom_layout).setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_share_layout));
        } else {
            photoView.setVisibility(View.VISIBLE);
        }
        // The animation is set on every call so the bottom panel slides in each time it reappears.
        photoView.findViewById(R.id.bottom_layout).setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_share_layout));
    }

    //输入框消失
    private void gone() {
        // Besides hiding the input row this clears the hint set by replyReply. The keyboard is
        // hidden only when some view has focus, because hideSoftInputFromWindow needs that view's
        // window token.
        findViewById(R.id.re_edittext).setVisibility(View.GONE);
        et_comment.setText("");
        et_comment.setHint("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //--------------------------------------------------------interface-------------------------------------
    @Override
    public void addReply(int p1) {
        // Records the blog position and opens the input row with the keyboard; nothing is sent
        // until btn_send is clicked.
        REPLY_TYPE = 0;
        this.p1 = p1;
        findViewById(R.id.re_edittext).setVisibility(View.VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        et_comment.requestFocus();
    }

    @Override
    public void addPraise(int p1) {
        Blog.BlogList blog = lists.get(p1);
        List<Blog.DiscussList> praise_list = blog.praise_list;
        // The current user is appended as a praise entry locally before the request, mirroring how
        // comments are added.
        Blog.DiscussList dl = new Blog.DiscussList();
        dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
        dl.nickname = MyApplication.getUserInfo().getNickname();
        praise_list.add(dl);
        adapter.notifyDataSetChanged();

        VolleyManager.volleyPost(UrlEntity.ADD_PRAISE, VolleyManager.getMap("blog_id", String.valueOf(blog.blog_id)),
                responses, HttpRequestCode.ADD_PRAISE);
    }

    @Override
    public void delPraise(int p1) {
        Blog.BlogList blog = lists.get(p1);
        List<Blog.DiscussList> praise_list = blog.praise_list;
        // Removes only the first entry whose user_id matches the current user, then stops, so any
        // later duplicate stays in the list.
        for (int i = 0; i < praise_list.size(); i++) {
            if (praise_list.get(i).user_id == new Integer(MyApplication.getUserInfo().getUser_id()).intValue()) {
                praise_list.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();

        VolleyManager.volleyPost(UrlEntity.DEL_PRAIST, VolleyManager.getMap("blog_id", String.valueOf(blog.blog_id)), responses, HttpRequestCode.DEL_PRAIST);
    }

    @Override
    public void delReply(int position, int pi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] s = {"删除"};
        builder.setItems(s, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The comment is read before removal so its reply_id is still available for the
                // delete request.
                Blog.DiscussList dd = lists.get(position).discuss_list.get(pi);
                lists.get(position).discuss_list.remove(pi);
                adapter.notifyDataSetChanged();
                VolleyManager.volleyPost(UrlEntity.DEL_REPLY,
                        VolleyManager.getMap("reply_id", String.valueOf(dd.reply_id)), responses, HttpRequestCode.DEL_REPLY);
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
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        et_comment.requestFocus();
        // The hint names the comment's author; gone clears it when the input closes.
        Blog.DiscussList discussList = lists.get(p1).discuss_list.get(p2);
        et_comment.setHint("回复：" + discussList.nickname);
    }

    @Override
    public void lookCard(int p) {
        Intent intent = new Intent(this, CardAllInfo.class);
        // The card screen takes a CardInfo under "user"; only card_id, taken from share_id, and
        // nickname are filled in.
        CardGroup.CardInfo user = new CardGroup.CardInfo();
        Blog.BlogList blogList = lists.get(p);
        user.card_id = blogList.share_id;
        user.nickname = blogList.nickname;
        intent.putExtra("user", user);
        startActivity(intent);
    }

    @Override
    public void lookVideo(int p) {
        Blog.BlogList blogList = lists.get(p);
        String media_list = "";
        if (blogList.media_list.length() > 4) {
            if (blogList.media_list.substring(0, 4).equals("http")) {
                media_list = blogList.media_list;
            } else media_list = UrlEntity.IMAGEHOST + blogList.media_list;
        }
        Intent intent = new Intent(MyApplication.getInstance(), JCVideoPlayer.class);
        intent.putExtra("url", media_list);
        startActivity(intent);
    }

    @Override
    public void toFriendBlog(int p) {
    }


    @Override
    public void lookImage(int position, int p) {
        Blog.BlogList blogList = lists.get(position);
        // media_list holds comma-separated image paths; "a.jpg,b.jpg" gives two entries, and p
        // picks the one the pager opens on.
        String[] imgs = blogList.media_list.split(",");
        ArrayList<String> list = new ArrayList<String>();
        for (String s : imgs) {
            list.add(s);
        }

        Intent intent = new Intent(MyApplication.getInstance(), ImagePagerActivity.class);
        intent.putExtra("image_urls", list);
        intent.putExtra("image_index", p);
        startActivity(intent);
    }

    @Override
    public void lookSoftWen(int p) {
        Blog.BlogList blogList = lists.get(p);
        Intent intent = new Intent(MyApplication.getInstance(), SoftWenInfo.class);
        // For this entry type share_id serves as the article id.
        intent.putExtra("article_id", blogList.share_id);
        startActivity(intent);
    }

    @Override
    public void report(int p) {
        int blog_id = lists.get(p).blog_id;
        Intent intent = new Intent(MyApplication.getInstance(), ReportTypeList.class);
        intent.putExtra("blog_id", blog_id);
        startActivity(intent);
    }

    @Override
    public void lookGoodMembers(int p) {

    }

    @Override
    public void delBlog(int position) {
        // The row is not removed locally; the DEL_BLOG response triggers a reload from page 1
        // instead.
        int blog_id = lists.get(position).blog_id;
        VolleyManager.volleyPost(UrlEntity.DEL_BLOG, VolleyManager.getMap("blog_id", String.valueOf(blog_id)),
                responses, HttpRequestCode.DEL_BLOG);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button is enabled only while the field holds text, with a separate background
        // colour for each state.
        String st = s.toString();
        if (st.length() == 0) {
            findViewById(R.id.btn_send).setBackgroundColor(0xffcfcdcd);
            findViewById(R.id.btn_send).setEnabled(false);
        } else {
            findViewById(R.id.btn_send).setBackgroundColor(0xff4bc221);
            findViewById(R.id.btn_send).setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void Get(int page) {
        // The header picture is reloaded at 400x400 on every page request, later pages included.
        VolleyManager.loaderImage(head_pic, user.head_pic, 400, 400);
        VolleyManager.volleyGet(UrlEntity.MY_BLOG, VolleyManager.getMap("page", String.valueOf(page),
                "user_id", String.valueOf(user.user_id)), responses, HttpRequestCode.MY_BLOG);
    }

    /**
     * 网络监听回调类
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            // Any response, for any request code, ends the footer indicator and the
            // pull-to-refresh spinner.
            listViewFooter.setVisibility(View.GONE);
            srl.setRefreshing(false);
            switch (requestCode) {
                // Other codes such as replies, praises and reply deletion need nothing here
                // because the list was already changed locally.
                case HttpRequestCode.MY_BLOG:
                    updateUI(response);
                    break;
                case HttpRequestCode.DEL_BLOG:
                    page = 1;
                    Get(page);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            listViewFooter.setVisibility(View.GONE);
            srl.setRefreshing(false);
            // Only a failed feed page is rolled back. Example: page 3 fails, page becomes 2, and
            // the next bottom scroll asks for page 3 again; page 1 is never lowered.
            if (requestCode == HttpRequestCode.MY_BLOG && page > 1) page--;
            Toast.makeText(FriendSocial.this, "网络错误", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 更新UI
     *
     * @param s
     */
    private void updateUI(String s) {
        Blog blog = JsonManager.parseJson(s, Blog.class);
        listViewFooter.setVisibility(View.GONE);
        // An unparsable body or a code other than 200 leaves the list unchanged.
        if (blog != null && blog.getCode() == 200) {
            total = blog.getData().record_total;
            // Page 1 replaces the contents; later pages append after the rows already shown.
            if (page <= 1) lists.clear();

            lists.addAll(blog.getData().blog_list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        Get(page);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every scroll state change, including the start of a drag, closes the comment input.
        gone();
        if (scrollState == SCROLL_STATE_IDLE) {
            listViewFooter.setVisibility(View.VISIBLE);
            // getCount includes the footer, so this is true when the footer row is visible.
            // Example: total 25 with 25 rows loaded hides the footer and sends nothing; 20 rows
            // loaded raises page and requests the next one.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (lists.size() >= total) {
                    listViewFooter.setVisibility(View.GONE);
                } else {
                    page++;
                    Get(page);
                    listViewFooter.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
