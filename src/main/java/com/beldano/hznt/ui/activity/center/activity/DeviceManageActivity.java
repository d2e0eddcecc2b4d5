/*
 * Lists the account's login devices and lets the user remove or inspect them. The list is reloaded
 * from drives_list on every onResume, so coming back from the detail screen refreshes it. A title
 * button switches adapter.tag between 0 for viewing and 1 for editing. The adapter reports delete
 * taps through clickListener, which posts the device id to drives_del and drops the row once the
 * server returns 200. Row taps open DeviceInfoActivity only while viewing.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.DeviceManageAdapter;
import com.beldano.hznt.domain.Device;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceManageActivity extends BaseActivity implements DeviceManageAdapter.ClickListener, AdapterView.OnItemClickListener {

    ListView listView;
    DeviceManageAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is always changed in place and then
     * followed by notifyDataSetChanged, never reassigned.
     */
    List<Device.DataEntity> lists = new ArrayList<>();
    Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设备管理安全");
        listView = (ListView) findViewById(R.id.listView);
        // The activity itself is passed as the adapter's ClickListener, which receives delete
        // taps.
        adapter = new DeviceManageAdapter(this, lists, this);
        listView.setAdapter(adapter);
        setRightTv("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text holds the mode: "编辑" means the list is currently in view
                // mode.
                if (rightTv.getText().toString().equals("编辑")) {
                    rightTv.setText("完成");
                    // tag 1 marks edit mode; onItemClick checks it to block opening details while
                    // editing.
                    adapter.tag = 1;
                } else {
                    rightTv.setText("编辑");
                    adapter.tag = 0;
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and again on every return to the screen, so each visit fetches
        // a fresh list.
        getDeviceList();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_equipment_manage;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    private void getDeviceList() {
        // A new loading dialog opens for each request, and both the success and the error
        // callbacks dismiss it.
        loading = Loading.newLoading(this);
        HttpManager.volleyPost(UrlEntity.hostUrl("member/api_drives/drives_list"), HttpManager.getMap(),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        loading.dismiss();
                        updaUI(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                        loading.dismiss();
                    }
                }, 0);
    }

    private void updaUI(String response) {
        Device device = JsonManager.parseJson(response, Device.class);
        // A reply counts as success only if it parses, has data and has code 200; otherwise it is
        // parsed again as ParentDoamin just to show its message.
        if (device != null && device.data != null && device.getCode() == 200) {
            lists.clear();
            lists.addAll(device.data);
            adapter.notifyDataSetChanged();
        } else {
            ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
            if (doamin != null) {
                Toast.makeText(this, doamin.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void clickListener(final int position) {
        loading = Loading.newLoading(this);
        HttpManager.volleyPost(UrlEntity.hostUrl("member/api_drives/drives_del"),
                HttpManager.getMap("id", String.valueOf(lists.get(position).id)), new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        loading.dismiss();
                        ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
                        if (doamin != null) {
                            if (doamin.getCode() == 200) {
                                // The row is removed only after the server confirms with 200.
                                lists.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                            // The server message is shown for every parsed reply, whether the
                            // delete succeeded or not.
                            Toast.makeText(DeviceManageActivity.this, doamin.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                        loading.dismiss();
                    }
                }, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Details open only in view mode, where tag is 0.
        if (adapter.tag == 0) {
            Intent intent = new Intent(this, DeviceInfoActivity.class);
            intent.putExtra(DeviceInfoActivity.INTENT_KEY, lists.get(position));
            startActivity(intent);
        }

    }
}
