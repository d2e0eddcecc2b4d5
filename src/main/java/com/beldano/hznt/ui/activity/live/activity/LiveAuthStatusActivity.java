/*
 * Shows the current user's live-streaming authorization status. onCreate binds the view fields
 * through ButterKnife and then calls setupUI. setupUI reads the user record from MyApplication,
 * fills in the real name and a duration-plus-end-date line, and switches the layout sections and
 * status icon on the can_live flag. getTimeLimitStr reduces the begin/end span to a single unit
 * for that line.
 */
package com.beldano.hznt.ui.activity.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.util.DayCompare;
import com.beldano.myutil.util.TimeUtil;

/**
 * 开通直播详情
 */

public class LiveAuthStatusActivity extends BaseActivity {

    private static final String TAG = "LiveAuthStatusActivity";
    /**
     * These fields are package-private so the binding class in this package can assign them, and
     * they stay null until ButterKnife.bind runs.
     */
    ImageView signStatusIv;
    TextView signStatusTv;
    TextView signAuthorTv;
    LinearLayout signAuthorLay;
    TextView signTimeLimitTv;
    LinearLayout signTimeLimitLay;
    CardView layContent;
    TextView reviewDeclare;

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("开通直播");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LiveAuthStatusActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before setupUI, because every view field it touches is unassigned
        // until then.
        ButterKnife.bind(this);

        setupUI();
    }

    private void setupUI() {
        signAuthorTv.setText(MyApplication.getUserInfo().getRealname());
        long live_begin = MyApplication.getUserInfo().getLive_begin();
        long live_end = MyApplication.getUserInfo().getLive_end();
        LogUtil.e(TAG, "live_begin: " + live_begin + "  live_end: " + live_end);
        // endTime stays empty when live_end is zero or negative, so the formatted line then ends
        // without a date.
        String endTime = "";
        if (live_end > 0) {
            endTime = TimeUtil.formatTime(live_end, "yyyy年MM月dd日");
        }
        LogUtil.e(TAG, "live_begin: " + live_begin + "  live_end: " + live_end);
        // The resource string takes two arguments in order: the span from getTimeLimitStr, such as
        // "1年", and the end date.
        String timeLimit = String.format(getString(R.string.live_auth_end_time), getTimeLimitStr(live_begin, live_end), endTime);
        signTimeLimitTv.setText(timeLimit);

        // Only "1" (passed) and "2" (under review) change the layout; any other value leaves
        // visibility, icon and status text as inflated.
        if (MyApplication.getUserInfo().getCan_live().equals("1")) {
            signAuthorLay.setVisibility(View.VISIBLE);
            signTimeLimitLay.setVisibility(View.VISIBLE);
            reviewDeclare.setVisibility(View.GONE);
            signStatusIv.setImageResource(R.drawable.live_auth_review_passed);
            signStatusTv.setText(getString(R.string.live_auth_review_passed));
        } else if (MyApplication.getUserInfo().getCan_live().equals("2")) {
            signAuthorLay.setVisibility(View.GONE);
            signTimeLimitLay.setVisibility(View.GONE);
            reviewDeclare.setVisibility(View.VISIBLE);
            signStatusIv.setImageResource(R.drawable.live_auth_review_under);
            signStatusTv.setText(getString(R.string.live_auth_review_under));
        }
    }

    /**
     * Keeps only the largest non-zero unit, so a span of 1 year 3 months gives "1年" and 0 years 2
     * months 10 days gives "2月". It returns "" when the comparison is null or all three units are
     * zero.
     */
    private String getTimeLimitStr(long liveBegin, long liveEnd) {
        LogUtil.e(TAG, "live_begin: " + liveBegin + "  live_end: " + liveEnd);
        DayCompare dayCompare = TimeUtil.dayComparePrecise(liveBegin, liveEnd);
        if (dayCompare == null) {
            return "";
        }
        String limit = "";
        if (dayCompare.getYear() > 0) {
            limit = dayCompare.getYear() + "年";
        } else if (dayCompare.getMonth() > 0) {
            limit = dayCompare.getMonth() + "月";
        } else if (dayCompare.getDay() > 0) {
            limit = dayCompare.getDay() + "天";
        }
        return limit;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.live_auth_status_activity;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
