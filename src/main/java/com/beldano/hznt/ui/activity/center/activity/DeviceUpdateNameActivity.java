/*
 * Lets the user rename one device: the device passed in the intent fills the edit box, and either
 * the title bar's "完成" button or the keyboard's editor action sends the new name to the server. On
 * a 200 code the new name goes back to the caller as result code 200 with the extra "name", and
 * the screen closes.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Device;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

public class DeviceUpdateNameActivity extends BaseActivity implements TextView.OnEditorActionListener {
    public static final String INTENT_KEY="device";
    /**
     * Supplied by the caller under INTENT_KEY; submitNewName reads its drives_id, so a submit
     * needs this extra to be present.
     */
    Device.DataEntity dataEntity;
    EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edit= (EditText) findViewById(R.id.edit);
        dataEntity= (Device.DataEntity) getIntent().getSerializableExtra(INTENT_KEY);
        if (dataEntity!=null){
            edit.setText(dataEntity.drives_name);
        }
        // Puts the cursor after the last character, so typing appends to the prefilled name; with
        // no device it is position 0 of an empty box.
        edit.setSelection(edit.getText().toString().length());
        setRightTv("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("-----","提交修改设备名称");
                submitNewName();
            }
        });
        edit.setOnEditorActionListener(this);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_update_name;
    }

    private void submitNewName(){
        final String new_name=edit.getText().toString();
        // An empty box stops here with a toast and sends no request.
        if (TextUtils.isEmpty(new_name)){
            Toast.makeText(this, "设备名称不能为空", Toast.LENGTH_SHORT).show();
        }else {
            HttpManager.volleyPost(UrlEntity.hostUrl("member/api_drives/drives_send"), HttpManager.getMap("drives_id",dataEntity.drives_id,"drives_name",new_name),
                    new HttpManager.Responses() {
                        @Override
                        public void onResponse(String response, int requestCode) {
                            ParentDoamin result=JsonManager.parseJson(response,ParentDoamin.class);
                            if (result==null){
                                return;
                            }
                            Toast.makeText(DeviceUpdateNameActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            // Any other code only shows the server's message and keeps the screen
                            // open for another try.
                            if (result.getCode()==200){
                                Intent intent=new Intent();
                                intent.putExtra("name",new_name);
                                // The result code is 200, not RESULT_OK, so a caller must check
                                // for 200 to pick up "name".
                                setResult(200,intent);
                                finish();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError, int requestCode) {

                        }
                    },0);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires for any editor action on the box, not only Done; returning false lets the system
        // also run its default handling for that action.
        submitNewName();
        return false;
    }
}
