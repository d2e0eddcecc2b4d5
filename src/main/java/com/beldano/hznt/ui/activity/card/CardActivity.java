package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.fragment.CardHolderFragment;

/**
 * 名片夹
 */
public class CardActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commitAllowingStateLoss avoids an exception if state was already saved; the transaction
        // can then be lost. The fragment is added only on first creation, not after recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add
                    (R.id.fragment_container, new CardHolderFragment()).commitAllowingStateLoss();
        }

    }


    @Override
    protected void setupTitleLayout() {
        setTitle("名片夹");
    }
}
