/*
 * Shows another user's home page: a profile header above one ListView whose adapter is swapped
 * between three tabs (intro text, live list and blog feed). Two GET requests feed it: Get() loads
 * the profile, intro and videos, and Get(int) loads one page of the user's blogs. Both, like every
 * post, report to the shared responses callback. That callback routes on the request code to
 * update methods, which fill the shared lists, remark and header views and then notify whichever
 * adapter is current. Comment and praise actions come back from FriendSocialAdapter through the
 * CommentMembers callbacks; each changes the local lists first and then posts to the server.
 * onCreate must inflate views, read the intent and create the lists before the header and adapter
 * are built.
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
 * Passes itself to FriendSocialAdapter as the CommentMembers listener, so taps inside blog rows
 * land in the callback methods below.
 */
public class OthersInfo02 extends BaseActivity implements View.OnClickListener, CommentMembers, TextWatcher, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView path;
    private ImageView path_b;
    private ImageView iv_sex;
    private ImageView iv_user_type;
    private TextView name;
    private TextView userId;
    private TextView intro;
    private TextView live;
    private TextView circle;
    private View line;
    private LinearLayout rt;
    private TextView title;
    private TextView tv_main_info_concern;
    private ListView listView;
    private SwipeRefreshLayout srl;

    /**
     * Blog feed backing list; it is created once in initDatas and only cleared or appended to, so
     * every FriendSocialAdapter built from it sees the same data.
     */
    private List<Blog.BlogList> lists;
    /**
     * Holds whichever tab adapter is showing, so notifyDataSetChanged calls in the update methods
     * refresh the current tab only.
     */
    private BaseAdapter adapter;
    private String nickname;
    private int currentUserId;
    /**
     * One-based blog page number; it is reset to 1 on create and refresh and incremented when
     * scrolling reaches the end.
     */
    private int page = 1;
    /**
     * record_total from the last blog response; paging stops once lists.size() reaches it.
     */
    private int total;
    /**
     * Blog and comment indices saved by addReply(int) or replyReply, for use by addReply() when
     * send is pressed.
     */
    private int blogPosition;
    private int replyPosition;
    /**
     * Intro text from the profile response; when empty, the intro tab shows fans_default_desc
     * instead.
     */
    private String remark = "";
    /**
     * 0 means a new comment on a blog and 1 means a reply to an existing comment; set by
     * addReply(int) and replyReply.
     */
    private int REPLY_TYPE = 0;
    /**
     * Live entries; kept as one instance so a LiveListAdapter built later still shows what
     * updateLiveUI filled in.
     */
    private List<TaHomePage.DirectSeeding> videos;
    View listViewFooter;
    private EditText editText;
    /**
     * Single callback for every request on this screen; the request code passed to volleyGet or
     * volleyPost picks the handler.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("homepage", "直播列表response:" + response);
            // Any response ends the pull-to-refresh spinner, whichever request it answers.
            srl.setRefreshing(false);
            switch (requestCode) {
                case HttpRequestCode.TA_HOME_PAGE:
                    updateUI(response);
                    break;
                case HttpRequestCode.MY_BLOG:
                    updateSocialUI(response);
                    break;
                // 75 is the request code used by the follow/unfollow post in onClick.
                case 75:
                    updateConcernUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            srl.setRefreshing(false);
            listViewFooter.setVisibility(View.GONE);
            // Undoes the page increment made in onScrollStateChanged, so the failed page is asked
            // for again on the next scroll; page 1 is never decremented.
            if (requestCode == HttpRequestCode.MY_BLOG && page > 1) {
                page--;
            } else if (requestCode == 75) {
                ToastUtils.makeCanCloseShortMessage("操作失败");
            }
        }

    };


    /**
     * Empty override, so this screen does nothing in the BaseActivity status-bar hook.
     */
    @Override
    public void setStatusBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_info02);
        // initViews must run before initDatas, which writes the title view, and both must run
        // before addHeaderView, which needs listView and currentUserId.
        initViews();
        initDatas();
        addHeaderView();
        addListViewFooter();
        // The blog feed is the first tab shown, using the lists created in initDatas.
        adapter = new FriendSocialAdapter(MyApplication.getInstance(), lists,
                this);
        listView.setAdapter(adapter);
        // The profile and the first blog page are requested separately; their responses can arrive
        // in either order because each update method touches different data.
        Get();
        page = 1;
        Get(page);
        // Click listeners for intro, live and circle can only be set here because those views come
        // from the header inflated in addHeaderView.
        editText.addTextChangedListener(this);
        rt.setOnClickListener(this);
        srl.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        intro.setOnClickListener(this);
        live.setOnClickListener(this);
        circle.setOnClickListener(this);


    }

    private void addHeaderView() {
        // Inflates the header into the list so it scrolls with every tab; its views are kept in
        // fields for updateUI to fill.
        View view = View.inflate(MyApplication.getInstance(), R.layout.others_info_header, null);
        intro = (TextView) view.findViewById(R.id.intro);
        live = (TextView) view.findViewById(R.id.live);
        circle = (TextView) view.findViewById(R.id.circle);
        line = view.findViewById(R.id.line);
        path = (ImageView) view.findViewById(R.id.path);
        path_b = (ImageView) view.findViewById(R.id.path_b);
        name = (TextView) view.findViewById(R.id.name);
        userId = (TextView) view.findViewById(R.id.userId);
        iv_user_type = (ImageView) view.findViewById(R.id.iv_user_type);
        iv_sex = (ImageView) view.findViewById(R.id.sex);
        tv_main_info_concern = (TextView) view.findViewById(R.id.tv_main_info_concern);
        tv_main_info_concern.setOnClickListener(this);
        listView.addHeaderView(view);

        // Hides the follow button when the page belongs to the signed-in user, comparing the int
        // id as a string with getUser_id().
        if(String.valueOf(currentUserId).equals(MyApplication.getUserInfo().getUser_id())){
            tv_main_info_concern.setVisibility(View.INVISIBLE);
        }

    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.title);
        editText = (EditText) findViewById(R.id.et_comment);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);


    }

    private void initDatas() {
        Intent intent = getIntent();
        // With no extras, currentUserId stays 0 and the title is built from a null nickname.
        if (intent != null) {
            nickname = intent.getStringExtra("name");
            currentUserId = intent.getIntExtra("user_id", 0);
            title.setText(nickname + "的主页");
        }
        lists = new ArrayList<>();
        videos = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle:
                listViewFooter.setVisibility(View.GONE);
                setTextColor(circle, intro, live);
                // Moves the tab underline to the third column; with a 1080 px wide display, 1080 /
                // 3 * 2 = 720.
                line.setX((WindowManage.getDispaly(this).width / 3) * 2);
                adapter = new FriendSocialAdapter(MyApplication.getInstance(), lists,
                        this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_send:
                addReply();

                gone();
                break;
            case R.id.rt:
                finish();
                break;
            case R.id.tv_main_info_concern:
                // Toggles follow state: rela 1 is sent while the button shows the no_concern
                // label, otherwise 0; the response sets the label in updateConcernUI.
                String url = MyRequest.getReqeustUrl("rm/api_fans/follow");
                Map<String, String> params = VolleyManager.getMap();
                params.put("user_id_b",String.valueOf(currentUserId));
                if(tv_main_info_concern.getText().toString().trim().equals(getResources().getString(R.string.no_concern))){
                    params.put("rela", "1");//1关注
                } else{
                    params.put("rela", "0");//0取关
                }
                VolleyManager.volleyPost(url,params,responses, 75);
                break;

            case R.id.intro:
                listViewFooter.setVisibility(View.GONE);
                setTextColor(intro, live, circle);
                line.setX(0);

                // One row with the intro text, read when drawn so updateIntroUI refreshes it.
                adapter = new ArrayAdapter<String>(this, R.layout.others_info_intro, R.id.remark) {
                    @Override
                    public int getCount() {
                        return 1;
                    }

                    @Override
                    public String getItem(int position) {
                        return TextUtils.isEmpty(remark) ? getString(R.string.fans_default_desc) : remark;
                    }
                };
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                gone();
                break;
            case R.id.live:
                listViewFooter.setVisibility(View.GONE);
                setTextColor(live, intro, circle);
                // Underline goes to the second column, for example 1080 / 3 = 360.
                line.setX((WindowManage.getDispaly(this).width / 3) * 1);
                // LiveListAdapter gets the shared videos list, so data loaded before this tap is
                // shown at once.
                adapter = new LiveListAdapter(this, videos, listView);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                gone();
                break;
        }
    }

    /**
     * Does nothing for empty input; otherwise adds the comment to the local blog entry, refreshes
     * the list, then posts it, so the new comment shows before the server replies.
     */
    private void addReply() {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            if (REPLY_TYPE == 0) {
                // blogPosition comes from addReply(int) or replyReply, which must run first.
                Blog.BlogList friends = lists.get(blogPosition);
                // discuss_list may be absent for a blog with no comments, so it is created before
                // the append.
                if (friends.discuss_list == null) {
                    friends.discuss_list = new ArrayList<Blog.DiscussList>();
                }
                List<Blog.DiscussList> discuss_list = friends.discuss_list;
                Blog.DiscussList dl = new Blog.DiscussList();
                // getUser_id() is a string and is parsed to an integer for the new entry.
                dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
                dl.nickname = MyApplication.getUserInfo().getNickname();
                dl.content = editText.getText().toString();
                discuss_list.add(dl);
                adapter.notifyDataSetChanged();
                VolleyManager.volleyPost(UrlEntity.ADD_REPLY, VolleyManager.getMap("blog_id", String.valueOf(friends.blog_id), "content", editText.getText().toString()), responses, HttpRequestCode.ADD_REPLY);
            } else {
                Blog.BlogList friends = lists.get(blogPosition);
                if (friends.discuss_list == null) {
                    friends.discuss_list = new ArrayList<Blog.DiscussList>();
                }
                List<Blog.DiscussList> discuss_list = friends.discuss_list;
                Blog.DiscussList dl = new Blog.DiscussList();
                dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
                dl.nickname = MyApplication.getUserInfo().getNickname();
                dl.content = editText.getText().toString();
                // The new entry is appended at the end, so replyPosition still points at the
                // comment being answered when it is read here and below.
                dl.reply_user_nickname = discuss_list.get(replyPosition).nickname;
                discuss_list.add(dl);
                adapter.notifyDataSetChanged();
                // Replies also send the answered comment's user_id and its reply_id as
                // reply_id_parent.
                VolleyManager.volleyPost(UrlEntity.ADD_REPLY, VolleyManager.getMap("blog_id", String.valueOf(friends.blog_id), "content", editText.getText().toString(), "reply_user_id",
                        String.valueOf(discuss_list.get(replyPosition).user_id), "reply_id_parent", String.valueOf(discuss_list.get(replyPosition).reply_id)), responses, HttpRequestCode.ADD_REPLY);
            }
            // Clearing the text also disables the send button through onTextChanged.
            editText.setText("");
        }

    }


    private void addListViewFooter() {
        View view = View.inflate(MyApplication.getInstance(), R.layout.listview_footer, null);
        listViewFooter = view.findViewById(R.id.listViewFooter);
        listView.addFooterView(view);
    }

    /**
     * The first argument is drawn in the active orange and the rest in gray, so callers pass the
     * selected tab first; at least one view is required.
     */
    private void setTextColor(TextView... text) {
        for (TextView textView : text) {
            textView.setTextColor(0xFF333333);
        }
        text[0].setTextColor(0xFFFD5300);
    }

    /**
     * Opens the input bar for a new comment on the blog at position; the text is sent later by
     * addReply() when btn_send is clicked.
     */
    @Override
    public void addReply(int position) {
        REPLY_TYPE = 0;
        blogPosition = position;
        findViewById(R.id.re_edittext).setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 输入法弹出
        editText.requestFocus();
    }

    @Override
    public void addPraise(int position) {
        // praise_list is used as is; unlike discuss_list in addReply, it is not created when
        // absent.
        Blog.BlogList blogList = lists.get(position);
        List<Blog.DiscussList> praise_list = blogList.praise_list;
        Blog.DiscussList dl = new Blog.DiscussList();
        dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
        dl.nickname = MyApplication.getUserInfo().getNickname();
        praise_list.add(dl);
        adapter.notifyDataSetChanged();
        VolleyManager.volleyPost(UrlEntity.ADD_PRAISE, VolleyManager.getMap("blog_id", String.valueOf(blogList.blog_id)), responses, HttpRequestCode.ADD_PRAISE);
    }

    @Override
    public void delPraise(int position) {
        Blog.BlogList blogList = lists.get(position);
        List<Blog.DiscussList> praise_list = blogList.praise_list;
        // Removes at most one entry, since the loop breaks on the first match; the notify and the
        // post happen whether or not an entry was removed.
        for (int i = 0; i < praise_list.size(); i++) {
            if (praise_list.get(i).user_id == new Integer(MyApplication.getUserInfo().getUser_id())) {
                praise_list.remove(i);
                break;
            }

        }
        adapter.notifyDataSetChanged();
        VolleyManager.volleyPost(UrlEntity.DEL_PRAIST, VolleyManager.getMap("blog_id", String.valueOf(blogList.blog_id)), responses, HttpRequestCode.DEL_PRAIST);
    }

    @Override
    public void delReply(final int blogPosition, final int replyPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = new String[]{
                "删除"
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The entry is captured before removal so its reply_id can still be sent after it
                // leaves the list.
                Blog.DiscussList discussList = lists.get(blogPosition).discuss_list.get(replyPosition);
                lists.get(blogPosition).discuss_list.remove(replyPosition);
                adapter.notifyDataSetChanged();
                VolleyManager.volleyPost(UrlEntity.DEL_REPLY, VolleyManager.getMap("reply_id", String.valueOf(discussList.reply_id)), responses, HttpRequestCode.DEL_REPLY);
            }
        });
        builder.show();
    }

    @Override
    public void replyReply(int blogPosition, int replyPosition) {
        // Saves both indices in fields so addReply() knows which comment is answered when send is
        // pressed.
        this.blogPosition = blogPosition;
        this.replyPosition = replyPosition;
        REPLY_TYPE = 1;
        findViewById(R.id.re_edittext).setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 输入法弹出
        editText.requestFocus();
        Blog.DiscussList discussList = lists.get(blogPosition).discuss_list.get(replyPosition);
        editText.setHint("回复：" + discussList.nickname);
    }

    @Override
    public void lookCard(int position) {
        Intent intent = new Intent(this, CardAllInfo.class);
        CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
        Blog.BlogList friend = lists.get(position);
        // A shared card's share_id is used as the card_id of the card to open.
        cardInfo.card_id = friend.share_id;
        cardInfo.nickname = friend.nickname;
        intent.putExtra("user", cardInfo);
        startActivity(intent);
    }

    @Override
    public void lookVideo(int position) {
        Blog.BlogList friend = lists.get(position);
        String url = "";
        // media_list is used as is when it starts with http, otherwise it is prefixed with
        // IMAGEHOST; for example "v/a.mp4" becomes IMAGEHOST + "v/a.mp4". Four characters or fewer
        // leave url empty, and the player still starts.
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
    public void lookImage(int blogPosition, int imagePosition) {
        Blog.BlogList friend = lists.get(blogPosition);
        // media_list holds comma-separated image paths; "a.jpg,b.jpg" gives two pages, and
        // imagePosition picks the one shown first.
        String[] split = friend.media_list.split(",");
        ArrayList<String> arrayList = new ArrayList<>();
        for (String s : split) {
            arrayList.add(s);
        }
        Intent intent = new Intent(MyApplication.getInstance(),
                ImagePagerActivity.class);
        intent.putExtra("image_urls", arrayList);
        intent.putExtra("image_index", imagePosition);
        startActivity(intent);
    }

    @Override
    public void lookSoftWen(int position) {
        Blog.BlogList friend = lists.get(position);
        Intent intent = new Intent(MyApplication.getInstance(), SoftWenInfo.class);
        // The blog's share_id is used as the article id for SoftWenInfo.
        intent.putExtra("article_id", friend.share_id);
        startActivity(intent);
    }

    @Override
    public void report(int position) {
        int blog_id = lists.get(position).blog_id;
        Intent intent = new Intent(MyApplication.getInstance(), ReportTypeList.class);
        intent.putExtra("blog_id", blog_id);
        startActivity(intent);
    }

    @Override
    public void lookGoodMembers(int position) {
    }

    @Override
    public void delBlog(int position) {
    }

    /**
     * Hides the input bar, clears text and hint, and hides the keyboard only when a focused view
     * with a window token exists.
     */
    private void gone() {
        findViewById(R.id.re_edittext).setVisibility(View.GONE);
        editText.setText("");
        editText.setHint("");
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The send button is enabled, and turned green, only while the input holds at least one
     * character.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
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

    /**
     * Requests the profile for currentUserId; the response fills the header, the intro text and
     * the live list in updateUI.
     */
    private void Get() {
        LogUtil.e("homepage", "他的主页：" + UrlEntity.TA_HOME_PAGE);
        VolleyManager.volleyGet(UrlEntity.TA_HOME_PAGE, VolleyManager.getMap("user_id", String.valueOf(currentUserId)), responses, HttpRequestCode.TA_HOME_PAGE);
    }

    private void updateConcernUI(String response) {
        // An unparsable response leaves the button unchanged; a non-200 code shows the server
        // message instead.
        NormalResponseEntity normalResponseEntity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
        if (normalResponseEntity == null) {
            return;
        }
        if (normalResponseEntity.getCode() == 200) {
            String rela = normalResponseEntity.getData();
            // Data "1" means the user is now followed, so the button shows the concern label; any
            // other value, including null, shows no_concern.
            if(rela != null && rela.equals("1")){
                tv_main_info_concern.setText(getResources().getString(R.string.concern));
                tv_main_info_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
            }else{
                tv_main_info_concern.setText(getResources().getString(R.string.no_concern));
                tv_main_info_concern.setBackground(getResources().getDrawable(R.drawable.live_user_concern_bg));
            }
        } else {
            ToastUtils.makeCanCloseShortMessage(normalResponseEntity.getMsg());
        }
    }

    private void updateSocialUI(String response) {
        // Page 1 replaces the feed and later pages append; the footer is hidden whether or not
        // parsing succeeded.
        Blog blog = JsonManager.parseJson(response, Blog.class);
        listViewFooter.setVisibility(View.GONE);
        if (blog != null && blog.getCode() == 200) {
            // Saved for onScrollStateChanged to decide whether another page exists.
            total = blog.getData().record_total;
            if (page <= 1) {
                lists.clear();
            }
            lists.addAll(blog.getData().blog_list);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateUI(String response) {
        TaHomePage taHomePage = JsonManager.parseJson(response, TaHomePage.class);
        // Only a parsed response with code 200 and an introduction updates the header; otherwise
        // the header, intro and videos stay as they were.
        if (taHomePage != null && taHomePage.getCode() == 200) {
            TaHomePage.Introduction introduction = taHomePage.getData().introduction;
            if (introduction != null) {
                VolleyManager.loaderImage(path, introduction.path, 400, 400);
                name.setText(introduction.username);
                int user_type = introduction.user_type;
                // user_type 1 and 2 share the teacher icon; other values leave the icon from the
                // layout.
                if(user_type == 0){
                    iv_user_type.setImageResource(R.mipmap.user_part_normal);
                }else if(user_type == 1){
                    iv_user_type.setImageResource(R.mipmap.user_part_teacher);
                }else if(user_type == 2){
                    iv_user_type.setImageResource(R.mipmap.user_part_teacher);
                }
                int rela = introduction.rela;
                // Only rela 1 changes the button; any other value keeps the layout's default label
                // and background.
                if(rela == 1){
                    tv_main_info_concern.setText(getResources().getString(R.string.concern));
                    tv_main_info_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
                }
                int sex = introduction.sex;
                // sex 0 and 1 both get gender_man, 2 gets gender_women, and other values keep the
                // layout image.
                if(sex == 0){
                    iv_sex.setImageResource(R.mipmap.gender_man);
                }else if(sex == 1){
                    iv_sex.setImageResource(R.mipmap.gender_man);
                }else if(sex == 2){
                    iv_sex.setImageResource(R.mipmap.gender_women);
                }
                userId.setText("ID:" + introduction.user_id);
                // The intro and live data are only refreshed here, so they are skipped whenever
                // introduction is null.
                updateIntroUI(introduction);
                List<TaHomePage.DirectSeeding> direct_seeding = taHomePage.getData().direct_seeding;
                updateLiveUI(direct_seeding);
            }
        }
    }

    private void updateLiveUI(final List<TaHomePage.DirectSeeding> direct_seeding) {

        // A null list keeps the previous videos; otherwise the same list instance is refilled so
        // LiveListAdapter keeps pointing at it.
        if (direct_seeding != null) {
            videos.clear();
            videos.addAll(direct_seeding);
            adapter.notifyDataSetChanged();
        }

    }


    private void updateIntroUI(TaHomePage.Introduction introduction) {

        if (introduction != null) {

            // The intro tab's adapter reads remark when it draws, so notifying is enough to show
            // the new text.
            remark = introduction.desc;
            adapter.notifyDataSetChanged();
        }
    }




    @Override
    public void onRefresh() {
        // Resets paging so updateSocialUI clears the feed, then reloads the profile as well.
        page = 1;
        Get(page);
        Get();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change closes the comment bar and keyboard.
        gone();
        // Paging is checked only when scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE) {
            listViewFooter.setVisibility(View.VISIBLE);
            // getCount includes the header and footer rows, so this holds when the footer row is
            // the last visible one.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // Paging stops once the loaded blogs reach record_total. page is incremented
                // before the request and stepped back if that request fails.
                if (lists.size() >= total) {
                    listViewFooter.setVisibility(View.GONE);
                } else {
                    // For example, with total 25 and 20 blogs loaded, this asks for page 2;
                    // updateSocialUI appends the result.
                    Get(++page);
                    listViewFooter.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Loads one page of the user's blogs; the response goes to updateSocialUI through the MY_BLOG
     * request code.
     */
    private void Get(int page) {
        VolleyManager.volleyGet(UrlEntity.MY_BLOG, VolleyManager.getMap("page", String.valueOf(page), "user_id", String.valueOf(currentUserId)), responses, HttpRequestCode.MY_BLOG);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
