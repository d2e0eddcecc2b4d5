/*
 * Shows the QR code image of a group passed in as the group_info extra, and closes when rt is
 * tapped.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.GroupMemberInfo;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

public class GroupQrcode extends BaseActivity implements View.OnClickListener{
    private LinearLayout rt;
    private ImageView qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qrcode);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
    }

    private void initDatas() {
        GroupMemberInfo info = (GroupMemberInfo) getIntent().getSerializableExtra("group_info");
        // Without the extra nothing is loaded; otherwise the image at the reply's qrcode address
        // is loaded at 720 by 720.
        if (info != null) {
            VolleyManager.loaderImage(qrcode,info.getData().qrcode,720,720);
        }
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        qrcode = (ImageView) findViewById(R.id.qrcode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rt:
                finish();
                break;
        }
    }
}
