/*
 * Shows one login device's name, model and last login time, and lets the user rename it. The
 * device arrives serialized under INTENT_KEY from the device list. Tapping the rename row forwards
 * it to DeviceUpdateNameActivity with request code 100. A non-empty "name" in the result updates
 * both the in-memory entity and the label.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.Device;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.system.date.DateFormatUtil;

public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener {
    TextView name, device_model, time;

    Device.DataEntity dataEntity;
    RelativeLayout update_name;
    /**
     * The same key is used by DeviceManageActivity when it opens this screen.
     */
    public static final String INTENT_KEY = "device";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设备详情");
        initView();
        // Read after initView so the labels exist when they are filled.
        dataEntity = (Device.DataEntity) getIntent().getSerializableExtra(INTENT_KEY);
        if (dataEntity != null) {
            name.setText(dataEntity.drives_name);
            device_model.setText(dataEntity.drives_type);

            // last_login_time is in seconds and becomes long milliseconds through the 1000L
            // factor, then is shown as year-month-day and hour:minute:second.
            time.setText(DateFormatUtil.forString(dataEntity.last_login_time * 1000L, "yyyy-MM-dd HH:mm:ss"));
        }
        // The rename row is clickable even if no device was passed.
        update_name.setOnClickListener(this);
    }

    private void initView() {
        name = (TextView) findViewById(R.id.name);
        device_model = (TextView) findViewById(R.id.device_model);
        time = (TextView) findViewById(R.id.time);
        update_name = (RelativeLayout) findViewById(R.id.update_name);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_name:
                Intent intent = new Intent(this, DeviceUpdateNameActivity.class);
                // The literal "device" equals INTENT_KEY.
                intent.putExtra("device", dataEntity);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: any returned intent for request 100 whose "name" is
        // non-empty is applied.
        if (data != null && requestCode == 100) {
            String newname = data.getStringExtra("name");
            if (!TextUtils.isEmpty(newname)) {
                // The rename here is local only; the device list reloads from the server on
                // resume.
                dataEntity.drives_name = newname;
                name.setText(dataEntity.drives_name);
            }
        }

    }
}
