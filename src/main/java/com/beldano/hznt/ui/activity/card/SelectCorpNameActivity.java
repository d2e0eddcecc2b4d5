/*
 * Lets the user type or pick a company name and hands the trimmed name back to the caller.
 * startForResult opens the screen with any earlier name, which initData puts into the field while
 * enabling post. onCreate then runs one search. Each later edit switches post on or off, and a
 * non-empty trimmed text sends another search whose response refills the list the RecyclerView
 * adapter shows. Tapping a row copies its name into the field, which fires a new search, and post
 * returns the name with result code 2.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CorpName;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.OnItemClickListener;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectCorpNameActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private TextView post;
    private ImageView back_iv;
    private EditText corp_name_et;
    private RecyclerView recyclerView;
    /**
     * Request code that startForResult passes to startActivityForResult, so the opening activity
     * can tell this screen's result from others.
     */
    public static final int requestCode = 0x457;
    private CommonAdapter adapter;
    /**
     * Shared with the adapter by reference; searches clear and refill it in place rather than
     * replacing it, so the adapter always shows the current contents.
     */
    private List<CorpName.DataBean.ListBean> list = new ArrayList<>();
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData, setAdapter and the listener setup below all
        // use the views it finds, and adapter stays null until setAdapter runs.
        initView();
        initData();
        setAdapter();
        // The watcher is attached only after initData has set the starting text, so that text
        // triggers no afterTextChanged search; the explicit Get call below does the first search
        // instead.
        corp_name_et.addTextChangedListener(this);
        back_iv.setOnClickListener(this);
        post.setOnClickListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // setText fires afterTextChanged, so choosing a row also starts a new search with
                // the chosen name.
                corp_name_et.setText(list.get(position).getCompany_name());
                //将光标移动到最后
                corp_name_et.setSelection(corp_name_et.getText().toString().trim().length());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        Get();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_corp_name;
    }

    private void setAdapter() {
        // convert fills each row's name view from its ListBean.
        adapter = new CommonAdapter<CorpName.DataBean.ListBean>(mContext, R.layout.corp_name_list_item, list) {
            @Override
            public void convert(ViewHolder holder, CorpName.DataBean.ListBean listBean) {
                ImageView img = (ImageView) holder.getView(R.id.img);

                ((TextView) holder.getView(R.id.name)).setText(listBean.getCompany_name());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    private void initData() {
        // A null or empty extra leaves the field blank and post in the state the layout gives it.
        text = getIntent().getStringExtra("text");
        if (!TextUtils.isEmpty(text)) {
            corp_name_et.setText(text);
            corp_name_et.setSelection(text.length());
            post.setEnabled(true);
            post.setTextColor(Color.parseColor("#FF2881FF"));
        }
    }

    public static void startForResult(Activity activity, String text) {
        Intent intent = new Intent(activity, SelectCorpNameActivity.class);
        intent.putExtra("text", text);
        activity.startActivityForResult(intent, requestCode);
    }

    //搜索公司名称
    private void Get() {
        // A blank trimmed name sends no request and leaves the current results in the list.
        String name = corp_name_et.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Map<String, String> map = HttpManager.getMap("name", name);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/search/company"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int what) {
                try {
                    // A null parse result or missing data throws inside the try and is caught, so
                    // the list keeps its old rows; a null result list only empties it.
                    CorpName corpName = JsonManager.parseJson(response, CorpName.class);
                    List<CorpName.DataBean.ListBean> result = corpName.getData().getList();
                    // Clearing first makes each response replace the results rather than append to
                    // them.
                    list.clear();
                    if (result != null) {
                        list.addAll(result);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {

                }

            }

            @Override
            public void onErrorResponse(VolleyError error, int what) {

            }
        }, 0);

    }

    private void initView() {
        back_iv = ((ImageView) findViewById(R.id.back_iv));
        post = ((TextView) findViewById(R.id.post));
        corp_name_et = ((EditText) findViewById(R.id.corp_name_et));
        recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text of only spaces, such as "   ", trims to empty: post is disabled and no search is
        // sent.
        if (!TextUtils.isEmpty(corp_name_et.getText().toString().trim())) {
            post.setEnabled(true);
            post.setTextColor(Color.parseColor("#FF2881FF"));
            // One request per edit, so typing "abc" sends three searches, for "a", "ab" and "abc".
            Get();
        } else {
            post.setEnabled(false);
            post.setTextColor(Color.parseColor("#FFCACFD8"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post:
                Post();
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    private void Post() {
        // Blank text sets no result and keeps the screen open; otherwise the caller gets the
        // trimmed text as extra "name" with result code 2.
        String name = corp_name_et.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("name", name);
        setResult(2, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before super.onDestroy tears the activity down.
        hideSoftInput();
        super.onDestroy();
    }
}
