/*
 * Shows a list of users: either people who praised a blog post, fetched from the server, or
 * visitor records passed in through the intent. onCreate reads the extras into praise_list, binds
 * that list to the adapter and then requests the praise list if a blog_id was given. praise_list
 * is the adapter's backing list, so the code changes it in place and refreshes the adapter.
 * Tapping an entry opens CardAllInfo for that user, and tapping rt closes the screen.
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
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.GoodMembersInfoListAdapter;
import com.beldano.hznt.domain.BlogPraise;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.domain.Visitor;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞的用户列表
 */
public class GoodMembersInfo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout rt;
    private ListView listView;

    private int blog_id;
    private GoodMembersInfoListAdapter adapter;
    private List<BlogPraise.Praise> praise_list;
    private String type;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_members_info);
        // initViews has to run first because initDatas writes to title.
        initViews();
        initDatas();
        // The adapter receives the same list object, so later changes to praise_list show up after
        // notifyDataSetChanged.
        adapter = new GoodMembersInfoListAdapter(MyApplication.getInstance(), praise_list);
        listView.setAdapter(adapter);

        rt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        Get();
    }

    private void Get() {
        // The request is skipped when blog_id is 0, the default for a missing extra. A
        // visitor-only screen therefore keeps the list it was given.
        if (blog_id != 0)
            VolleyManager.volleyGet(UrlEntity.GET_PRAISE, VolleyManager.getMap("blog_id", String.valueOf(blog_id)), responses, HttpRequestCode.GET_PRAISE);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.title);
    }

    private void initDatas() {
        praise_list = new ArrayList<BlogPraise.Praise>();
        Intent intent = getIntent();
        blog_id = intent.getIntExtra("blog_id", 0);
        type = intent.getStringExtra("type");
        if (type != null) {
            // In "softInfo" mode the list is filled from the serialized Visitor extra and the
            // title is changed to the visitor-record label.
            if (type.equals("softInfo")) {
                Visitor visitor = (Visitor) intent.getSerializableExtra("visitor");
                praise_list.addAll(visitor.getData().visitor);
                title.setText("访客记录");
            }
        }
    }

    /**
     * Dispatches by request code, and only GET_PRAISE is handled. Errors are ignored, so the
     * current list stays on screen.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.GET_PRAISE:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
        }
    }

    private void updateUI(String s) {
        BlogPraise response = JsonManager.parseJson(s, BlogPraise.class);
        // The list is replaced only when the response parses and its code is 200. Otherwise the
        // existing entries stay.
        if (response != null && response.getCode() == 200) {
            praise_list.clear();
            praise_list.addAll(response.getData().praise_list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a minimal CardInfo from the tapped row: the nickname fills both username and
        // nickname, plus the user_id. It is passed as the "user" extra.
        BlogPraise.Praise praise = praise_list.get(position);
        Intent intent = new Intent(MyApplication.getInstance(), CardAllInfo.class);
        CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
        cardInfo.username = praise.nickname;
        cardInfo.nickname = praise.nickname;
        cardInfo.user_id = praise.user_id;
        intent.putExtra("user", cardInfo);
        startActivity(intent);
    }
}
