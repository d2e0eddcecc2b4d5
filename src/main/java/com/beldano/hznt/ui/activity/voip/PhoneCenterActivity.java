/*
 * Activity that only inflates the phone center layout in onCreate and wires no views or listeners
 * of its own.
 */
package com.beldano.hznt.ui.activity.voip;

import android.os.Bundle;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

public class PhoneCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_center);
    }
}
