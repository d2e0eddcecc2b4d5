/*
 * Shows the about screen under the title 关于我们; onCreate runs super first so the layout exists
 * before the version TextView is looked up and filled.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

/**
 * 关于我们: 应用图标、名称和当前版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.ui2_about_us;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("关于我们");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView versionTv = (TextView) findViewById(R.id.ui2_about_version_tv);
        versionTv.setText("版本 " + MyApplication.getAppVersion());
    }
}
