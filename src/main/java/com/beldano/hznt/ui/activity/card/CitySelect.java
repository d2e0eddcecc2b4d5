/*
 * Second step of an area picker. Given a parent area's id and name in the intent, it GETs the
 * child areas from UrlEntity.SELECT_AREA, passing AreaSelect.be_add_all, and lists them. Picking
 * one opens CountySelect for result with request code 100. When that returns result code 200, this
 * activity copies the four selection extras into its own 200 result and finishes, handing the
 * choice back up the chain.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CitySelectListAdapter;
import com.beldano.hznt.domain.SelectArea;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区，市
 * */
public class CitySelect extends BaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener {

    private LinearLayout rt;
    private ListView listView;
    /**
     * Parent area id from the intent, 0 when absent; sent as area_id.
     */
    private int id;
    private CitySelectListAdapter adapter;
    private List<SelectArea.Area> list;
    private TextView text;
    /**
     * Parent area name, shown in the header and passed on as adminArea.
     */
    private String areaname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        initViews();
        // Runs after initViews because it writes the name into text; the list must exist before
        // the adapter is built on the next lines.
        initDatas();
        rt.setOnClickListener(this);
        adapter = new CitySelectListAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Get();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        text = (TextView) findViewById(R.id.text);
        listView = (ListView) findViewById(R.id.listView);
    }

    private void initDatas() {
        list = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            areaname = intent.getStringExtra("areaname");
            id = intent.getIntExtra("id",0);
            text.setText(areaname);
        }else {
            list = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rt:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The long id parameter hides the field id; the row is looked up by position.
        SelectArea.Area resultbean = list.get(position);
        Intent intent = new Intent(CitySelect.this,CountySelect.class);
        // The chosen city's id becomes CountySelect's parent, its name is sent as locality, and
        // this screen's area name as adminArea.
        intent.putExtra("id",resultbean.id);
        intent.putExtra("adminArea",areaname);
        intent.putExtra("locality",resultbean.areaname);
        startActivityForResult(intent,100);
    }
    /**
     * 网络获取地区列表
     * */
    private void Get(){
        VolleyManager.volleyGet(UrlEntity.SELECT_AREA, VolleyManager.getMap("area_id",String.valueOf(id),"be_add_all",String.valueOf(AreaSelect.be_add_all)),responses,HttpRequestCode.SELECT_AREA);
    }
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            switch (requestCode){
                case HttpRequestCode.SELECT_AREA:
                    updateUI(s);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };
/**
 * 更新UI
 * */
    private void updateUI(String s){
        SelectArea parentDoamin = JsonManager.parseJson(s, SelectArea.class);
        if (parentDoamin != null){
            if (parentDoamin.getCode() == 200){
                list.clear();
                list.addAll(parentDoamin.getData().area_list);
                // Refills the same list the adapter holds; a null parse or a non-200 code keeps
                // the previous rows.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both conditions must hold, so a cancelled CountySelect, or one that returns any other
        // code, leaves this screen open.
        if (resultCode == 200 & requestCode == 100){
            if (data != null){
                int area_id  =  data.getIntExtra("area_id",0);
                String adminArea = data.getStringExtra("adminArea");
                String locality = data.getStringExtra("locality");
                String subLocality = data.getStringExtra("subLocality");
                Intent intent = new Intent();
                intent.putExtra("area_id",area_id);
                intent.putExtra("adminArea",adminArea);
                intent.putExtra("locality",locality);
                intent.putExtra("subLocality",subLocality);
                // Uses the same custom code 200 that this class accepts from CountySelect; area_id
                // defaults to 0 and the strings to null when CountySelect omitted them.
                setResult(200,intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
