/*
 * Searches the server for users by keyword and lists the matches so one can be opened. Each edit
 * in searchEt hides the old results and copies the text into a prompt row. Tapping that row calls
 * findFriend, which posts the keyword with request code 26. The shared responses callback then
 * refills searchFriendInfoList and refreshes SearchListAdapter, or shows no_user_tv when the list
 * is empty or the code is not 200. The adapter renders that same list, and tapping a row opens
 * CardInfoActivity with the user's id.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ChatFriendInfo;
import com.beldano.hznt.domain.ChatSearchFriend;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.statusutils.StatusBarUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, text-change and touch listener, so one instance serves the cancel button,
 * the prompt row and the search field.
 */
public class ActChatAddFriend extends BaseActivity implements View.OnClickListener, android.text.TextWatcher, View.OnTouchListener {
    private String TAG = getClass().getSimpleName();
    private TextView cancel_tv, no_user_tv;
    private LinearLayout show_search_llyt;
    private TextView search_tv;
    private EditText searchEt;

    private SearchListAdapter searchListAdapter;
    private ListView listView;
    /**
     * Rows shown by SearchListAdapter. Only a code-200 reply with a non-empty list replaces its
     * contents; an empty or failed reply leaves the old entries in it while the list view stays
     * hidden.
     */
    private List<ChatSearchFriend.SearchFriendInfo> searchFriendInfoList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, R.color.translucent);
        // initViews must come before initListView, which calls setAdapter on the listView field
        // that initViews assigns; in the other order that call would hit a null field.
        initViews();
        initData();
        initListView();
    }

    private void initListView() {
        this.searchListAdapter = new SearchListAdapter();
        this.listView.setAdapter(this.searchListAdapter);
    }

    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        show_search_llyt = (LinearLayout) findViewById(R.id.show_search_llyt);
        this.cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        this.search_tv = (TextView) findViewById(R.id.search_tv);
        this.no_user_tv = (TextView) findViewById(R.id.no_user_tv);
        listView = (ListView) findViewById(R.id.listview);
        this.cancel_tv.setOnClickListener(this);
        show_search_llyt.setOnClickListener(this);
        this.searchEt = (EditText) findViewById(R.id.search_et);
        this.searchEt.setHint(getString(R.string.chat_new_friend_search_tips));
        this.searchEt.setOnTouchListener(this);
        this.searchEt.addTextChangedListener(this);
    }

    private void initData() {
        // Sets the inherited mContext to this activity; getView later passes it to GlideUtils when
        // loading avatars.
        mContext = this;
    }


    /**
     * One callback for every request sent from this screen; onResponse tells replies apart by the
     * int code given to volleyPost. onErrorResponse does nothing, so a failed request leaves the
     * views as onTextChanged and onClick left them.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        public void onErrorResponse(VolleyError error, int what) {
        }

        public void onResponse(String response, int what) {
            // Code 26 is what findFriend sends. An unparsable reply (null) changes nothing. Code
            // 200 with rows shows the list, and code 200 with no rows shows no_user_tv with its
            // current text. Any other code shows no_user_tv with a failure message.
            if (what == 26) {
                LogUtil.i(TAG, "onResponse:" + response);
                ChatSearchFriend chatSearchFriend = JsonManager.parseJson(response, ChatSearchFriend.class);
                if (chatSearchFriend != null) {
                    if (chatSearchFriend.getCode() == 200) {
                        if (!chatSearchFriend.getData().list.isEmpty()) {
                            LogUtil.i(TAG, "chatSearchFriend 1");
                            if (listView.getVisibility() != View.VISIBLE) {
                                LogUtil.i(TAG, "chatSearchFriend 2");
                                listView.setVisibility(View.VISIBLE);
                            }
                            // Clearing before addAll makes a new search replace the previous
                            // results instead of appending to them; notifyDataSetChanged then
                            // makes the ListView call getCount and getView again.
                            searchFriendInfoList.clear();
                            searchFriendInfoList.addAll(chatSearchFriend.getData().list);
                            LogUtil.i(TAG, "chatSearchFriend 3:" + searchFriendInfoList.size());
                            searchListAdapter.notifyDataSetChanged();
                        } else {
                            no_user_tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        no_user_tv.setVisibility(View.VISIBLE);
                        no_user_tv.setText("搜索失败");
                    }
                }
            } else if (what == 196) {
                LogUtil.i(TAG, "onResponse 3:" + response);
                ChatFriendInfo chatFriendInfo = JsonManager.parseJson(response, ChatFriendInfo.class);
                LogUtil.i(TAG, "onResponse 4:" + chatFriendInfo);
                if (chatFriendInfo != null) {
                    chatFriendInfo.getCode();
                }
            }
        }
    };

    /**
     * Cancel closes the screen. Tapping the prompt row searches for the text it shows, which
     * onTextChanged copied from the last non-empty input. The row is then hidden, so the same
     * keyword cannot be sent again until the field changes.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                finish();
                return;
            case R.id.show_search_llyt:
                if (!TextUtils.isEmpty(search_tv.getText().toString()))
                    findFriend(search_tv.getText().toString());
                show_search_llyt.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listView.getVisibility() != View.GONE)
            listView.setVisibility(View.GONE);
        if (no_user_tv.getVisibility() != View.GONE)
            no_user_tv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(s.toString())) {
            if (show_search_llyt.getVisibility() != View.VISIBLE) {
                show_search_llyt.setVisibility(View.VISIBLE);
            }
            search_tv.setText(s.toString());
        } else {
            if (show_search_llyt.getVisibility() != View.GONE) {
                show_search_llyt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return false;
    }


    /**
     * Posts the keyword as the only form field, named "keyword"; the reply comes back to responses
     * with code 26.
     */
    private void findFriend(String keyword) {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/search_friend"), HttpManager.getMap("keyword", keyword), this.responses, 26);
    }


    /**
     * Reads searchFriendInfoList directly, so it shows whatever the latest successful search
     * stored there; item ids are just positions.
     */
    public class SearchListAdapter extends BaseAdapter {


        /**
         * Holds a row's three child views and stores itself as the row's tag, so a recycled row
         * skips the findViewById lookups.
         */
        private class ViewHolder {
            ImageView headIv;
            TextView title, phoneTv;

            public ViewHolder(View convertView) {
                this.headIv = (ImageView) convertView.findViewById(R.id.head_pic);
                this.title = (TextView) convertView.findViewById(R.id.tv_name);
                this.phoneTv = (TextView) convertView.findViewById(R.id.phone);
                convertView.setTag(this);
            }
        }

        public int getCount() {
            return searchFriendInfoList.size();
        }

        public ChatSearchFriend.SearchFriendInfo getItem(int position) {
            return searchFriendInfoList.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // With no recycled row, a new one is inflated and gets a holder; otherwise the holder
            // saved in its tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(ActChatAddFriend.this).inflate(R.layout.item_chat_search_friend, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ChatSearchFriend.SearchFriendInfo searchFriendInfo = getItem(position);
            // Name and phone are set only when non-empty; an empty value leaves whatever text the
            // view already holds.
            if (!TextUtils.isEmpty(searchFriendInfo.getUsername())) {
                holder.title.setText(searchFriendInfo.getUsername());
            }
            if (!TextUtils.isEmpty(searchFriendInfo.getMobile())) {
                holder.phoneTv.setText(searchFriendInfo.getMobile());
            }
            GlideUtils.loadCircleImageView(mContext, holder.headIv, searchFriendInfo.head_pic);
            // A new listener is attached on each bind and captures this position's item, so a
            // recycled row opens the user it now shows. The tap sets the item's source to 1 and
            // opens CardInfoActivity with its user_id.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    searchFriendInfo.source = 1;
                    CardInfoActivity.start(ActChatAddFriend.this, searchFriendInfo.user_id);
                }
            });
            return convertView;
        }
    }


    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void setupTitleLayout() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_add_friend;
    }
}
