/*
 * Collects search criteria, an area and an industry, and passes them with a search URL and a team
 * id to PeopleSelectInfo. The URL and team_id come from the starting intent, and start fills the
 * URL from a SearchType. The area label starts as the location from LocationUtils. Results from
 * AreaSelect and IndustrySelect, matched by request and result codes, overwrite area_id, the area
 * parts and corp_trade. The btn case copies these fields into the intent that opens
 * PeopleSelectInfo.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.http.UrlEntity;

public class PeopleSelect extends BaseActivity implements View.OnClickListener {

    private LinearLayout rt;
    private TextView industryText;
    private TextView areaText;
    public String subLocality = "";
    private String locality = "";
    /**
     * Stays 0 until an AreaSelect result sets it, and PeopleSelectInfo receives whatever value it
     * holds at that point.
     */
    private int area_id  ;
    /**
     * Stays 0 until an IndustrySelect result arrives.
     */
    private int corp_trade = 0;
    public String url  = "";
    private String adminArea;
    /**
     * Read from the starting intent with a default of 0 and forwarded unchanged to
     * PeopleSelectInfo.
     */
    private int team_id  = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_select);
        initViews();
        initDatas();
        getLocation();
        rt.setOnClickListener(this);
    }

    private void initDatas() {
        url = getIntent().getStringExtra("url");
        // Both extras are read once at creation. When the intent has no team_id, as with start,
        // the value is 0.
        team_id = getIntent().getIntExtra("team_id",0);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        areaText = (TextView) findViewById(R.id.areaText);
        industryText = (TextView) findViewById(R.id.industryText);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.btn:
                Intent i = new Intent(this,PeopleSelectInfo.class);
                i.putExtra("area_id",area_id);
                i.putExtra("corp_trade",corp_trade);
                // The area name sent is the text currently on screen, so it reflects either the
                // located area or the last AreaSelect choice.
                i.putExtra("area_name",areaText.getText().toString());
                i.putExtra("url",url);
                i.putExtra("team_id",team_id);
                startActivity(i);
                break;
            case R.id.area:
                Intent intent = new Intent(this,AreaSelect.class);
                // The current area string is handed to AreaSelect along with be_add_all=1, and the
                // result comes back under request code 100.
                intent.putExtra("area",area);
                intent.putExtra("be_add_all",1);
                startActivityForResult(intent,100);
                break;
            case R.id.industry:
                Intent intent1 = new Intent(this,IndustrySelect.class);
                startActivityForResult(intent1,110);
                break;

        }
    }
    /**
     * Written only by getLocation, and sent to AreaSelect by the area case.
     */
    private String area;
    public void getLocation() {
        // getLocation runs from onCreate after initViews, because it writes into areaText.
        area = LocationUtils.getLocation(this);
        locality = area;
        areaText.setText(area);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An AreaSelect result is applied only for request code 100 with result code 200 and
        // non-null data.
        if (requestCode == 100 & resultCode == 200) {
            if (data != null) {
                int area_id = data.getIntExtra("area_id",0);
                String adminArea = data.getStringExtra("adminArea");
                String subLocality = data.getStringExtra("subLocality");
                String locality = data.getStringExtra("locality");
                this.area_id = area_id;
                this.adminArea = adminArea;
                this.locality = locality;
                this.subLocality = subLocality;
                // The label joins the three parts with slashes, so for example parts X, Y and Z
                // show as X/Y/Z.
                String area = adminArea + "/" + locality + "/" + subLocality ;
                if (!TextUtils.isEmpty(area)) {
                    areaText.setText(area);
                }
            }
        }

        // An IndustrySelect result is applied only for request code 110 with result code 210.
        if (requestCode == 110 & resultCode == 210) {
            if (data != null) {
                String industry = data.getStringExtra("industry");
                // A missing corp_trade extra resets the filter to 0.
                corp_trade = data.getIntExtra("corp_trade",0);
                if (!TextUtils.isEmpty(industry)) {
                    industryText.setText(industry);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 按哪类名片搜索：决定传给 PeopleSelectInfo 的搜索地址
     */
    public enum SearchType {
        /** 系统名片(全站人脉) */
        SYSTEM_CARD(UrlEntity.SEARCH_SYSTEM_CARD);

        /**
         * Holds the relative path from UrlEntity that getUrl turns into a full address.
         */
        private final String path;

        SearchType(String path) {
            this.path = path;
        }

        public String getUrl() {
            // Each call builds the address again from path through UrlEntity.hostUrl.
            return UrlEntity.hostUrl(path);
        }
    }

    /**
     * Opens this screen with the URL of the given search type.
     */
    public static void start(Context context, SearchType type) {
        Intent intent = new Intent(context, PeopleSelect.class);
        intent.putExtra("url", type.getUrl());
        context.startActivity(intent);
    }
}
