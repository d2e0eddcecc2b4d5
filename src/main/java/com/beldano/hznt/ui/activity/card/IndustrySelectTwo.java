/*
 * Second level of the industry picker: lists the sub-trades of the trade passed in as the trade
 * extra and returns the one tapped.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.IndustrySelectAdapter;
import com.beldano.hznt.domain.SelectTrade;
import com.beldano.hznt.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IndustrySelectTwo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private LinearLayout rt;
    private ListView listView;
    private IndustrySelectAdapter adapter;
    private List<SelectTrade.Trade> list;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_select_two);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        // Built after initDatas so the adapter starts with the sub-trades already in the list.
        adapter = new IndustrySelectAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.title);
    }

    /**
     * Must run after initViews because it sets the title; without a trade or its sub-list the
     * screen stays empty with the default title.
     */
    private void initDatas() {
        list = new ArrayList<>();
        SelectTrade.Trade trade = (SelectTrade.Trade) getIntent().getSerializableExtra("trade");
        if (trade != null && trade.trade != null) {
            title.setText(trade.value);
            list.addAll(trade.trade);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rt:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns the sub-trade's value as industry and its trade_id as corp_trade with result
        // code 310; IndustrySelect forwards them because it checks only the request code and the
        // data.
        Intent intent = new Intent();
        intent.putExtra("industry",list.get(position).value);
        intent.putExtra("corp_trade",list.get(position).trade_id);
        setResult(310,intent);
        finish();
    }
}
