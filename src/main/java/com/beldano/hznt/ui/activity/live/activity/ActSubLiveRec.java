/*
 * Paged two-column list of hot videos (intent type 1, the default) or hot live rooms (type 2); the
 * type picks both the title and the list URL. Get posts a page number with cat_id 0 and is_hot 1,
 * and updateUI appends each returned page to the adapter. page moves forward only when a page has
 * items; an empty page after the first turns on the no-more footer. Pull-to-refresh clears the
 * list and starts again at page 1. Tapping an item requests video_info and, on code 200, passes
 * the resulting LiveInfo to IntentUtils.
 */
package com.beldano.hznt.ui.activity.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveInfo;
import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.live.adapter.LiveVideoLivingAdapter;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.IntentUtils;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActSubLiveRec extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, ItemClickListener {
    private final String TAG = this.getClass().getSimpleName();
    private LRecyclerView mRecyclerView = null;

    /**
     * Passed to refreshComplete as the page size; it isn't sent to the server.
     */
    private int mIntPageSize = 10;

    private List<String> headers;
    private List<SubLiveBroadcast.Live> contactList;
    private LiveVideoLivingAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private IntentUtils mIntentUtils;
    /**
     * -1 until initDatas reads the intent; any value other than 1 or 2 leaves mUrl empty and sets
     * no title.
     */
    private int mType=-1;
    private SendMessageHandler mHandler;
    @Override
    public int getContentViewId() {
        return R.layout.activity_group_member;
    }

    @Override
    protected void setupTitleLayout() {
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initDatas sets mUrl and mHandler, which Get and the response path need; initViews
        // creates the adapter that updateUI fills.
        initDatas();
        initViews();
        page=1;
        Get(1);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 初始化界面
     */

    private void initViews() {
        mRecyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        // Two columns per row.
        GridLayoutManager layoutManager=new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(layoutManager);

        // The activity is passed to the adapter; onItemClick casts each clicked object to
        // SubLiveBroadcast.Live.
        adapter=new LiveVideoLivingAdapter(true, this);
        // The LRecyclerView gets this wrapping adapter, which adds the refresh and load-more views
        // around LiveVideoLivingAdapter's items.
        mLRecyclerViewAdapter =new LRecyclerViewAdapter(adapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

    }

    private void initDatas() {
        contactList = new ArrayList<>();
        headers=new ArrayList<>();

        mIntentUtils=new IntentUtils(this);
        // Defaults to 1, so the weekly hot video list loads when no type is given.
        mType=getIntent().getIntExtra("type",1);
        if (mType==1){
            setTitle(getString(R.string.live_weeks_hot_video));
            mUrl =UrlEntity.hostUrl("rm/api_live/video_list");
        }
        if (mType==2){
            setTitle(getString(R.string.live_hot_room));
            mUrl =UrlEntity.hostUrl("rm/api_live/live_list");
        }

        mHandler = new SendMessageHandler(this);

    }
    /**
     * Empty unless the type is 1 or 2.
     */
    private String mUrl="";
    /**
     * Next page to request: it starts at 1, goes back to 1 on refresh, and rises only after a page
     * that returned items.
     */
    private int page=1;
    /**
     * The parameter hides the field; every caller passes either 1 or the field's current value.
     */
    public void Get(int page) {
        // Keys and values alternate in getMap's arguments; reply type 159 is handled by updateUI.
        Map<String,String> map= HttpManager.getMap("cat_id","0","page", String.valueOf(page),"is_hot","1");
        HttpManager.volleyPost(mUrl,map ,responses, 159);
    }




    /**
     * 后台回调
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {


        @Override
        public void onResponse(String response, int requestType) {
            switch (requestType) {
                case 159:
                    // Any exception while parsing or updating is logged and dropped, so a bad
                    // reply leaves the list as it was.
                    try {
                        LogUtil.i(TAG, "GROUP_MEMBER:" + response);
                        updateUI(response);
                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }

                    break;
                case 41: //视频详情回显
                    try {
                        enterLiveRoom(response);

                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;

            }

        }

        @Override
        public void onErrorResponse(VolleyError error, int requestType) {
            // Only a failed list request stops the refresh indicator, but every failure shows the
            // timeout toast.
            if (requestType == 159) {
                mHandler.sendEmptyMessage(1);
            }
            ToastUtils.makeLongMessage("连接网络超时");
        }
    };

    private void enterLiveRoom(String response) {
        LogUtil.i(TAG, "enterLiveRoom 1:" + response);
        LiveInfo liveInfo = JsonManager.parseJson(response, LiveInfo.class);
        if (liveInfo != null) {
            if (liveInfo.getCode() == 200) {
                LogUtil.i(TAG, "enterLiveRoom 2:");
                // Only code 200 opens anything; other codes show the server message, and an
                // unparsable reply does nothing.
                mIntentUtils.startActivity(liveInfo);
            }else{
                ToastUtils.makeShortMessage(liveInfo.getMsg());
            }
        }

    }


    private void updateUI(String response) {
        // The indicator is stopped before parsing, so it stops even when the reply can't be
        // parsed.
        mHandler.sendEmptyMessage(1);
        try {
            SubLiveBroadcast bean = ParseJsonEntity.parseJson(response, SubLiveBroadcast.class);
            if (bean != null) {
                if (bean.getData() != null &&  bean.getData().list != null) {
                    adapter.addAll(bean.getData().list);
                    // Example: on page 1 a reply with 10 items adds them and sets page to 2; if
                    // page 2 comes back empty, page stays 2 and the no-more footer appears. An
                    // empty first page sets no footer.
                    if (bean.getData().list.size() > 0) {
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
            } else {
                if (page != 1) {
                    mRecyclerView.setNoMore(true);
                }
            }
        } catch (Exception e) {
        }


    }


    @Override
    public void onItemClick(Object obj) {
        SubLiveBroadcast.Live live= (SubLiveBroadcast.Live) obj;
        LogUtil.i(TAG, "onItemClick:" + live.title);
        getLiveDetailInfo(live);

    }


    /**
     * Sends the item's article_id to video_info; the reply arrives as type 41 and goes to
     * enterLiveRoom.
     */
    private void getLiveDetailInfo(SubLiveBroadcast.Live live) {
        //获取流信息以及回显信息
        Map<String, String> param = HttpManager.getMap("article_id", String.valueOf(live.article_id));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_info"), param, responses, 41);
    }


    @Override
    public void onLoadMore() {
        // Asks for the current page; because page only moves on non-empty replies, loading again
        // after an empty page asks for the same page.
        Get(page);

    }

    @Override
    public void onRefresh() {
        // The old items are cleared before page resets to 1, so the new first page isn't appended
        // after them.
        adapter.clear();
        page=1;
        Get(1);

    }

    /**
     * Handles message 1 by calling refreshComplete with mIntPageSize, ending the refresh or
     * load-more state; it does nothing once the weakly held activity is gone.
     */
    class SendMessageHandler extends Handler {
        WeakReference<ActSubLiveRec> mActivity;
        SendMessageHandler(ActSubLiveRec mActi) {
            mActivity = new WeakReference<>(mActi);
        }
        @Override
        public void handleMessage(Message msg) {
            ActSubLiveRec theActivity = mActivity.get();
            switch (msg.what) {
                case 1:
                    if (theActivity != null) {
                        theActivity.mRecyclerView.refreshComplete(mIntPageSize);
                    }
                    break;

            }
        }
    }

}
