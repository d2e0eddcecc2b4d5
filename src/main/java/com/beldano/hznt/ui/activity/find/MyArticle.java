/*
 * Shows one list of the user's articles, with the draft or published set picked by the
 * "is_mydraft" intent extra, and lets each row be opened, edited, deleted or published. onCreate
 * binds the views, reads the mode and attaches an adapter to a list shared with it, and onResume
 * fetches that list from the server each time the screen returns. Every network reply goes through
 * one callback that routes by request code: a list reply refills the shared list, while a delete
 * or publish reply starts a fresh fetch.
 */
package com.beldano.hznt.ui.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MyArticleAdapter;
import com.beldano.hznt.domain.SoftWen;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.MyArticleInterface;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的文章
 */
public class MyArticle extends BaseActivity implements View.OnClickListener, MyArticleInterface, AdapterView.OnItemClickListener {

    private LinearLayout rt;
    private ListView listView;
    private TextView post;
    private TextView title;
    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled in place,
     * never reassigned after initDatas.
     */
    private List<SoftWen.Shotwen> lists;
    private MyArticleAdapter adapter;
    /**
     * 1 草稿, 2 文章
     */
    private int is_mydraft = 1;
    //    ------------------------------------------------网络请求和相应------------------------------------------------

    private void Get() {
        // The mode is sent as a string parameter, so "1" or "2", and the reply comes back to
        // responses under MY_SOFT_WEN.
        VolleyManager.volleyGet(UrlEntity.MY_SOFT_WEN, VolleyManager.getMap("is_mydraft", String.valueOf(is_mydraft)), responses, HttpRequestCode.MY_SOFT_WEN);
    }

    //    ---------------------------------------------------获取数据--------------------------------------------------

    private void updateUI(String result) {
        SoftWen softWen = JsonManager.parseJson(result, SoftWen.class);
        // A null parse or any code other than 200 leaves the old rows on screen with no message.
        if (softWen != null) {
            if (softWen.getCode() == 200) {
                // Clearing and refilling in place keeps the adapter pointed at the same list
                // before it is told to redraw.
                lists.clear();
                lists.addAll(softWen.getData().MySoftWen);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_article);
        // Order matters: initDatas writes into the title view found by initViews, and the adapter
        // built below needs the list and the mode set by initDatas.
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        post.setOnClickListener(this);
        adapter = new MyArticleAdapter(MyApplication.getInstance(), lists, this, is_mydraft);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list after returning from the detail
        // or edit screens.
        Get();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        post = (TextView) findViewById(R.id.post);
        title = (TextView) findViewById(R.id.title);
    }

    private void initDatas() {
        lists = new ArrayList<>();
        // Without the extra the mode is 1, the draft list.
        is_mydraft = getIntent().getIntExtra("is_mydraft", 1);
        title.setText(getTitle(is_mydraft));
    }

    private String getTitle(int what) {
        Map<Integer, String> map = new HashMap<>();
        map.put(1, "我的草稿");
        map.put(2, "我的文章");
        // Any mode other than 1 or 2 yields null, which is then passed to setText.
        return map.get(what);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.post:
                // The button's own text holds the toggle: "编辑" turns into "完成" and sets adapter
                // state 1, any other text goes back to "编辑" and state 0.
                if (post.getText().equals("编辑")) {
                    post.setText("完成");
                    adapter.setSTATE(1);
                } else {
                    post.setText("编辑");
                    adapter.setSTATE(0);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void look(int position) {
        SoftWen.Shotwen item = lists.get(position);
        Intent intent = new Intent(this, SoftWenInfo.class);
        intent.putExtra("article_id", item.article_id);
        startActivity(intent);
    }

    @Override
    public void update(int position) {
        Intent intent = new Intent(this, CompileArticle.class);
        // The whole row object goes into the intent, together with the "update" type tag.
        intent.putExtra("article", lists.get(position));
        intent.putExtra("type", "update");
        startActivity(intent);
    }

    @Override
    public void delete(int position) {
        // The row stays in the list until the success reply triggers a new fetch.
        VolleyManager.volleyPost(UrlEntity.DELETE_SOFT_WEN, VolleyManager.getMap("article_id", String.valueOf(lists.get(position).article_id)), responses, HttpRequestCode.DELETE_SOFT_WEN);
    }

    @Override
    public void post(int position) {
        VolleyManager.volleyPost(UrlEntity.ISSUE_SOFT, VolleyManager.getMap("article_id", String.valueOf(lists.get(position).article_id)), responses, HttpRequestCode.ISSUE_SOFT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Does the same as look: opens the detail screen for the tapped row's article_id.
        SoftWen.Shotwen item = lists.get(position);
        Intent intent = new Intent(this, SoftWenInfo.class);
        intent.putExtra("article_id", item.article_id);
        startActivity(intent);
    }

    //    ---------------------------------------------------Volley请求相应结果回调--------------------------------------------------
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            // Each request passes its own code, and that code alone picks how the reply is
            // handled.
            switch (requestCode) {
                case HttpRequestCode.MY_SOFT_WEN://文章列表
                    updateUI(result);
                    break;
                case HttpRequestCode.DELETE_SOFT_WEN://删除文章
                    Get();
                    break;
                case HttpRequestCode.ISSUE_SOFT://发布文章
                    Get();
                    break;
            }
        }

        // Failed requests are ignored, so the list keeps whatever it last showed.
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };
}
