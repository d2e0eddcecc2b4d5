/*
 * Shows one blog post, fetched by the "blog_id" extra, as the single row of a list drawn by
 * FriendSocialAdapter, which calls back through CommentMembers for user actions. Comments, likes
 * and comment deletions are first applied to the local list and redrawn, then posted. Any error on
 * those posts triggers Get, which reloads the post from the server. Replying takes two steps:
 * addReply(int) or replyReply stores the target indices and reply type and opens the input row,
 * then the send button calls addReply() to read them. Deleting the post changes nothing locally
 * and reloads once the server succeeds.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.FriendSocialAdapter;
import com.beldano.hznt.domain.Blog;
import com.beldano.hznt.domain.BlogDetail;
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

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class BologDetail extends BaseActivity implements CommentMembers, View.OnClickListener, TextWatcher{
    private TextDrawable rt;
    private ListView listView;
    private EditText editText;
    private int blog_id;
    /**
     * 0 means a comment on the post, 1 means a reply to an existing comment. It is set by
     * addReply(int) and replyReply and read by addReply().
     */
    private int REPLY_TYPE = 0;
    private List<Blog.BlogList> lists;
    private FriendSocialAdapter adapter;
    /**
     * p1 indexes the post in lists. p2 indexes the target comment in that post's discuss_list and
     * is used only when REPLY_TYPE is 1.
     */
    private int p1, p2;
    private ImageView head_pic;
    private TextView name;

    /**
     * DEL_BLOG success reloads the post and BLOG_DETAIL replaces it. Successful like and comment
     * posts need no handling, because the local list already holds the change.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String json, int type) {
            switch (type) {
                case HttpRequestCode.DEL_BLOG:
                    Get();
                    break;
                case HttpRequestCode.BLOG_DETAIL:
                    updateUI(json);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError errow, int type) {
            switch (type) {
                // A failed comment, like or delete reloads the detail so the local change is
                // replaced by the server state.
                case HttpRequestCode.ADD_PRAISE:
                case HttpRequestCode.DEL_PRAIST:
                case HttpRequestCode.ADD_REPLY:
                case HttpRequestCode.DEL_REPLY:
                    Get();
                    break;
            }
        }


    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolog_detail);
        // initViews must come first, because initDatas writes to name and head_pic. initDatas must
        // run before the adapter is built, because it creates lists.
        initViews();
        initDatas();

        adapter = new FriendSocialAdapter(MyApplication.getInstance(),lists,this);
        listView.setAdapter(adapter);

        rt.setOnClickListener(this);
        editText.addTextChangedListener(this);

        Get();
    }

    private void initViews() {
        rt = (TextDrawable) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        editText = (EditText) findViewById(R.id.et_comment);
        head_pic = (ImageView) findViewById(R.id.head_pic);
        name = (TextView) findViewById(R.id.name);
    }

    private void initDatas() {

        // Defaults to 0 when the extra is absent; Get then sends no request and the list stays
        // empty.
        blog_id = getIntent().getIntExtra("blog_id",0);

        lists = new ArrayList<>();
        name.setText(MyApplication.getUserInfo().getNickname());

        // The current user's avatar is loaded at 200 by 200 into the header.
        VolleyManager.loaderImage(head_pic, MyApplication.getUserInfo().getHead_pic(), 200, 200);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.btn_send:
                // addReply must run before gone, because gone clears the EditText that addReply
                // reads.
                addReply();
                gone();
                break;
        }
    }

    private void addReply() {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            // Both branches add the comment to the local list and refresh before the POST is sent.
            // The UI shows it at once; on error the detail is fetched again to drop the local
            // change.
            if (REPLY_TYPE == 0) {
                // p1 comes from the most recent addReply(int) call. The post's discuss_list is
                // created on its first comment.
                Blog.BlogList friends = lists.get(p1);
                if (friends.discuss_list == null) {
                    friends.discuss_list = new ArrayList<>();
                }
                List<Blog.DiscussList> discuss_list = friends.discuss_list;
                Blog.DiscussList dl = new Blog.DiscussList();
                dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
                dl.nickname = MyApplication.getUserInfo().getNickname();
                dl.content = editText.getText().toString();
                discuss_list.add(dl);
                adapter.notifyDataSetChanged();
                // A top-level comment sends only blog_id and content.
                VolleyManager.volleyPost(UrlEntity.ADD_REPLY,VolleyManager.getMap("blog_id",String.valueOf(friends.blog_id),
                        "content",editText.getText().toString()),responses,HttpRequestCode.ADD_REPLY);
            } else {
                Blog.BlogList friends = lists.get(p1);
                if (friends.discuss_list == null) {
                    friends.discuss_list = new ArrayList<>();
                }
                List<Blog.DiscussList> discuss_list = friends.discuss_list;
                Blog.DiscussList dl = new Blog.DiscussList();
                dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
                dl.nickname = MyApplication.getUserInfo().getNickname();
                dl.content = editText.getText().toString();
                // The new entry is appended at the end, so p2 still points at the target comment
                // when the POST below reads its user_id and reply_id.
                dl.reply_user_nickname = discuss_list.get(p2).nickname;
                discuss_list.add(dl);
                adapter.notifyDataSetChanged();
                VolleyManager.volleyPost(UrlEntity.ADD_REPLY,VolleyManager.getMap("blog_id",String.valueOf(friends.blog_id),
                        "content",editText.getText().toString(),"reply_user_id",String.valueOf(discuss_list.get(p2).user_id),
                        "reply_id_parent",String.valueOf(discuss_list.get(p2).reply_id)),responses,HttpRequestCode.ADD_REPLY);
            }
            // Clearing the text fires onTextChanged with an empty string, which disables the send
            // button again.
            editText.setText("");
        }
    }

    /**
     * Hides the input row, clears the text and the reply hint, and hides the keyboard using the
     * window token of the focused view.
     */
    private void gone() {
        findViewById(R.id.re_edittext).setVisibility(View.GONE);
        editText.setText("");
        editText.setHint("");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void addReply(int p) {
        REPLY_TYPE = 0;
        this.p1 = p;
        findViewById(R.id.re_edittext).setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        editText.requestFocus();
    }

    @Override
    public void addPraise(int p) {
        // Adds the current user to the post's likes as a DiscussList entry. Unlike addReply, this
        // method does not create the list, so praise_list must already exist.
        Blog.BlogList blogList = lists.get(p);
        List<Blog.DiscussList> praise_list = blogList.praise_list;
        Blog.DiscussList dl = new Blog.DiscussList();
        dl.user_id = new Integer(MyApplication.getUserInfo().getUser_id());
        dl.nickname = MyApplication.getUserInfo().getNickname();
        praise_list.add(dl);
        adapter.notifyDataSetChanged();
        VolleyManager.volleyPost(UrlEntity.ADD_PRAISE,VolleyManager.getMap("blog_id",String.valueOf(blogList.blog_id)),responses,HttpRequestCode.ADD_PRAISE);
    }

    @Override
    public void delPraise(int p) {
        Blog.BlogList blogList = lists.get(p);
        List<Blog.DiscussList> praise_list = blogList.praise_list;
        // Removes only the first entry whose user_id matches the current user. If none matches,
        // the list is unchanged but the POST is still sent.
        for (int i = 0; i < praise_list.size(); i++) {
            if (praise_list.get(i).user_id == new Integer(MyApplication.getUserInfo().getUser_id()).intValue()) {
                praise_list.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        VolleyManager.volleyPost(UrlEntity.DEL_PRAIST,VolleyManager.getMap("blog_id",String.valueOf(blogList.blog_id)),responses,HttpRequestCode.DEL_PRAIST);
    }

    @Override
    public void delReply(final int p1, final int p2) {
        // A dialog with a single item; choosing it deletes the comment at p1, p2.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] s = {"删除"};
        builder.setItems(s, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The entry is read before it is removed, so its reply_id is still available for
                // the request.
                Blog.DiscussList discussList = lists.get(p1).discuss_list.get(p2);
                lists.get(p1).discuss_list.remove(p2);
                adapter.notifyDataSetChanged();
                VolleyManager.volleyPost(UrlEntity.DEL_REPLY,VolleyManager.getMap("reply_id",String.valueOf(discussList.reply_id)),responses,HttpRequestCode.DEL_REPLY);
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
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        editText.requestFocus();
        // The hint shows a fixed prefix followed by the nickname of the comment being answered.
        Blog.DiscussList discussList = lists.get(p1).discuss_list.get(p2);
        editText.setHint("回复：" + discussList.nickname);
    }

    @Override
    public void lookCard(int p) {
        Intent intent = new Intent(this,CardAllInfo.class);
        CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
        Blog.BlogList friend = lists.get(p);
        // The post's share_id is sent as the card_id of the card to show.
        cardInfo.card_id = friend.share_id;
        cardInfo.nickname = friend.nickname;
        intent.putExtra("user", cardInfo);
        startActivity(intent);
    }

    @Override
    public void lookVideo(int p) {
        Blog.BlogList friend = lists.get(p);
        String url = "";
        // media_list holds a single URL here. If it is longer than four characters and starts with
        // "http", it is used as is; otherwise IMAGEHOST is put in front, so "v/a.mp4" becomes
        // IMAGEHOST + "v/a.mp4". With four characters or fewer the player still opens, with an
        // empty url.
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
    public void toFriendBlog(int p) {

    }

    @Override
    public void lookImage(int p1, int p2) {
        Blog.BlogList friend = lists.get(p1);
        // media_list is a comma-separated list of image paths, and p2 is the index of the tapped
        // image; for example "a.jpg,b.jpg" with p2 = 1 opens the pager on b.jpg.
        String[] split = friend.media_list.split(",");
        ArrayList<String> arrayList = new ArrayList<String>();
        for (String s : split) {
            arrayList.add(s);
        }
        Intent intent = new Intent(MyApplication.getInstance(),
                ImagePagerActivity.class);
        intent.putExtra("image_urls", arrayList);
        intent.putExtra("image_index", p2);
        startActivity(intent);
    }

    @Override
    public void lookSoftWen(int p) {
        Blog.BlogList friend = lists.get(p);
        Intent intent = new Intent(MyApplication.getInstance(), SoftWenInfo.class);
        // The post's share_id is passed as the article id.
        intent.putExtra("article_id", friend.share_id);
        startActivity(intent);
    }

    @Override
    public void report(int p) {
        // This local blog_id hides the field and is the id of the reported row.
        int blog_id = lists.get(p).blog_id;
        Intent intent = new Intent(MyApplication.getInstance(),
                ReportTypeList.class);
        intent.putExtra("blog_id", blog_id);
        startActivity(intent);
    }

    @Override
    public void lookGoodMembers(int p) {

    }

    @Override
    public void delBlog(int p) {
        int blog_id = lists.get(p).blog_id;
        // Nothing is removed locally; on success the DEL_BLOG response runs Get, which reloads the
        // post.
        VolleyManager.volleyPost(UrlEntity.DEL_BLOG,VolleyManager.getMap("blog_id",String.valueOf(blog_id)),responses,HttpRequestCode.DEL_BLOG);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String st = s.toString();
        // The send button is enabled only while the input holds text, and its background switches
        // between two fixed colours.
        if (st.length() == 0) {
            findViewById(R.id.btn_send).setBackgroundColor(0xffcfcdcd);
            findViewById(R.id.btn_send).setEnabled(false);
        } else {
            findViewById(R.id.btn_send).setBackgroundColor(0xff4bc221);
            findViewById(R.id.btn_send).setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void Get() {
        // No request is sent unless blog_id is positive, as when the extra is missing.
        if (blog_id > 0) {
            VolleyManager.volleyGet(UrlEntity.BLOG_DETAIL,VolleyManager.getMap("blog_id",String.valueOf(blog_id)),responses,HttpRequestCode.BLOG_DETAIL);
        }
    }

    private void updateUI(String json) {
        BlogDetail blog = JsonManager.parseJson(json, BlogDetail.class);
        // On code 200 the list is emptied and given the single returned post, so it never holds
        // more than one post after a load. A parse failure or any other code leaves the list
        // unchanged.
        if (blog != null && blog.getCode() == 200) {
            lists.clear();
            lists.add(blog.getData().blog);
            adapter.notifyDataSetChanged();
        }
    }
}
