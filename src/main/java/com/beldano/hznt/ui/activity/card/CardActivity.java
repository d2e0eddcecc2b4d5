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
        // can then be lost. Each onCreate, including after recreation, adds a new fragment.
        getSupportFragmentManager().beginTransaction().add
                (R.id.fragment_container, new CardHolderFragment()).commitAllowingStateLoss();

    }


    @Override
    protected void setupTitleLayout() {
        setTitle("名片夹");
    }
}
