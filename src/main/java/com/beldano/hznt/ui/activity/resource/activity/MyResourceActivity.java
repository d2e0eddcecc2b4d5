/*
 * Shows the user's resources in a list, with an edit mode for selecting and deleting entries.
 * onCreate binds the views and listeners, then sends request code 130 to load the list.
 * doInBackground sends code 130 or 131 through MyRequest, and onSuccess routes each code's JSON
 * response by its number. A successful delete (131) fires a fresh 130 load, so the list is
 * refilled from the server rather than edited locally. The isEdit flag and the edit label's text
 * together decide whether item taps select rows or open a resource's details.
 */
package com.beldano.hznt.ui.activity.resource.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.adapter.MyResourceAdapter;
import com.beldano.hznt.ui.activity.resource.entity.MyResourceEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyResourceActivity extends BaseActivity {
    private LinearLayout ll_my_resource_back, ll_my_resource_delete_container;
    private ListView lv_my_resource_list;
    private Button btn_my_resource_delete;
    private TextView tv_my_resource_edit;
    private MyResourceAdapter myResourceAdapter;
    /**
     * Only this one list object is used: onSuccess clears and refills it in place, and it is the
     * same object handed to the adapter, so notifyDataSetChanged can show new data without a new
     * adapter.
     */
    private List<MyResourceEntity.Data.Resources_list> resources_lists = new ArrayList<MyResourceEntity.Data.Resources_list>();
    /**
     * When true, item taps toggle selection in the adapter instead of opening details; the
     * edit-label handler flips it.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resource);
        initView();
        setListener();
        getMyResource();
    }

    private void initView() {
        ll_my_resource_back = (LinearLayout) findViewById(R.id.ll_my_resource_back);
        lv_my_resource_list = (ListView) findViewById(R.id.lv_my_resource_list);
        btn_my_resource_delete = (Button) findViewById(R.id.btn_my_resource_delete);
        tv_my_resource_edit = (TextView) findViewById(R.id.tv_my_resource_edit);
        ll_my_resource_delete_container = (LinearLayout) findViewById(R.id.ll_my_resource_delete_container);
    }

    private void setListener() {
        ll_my_resource_back.setOnClickListener(listener);
        tv_my_resource_edit.setOnClickListener(listener);
        btn_my_resource_delete.setOnClickListener(listener);
        lv_my_resource_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode the tap position is passed to the adapter to toggle that row's
                // selection; otherwise the position indexes resources_lists directly to find the
                // id.
                if (isEdit) {
                    myResourceAdapter.updateSelectList(position);
                } else {
                    int resource_id = resources_lists.get(position).getResource_id();
                    // Only a positive id opens the details screen; zero or negative ids are
                    // ignored.
                    if (resource_id > 0) {
                        Intent intent = new Intent(mContext, ResourceDetailsActivity.class);
                        intent.putExtra("resource_id", resource_id);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ll_my_resource_back) {
                finish();
            } else if (v == tv_my_resource_edit) {
                // Edit mode can only be toggled once a non-empty list has been loaded and the
                // adapter exists.
                if (resources_lists.size() > 0 && myResourceAdapter != null) {
                    // The current mode is read from the label text, so the text, isEdit, the
                    // delete bar's visibility and the adapter's select view must all change
                    // together in each branch.
                    if (tv_my_resource_edit.getText().toString().trim().equals("编辑")) {
                        isEdit = true;
                        tv_my_resource_edit.setText("完成");
                        ll_my_resource_delete_container.setVisibility(View.VISIBLE);
                        myResourceAdapter.showSelectView();
                    } else {
                        isEdit = false;
                        tv_my_resource_edit.setText("编辑");
                        ll_my_resource_delete_container.setVisibility(View.GONE);
                        myResourceAdapter.hideSelectView();
                    }
                }
            } else if (v == btn_my_resource_delete) {
                deleteMyResource();
            }
        }
    };

    // Request code 130: load my resources
    private void getMyResource() {
        Map<String, String> param = new HashMap<String, String>();
        request(130, param);
    }

    private void showMyResource() {
        // The first load creates the adapter; later loads only notify it, because the list object
        // it was given has already been refilled.
        if (myResourceAdapter == null) {
            myResourceAdapter = new MyResourceAdapter(mContext, resources_lists);
            lv_my_resource_list.setAdapter(myResourceAdapter);
        } else {
            LogUtil.e("lurs", "更新数据");
            myResourceAdapter.notifyDataSetChanged();
        }
    }

    // Request code 131: delete the selected resources (comma-separated ids)
    private void deleteMyResource() {
        StringBuilder resource_id = new StringBuilder();
        for (MyResourceAdapter.SelectResourceEntity entity : myResourceAdapter.getSelectResourceEntitys()) {
            resource_id.append(entity.getResource_id()).append(",");
        }
        // Nothing selected leaves the builder empty, so no delete request is sent.
        if (resource_id.length() == 0) {
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        // Drops the trailing comma: with ids 3 and 7 selected the builder holds "3,7," and the
        // parameter becomes "3,7".
        param.put("resource_id", resource_id.toString().substring(0, resource_id.length() - 1));
        request(131, param);
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // Created once, then reused by both request codes.
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        switch (requestCode) {
            case 130:
                new MyRequest(mContext).my_resources(requestCode, params, mAsyncTaskRequest, this);
                break;
            case 131:
                new MyRequest(mContext).delete_resources(requestCode, params, mAsyncTaskRequest, this);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("MyResourceActivity", "response:" + response);
        if (requestCode == 130) {
            MyResourceEntity myResourceEntity = ParseJsonEntity.parseJson(response, MyResourceEntity.class);
            if (myResourceEntity != null) {
                // The list is replaced only for code 200 with data present; a failed parse or any
                // other code keeps what is already shown.
                if (myResourceEntity.getCode() == 200 && myResourceEntity.getData() != null) {
                    resources_lists.clear();
                    resources_lists.addAll(myResourceEntity.getData().getResources_list());
                    LogUtil.e("lurs", "resources_lists.size:" + resources_lists.size());
                    if (resources_lists != null) {
                        showMyResource();
                    }
                }
            }
        } else if (requestCode == 131) {
            NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
            if (entity != null) {
                if (entity.getCode() == 200) {
                    // Reloads the list from the server after a delete, then clears the adapter's
                    // selection so deleted ids are not sent again.
                    getMyResource();
                    myResourceAdapter.getSelectResourceEntitys().clear();
                }
                // The server message is shown for any parsed response, whether or not the delete
                // succeeded.
                ToastUtils.makeShortMessage(entity.getMsg());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Failures for both request codes are left entirely to the base activity's handling.
        super.onFailure(requestCode, result);
    }

}
