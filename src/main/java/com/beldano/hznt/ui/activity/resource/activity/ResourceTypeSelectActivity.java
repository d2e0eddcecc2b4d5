/*
 * Fetches the list of resource types with a Volley POST and shows it. Picking a type returns its
 * code id and value to the caller and closes the screen. The fetched list is kept in a field so
 * the selection listener can map a list position back to its entry.
 */
package com.beldano.hznt.ui.activity.resource.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.adapter.ResourceTypeAdapter;
import com.beldano.hznt.ui.activity.resource.entity.ResourceTypeEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 资源类型选择*/
public class ResourceTypeSelectActivity extends BaseActivity {
    private ListView lv_resource_type_list;
    private LinearLayout ll_resource_type_back;
    private ResourceTypeAdapter adapter;
    /**
     * The same list instance is given to the adapter, so a position the adapter reports indexes
     * this list directly.
     */
    private List<ResourceTypeEntity.Data.Service_scope> resource_types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_type_select);
        initView();
        getResourceTypeList();
    }

    private void initView() {
        lv_resource_type_list = (ListView) findViewById(R.id.lv_resource_type_list);
        ll_resource_type_back = (LinearLayout) findViewById(R.id.ll_resource_type_back);
        ll_resource_type_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
* 获取资源类型*/
    private void getResourceTypeList() {
        String url = MyRequest.getReqeustUrl("rm/api_comm/resources_type");
        Map<String, String> param = new HashMap<>();
        // The parameter map is empty; code 125 is the value the response handler checks.
        VolleyManager.volleyPost(mContext, url, param, responses, 125);
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            LogUtil.e("FragmentSwopNew", "资源分类：" + s);
            if (requestCode == 125) {
                ResourceTypeEntity resourceTypeEntity = ParseJsonEntity.parseJson(s, ResourceTypeEntity.class);
                // Only a code-200 response with data fills the list. Anything else, including a
                // network error (onErrorResponse below is empty), leaves the list blank with no
                // message.
                if (resourceTypeEntity != null && resourceTypeEntity.getCode() == 200) {
                    if (resourceTypeEntity.getData() != null){
                        showResourceType(resourceTypeEntity.getData().getService_scope());
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    /*
* 显示资源类型*/
    private void showResourceType(List<ResourceTypeEntity.Data.Service_scope> resource_types) {
        // The adapter is built once, so any later response is ignored.
        if (adapter == null) {
            this.resource_types = resource_types;
            adapter = new ResourceTypeAdapter(mContext, resource_types);
            adapter.setOnSelectItemListener(selectItemListener);
            lv_resource_type_list.setAdapter(adapter);
        }
    }

    private ResourceTypeAdapter.OnSelectItemListener selectItemListener = new ResourceTypeAdapter.OnSelectItemListener() {
        @Override
        public void onSelectItemListener(ResourceTypeAdapter.ViewHolder viewHolder, int position) {
            Intent intent = new Intent();
            intent.putExtra("resource_type_id", resource_types.get(position).getCode_id());
            intent.putExtra("resource_type_name", resource_types.get(position).getValue());
            // The result code is 200 rather than RESULT_OK, so the calling activity must compare
            // against 200 before reading the extras "resource_type_id" and "resource_type_name".
            setResult(200, intent);
            finish();
        }
    };
}
