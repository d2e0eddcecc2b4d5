/*
 * Shows the districts under one city for the user to pick from and returns the choice to the
 * caller. onCreate reads the province, city and city id from the launching intent and binds the
 * adapter to the shared list. It then asks the server for the district list of that id, and the
 * response refills the same list in place. Tapping a row returns the district id and name,
 * together with the province and city passed in, under result code 200, and closes the screen.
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
 * 选择区
 */
public class CountySelect extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout rt;
    private ListView listView;
    private TextView text;
    private List<SelectArea.Area> list;
    private CitySelectListAdapter adapter;
    /**
     * Area id from the "id" extra, 0 when the extra is absent; it is sent as area_id and decides
     * which districts are loaded.
     */
    private int id;
    private String adminArea;
    private String locality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_county_select);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        // The adapter keeps this list reference, so initDatas must run first, and later updates
        // must change the list's contents rather than replace the list.
        adapter = new CitySelectListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs after the adapter and listeners exist, so the response has an adapter to notify.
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
            adminArea = intent.getStringExtra("adminArea");
            locality = intent.getStringExtra("locality");
            id = intent.getIntExtra("id", 0);
            text.setText(locality);
        } else {
            list = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectArea.Area area = list.get(position);
        Intent intent = new Intent();
        intent.putExtra("area_id", area.id);
        intent.putExtra("adminArea", adminArea);
        intent.putExtra("locality", locality);
        intent.putExtra("subLocality", area.areaname);
        // The caller receives result code 200. adminArea and locality are echoed back unchanged,
        // so the caller gets province, city and district together in one intent.
        setResult(200, intent);
        finish();
    }

    private void Get() {
        // be_add_all is read from a static field on AreaSelect, so the request carries whatever
        // value that class holds at this moment.
        VolleyManager.volleyGet(UrlEntity.SELECT_AREA, VolleyManager.getMap("area_id", String.valueOf(id), "be_add_all", String.valueOf(AreaSelect.be_add_all)), responses, HttpRequestCode.SELECT_AREA);
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            switch (tag) {
                case HttpRequestCode.SELECT_AREA:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {

        }
    };

    private void updateUI(String response) {
        SelectArea area = JsonManager.parseJson(response, SelectArea.class);
        // Rows are replaced only for a parsed body with code 200. A failed parse, another code or
        // a network error leaves the previous list on screen.
        if (area != null && area.getCode() == 200) {
            list.clear();
            list.addAll(area.getData().area_list);
            adapter.notifyDataSetChanged();
        }
    }
}
