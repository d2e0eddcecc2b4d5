/*
 * Builds on the no-title base and sets a white status bar on Android 5.0 and later.
 */
package com.renroza.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

/**
 * 白色状态栏的界面基类
 */
public class BaseWhiteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }
}
