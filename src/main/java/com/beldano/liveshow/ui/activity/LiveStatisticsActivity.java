/*
 * Shows the summary screen after a live broadcast ends. onCreate makes the status bar transparent
 * and reads article_id, title and live_is_course from the intent. It then binds the views and
 * posts one statistics request, tagged 335. The responses callback parses the reply into a
 * LiveStatisticsEntity and, on code 200, writes duration, viewers, new fans and gift value into
 * the views through initUI; otherwise it toasts the server message. The close button finishes the
 * screen, and the second button opens an activity in another package and then finishes.
 */
package com.beldano.liveshow.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.liveshow.R;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.liveshow.ui.entity.LiveStatisticsEntity;
import com.beldano.liveshow.utils.CircleImageView;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:直播结束统计数据页
 */
public class LiveStatisticsActivity extends AppCompatActivity {

    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_view_total;
    private TextView tv_new_fans;
    private TextView tv_gift_value_hd;
    private TextView tv_close;
    private TextView tv_one_more_time;
    private CircleImageView civ_my_portrait;
    /**
     * Sent as the only request parameter, and null when the intent has no such extra.
     */
    private String article_id;
    private Context context;
    /**
     * Shown as-is in tv_type once statistics arrive.
     */
    private String title;
    /**
     * True only when the intent says so; it hides tv_one_more_time.
     */
    private boolean mIsCourseLive;

    /**
     * Receives the reply to the request sent in endLiveStatistics, matched by the tag 335 passed
     * there.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int action) {
            try {
                switch (action) {
                    case 335:
                        LiveStatisticsEntity liveStatisticsEntity = JsonManager.parseJson(result, LiveStatisticsEntity.class);
                        // A null entity, meaning the reply could not be parsed, falls through with
                        // no toast and no change to the screen.
                        if (liveStatisticsEntity != null && liveStatisticsEntity.getCode() == 200) {
                            initUI(liveStatisticsEntity);
                        } else {
                            if (liveStatisticsEntity != null) {
                                ToastUtils.makeShortMessage(liveStatisticsEntity.getMsg());
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception thrown while filling the views, such as a null data object in
                // initUI, is logged here and the screen keeps its layout defaults.
                LogUtil.e("**********", e.getMessage() + "出异常了");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int action) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_liveplayer_finish);
        context = this;
        Window window = getWindow();
        // Translucent status plus system-bar background drawing and a transparent color let the
        // layout draw behind the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.transparent));

        // Turning off fitsSystemWindows on the layout root stops it from being padded below the
        // status bar; the null check covers a content view with no child.
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
        article_id = getIntent().getStringExtra("article_id");
        title = getIntent().getStringExtra("title");
        // A missing extra yields false, so the replay button stays visible by default.
        mIsCourseLive = getIntent().getBooleanExtra("live_is_course", false);
        // Views must be bound before the request goes out, because initUI writes into these fields
        // when the reply arrives.
        initView();
        endLiveStatistics();
    }

    private void initView() {
        civ_my_portrait = (CircleImageView) findViewById(R.id.civ_my_portrait);
        GlideUtils.loadCircleImageView(this, civ_my_portrait, MyAPP.getUserInfo().getHead_pic());
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_view_total = (TextView) findViewById(R.id.tv_view_total);
        tv_new_fans = (TextView) findViewById(R.id.tv_new_fans);
        tv_gift_value_hd = (TextView) findViewById(R.id.tv_gift_value_hd);
        tv_one_more_time = (TextView) findViewById(R.id.tv_one_more_time);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_one_more_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMGLiveConst.setVideoType("video_live");
                // An explicit component in package com.beldano.hznt, so this resolves only when that
                // package's activity exists. The current user's room id and user id are passed to
                // it.
                ComponentName localComponentName = new ComponentName("com.beldano.hznt", "com.beldano.hznt.ui.activity.center.activity.LiveShowDataActivity");
                Intent localIntent = new Intent();
                localIntent.putExtra("rong_roomid", MyAPP.getUserInfo().getRong_roomid());
                localIntent.putExtra("user_id", MyAPP.getUserInfo().getUser_id());
                localIntent.setComponent(localComponentName);
                // Finishing right after the launch means Back from the started screen does not
                // return here.
                context.startActivity(localIntent);
                finish();
            }
        });
        if (mIsCourseLive) {
            tv_one_more_time.setVisibility(View.GONE);
        }
    }

    //直播结束，统计数据
    private void endLiveStatistics() {
        Map<String, String> params = new HashMap<>();
        params.put("article_id", article_id);
        // Tag 335 is the action value that onResponse switches on.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/end_live_statistics"), params, responses, 335);
    }

    /**
     * Runs only for a code-200 reply. Numbers are concatenated with "" so that, if a getter
     * returns an int, the value is shown as text instead of going to the setText(int) overload
     * that takes a resource id; for example, a gift value of 30 becomes "30" followed by the fixed
     * unit suffix.
     */
    private void initUI(LiveStatisticsEntity statisticsEntity) {
        tv_time.setText("直播时长：" + statisticsEntity.getData().getLive_long());
        tv_view_total.setText(statisticsEntity.getData().getView_total() + "");
        tv_new_fans.setText(statisticsEntity.getData().getNew_fans() + "");
        tv_gift_value_hd.setText(statisticsEntity.getData().getGift_value_hd() + "  汇豆");
        tv_type.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
