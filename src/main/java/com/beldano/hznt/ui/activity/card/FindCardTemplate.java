/*
 * Grid of card templates the user can pick from, loaded page by page from the server and returned
 * to the caller. Each page in the response is appended to listDatas, the list the adapter was
 * built on, and reaching the bottom of the grid requests the next page. Tapping a template returns
 * it under "card_model" with result code 210 and closes the screen. The industry button opens
 * IndustrySelect for a result, and the returned name is shown in industryText.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.FindTemplateListAdapter;
import com.beldano.hznt.domain.CardModel;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板选择
 */
public class FindCardTemplate extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private LinearLayout rt;
    private GridView gridView;
    private List<CardModel.CardModelList> listDatas;
    /**
     * Request code used to open IndustrySelect; onActivityResult matches on it.
     */
    public final int RET = 100;
    private String industry;
    private TextView industryText;
    /**
     * Industry code from the IndustrySelect result, 0 when the extra is missing; it is stored next
     * to the displayed name.
     */
    private int corp_trade;
    private FindTemplateListAdapter adapter;
    /**
     * Last requested page. Each bottom-of-grid scroll raises it by one before requesting.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_template);
        initViews();
        initDatas();
        adapter = new FindTemplateListAdapter(MyApplication.getInstance(), listDatas);
        gridView.setAdapter(adapter);
        rt.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        // Reset to 1 before the first load, so the scroll handler's increment requests page 2
        // next.
        page = 1;
        Get(1);
    }

    private void Get(int page) {
        VolleyManager.volleyGet(UrlEntity.CARD_MODEL_LIST, VolleyManager.getMap("page", String.valueOf(page)), responses, HttpRequestCode.CARD_MODEL_LIST);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        gridView = (GridView) findViewById(R.id.gridView);
        industryText = (TextView) findViewById(R.id.industryText);
    }

    private void initDatas() {
        listDatas = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.industry:
                Intent intent = new Intent(this, IndustrySelect.class);
                startActivityForResult(intent, RET);
                break;
        }
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            switch (tag) {
                case HttpRequestCode.CARD_MODEL_LIST:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {

        }
    };

    private void updateUI(String response) {
        CardModel model = JsonManager.parseJson(response, CardModel.class);
        if (model != null && model.getCode() == 200) {
            // Pages are appended without clearing, so listDatas grows across pages; for example,
            // two pages of 10 templates give 20 tiles. A non-200 or unparsable response adds
            // nothing.
            listDatas.addAll(model.getData().cardmodel_list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RET:
                // A null intent, which is what arrives when IndustrySelect closes without setting
                // a result, keeps the previous industry. resultCode is not checked.
                if (data != null) {
                    industry = data.getStringExtra("industry");
                    corp_trade = data.getIntExtra("corp_trade", 0);
                    industryText.setText(industry);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CardModel.CardModelList cardModelList = listDatas.get(position);
        Intent intent = new Intent();
        // The selected CardModelList goes into the intent whole, so it must be Serializable or
        // Parcelable. The caller reads it back under "card_model" with result code 210.
        intent.putExtra("card_model", cardModelList);
        setResult(210, intent);
        finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last tile visible; with page at 1, this requests
        // page 2.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            Get(++page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
