/*
 * Lists version introductions fetched from the server and opens the chosen one in WebActivity.
 * getData turns each item of the reply's data.list into a map with "content" (the ver_name) and
 * "url", then appends it to mData, which the adapter also holds. initListener reads the map back
 * on a click and passes its url on.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.IntroduceAdapter;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntroduceActivity extends BaseActivity {
    private ListView listview;
    private IntroduceAdapter mAdapter;
    /**
     * Row maps shared with the adapter; "content" holds the shown text and "url" the page to open.
     */
    private List<HashMap<String, Object>> mData=new ArrayList<HashMap<String, Object>>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_introduce;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("功能介绍");
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listview= (ListView) findViewById(R.id.listview);
        mAdapter=new IntroduceAdapter(this,mData);
        listview.setAdapter(mAdapter);
        getData();
        initListener();
    }

    private void getData() {
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/common/version/getVersionIntroductionList"),
                HttpManager.getMap(), new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        try{
                            // A reply without data or data.list makes the next calls throw a
                            // NullPointerException. The catch below prints it and leaves the list
                            // as it was.
                            JSONObject object=new JSONObject(response);
                            JSONObject data = object.optJSONObject("data");
                            JSONArray array = data.optJSONArray("list");
                            for(int i=0;i<array.length();i++){
                                JSONObject item=array.optJSONObject(i);
                                HashMap<String,Object> map=new HashMap<String,Object>();
                                // optString yields an empty string for a missing key, so every
                                // item still gets both entries.
                                map.put("content",item.optString("ver_name"));
                                map.put("url",item.optString("ver_introduction_h5_url"));
                                // Items are appended rather than replacing earlier ones; getData
                                // runs once, from onCreate.
                                mData.add(map);
                            }
                            mAdapter.setmData(mData);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {

                    }
                },0);
    }

    private void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast needs the adapter's getItem to return the row's HashMap.
                HashMap<String,Object> map= (HashMap<String, Object>) parent.getItemAtPosition(position);
                Intent intent=new Intent(IntroduceActivity.this, WebActivity.class);
                // optString filled "url" for every row, so toString does not meet a null here.
                intent.putExtra("url",map.get("url").toString());
                startActivity(intent);
            }
        });
    }
}
