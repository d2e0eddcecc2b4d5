/*
 * Lists what the user has published as resources or needs by hosting a single MyPublishResFragment
 * for the type given in the "type" extra (1 if absent). The title is chosen by comparing that type
 * with ResourceType.RES.type. The explain link opens an explanation dialog under the tag
 * "explain".
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.ResourceType;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.fragment.MyPublishResFragment;
import com.beldano.hznt.ui.activity.center.fragment.RecommendExplainDialog;

public class MyResActivity extends BaseActivity implements View.OnClickListener {

    private TextView explain_tv;
    private int resourceType;

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        // resourceType is read here rather than in onCreate, and initView passes it to the
        // fragment, so this method must have run before initView.
        resourceType = getIntent().getIntExtra("type", 1);
        setTitle(resourceType == ResourceType.RES.type ? "我的资源" : "我的需求");
    }

    /**
     * Callers pass the type value that the title test and the fragment use.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyResActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_res;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        explain_tv.setOnClickListener(this);
    }

    private void initView() {
        explain_tv = (TextView) findViewById(R.id.explain_tv);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container,
                        MyPublishResFragment.newInstance(resourceType))
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.explain_tv) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Any earlier dialog with the same tag is removed and committed first, then a fresh
            // transaction is used for show, so two explanation dialogs never stack.
            Fragment explain = getSupportFragmentManager().findFragmentByTag("explain");
            if (explain != null) {
                fragmentTransaction.remove(explain);
                fragmentTransaction.commit();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
            }
            // show adds the dialog to the given transaction and commits it; argument 1 selects the
            // dialog content for this screen.
            RecommendExplainDialog.newInstance(1).show(fragmentTransaction, "explain");
        }
    }
}
