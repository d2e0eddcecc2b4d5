/*
 * Lets the user type a keyword and shows AMap input tips limited to the area shown in tv_area;
 * tapping a tip returns its text to the caller with result code 10001. On creation it reads a
 * cached location map through LocationUtils, shows the last segment of its "area" path, and writes
 * area and area id back to the "hznt_location" preference file. Tapping the area label opens
 * AreaSelect for a result, and a 200 result saves province/city/district and shows the district,
 * which then bounds later tip queries. Each text change starts a new async query, and its callback
 * rebuilds the list adapter.
 */
package com.beldano.hznt.ui.activity.amap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.AreaSelect;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 地址名称搜索
 */
public class InputtipsActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher, Inputtips.InputtipsListener {
    /**
     * Request code for AreaSelect, checked again in onActivityResult.
     */
    private final static int GET_ADDRESS_CODE = 1245;

    /**
     * Preference file name and keys, written both in getlocation and in onActivityResult.
     */
    public static final String SHARE_PREFERENCE_LOCATION = "hznt_location";
    public static final String SHARE_PREFERENCE_AREA = "area";
    public static final String SHARE_PREFERENCE_AREA_ID = "area_id";

    public static final String DEFAULT_AREA = "广东省/深圳市";
    public static final String DEFAULT_AREA_ID = "0";

    private AutoCompleteTextView mKeywordText;
    private ListView minputlist;
    private TextView tv_area, tv_cancel;
    //城市定位,以及选择的城市
    private String city = "深圳";
    private Context context;
    private int area_id;//区域ID
    private String province_name = "", city_name = "", sub_locality = "";
    private Map<String, String> location;
    /**
     * Starts empty and gains each value of the tapped row.
     */
    private String chooseAddress = "";//周边位置

    @Override
    protected int getContentViewId() {
        return R.layout.activity_inputtip;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("选择地址");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        minputlist = (ListView) findViewById(R.id.inputlist);
        mKeywordText = (AutoCompleteTextView) findViewById(R.id.input_edittext);
        mKeywordText.addTextChangedListener(this);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        tv_area.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        getlocation();
    }


    //获取资源地址
    public void getlocation() {

        location = LocationUtils.getLocationMap(context);

        LogUtil.e("FragmentFind", "资源地址缓存是否为空：" + (location == null) + "   location=======>>" + location);
        LogUtil.e("FragmentFind", "资源地址缓存长度：" + location.size());

        // A cached area such as "广东省/深圳市/南山区" yields the label "南山区", and a path ending in "/"
        // falls back to "深圳市".
        if (location != null && location.size() > 0) {
            String area = location.get(SHARE_PREFERENCE_AREA);
            if (area != null && area.length() > 0) {
                // Without a "/" lastIndexOf gives -1, so the substring starts at 0 and keeps the
                // whole string.
                String cityShow = area.substring(area.lastIndexOf("/") + 1, area.length());
                if (cityShow == null || "".equals(cityShow)) {
                    tv_area.setText("深圳市");
                } else {
                    tv_area.setText(cityShow);
                }
            } else {
                // An empty area drops the whole cached map and shows the default city instead.
                location.clear();
                tv_area.setText("深圳");
            }
            // Re-saves the cached values; String.valueOf turns a missing id into the text "null".
            Map<String, String> map = new HashMap<>();
            map.put(SHARE_PREFERENCE_AREA, location.get(SHARE_PREFERENCE_AREA));
            map.put(SHARE_PREFERENCE_AREA_ID, String.valueOf(location.get(SHARE_PREFERENCE_AREA_ID)));
            SharePreferenceUtil.saveSharePreferenceFile(context, SHARE_PREFERENCE_LOCATION, map);

        } else {
            location.clear();
            tv_area.setText("深圳");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 with data changes the area; any other result keeps the current
        // label and cache.
        if (requestCode == GET_ADDRESS_CODE && resultCode == 200 && data != null) {
            area_id = data.getIntExtra("area_id", 0);
            province_name = data.getStringExtra("adminArea");
            city_name = data.getStringExtra("locality");
            sub_locality = data.getStringExtra("subLocality");

            Map<String, String> map = new HashMap<>();
            // Stored as "province/city/district", the same path format that getlocation later
            // splits on its last "/".
            map.put(SHARE_PREFERENCE_AREA, (province_name + "/" + city_name + "/" + sub_locality));
            map.put(SHARE_PREFERENCE_AREA_ID, String.valueOf(area_id));
            //保存当前地址
            SharePreferenceUtil.saveSharePreferenceFile(context, SHARE_PREFERENCE_LOCATION, map);
            // The district shown here becomes the city argument of every later tip query.
            tv_area.setText(sub_locality);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence current, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence current, int start, int before,
                              int count) {
        // Each edit sends its own request, so whichever callback runs last decides the list
        // contents.
        String newText = current.toString().trim();
        InputtipsQuery inputquery = new InputtipsQuery(newText, tv_area.getText().toString().trim());
        // With city limit on, AMap only returns tips inside the city passed as the query's second
        // argument.
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(InputtipsActivity.this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 输入提示结果的回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            if (tipList != null) {
                // Null tips are skipped, so list positions match rows, not tipList.
                for (int i = 0, length = tipList.size(); i < length; i++) {
                    // 跳过空的提示
                    if (tipList.get(i) == null) {
                        continue;
                    }

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", tipList.get(i).getName());
                    // The "address" column holds the tip's district, not a street address.
                    map.put("address", tipList.get(i).getDistrict());
                    rows.add(map);

                }
                // The "name" and "address" keys fill poi_field_id and poi_value_id in each row, in
                // that order.
                SimpleAdapter aAdapter = new SimpleAdapter(
                        getApplicationContext(),
                        rows,
                        R.layout.item_location_layout,
                        new String[]{"name", "address"},
                        new int[]{R.id.poi_field_id, R.id.poi_value_id});

                minputlist.setAdapter(aAdapter);
                aAdapter.notifyDataSetChanged();

                // The listener is set again on every successful callback, always reading the
                // current adapter's rows.
                minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {
                        HashMap<String, Object> row = (HashMap<String, Object>) minputlist.getItemAtPosition(position);
                        // Values are joined in HashMap key order, which need not be name then
                        // address.
                        Iterator it = row.keySet().iterator();
                        while (it.hasNext()) {
                            // Both values come from Tip getters that return String, so the cast
                            // holds for rows built above.
                            String value = (String) row.get(it.next());
                            chooseAddress += value;
                            LogUtil.e("=======chooseAddress===", chooseAddress);
                        }

                        Intent result = new Intent();
                        result.putExtra("address", chooseAddress.trim());
                        // Callers must check for 10001 to read the "address" extra.
                        setResult(10001, result);
                        finish();

                    }
                });
            }
        } else {
            // On failure the list keeps its last contents and only the numeric error code is
            // shown.
            ToastUtils.makeLongMessage(rCode + "");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon shares the cancel path and just closes the screen.
            case R.id.back_iv:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_area:
                Intent intent = new Intent(context, AreaSelect.class);
                intent.putExtra("be_add_all", 1);
                startActivityForResult(intent, GET_ADDRESS_CODE);
                break;
        }
    }
}
