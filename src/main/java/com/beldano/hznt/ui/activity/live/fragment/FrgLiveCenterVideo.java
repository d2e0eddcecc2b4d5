/*
 * Shows a pageable list of recorded live videos for one status value, and lets the user either
 * pick a recording for the hosting screen or play it. newInstance stores a type in the arguments,
 * initDatas turns it into status, and initViews builds the list. Each onResume then fetches page 1
 * through Get. The reply, tagged 338, reaches updateUI, which clears the list on page 1, appends
 * the rows and moves page forward. Pull-to-refresh and load-more reuse Get with the same page
 * counter.
 */
package com.beldano.hznt.ui.activity.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveInfo;
import com.beldano.hznt.domain.LiveRecordListBeen;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.live.activity.ActLiveVideoCenter;
import com.beldano.hznt.ui.activity.live.adapter.LiveRecordVideoListAdapter;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.IntentUtils;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.Map;

public class FrgLiveCenterVideo extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, ItemClickListener, LazyFragmentPagerAdapter.Laziable {
    private final String TAG = FrgLiveCenterVideo.class.getSimpleName();
    /**
     * Argument key written by newInstance and read back by initDatas.
     */
    public static String TITLE_TYPE = "type";
    private View view;
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LiveRecordVideoListAdapter adapter;
    /**
     * Next page to request: reset to 1 by onResume, onRefresh and successful 339/368 replies, and
     * advanced by updateUI after each non-empty page.
     */
    private int page;
    /**
     * Sent as the status parameter of every list request; it stays 0 unless the arguments hold a
     * type from 1 to 3.
     */
    private int status = 0;

