/*
 * Shows a paged feed of posts in a ListView with pull-to-refresh and scroll-to-load-more, and lets
 * the user comment, reply, praise, delete, report and open each post's media. Get(page) sends a
 * GET, and the shared responses callback routes ALL_BLOG results to updateUI, which replaces or
 * extends lists before notifying the adapter. The adapter calls back through the CommentMembers
 * methods with indexes into lists; comment and praise edits change lists locally first and are
 * then posted. blogPosition, replyPosition and REPLY_TYPE are set when the comment bar opens and
 * read later when send is pressed. Media picks come back through onActivityResult and open the
 * publish screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SocialMainAdapter;
import com.beldano.hznt.domain.Blog;
import com.beldano.hznt.domain.Blog.BlogList;
import com.beldano.hznt.domain.Blog.DiscussList;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.CardGroup.CardInfo;
import com.beldano.hznt.domain.NewMsgWarn;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.CommentMembers;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.SoftWenInfo;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.SelectFile;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交主页
 */
public class SocialMainActivity extends BaseActivity implements
        View.OnClickListener, CommentMembers, TextWatcher,
        AbsListView.OnScrollListener, OnRefreshListener {
    private LinearLayout rt;
    private ListView listView;
    private List<BlogList> lists;
    private EditText editText;
    private SocialMainAdapter adapter;
    private ImageView head_pic;
    private LinearLayout new_msg_layout;
    private ImageView new_msg_head_pic;
    /**
     * 1-based number of the last requested feed page; updateUI reads this field, not Get's
     * argument, to decide between replacing and appending.
     */
    private int page = 1;
    /**
     * record_total from the last successful feed response; onScrollStateChanged compares
     * lists.size() with it to decide whether another page exists.
     */
    private int total;

    /**
     * Index into lists of the post the comment bar writes to; set by addReply(int) and replyReply,
     * read by addReply().
     */
    private int blogPosition;
    /**
     * Index within that post's discuss_list of the comment being answered; it is only read when
     * REPLY_TYPE is 1.
     */
    private int replyPosition;
    private TextView name;
    /**
     * Inner view of the inflated list footer, shown while more items load and hidden by every
     * response.
     */
    View listViewFooter;
    private SwipeRefreshLayout srl;
    /**
     * Inflated lazily by showPhotoDialog, so it stays null until the chooser is first opened; the
     * clear, linearLayout and tv_content clicks only come from its children.
     */
    View photoView;
    /**
     * Parsed from the "extra" intent string; it stays null when there is no extra or parsing
     * fails.
     */
    private NewMsgWarn warn;
    /**
     * 0 posts a plain comment on a post, 1 posts a reply to an existing comment; it selects the
     * branch in addReply().
     */
    private int REPLY_TYPE = 0;
    /**
     * One callback is shared by every request here, and requestCode tells the results apart; only
     * ALL_BLOG and DEL_BLOG lead to further work.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {

        @Override
        public void onResponse(String result, int requestCode) {
            // Runs for every request code, so any finished request stops the refresh spinner and
            // hides the footer.
            srl.setRefreshing(false);
            listViewFooter.setVisibility(View.GONE);
            switch (requestCode) {
                case HttpRequestCode.ALL_BLOG:
                    updateUI(result);
                    break;
                case HttpRequestCode.DEL_BLOG:
                    // The deleted post is never removed locally; the feed is rebuilt from page 1
                    // so it disappears.
                    page = 1;
                    Get(page);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            srl.setRefreshing(false);
            listViewFooter.setVisibility(View.GONE);
            // The same toast is shown for a failure of any request, including comment and praise
            // posts.
            ToastUtils.makeCanCloseShortMessage("网络错误");
        }
    };;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initDatas, which writes to name and new_msg_layout; initDatas
        // creates lists before the adapter is built, so the adapter and updateUI share one list
        // instance.
        setContentView(R.layout.activity_business_circles);
        initViews();
        initDatas();
        // The footer is added before setAdapter, which older Android ListView versions require.
        addListViewFooter();
        adapter = new SocialMainAdapter(MyApplication.getInstance(), lists,
                this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        rt.setOnClickListener(this);
        editText.addTextChangedListener(this);
        srl.setOnRefreshListener(this);
        head_pic.setOnClickListener(this);
        new_msg_layout.setOnClickListener(this);
        page = 1;
        Get(1);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void setStatusBar() {
    }

    private void initViews() {


        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        editText = (EditText) findViewById(R.id.et_comment);
        head_pic = (ImageView) findViewById(R.id.head_pic);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        name = (TextView) findViewById(R.id.name);
        new_msg_layout = (LinearLayout) findViewById(R.id.new_msg_layout);
        new_msg_head_pic = (ImageView) findViewById(R.id.new_msg_head_pic);

    }

    private void initDatas() {
        lists = new ArrayList<>();
        if (!TextUtils.isEmpty(MyApplication.getUserInfo().getNickname())) {
            // Shows the nickname and falls back to the username when the nickname is null or
            // empty.
            name.setText(MyApplication.getUserInfo().getNickname());
        } else {
            name.setText(MyApplication.getUserInfo().getUsername());
        }
        try {
            String extra = getIntent().getStringExtra("extra");
            // The banner is made visible before parsing, so if parsing throws, the banner stays
            // visible with warn null; the new_msg_layout click case checks for that.
            if (!TextUtils.isEmpty(extra)) {
                new_msg_layout.setVisibility(View.VISIBLE);
                warn = JsonManager.parseJson(extra, NewMsgWarn.class);
                VolleyManager.loaderImage(new_msg_head_pic, warn.getHead_pic(), 100, 100);
            } else {
                new_msg_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    private void addListViewFooter() {
        // The whole inflated layout becomes the footer, but only its inner listViewFooter is
        // toggled; the footer counts in ListView.getCount(), which the load-more check relies on.
        View view = View.inflate(this, R.layout.listview_footer, null);
        listViewFooter = view.findViewById(R.id.listViewFooter);
        listView.addFooterView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                photoView.setVisibility(View.GONE);
                break;
            case R.id.head_pic:
                Intent intent = new Intent(MyApplication.getInstance(), FriendSocial.class);
                BlogList friends = new BlogList();
                // Packs the current user's id, nickname and avatar into a BlogList for the
                // personal feed; parseInt throws if the stored user id is not numeric.
                friends.user_id = Integer.parseInt(MyApplication.getUserInfo().getUser_id());
                friends.nickname = MyApplication.getUserInfo().getNickname();
                friends.head_pic = MyApplication.getUserInfo().getHead_pic();
                intent.putExtra("user", friends);
                startActivity(intent);
                break;
            case R.id.linearLayout:
                photoView.setVisibility(View.GONE);
                break;
            case R.id.btn_send:
                // addReply() clears the text after posting, and gone() then hides the bar and
                // keyboard.
                addReply();
                gone();
                break;
            case R.id.rt:
                finish();
                break;
            case R.id.iv_camera:
                showPhotoDialog();
                break;
            case R.id.new_msg_layout:
                // The banner is hidden on tap even when warn is null; the detail screen opens only
                // when a message was parsed.
                new_msg_layout.setVisibility(View.GONE);
                if (warn != null) {
                    intent = new Intent(MyApplication.getInstance(), BologDetail.class);
                    intent.putExtra("blog_id", warn.getBlog_id());
                    startActivity(intent);
                }
                break;
            case R.id.tv_content1:
                // Each chooser entry starts a picker and hides the overlay; the picked file
                // returns through onActivityResult.
                SelectFile.selectPhoto(this);
                this.photoView.setVisibility(View.GONE);
                break;
            case R.id.tv_content2:
                SelectFile.startCamera(this);
                this.photoView.setVisibility(View.GONE);
                break;
            case R.id.tv_content3:
                SelectFile.selectVideo(this);
                this.photoView.setVisibility(View.GONE);
                break;
            case R.id.shoot:
                SelectFile.startVideo(this);
                this.photoView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing for empty text. Otherwise it appends a new DiscussList for the current user to
     * the chosen post, refreshes the list, and posts the same text to the server.
     */
    private void addReply() {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            if (REPLY_TYPE == 0) {
                BlogList friends = lists.get(blogPosition);
                // A post with no comments yet may have a null discuss_list, so one is created
                // before the append.
                if (friends.discuss_list == null) {
                    friends.discuss_list = new ArrayList<>();
                }
                List<DiscussList> discuss_list = friends.discuss_list;
                DiscussList dl = new DiscussList();
                // The user id string is parsed to an Integer here and throws on a non-numeric
                // value.
                dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
                dl.nickname = MyApplication.getUserInfo().getNickname();
                dl.content = editText.getText().toString();
                discuss_list.add(dl);
                this.adapter.notifyDataSetChanged();
                // The post sends only blog_id and content; the ADD_REPLY response only stops the
                // spinner.
                VolleyManager.volleyPost(UrlEntity.ADD_REPLY,
                        VolleyManager.getMap("blog_id", String.valueOf(friends.blog_id), "content", editText
                                .getText().toString()), responses, HttpRequestCode.ADD_REPLY);
            } else {
                BlogList friends = lists.get(blogPosition);
                if (friends.discuss_list == null) {
                    friends.discuss_list = new ArrayList<>();
                }
                List<DiscussList> discuss_list = friends.discuss_list;
                DiscussList dl = new DiscussList();
                dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
                dl.nickname = MyApplication.getUserInfo().getNickname();
                dl.content = editText.getText().toString();
                // The new entry goes to the end of the list, so replyPosition still points at the
                // answered comment when it is read again below.
                dl.reply_user_nickname = discuss_list.get(replyPosition).nickname;
                discuss_list.add(dl);
                this.adapter.notifyDataSetChanged();

                // Adds the answered comment's user_id as reply_user_id and its reply_id as
                // reply_id_parent, so the server can nest the reply.
                VolleyManager.volleyPost(UrlEntity.ADD_REPLY,
                        VolleyManager.getMap("blog_id", String.valueOf(friends.blog_id), "content", editText
                                .getText().toString(), "reply_user_id", String.valueOf(discuss_list.get(replyPosition).user_id), "reply_id_parent", String.valueOf(discuss_list.get(replyPosition).reply_id)), responses, HttpRequestCode.ADD_REPLY);
            }


            // The field is cleared only after both branches have read the text for the local entry
            // and the request.
            editText.setText("");

        }

    }

    private void showPhotoDialog() {
        // The first call inflates the chooser, lays it over the whole screen at display size and
        // wires its clicks; later calls only make it visible again.
        if (photoView == null) {
            photoView = View.inflate(this, R.layout.social_main_photo_dialog, null);
            this.addContentView(photoView,
                    new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
            photoView.findViewById(R.id.linearLayout).setOnClickListener(this);
            photoView.findViewById(R.id.clear).setOnClickListener(this);
            photoView.findViewById(R.id.tv_content1).setOnClickListener(this);
            photoView.findViewById(R.id.tv_content2).setOnClickListener(this);
            photoView.findViewById(R.id.tv_content3).setOnClickListener(this);
            photoView.findViewById(R.id.shoot).setOnClickListener(this);
            photoView.findViewById(R.id.bottom_layout).setAnimation(AnimationUtils.loadAnimation(SocialMainActivity.this, R.anim.anim_share_layout));
        } else {
            photoView.setVisibility(View.VISIBLE);
        }

        // Runs on every call, so the bottom panel animates each time the chooser appears.
        photoView.findViewById(R.id.bottom_layout).setAnimation(
                AnimationUtils.loadAnimation(this, R.anim.anim_share_layout));
    }

    /**
     * Hides the comment bar and clears both text and hint, which removes the reply hint left by
     * replyReply. Clearing the text also disables the send button through onTextChanged. The
     * keyboard is hidden only if some view has focus.
     */
    private void gone() {
        findViewById(R.id.re_edittext).setVisibility(View.GONE);
        editText.setText("");
        editText.setHint("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void addReply(int position) {
        // Switches the bar to plain-comment mode for the post at position; the hint is not set
        // here.
        REPLY_TYPE = 0;
        blogPosition = position;
        findViewById(R.id.re_edittext).setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        editText.requestFocus();

    }

    @Override
    public void addPraise(int position) {
        // Updates the list first: the current user is appended to praise_list and the adapter
        // redrawn, and only then is the praise posted.
        BlogList friends = lists.get(position);
        List<DiscussList> praise_list = friends.praise_list;

        DiscussList dl = new DiscussList();
        dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
        dl.nickname = MyApplication.getUserInfo().getNickname();
        praise_list.add(dl);
        this.adapter.notifyDataSetChanged();

        VolleyManager.volleyPost(UrlEntity.ADD_PRAISE, VolleyManager.getMap("blog_id",
                String.valueOf(friends.blog_id)), responses, HttpRequestCode.ADD_PRAISE);

    }

    @Override
    public void delPraise(int position) {
        // Removes at most one entry, the first whose user_id matches the current user; for praise
        // ids [7, 12, 7] and user 7, only index 0 goes. The request is posted even when no entry
        // matched.
        BlogList friends = lists.get(position);
        List<DiscussList> praise_list = friends.praise_list;
        for (int i = 0; i < praise_list.size(); i++) {
            if (praise_list.get(i).user_id == new Integer(MyApplication.getUserInfo().getUser_id()).intValue()) {
                praise_list.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        VolleyManager.volleyPost(UrlEntity.DEL_PRAIST, VolleyManager.getMap("blog_id",
                String.valueOf(friends.blog_id)), responses, HttpRequestCode.DEL_PRAIST);

    }

    @Override
    public void delReply(final int blogIndex, final int replyIndex) {
        // Shows a one-item list dialog; the indexes are captured now and applied to lists as it is
        // when the item is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] s = {"删除"};
        builder.setItems(s, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The comment is read before removal so its reply_id is still available for the
                // request after the list shifts.
                DiscussList discussList = lists.get(blogIndex).discuss_list
                        .get(replyIndex);

                lists.get(blogIndex).discuss_list.remove(replyIndex);
                adapter.notifyDataSetChanged();
                VolleyManager.volleyPost(UrlEntity.DEL_REPLY,
                        VolleyManager.getMap("reply_id",
                                String.valueOf(discussList.reply_id)),
                        responses, HttpRequestCode.DEL_REPLY);
            }
        });
        builder.show();
    }

    @Override
    public void replyReply(final int blogIndex, final int replyIndex) {
        // Stores both indexes and switches to reply mode, which addReply() reads when send is
        // pressed.
        this.blogPosition = blogIndex;
        this.replyPosition = replyIndex;
        REPLY_TYPE = 1;
        findViewById(R.id.re_edittext).setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        editText.requestFocus();
        DiscussList discussList = lists.get(blogIndex).discuss_list.get(replyIndex);
        // The hint names the author of the comment being answered; gone() clears it.
        editText.setHint("回复：" + discussList.nickname);

    }

    @Override
    public void lookCard(int position) {
        Intent intent = new Intent(this, CardAllInfo.class);
        CardInfo cardInfo = new CardGroup.CardInfo();
        BlogList friend = lists.get(position);
        // The post's share_id is passed to the card screen as card_id.
        cardInfo.card_id = friend.share_id;
        cardInfo.nickname = friend.nickname;
        intent.putExtra("user", cardInfo);
        startActivity(intent);

    }

    @Override
    public void lookVideo(int position) {
        BlogList friend = lists.get(position);
        // For video posts, media_list holds the video URL; nothing opens when it is empty.
        String url = friend.media_list;
        if (!TextUtils.isEmpty(url)) {

            Intent intent = new Intent(MyApplication.getInstance(), JCVideoPlayer.class);
            intent.putExtra("url", url);
            startActivity(intent);

        }

    }

    @Override
    public void toFriendBlog(int position) {
        BlogList friends = lists.get(position);
        Intent intent = new Intent(MyApplication.getInstance(), CardAllInfo.class);
        CardGroup.CardInfo cardInfo = new CardInfo();
        // The post author's nickname fills both username and nickname; user_id identifies whose
        // card is shown.
        cardInfo.username = friends.nickname;
        cardInfo.nickname = friends.nickname;
        cardInfo.user_id = friends.user_id;
        intent.putExtra("user", cardInfo);
        startActivity(intent);
    }

    @Override
    public void lookImage(int blogIndex, int imageIndex) {

        BlogList friend = lists.get(blogIndex);
        // media_list is a comma-separated URL list; "a.jpg,b.jpg" with imageIndex 1 opens the
        // viewer on b.jpg.
        String[] split = friend.media_list.split(",");
        ArrayList<String> arrayList = new ArrayList<String>();
        for (String string : split) {
            arrayList.add(string);
        }
        Intent intent = new Intent(MyApplication.getInstance(),
                ImagePagerActivity.class);
        intent.putExtra("image_urls", arrayList);
        intent.putExtra("image_index", imageIndex);
        startActivity(intent);

    }

    @Override
    public void lookSoftWen(int position) {
        BlogList friend = lists.get(position);
        Intent intent = new Intent(MyApplication.getInstance(),
                SoftWenInfo.class);
        // share_id doubles as the article id for shared articles.
        intent.putExtra("article_id", friend.share_id);
        startActivity(intent);

    }

    @Override
    public void report(int position) {
        // Only the blog id is passed; the report screen works from there.
        int blog_id = lists.get(position).blog_id;
        Intent intent = new Intent(MyApplication.getInstance(),
                ReportTypeList.class);
        intent.putExtra("blog_id", blog_id);
        startActivity(intent);
    }

    @Override
    public void lookGoodMembers(int position) {
        // The praise list screen loads its members from the blog id alone.
        int blog_id = lists.get(position).blog_id;
        Intent intent = new Intent(MyApplication.getInstance(),
                GoodMembersInfo.class);
        intent.putExtra("blog_id", blog_id);
        startActivity(intent);
    }

    @Override
    public void delBlog(int position) {
        int blog_id = lists.get(position).blog_id;
        // Sends only the delete request; the local list is rebuilt when the DEL_BLOG response
        // reloads page 1.
        VolleyManager.volleyPost(UrlEntity.DEL_BLOG, VolleyManager.getMap("blog_id", String.valueOf(blog_id)), responses, HttpRequestCode.DEL_BLOG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The feed reloads from page 1 on every return, even a cancelled one, so a finished
        // publish shows the new post. Any exception below is swallowed.
        try {
            page = 1;
            Get(page);
            if (resultCode == Activity.RESULT_OK) {

                String path = null;
                String type = null;
                switch (requestCode) {
                    // An image pick returns its path in the "file_path" extra; type stays null,
                    // which marks an image for the publish screen.
                    case 2:
                        if (data == null) {
                            ToastUtils.makeCanCloseShortMessage("获取图片出错");
                            return;
                        }

                        path = data.getStringExtra("file_path");
                        if (path == null) {
                            return;
                        }
                        break;
                    case 3:
                        // Code 3 asks SelectFile to resolve the chosen video's path from the
                        // result.
                        path = SelectFile.getVideoPath(requestCode, resultCode, data, this);
                        type = "video";
                        break;
                    case 4:
                        // Code 4 reads the path SelectFile stored when recording started.
                        path = SelectFile.FILE_PATH;
                        type = "video";
                        break;
                    // The publish screen has finished; the reload above already covers it.
                    case PUBLISH:
                        return;
                }

                // Any other RESULT_OK code except PUBLISH also reaches here with a null path
                // and opens the publish screen.
                Intent intent = new Intent();
                intent.putExtra("imagePath", path);
                LogUtil.d("*******图片的路径", path);
                intent.putExtra("type", type);
                intent.setClass(this, SocialPublishActivity.class);
                // Opened for result with PUBLISH, so its return ends at the case above after
                // refreshing the feed.
                startActivityForResult(intent, PUBLISH);
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {

        }

    }


    /**
     * Request code for the publish screen; it differs from picker codes 2 to 4 so the switch can
     * tell them apart.
     */
    private static final int PUBLISH = 5;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "a" turns the send button green and enables it; clearing the field, including in
        // gone(), greys and disables it.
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
        // Every fetch also reloads the header avatar at 400×400.
        VolleyManager.loaderImage(head_pic, MyApplication.getUserInfo().getHead_pic(), 400, 400);
        // The result arrives in responses under ALL_BLOG; callers set the page field before
        // calling, because updateUI reads the field.
        VolleyManager.volleyGet(UrlEntity.ALL_BLOG, VolleyManager.getMap("page", String.valueOf(page)), responses, HttpRequestCode.ALL_BLOG);
    }

    private void updateUI(String s) {

        try {
            // Non-200 codes and parse failures leave lists unchanged. Page 1 clears the list so a
            // refresh replaces it; later pages append. With total 25 and ten posts per page, lists
            // holds 10, then 20, then 25.
            Blog blog = JsonManager.parseJson(s, Blog.class);
            if (blog != null) {
                if (blog.getCode() == 200) {
                    total = blog.getData().record_total;
                    if (page <= 1) {
                        lists.clear();
                    }
                    lists.addAll(blog.getData().blog_list);
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {

        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change closes the comment bar and keyboard.
        gone();
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // 加载更多...可以显示出来
            listViewFooter.setVisibility(View.VISIBLE);
            // The last position is the footer, because getCount includes it, so this is true only
            // when the footer is on screen.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // With total 25 and lists holding 20, page goes from 2 to 3 and is fetched; at 25,
                // the footer is hidden and nothing is fetched. When idle but not at the bottom,
                // the footer stays visible until the next response hides it.
                if (lists.size() >= total) {
                    listViewFooter.setVisibility(View.GONE);
                } else {
                    listViewFooter.setVisibility(View.VISIBLE);
                    page++;
                    Get(page);
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes updateUI clear the list and replace it with fresh results.
        page = 1;
        Get(page);
    }

}
