/*
 * Shows anchors matching a search keyword that arrives through update from
 * UpdateLiveSearchObserver, in a list that supports refresh and paging. A keyword only triggers a
 * request while the fragment is visible and its adapter exists. Otherwise it is kept, and
 * setUserVisibleHint fetches it later if it differs from preKeyWord, the keyword of the last
 * reply. Replies tagged 194 fill the list in updateUI. Tapping an anchor with live_status 1
 * fetches room info under code 41 and enters the room. Any other anchor opens LiveBroadcastInfo.
 */
package com.beldano.hznt.ui.activity.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveInfo;
import com.beldano.hznt.ui.activity.find.LiveBroadcastInfo;
import com.beldano.hznt.ui.activity.live.adapter.LiveFrushLiverAtapter;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.observer.UpdateLiveSearchObserver;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.IntentUtils;
import com.beldano.myutil.entity.LiveBrushLiver;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.Map;

public class LiveSearchAnchorFragment extends BaseFragment implements UpdateLiveSearchObserver, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, ItemClickListener {
    private final String TAG = LiveSearchAnchorFragment.class.getSimpleName();
    private View view;
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LiveFrushLiverAtapter adapter;
    private int page;
    /**
     * mStrKeyWord is the current search term and is never null. preKeyWord is the term whose reply
     * updateUI last handled.
     */
    private String preKeyWord = "", mStrKeyWord = "";
    private IntentUtils mIntentUtils;
    /**
     * Mirrors the last setUserVisibleHint value; update sends a request only when it is true.
     */
    private boolean isVisibleToUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        // Built here from the host activity and used by enterLiveRoom to open the room.
        mIntentUtils = new IntentUtils(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_anchor, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        adapter = new LiveFrushLiverAtapter(getActivity(), this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // The header and footer colours match FrgLiveCenterVideo's footer.
        mRecyclerView.setHeaderViewColor(R.color.custom_gray_color, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.custom_gray_color, R.color.dark, android.R.color.white);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: update("abc") while hidden only stores the term. When shown, preKeyWord ""
        // differs from "abc", so page 1 is fetched. Once that reply sets preKeyWord to "abc",
        // showing the tab again sends no request.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            LogUtil.i(TAG, "mStrKeyWord:" + mStrKeyWord);
            // adapter is null until onActivityCreated, so visibility changes before then do
            // nothing.
            if (adapter != null) {
                if (TextUtils.isEmpty(mStrKeyWord)) {
                    adapter.clear();
                } else if (!preKeyWord.equals(mStrKeyWord)) {
                    page = 1;
                    Get(page);
                }
            }
        }
    }

    private void Get(int page) {
        // The keyword may be empty when onRefresh or onLoadMore sends it.
        Map<String, String> params = HttpManager.getMap("keyword", mStrKeyWord, "page", String.valueOf(page));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/search_anchor"), params, responses, 194);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            if (requestCode == 194) {
                LogUtil.i(TAG, "onResponse:" + s);
                updateUI(s);
            } else if (requestCode == 41) {//加入直播间
                enterLiveRoom(s);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            // The null check covers errors that arrive before initViews has found the list.
            if (requestCode == 194 && mRecyclerView != null) {
                mRecyclerView.refreshComplete(10);
            }
            ToastUtils.makeShortMessage("网络请求失败，请重试");
        }
    };

    private void updateUI(String s) {
        // preKeyWord is set before parsing, so a reply without code 200 still marks the term as
        // fetched.
        preKeyWord = mStrKeyWord;
        if (adapter != null) {
            // Ends the refresh or load-more indicator before the body is read.
            mRecyclerView.refreshComplete(10);
            LiveBrushLiver liveParent = ParseJsonEntity.parseJson(s, LiveBrushLiver.class);
            if (liveParent != null && liveParent.getCode() == 200) {
                LogUtil.i(TAG, "onResponse:" + liveParent);
                // The first page clears the earlier list whether or not rows arrive.
                if (!liveParent.getData().list.isEmpty()) {
                    LogUtil.i(TAG, "onResponse 2:" + liveParent.getData().list.size());
                    if (page == 1) {
                        adapter.clear();
                    }
                    adapter.addAllAndRefresh(liveParent.getData().list);
                    // Example: page 1 returns rows, so page becomes 2 for the next load-more.
                    page++;
                } else {
                    if (page == 1) {
                        adapter.clear();
                    }
                    // An empty first page only clears the list. An empty later page marks the end
                    // so load-more stops.
                    if (page != 1 && mRecyclerView != null) {
                        mRecyclerView.setNoMore(true);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(Object object) {
        LiveBrushLiver.Liver data = (LiveBrushLiver.Liver) object;
        if (data != null) {
            LogUtil.i(TAG, "onItemClick:" + data.user_id);
            // Anchors with live_status 1 go through the room-info request. Others open
            // LiveBroadcastInfo, which gets the item serialized under "live_video".
            if (data.live_status == 1) {
                getLiveDetailInfo(data);
            } else {
                Intent intent = new Intent(MyApplication.getInstance(), LiveBroadcastInfo.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("live_video", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取直播详细直播信息
     */
    private void getLiveDetailInfo(LiveBrushLiver.Liver mLiveInfor) {
        // With no article_id no request is sent; the user sees a toast instead.
        if (mLiveInfor == null || TextUtils.isEmpty(mLiveInfor.article_id)) {
            Toast.makeText(getActivity(), "未获取到用户信息", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = HttpManager.getMap("article_id", mLiveInfor.article_id);
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_info"), map, responses, 41);
    }

    /**
     * 加入直播间
     */
    private void enterLiveRoom(String json) {
        LogUtil.i(TAG, "enterLiveRoom 1:" + json);
        LiveInfo info = JsonManager.parseJson(json, LiveInfo.class);
        if (info != null) {
            if (info.getCode() == 200) {
                // On code 200 IntentUtils opens the room with the parsed info; otherwise the
                // server message is shown.
                mIntentUtils.startActivity(info);
            } else {
                ToastUtils.makeShortMessage(info.getMsg());
            }
        }
    }

    @Override
    public void onLoadMore() {
        Get(page);
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 with the current keyword. Unlike update, it sends the request even when
        // the keyword is empty.
        adapter.clear();
        page = 1;
        Get(page);
    }

    @Override
    public void update(String keyWord) {
        LogUtil.i(TAG, "update 1:" + keyWord);
        // Null or empty input is stored as "", which keeps the equals check in setUserVisibleHint
        // free of null.
        if (TextUtils.isEmpty(keyWord)) {
            mStrKeyWord = "";
        } else {
            mStrKeyWord = keyWord;
        }
        // The list is cleared on every visible update. An empty term stops there, and any other
        // term starts again at page 1.
        if (isVisibleToUser && adapter != null) {
            LogUtil.i(TAG, "update 2:" + keyWord);
            adapter.clear();
            if (TextUtils.isEmpty(mStrKeyWord)) {
                return;
            }
            page = 1;
            Get(page);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
