/*
 * Shows the user's live level and an experience progress bar, using values passed in the starting
 * intent. It links to a level description page and opens ActLivePowerSettings with the level.
 * initData must run before initView because the view setup reads the fields it fills.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.TextProgressBar;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.IntentUtils;
import com.beldano.myutil.system.common.LogUtil;

/**
 * 直播等级
 */

public class ActLiveLevel extends BaseActivity implements View.OnClickListener {
    public static final String MY_LEVEL="myLevel";
    public static final String MY_CURRENT_EXP="my_current_exp";
    public static final String MY_NEXT_EXP="my_next_exp";
    private final String TAG = this.getClass().getSimpleName();
    private RelativeLayout title_rllyt;
    private TextView titile_tv;
    private ImageView settins_iv;
    private TextView level_tv;
    private TextView right_tv;
    private TextProgressBar progressBar;
    private int mIntMyLiveLevel;
    /**
     * Read as a float extra, while the next-level threshold is an int extra; both default to 0
     * when missing.
     */
    private float mIntCurExperience;//当前经验
    private int mIntNextExperience;//下一等级经验

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initView() {
        title_rllyt=(RelativeLayout)findView(R.id.title_rllyt);
        titile_tv=(TextView)findView(R.id.titile_tv);
        level_tv=(TextView)findView(R.id.level_tv);
        right_tv=(TextView)findView(R.id.right_tv);
        settins_iv= (ImageView) findView(R.id.settins_iv);
        progressBar=(TextProgressBar)findView(R.id.progress);

        title_rllyt.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        settins_iv.setOnClickListener(this);

        level_tv.setText("LV."+mIntMyLiveLevel);

        // Keeps progress from exceeding the max. With 150 current and 100 needed, the max becomes
        // 150 and the bar is full, while 40 and 100 shows 40%. Missing extras give 0 and 0, so
        // both max and progress are 0.
        if(mIntCurExperience>=mIntNextExperience)
            progressBar.setMax(mIntCurExperience);
        else
            progressBar.setMax(mIntNextExperience);

        progressBar.setProgress(mIntCurExperience);
    }

    private void initData() {
        Intent intent = getIntent();
        mIntMyLiveLevel = intent.getIntExtra(MY_LEVEL, 0);
        mIntCurExperience = intent.getFloatExtra(MY_CURRENT_EXP, 0);
        mIntNextExperience = intent.getIntExtra(MY_NEXT_EXP, 0);
        LogUtil.i(TAG,"mIntCurExperience:"+mIntCurExperience);
        LogUtil.i(TAG,"mIntNextExperience:"+mIntNextExperience);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_rllyt) {
            finish();
        } else if (v.getId() == R.id.right_tv) {
            // Opens the level description page in the app's web view screen under the given title.
            IntentUtils.startWebViewActivity(mContext, "https://api.levelinfo.example/public/mobi/rm/html/live_leavel/live_leavel.html", "等级说明");
        } else if (v.getId() == R.id.settins_iv) {
            Intent intent=new Intent(mContext,ActLivePowerSettings.class);
            // Passes the level under the same "myLevel" key that ActLivePowerSettings.MY_LEVEL
            // reads.
            intent.putExtra(MY_LEVEL,mIntMyLiveLevel);
            startActivity(intent);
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
        return R.layout.act_live_level;
    }
}
