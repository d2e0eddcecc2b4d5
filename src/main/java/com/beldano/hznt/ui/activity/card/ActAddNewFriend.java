/*
 * Lists incoming friend requests page by page. get sends a paged GET, and the shared responses
 * callback hands the reply to updateUI, which replaces or extends the list. Stopping the scroll on
 * the last row asks for the next page. loadingPage holds the page in flight and is 0 when idle, so
 * only one page request runs at a time. The same responses object is given to the adapter, which
 * lets a VERIFY_FRIEND response reload page 1.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MyNotificationListAdapter;
import com.beldano.hznt.domain.Msg;
import com.beldano.hznt.interfaces.Notifcation;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.http.UrlEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友: 别人发来的好友申请, 在列表里直接通过验证(由 MyNotificationListAdapter 发出)。
 * 每次回到界面重新加载第一页, 滑到底加载下一页。
 */
public class ActAddNewFriend extends BaseActivity implements AbsListView.OnScrollListener, Notifcation {

    private ListView listView;
    private TextView emptyTv;
    private List<Msg.MsgList> lists = new ArrayList<>();
    private MyNotificationListAdapter adapter;
    /**
     * page is the last page that loaded rows; loadingPage is the page requested, or 0 when none is
     * pending.
     */
    private int page = 1;
    private int loadingPage;

    @Override
    protected int getContentViewId() {
        return R.layout.ui2_add_new_friend;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("新的朋友");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.ui2_new_friend_lv);
        emptyTv = (TextView) findViewById(R.id.ui2_new_friend_empty_tv);
        adapter = new MyNotificationListAdapter(this, lists, responses, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1, which replaces the whole list.
        page = 1;
        get(page);
    }

    private void get(int page) {
        loadingPage = page;
        VolleyManager.volleyGet(UrlEntity.hostUrl(UrlEntity.MY_NEW_FRIEND_MSG_LIST),
                VolleyManager.getMap("page", String.valueOf(page)), responses, 54);
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int what) {
            switch (what) {
                case 54:
                    updateUI(response);
                    break;
                case HttpRequestCode.VERIFY_FRIEND:
                    // 验证通过后刷新
                    get(page = 1);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int what) {
            if (what == 54) {
                // Clearing it lets the next scroll to the bottom retry.
                loadingPage = 0;
            }
        }
    };

    private void updateUI(String response) {
        Msg msg = JsonManager.parseJson(response, Msg.class);
        // Read and cleared before the result is checked, so a bad or non-200 response still frees
        // the next request.
        int requested = loadingPage;
        loadingPage = 0;
        if (msg != null && msg.getCode() == 200 && msg.getData() != null) {
            // Page 1 replaces the list; later pages are appended.
            if (requested <= 1) {
                lists.clear();
                page = 1;
            }
            if (msg.getData().msg_list != null) {
                lists.addAll(msg.getData().msg_list);
                // page advances only when the requested page had rows. Example: with page 2, a
                // scroll asks for page 3. Five rows make page 3; an empty reply keeps page 2, so
                // the next scroll asks for page 3 again.
                if (requested > 1 && !msg.getData().msg_list.isEmpty()) {
                    page = requested;
                }
            }
            adapter.notifyDataSetChanged();
        }
        // Decided from the list after every list response, failed ones included, so the old rows
        // stay visible when a reload fails.
        emptyTv.setVisibility(lists.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // Runs only when no request is pending, scrolling has stopped and the last row (position
        // count - 1) is visible.
        if (loadingPage == 0 && state == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
            get(page + 1);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    @Override
    public void accept(int position) {
    }
}
