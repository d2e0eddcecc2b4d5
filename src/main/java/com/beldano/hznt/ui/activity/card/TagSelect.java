/*
 * Shows a list of tags from the TAG_LIST request and lets the user toggle each one's tag field by
 * tapping it. Post() collects the entries whose tag is 1 into a new CorpTag and returns it to the
 * caller under "corpTag" with result code 200. lists is shared with the adapter, and updateUI and
 * the tap handler change it in place before refreshing.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.TagSelectListAdapter;
import com.beldano.hznt.domain.CorpTag;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签
 */
public class TagSelect extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout rt;

    private ListView listView;

    private TagSelectListAdapter adapter;
    /**
     * Same instance the adapter displays; updateUI replaces its contents in place.
     */
    private List<CorpTag.Tag> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_select);
        initViews();
        initDatas();
        adapter = new TagSelectListAdapter(this, lists);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        Get();
    }

    private void initDatas() {
        lists = new ArrayList<CorpTag.Tag>();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rt:// 左上角返回
            finish();
            break;
        case R.id.post:// 提交
            Post();
            break;

        }

    }

    /**
     * Keeps only the entries whose tag is 1 and wraps them in a new Data inside a fresh CorpTag;
     * no other CorpTag field is set.
     */
    private void Post() {
        CorpTag corpTag = new CorpTag();
        List<CorpTag.Tag> tags = new ArrayList<CorpTag.Tag>();
        for (CorpTag.Tag tag : lists) {
            if (tag.tag == 1) {
                tags.add(tag);
            }
        }
        CorpTag.Data data = new CorpTag.Data();
        data.tag_list = tags;
        corpTag.setData(data);

        Intent intent = new Intent();
        intent.putExtra("corpTag", corpTag);
        // The caller reads result code 200 and the "corpTag" extra.
        setResult(200, intent);
        finish();
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {

        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {
            case HttpRequestCode.TAG_LIST:// 标签列表
                updateUI(response);
                break;
            default:
                break;
            }
        }

        // Errors are ignored, so the list stays empty when the request fails.
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        };
    };

    private void Get() {
        VolleyManager.volleyGet(UrlEntity.TAG_LIST, VolleyManager.getMap(), responses, HttpRequestCode.TAG_LIST);

    }

    private void updateUI(String response) {
        CorpTag tags = JsonManager.parseJson(response, CorpTag.class);
        // Only a reply with code 200 replaces the list; anything else leaves it as it was.
        if (tags != null && tags.getCode() == 200) {
            lists.clear();
            lists.addAll(tags.getData().tag_list);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CorpTag.Tag tag = lists.get(position);
        // 0 becomes 1, and any other value becomes 0.
        if (tag.tag == 0) {
            tag.tag = 1;
        } else {
            tag.tag = 0;
        }
        adapter.notifyDataSetChanged();
    }
}
