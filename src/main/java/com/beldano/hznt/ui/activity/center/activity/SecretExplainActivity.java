/*
 * Reuses WebActivity's page handling and only changes the layout and the title shown for the
 * privacy statement screen.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.web.WebActivity;

/**
 * 隐私声明
 *
 */

public class SecretExplainActivity extends WebActivity {


    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        // Runs after the base setup, so this fixed title is the one left on the header.
        setTitle("个人信息保护及隐私政策");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_secret_explain;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
