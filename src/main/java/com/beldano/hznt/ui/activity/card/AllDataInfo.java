/*
 * Shows the full profile page from a static layout; its only behaviour is closing when the back
 * row is tapped.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

/***
 * 全部资料页面
 */
public class AllDataInfo extends BaseActivity implements View.OnClickListener {

    private LinearLayout rt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_data_info);
        initViews();
        rt.setOnClickListener(this);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
    }

    /**
     * Only the rt row is registered, so every click reaching here finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
        }
    }
}
