/*
 * Shows the list of report categories and passes the chosen one to ReportPost. On creation it
 * binds an adapter to an empty list, then asks the server for codes with type "5". The reply
 * replaces the list contents and refreshes the adapter. Tapping a row forwards the blog id from
 * the incoming Intent together with that row's code_id, then closes this screen so that back skips
 * past it.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ReportTypeListAdapter;
import com.beldano.hznt.domain.ReportCode;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class ReportTypeList extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private LinearLayout rt;
    private ListView listView;

    /**
     * This one list instance is shared with the adapter. It is cleared and refilled in place
     * rather than replaced, so the adapter keeps seeing the current rows.
     */
    private List<ReportCode.Code> lists;
    private ReportTypeListAdapter adapter;

    private int blog_id;

    private VolleyManager.Responses responses=new VolleyManager.Responses() {
        @Override
        public void onResponse(String json, int requestCode) {
            switch (requestCode){
                case HttpRequestCode.GET_CODE:
                    updateUI(json);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_type_list);
        initViews();
        initDatas();
        // initDatas must run before this line, because it creates the list that the adapter is
        // given.
        adapter=new ReportTypeListAdapter(MyApplication.getInstance(),lists);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        Get();
    }

    private void initViews() {
        rt=(LinearLayout)findViewById(R.id.rt);
        listView=(ListView)findViewById(R.id.listView);
    }

    private void initDatas() {
        Intent intent=getIntent();
        blog_id=intent.getIntExtra("blog_id",0);
        lists = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rt:
                finish();
                break;
        }
    }

    private void Get(){

        VolleyManager.volleyGet(UrlEntity.GET_CODE, VolleyManager.getMap("type","5"),responses, HttpRequestCode.GET_CODE);

    }

    private void updateUI(String json) {

        ReportCode reportCode= JsonManager.parseJson(json,ReportCode.class);
        // A null parse result or any code other than 200 leaves the current rows untouched.
        // Network errors are ignored as well, so on failure the list simply stays empty.
        if(reportCode!=null && reportCode.getCode()==200){
            lists.clear();
            lists.addAll(reportCode.getData().code_list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position is used directly as an index into lists, the same list that was handed to the
        // adapter.
        ReportCode.Code code = lists.get(position);

        Intent intent=new Intent(MyApplication.getInstance(),ReportPost.class);
        intent.putExtra("blog_id",blog_id);
        intent.putExtra("type",code.code_id);
        startActivity(intent);
        finish();
    }
}
