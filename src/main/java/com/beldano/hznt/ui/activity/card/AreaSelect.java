/*
 * Shows a list of areas loaded from the server, under a header row that shows the current area,
 * and returns the chosen area to the screen that opened it. The current area comes from the "area"
 * extra or, when that is empty, from LocationUtils. Tapping the header returns that area at once.
 * Tapping a list row opens CitySelect, and a 200 result from it is passed back unchanged as this
 * activity's own result. The "be_add_all" extra is sent as the only query parameter of the area
 * request.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.AreaSelectListAdapter;
import com.beldano.hznt.domain.SelectArea;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class AreaSelect extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private LinearLayout rt;
    private ListView listView;
    private List<SelectArea.Area> list;
    private AreaSelectListAdapter adapter;
    private String area = "";
    /**
     * Set in initDatas from the extra, defaulting to 0, and sent by Get. Because it is static, one
     * value is shared by every instance and stays set after the activity finishes.
     */
    public static int be_add_all;
    /**
     * Only SELECT_AREA replies are handled. Errors are ignored, so the list keeps whatever it last
     * showed, which is empty before the first successful load.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String json, int type) {
            switch (type) {
                case HttpRequestCode.SELECT_AREA:
                    updateUI(json);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError errow, int type) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        initViews();
        // Must run before getHeaderView, which reads area, and before the adapter is built, since
        // it creates list.
        initDatas();
        // The header is added before setAdapter, as ListView on older Android versions requires.
        listView.addHeaderView(getHeaderView());
        adapter = new AreaSelectListAdapter(this,list);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        Get();
    }

    private void initDatas() {
        list = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            area = intent.getStringExtra("area");
            be_add_all = intent.getIntExtra("be_add_all",0);
        }
        // Falls back to the device location when the extra is missing or empty.
        if (TextUtils.isEmpty(area)) {
            area = LocationUtils.getLocation(this);
        }
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt:
                finish();
                break;
        }
    }

    public View getHeaderView() {
        View inflate = View.inflate(this, R.layout.area_select_header, null);
        TextView current = (TextView) inflate.findViewById(R.id.current);
        current.setText(area);
        return inflate;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 is the header row, so data rows are shifted by one; this is why list is read
        // at position - 1 below.
        if (position == 0) {
            if (!TextUtils.isEmpty(area)) {
                String[] split = area.split("/");
                // The area needs at least three "/"-separated parts, for example "A/B/C" gives
                // adminArea A, locality B and subLocality C. With fewer parts the tap does
                // nothing.
                if (split != null && split.length > 2) {
                    Intent intent = new Intent();
                    intent.putExtra("area_id", 0);
                    intent.putExtra("adminArea", split[0]);
                    intent.putExtra("locality", split[1]);
                    intent.putExtra("subLocality", split[2]);
                    setResult(200,intent);
                    finish();
                }
            }
        } else {
            SelectArea.Area area = list.get(position - 1);
            LogUtil.e("AreaSelect", "areaname:" + area.areaname);
            Intent intent = new Intent(this,CitySelect.class);
            intent.putExtra("areaname",area.areaname);
            intent.putExtra("id", area.id);
            // Request code 100 is the one onActivityResult checks for.
            startActivityForResult(intent,100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 200 result from the CitySelect request is forwarded: its four extras are copied
        // into a new intent and this screen finishes. Null data leaves the screen open.
        if (requestCode == 100 & resultCode == 200) {
            if (data != null) {
                int area_id = data.getIntExtra("area_id", 0);
                String adminArea = data.getStringExtra("adminArea");
                String locality = data.getStringExtra("locality");
                String subLocality = data.getStringExtra("subLocality");
                Intent intent = new Intent();
                intent.putExtra("area_id", area_id);
                intent.putExtra("adminArea", adminArea);
                intent.putExtra("locality", locality);
                intent.putExtra("subLocality", subLocality);
                setResult(200, intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void Get() {
        VolleyManager.volleyGet(UrlEntity.SELECT_AREA, VolleyManager.getMap("be_add_all",String.valueOf(be_add_all)),responses,HttpRequestCode.SELECT_AREA);
    }

    private void updateUI(String json) {
        SelectArea selectArea = JsonManager.parseJson(json, SelectArea.class);
        // A parse failure or any code other than 200 leaves the list as it is. On success the same
        // list object given to the adapter in onCreate is refilled, then the adapter is notified.
        if (selectArea != null && selectArea.getCode() == 200) {
            list.clear();
            list.addAll(selectArea.getData().area_list);
            adapter.notifyDataSetChanged();
        }
    }
}
