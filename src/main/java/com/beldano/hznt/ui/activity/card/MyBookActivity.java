/*
 * Shows a TelBookFragment inside fragment_container on a screen with no title bar.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.fragment.TelBookFragment;

public class MyBookActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager, so the fragment
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new TelBookFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_book;
    }

}
