/*
 * Shows a list of article categories fetched from the server and hands the tapped one back to the
 * caller. onCreate finds the views and creates an empty list, binds the adapter to that same list,
 * and only then sends the GET request. When the response arrives, the list's contents are replaced
 * in place and the adapter is notified. Tapping a row returns its cat_name and cat_id with result
 * code 210 and closes the screen, while the rt layout closes it without a result.
 */
package com.beldano.hznt.ui.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ArticleTypeSelectAdapter;
import com.beldano.hznt.domain.Broadcast;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章类型选择
 */
public class ArticleTypeSelect extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private LinearLayout rt;
    private ListView listView;
    /**
     * The adapter holds this same list instance, so updates must clear and refill it rather than
     * assign a new list, or the adapter would keep showing the old one.
     */
    private List<Broadcast.ArticleCat> list;
    private ArticleTypeSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_type_select);
        initViews();
        initDatas();

        rt.setOnClickListener(this);
        adapter = new ArticleTypeSelectAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The request is sent after the adapter is attached so that updateUI always has an adapter
        // to notify.
        Get();
    }

    private void initViews()
    {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
    }

    private void initDatas()
    {
        list = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rt:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        intent.putExtra("cat_name", list.get(position).cat_name);
        intent.putExtra("cat_id", list.get(position).cat_id);
        // Result code 210 is what CompileArticle.onActivityResult checks before it reads cat_name
        // and cat_id.
        setResult(210, intent);
        finish();
    }

    /**
     * 文章分类
     */
    private void Get()
    {
        VolleyManager.volleyGet(UrlEntity.SOFT_TYPE_LIST, VolleyManager.getMap(), responses, HttpRequestCode.SOFT_TYPE_LIST);
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode)
            {
                case HttpRequestCode.SOFT_TYPE_LIST:
                    updateUI(response);
                    break;
            }
        }

        // Errors are ignored, so the list simply stays empty or keeps its previous rows.
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    private void updateUI(String json)
    {
        Broadcast broadcast = JsonManager.parseJson(json, Broadcast.class);
        // The rows are replaced only when parsing succeeds and the code is 200; any other reply
        // leaves the current rows untouched.
        if(broadcast != null && broadcast.getCode() == 200)
        {
            list.clear();
            list.addAll(broadcast.getData().articleCat);
            adapter.notifyDataSetChanged();
        }
    }
}
