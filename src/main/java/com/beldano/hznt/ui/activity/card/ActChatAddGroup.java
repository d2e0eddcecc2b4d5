/*
 * Searches the server for chat groups by keyword and lists the matches so one can be opened. Each
 * edit hides old results and echoes non-empty text into the show_search_group row. Tapping that
 * row posts the keyword to search_group with request code 364. The responses callback refills
 * groupList and refreshes SearchListAdapter on a non-empty code-200 reply, and otherwise shows
 * no_user_tv. Tapping a listed group opens GroupDetailActivity with its id in the "groupId" extra.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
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
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.entity.GroupEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.statusutils.StatusBarUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for clicks, text changes and touches itself, so the cancel button, prompt
 * row and search field all call back into this one instance.
 */
public class ActChatAddGroup extends BaseActivity implements View.OnClickListener, android.text.TextWatcher, View.OnTouchListener {
    private String TAG = getClass().getSimpleName();
    private TextView cancel_tv, no_user_tv;
    private LinearLayout show_search_llyt;
    private TextView search_tv;
    private EditText searchEt;
    private SearchListAdapter searchListAdapter;
    private ListView listView;
    /**
     * Source for SearchListAdapter. Only a code-200 reply with a non-empty list replaces it; other
     * replies leave the last results in it while the list stays hidden.
     */
    private List<GroupEntity.ResultEntity.Group> groupList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, R.color.translucent);
        // Order matters: initListView sets the adapter on listView, which stays null until
        // initViews has found it.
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
        // The prompt row here has id show_search_group, the same id onClick switches on. If the
        // two ever differ, taps on the row fall to default and do nothing.
        show_search_llyt = (LinearLayout) findViewById(R.id.show_search_group);
        this.cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        this.search_tv = (TextView) findViewById(R.id.search_tv);
        this.no_user_tv = (TextView) findViewById(R.id.no_user_tv);
        listView = (ListView) findViewById(R.id.listview);
        this.cancel_tv.setOnClickListener(this);
        show_search_llyt.setOnClickListener(this);
        this.searchEt = (EditText) findViewById(R.id.search_et);
        this.searchEt.setHint(getString(R.string.chat_new_group_search_tips));
        this.searchEt.setOnTouchListener(this);
        this.searchEt.addTextChangedListener(this);
    }

    private void initData() {
        // Gives the inherited mContext this activity; getView uses it when loading group pictures
        // through GlideUtils.
        mContext = this;
    }


    /**
     * Single callback for every request this screen sends, told apart by the int code passed to
     * volleyPost. onErrorResponse is empty, so a network failure leaves the screen unchanged.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        public void onErrorResponse(VolleyError error, int what) {
        }

        public void onResponse(String response, int what) {
            // Only code 364, sent by findFriend, is handled. A null parse does nothing, and code
            // 200 with groups shows the list. Code 200 with none shows no_user_tv as laid out, and
            // any other code shows it with a failure message.
            if (what == 364) {
                LogUtil.e("=============SEARCH_GROUP============", "onResponse:" + response);
                GroupEntity chatSearchFriend = JsonManager.parseJson(response, GroupEntity.class);
                if (chatSearchFriend != null) {
                    if (chatSearchFriend.getCode() == 200) {
                        if (!chatSearchFriend.getData().getList().isEmpty()) {
                            LogUtil.i(TAG, "chatSearchFriend 1");
                            if (listView.getVisibility() != View.VISIBLE) {
                                LogUtil.i(TAG, "chatSearchFriend 2");
                                listView.setVisibility(View.VISIBLE);
                            }
                            // Emptying groupList before addAll keeps each search from stacking on
                            // the previous one; notifyDataSetChanged then redraws the rows from
                            // the new contents.
                            groupList.clear();
                            groupList.addAll(chatSearchFriend.getData().getList());
                            LogUtil.i(TAG, "chatSearchFriend 3:" + groupList.size());
                            searchListAdapter.notifyDataSetChanged();
                        } else {
                            no_user_tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        no_user_tv.setVisibility(View.VISIBLE);
                        no_user_tv.setText("搜索失败");
                    }
                }
            }
        }
    };

    /**
     * Cancel finishes the activity. The prompt row starts a search for the text onTextChanged last
     * copied into search_tv, then hides itself. It reappears only on the next non-empty edit.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                finish();
                return;
            case R.id.show_search_group:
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
     * Posts the keyword as form field "keyword" to the search_group endpoint; the reply reaches
     * responses with code 364.
     */
    private void findFriend(String keyword) {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/search_group"), HttpManager.getMap("keyword", keyword), this.responses, 364);
    }


    /**
     * Reads groupList in place, so notifyDataSetChanged after a refill is enough to show new
     * results; each item's id is its position.
     */
    public class SearchListAdapter extends BaseAdapter {


        /**
         * Caches a row's picture, name and id views and stores itself as the row's tag, so
         * recycled rows reuse them.
         */
        private class ViewHolder {
            ImageView group_pic;
            TextView tv_group_name, tv_group_id;

            public ViewHolder(View convertView) {
                this.group_pic = (ImageView) convertView.findViewById(R.id.group_pic);
                this.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
                this.tv_group_id = (TextView) convertView.findViewById(R.id.tv_group_id);
                convertView.setTag(this);
            }
        }

        public int getCount() {
            return groupList.size();
        }

        public GroupEntity.ResultEntity.Group getItem(int position) {
            return groupList.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means nothing can be recycled, so a row is inflated and given a
            // holder; otherwise the holder comes from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ActChatAddGroup.this).inflate(R.layout.item_chat_search_group, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GroupEntity.ResultEntity.Group group = getItem(position);
            // Group name and id are written only when non-empty; an empty value leaves the text
            // the view already had.
            if (!TextUtils.isEmpty(group.getGroup_name())) {
                holder.tv_group_name.setText(group.getGroup_name());
            }
            if (!TextUtils.isEmpty(group.getGroup_id())) {
                holder.tv_group_id.setText(group.getGroup_id());
            }
            GlideUtils.loadCircleImageView(mContext, holder.group_pic, group.getHead_pic());
            // Each bind attaches a fresh listener bound to this position's group, so a recycled
            // row opens the group it currently shows. The group id is passed as the "groupId"
            // extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    Intent intent = new Intent(ActChatAddGroup.this, GroupDetailActivity.class);
                    intent.putExtra("groupId", group.getGroup_id());
                    startActivity(intent);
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
        return R.layout.activity_chat_add_group;
    }
}