    public static FrgLiveCenterVideo newInstance(int titleType) {
        FrgLiveCenterVideo contentFragment = new FrgLiveCenterVideo();
        Bundle bundle = new Bundle();
        bundle.putInt(TITLE_TYPE, titleType);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    /**
     * Only types 0 to 3 are copied. Any other value, or missing arguments, leaves status at 0.
     */
    private void initDatas() {
        if (getArguments() != null) {
            int type = getArguments().getInt(TITLE_TYPE);
            if (type == 0) {
                status = 0;
            } else if (type == 1) {
                status = 1;
            } else if (type == 2) {
                status = 2;
            } else if (type == 3) {
                status = 3;
            }
        }
    }

    private IntentUtils mIntentUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Used only by enterLiveRoom to open a live room.
        mIntentUtils = new IntentUtils(getActivity());
        view = inflater.inflate(R.layout.fragment_live_recommend, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated finishes before onResume, so status is set and the adapter exists by
        // the time the first Get reply reaches updateUI.
        initDatas();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads from page 1 every time the fragment resumes, for example after coming
        // back from the player.
        page = 1;
        Get(page);
    }

    private void initViews() {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setFooterViewColor(R.color.custom_gray_color, R.color.dark, android.R.color.white);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets this fragment as its item click listener and the same responses
        // callback that handles this fragment's requests.
        adapter = new LiveRecordVideoListAdapter(this, responses);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
    }

    private void Get(int page) {
        // Example: status 2 on the third page posts page=3 and status=2.
        Map<String, String> map = HttpManager.getMap("page", String.valueOf(page), "status", String.valueOf(status));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live_other/my_live_record"), map, responses, 338);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            LogUtil.e("============s============", s);
            // 338 is the tag Get uses for the list request.
            if (requestCode == 338) {
                updateUI(s);
            } else if (requestCode == 339) {
                ParentDoamin parentDoamin = JsonManager.parseJson(s, ParentDoamin.class);
                if (parentDoamin != null) {
                    ToastUtils.makeShortMessage(parentDoamin.getMsg());
                    if (parentDoamin.getCode() == 200) {
                        page = 1;
                        Get(page);
                    }
                }
            } else if (requestCode == 368) {
                ParentDoamin parentDoamin = JsonManager.parseJson(s, ParentDoamin.class);
                if (parentDoamin != null) {
                    ToastUtils.makeShortMessage(parentDoamin.getMsg());
                    if (parentDoamin.getCode() == 200) {
                        page = 1;
                        Get(page);
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            if (requestCode == 338) {
                // Only the list request ends the refresh or load-more indicator here; every failed
                // request shows the timeout toast.
                mRecyclerView.refreshComplete(20);
            }
            ToastUtils.makeLongMessage("连接网络超时");
        }
    };

    private void updateUI(String s) {
        LogUtil.i(TAG, "updateUI:" + s);
        // The indicator is closed before parsing, so it stops even if the reply cannot be read.
        mRecyclerView.refreshComplete(20);
        // page is still the number that was requested, so only a first-page reply replaces the
        // list.
        if (page == 1) {
            adapter.clear();
        }
        try {
            LiveRecordListBeen liveRecordList = JsonManager.parseJson(s, LiveRecordListBeen.class);
            if (liveRecordList != null && liveRecordList.getData() != null) {
                adapter.addAll(liveRecordList.getData());
                // Example: page 1 returns 20 rows, so page becomes 2 and the next load-more asks
                // for page 2. If page 2 comes back empty, page stays 2 and the footer is switched
                // to no more.
                if (liveRecordList.getData().size() > 0) {
                    page++;
                } else {
                    if (page != 1) {
                        mRecyclerView.setNoMore(true);
                    }
                }
            } else {
                if (page != 1) {
                    mRecyclerView.setNoMore(true);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onRefresh() {
        // The list empties at once. updateUI clears it again when page 1 arrives.
        adapter.clear();
        page = 1;
        Get(page);
    }

    @Override
    public void onLoadMore() {
        // page was already advanced by the last non-empty reply, so this asks for the following
        // page.
        Get(page);
    }

    @Override
    public void onItemClick(Object object) {
        LiveRecordListBeen.DataBean dataBean = (LiveRecordListBeen.DataBean) object;
        // The cast requires the host activity to be ActLiveVideoCenter; is_add_video == 1 selects
        // pick mode.
        ActLiveVideoCenter activityy = (ActLiveVideoCenter) getActivity();
        LogUtil.e("========activity.is_add_video ============", activityy.is_add_video + "");
        if (activityy.is_add_video == 1) {
            // Return the selected recording to the calling activity
            Intent intent = new Intent();
            intent.putExtra("record_url", dataBean.getRecord_url());
            // A recording with rec_id 0 and article_id 57 is returned with rec_id 57.
            if (dataBean.getRec_id() > 0) {
                intent.putExtra("rec_id", dataBean.getRec_id());
            } else {
                intent.putExtra("rec_id", dataBean.getArticle_id());
            }
            intent.putExtra("record_name", dataBean.getTitle());
            Log.e("---------", "rec_id111:" + dataBean.getArticle_id());
            // The host sends result code 1001 back to its caller and closes.
            activityy.setResult(1001, intent);
            activityy.finish();
        } else {
            LogUtil.i("jpl", "mItemClickListener 3:" + dataBean);
            LogUtil.e("========activity.is_add_video ============", dataBean + "");
            // Outside pick mode the recording's URL opens in JCVideoPlayer, with from set to "2".
            Intent intent = new Intent(mContext, JCVideoPlayer.class);
            intent.putExtra("url", dataBean.getRecord_url());
            intent.putExtra("from", "2");
            startActivity(intent);
        }
    }

    /**
     * 获取直播详细直播信息
     */
    private void getLiveDetailInfo(SubLiveBroadcast.Live mLiveInfor) {
        // Posts the live's article_id to the video info endpoint under request code 41.
        Map<String, String> map = HttpManager.getMap("article_id", String.valueOf(mLiveInfor.article_id));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_info"), map, responses, 41);
    }

    /**
     * 加入直播间
     */
    private void enterLiveRoom(String json) {
        // A null parse does nothing. On code 200 the parsed info is handed to IntentUtils;
        // otherwise the server message is shown.
        LiveInfo info = JsonManager.parseJson(json, LiveInfo.class);
        if (info != null) {
            if (info.getCode() == 200) {
                mIntentUtils.startActivity(info);
            } else {
                ToastUtils.makeShortMessage(info.getMsg());
            }
        }
    }

}
