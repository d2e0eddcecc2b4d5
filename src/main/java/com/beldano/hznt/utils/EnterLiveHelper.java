/*
 * Fetches a live room's details and opens it: enterRoom checks connectivity, shows a progress
 * layout and posts the room id to the video_info endpoint under request tag 41. The shared
 * response callback hides the layout and passes the JSON to enterLiveRoom. enterLiveRoom parses it
 * into LiveInfo, writes the stored live_type onto its info and hands the whole object to
 * IntentUtils to start the next screen. The live_type field carries over between calls, so the
 * one-argument enterRoom reuses whatever an earlier two-argument call set, or 0 if none did.
 */
package com.beldano.hznt.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveInfo;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.Map;

/**
 * 处理直播进入直播间的工具类
 */
public class EnterLiveHelper {
    private static final String TAG = "EnterLiveHelper";
    private Activity activity;
    private ProgressLayout layout;
    /**
     * Written onto the parsed info before launch; starts at 0 and keeps its last value across
     * requests.
     */
    private int live_type;

    private IntentUtils mIntentUtils ;

    public EnterLiveHelper(Activity activity) {
        this.activity = activity;
        mIntentUtils = new IntentUtils(activity) ;
    }


    /**
     * 进入直播，使用当前保存的 live_type
     * @param articld_id 直播ID
     */
    public void enterRoom(String articld_id){
        getLiveDetailInfo(articld_id);
    }

    /**
     * 进入直播，并将直播的类型状态传入
     * @param articld_id 直播ID
     * @param live_type 直播类型状态
     */
    public void enterRoom(String articld_id,int live_type){
        this.live_type = live_type;
        getLiveDetailInfo(articld_id);
    }

    /**
     * 根据articleId获取直播详细信息
     *
     * @param articId 直播房间id
     */
    private void getLiveDetailInfo(String articId) {
        // Without a network no request is sent and no progress layout is shown, so nothing is left
        // to hide.
        if (!NetworkUtil.isNetAvailable(activity)) {
            Toast.makeText(activity, R.string.network_is_not_available, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        showDialog();
        Map<String, String> map = HttpManager.getMap("article_id", articId);
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_info"), map, responses,
                41);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String obj, int index) {
            try {
                hideDialog();

                // Tag 41 matches the tag passed in getLiveDetailInfo; a response with any other
                // tag only hides the layout.
                if (index == 41) {
                    enterLiveRoom(obj);
                }
            } catch (Exception e) {
                // Any exception from parsing or starting the activity is only logged, so the user
                // sees no message.
                LogUtil.e("**********", e.getMessage() + "出异常了");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int index) {
            hideDialog();
            ToastUtils.makeShortMessage("请求服务器失败");
        }
    };

    /**
     * 解析直播信息并进入直播间
     *
     * @param response 服务器返回的json
     */
    private void enterLiveRoom(String response) {
        LogUtil.i(TAG, "enterLiveRoom 1:" + response);
        LiveInfo liveInfo = JsonManager.parseJson(response, LiveInfo.class);
        // A null parse result gives no message and no navigation.
        if (liveInfo != null) {
            if (liveInfo.getCode() == 200) {
                LogUtil.i(TAG, "enterLiveRoom 2:");
                if (liveInfo.getData() != null) {
                    LiveInfo.Info info = liveInfo.getData().info;
                    if (info != null) {
                        // The caller's live_type replaces whatever type the server sent, so the
                        // launched screen sees the value given to enterRoom.
                        info.setLive_type(live_type);
                    }
                }
                // Reached for every code 200 response, even when data or info is null.
                mIntentUtils.startActivity(liveInfo);
            } else {
                ToastUtils.makeShortMessage(liveInfo.getMsg());
            }
        }
    }

    private void showDialog() {
        // Each call hides any earlier layout and builds a new one; only the latest one is kept
        // for hideDialog.
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        layout = new ProgressLayout(activity);
        layout.addProgress(activity);
        layout.show();
    }

    private void hideDialog() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }

    }
}
