/*
 * First level of an industry picker whose result goes back to the screen that opened it. Get loads
 * the top-level trades, each carrying its own list of sub-trades. Tapping one opens
 * IndustrySelectTwo with that trade, and the find button opens a search screen. Both child screens
 * are started with request code 210, and onActivityResult copies their industry and corp_trade
 * answer into this screen's own result and closes it.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.IndustrySelectAdapter;
import com.beldano.hznt.domain.SelectTrade;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class IndustrySelect extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private LinearLayout rt;
    private ListView listView;
    private LinearLayout find;
    private IndustrySelectAdapter adapter;
    private List<SelectTrade.Trade> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_select);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        // Built after initDatas so the adapter wraps the list that updateUI later refills in
        // place.
        adapter = new IndustrySelectAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        find.setOnClickListener(this);
        Get();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        find = (LinearLayout) findViewById(R.id.find);
    }
    private void initDatas() {
        list = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rt:
                finish();
                break;
            case R.id.find:
                startActivityForResult(new Intent(MyApplication.getInstance(),FindIndustry.class),210);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectTrade.Trade trade = list.get(position);
        Intent intent = new Intent(IndustrySelect.this, IndustrySelectTwo.class);
        // The whole trade is passed, so the second screen reads its sub-trades from the extra
        // instead of asking the server.
        intent.putExtra("trade",trade);
        startActivityForResult(intent,210);
    }

    private void Get() {
        VolleyManager.volleyGet(UrlEntity.SELECT_TRADE,
                VolleyManager.getMap("be_add_all","1"),responses,HttpRequestCode.SELECT_TRADE);
    }
    /**
     * The list is replaced only on a parsed reply with code 200; otherwise the old rows stay.
     */
    private void updateUI(String s) {
        SelectTrade trade = JsonManager.parseJson(s, SelectTrade.class);
        if (trade != null && trade.getCode() == 200){
            list.clear();
            list.addAll(trade.getData().trade_list);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Only the trade request is handled; errors are ignored and leave the list empty or unchanged.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.SELECT_TRADE:
                    updateUI(s);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The child's result code is not checked, so IndustrySelectTwo's 310 is forwarded like any
        // other. A child closed without data returns null and this screen stays open. A missing
        // corp_trade becomes 0, and the caller always receives result code 210.
        if (requestCode == 210 && data != null) {
            Intent intent = new Intent();
            intent.putExtra("industry",data.getStringExtra("industry"));
            intent.putExtra("corp_trade",data.getIntExtra("corp_trade",0));
            setResult(210,intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
