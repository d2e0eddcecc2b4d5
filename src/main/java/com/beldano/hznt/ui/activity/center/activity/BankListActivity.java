/*
 * Shows the user's bound bank cards, fetched from the wallet card-list endpoint each time the
 * screen resumes. onCreate finds the views, hands the shared mData list to the adapter and wires
 * the listeners; after that, getBankList refills mData in place on every onResume. Tapping a row
 * opens BankManageActivity with that row's five fields as string extras. The right title text
 * opens PayCodeAuthActivity to add a card, and the refetch on return shows the new card.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.Adapter_banklist;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankListActivity extends BaseActivity {

    private ImageView back_iv;
    private TextView right_tv;
    private ListView listview;
    private Adapter_banklist mAdapter;
    /**
     * The one list the adapter displays; getBankList clears and refills it rather than creating a
     * new list.
     */
    private List<HashMap<String, Object>> mData = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_banklist;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("银行卡");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData and initListener both use the views it looks
        // up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        listview = (ListView) findViewById(R.id.listview);

        // The title bar's right text acts as the add-card button; its click is wired in
        // initListener.
        right_tv.setText("添卡");
        right_tv.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // The adapter holds this same mData list, so the clear and addAll in getBankList change
        // what it shows.
        mAdapter = new Adapter_banklist(BankListActivity.this,mData);
        listview.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is refetched on every resume so a card added or unbound on another screen shows
        // up here; the response replaces the rows so cards are not listed twice.
        getBankList();
    }

    /**
     * 获取已绑定的银行卡
     */
    private void getBankList(){
        // Posts with the default parameter map; the callback ignores request code 0.
        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/get_card_list"), HttpManager.getMap(),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String result, int requestCode) {
                        try {
                            //解析json
                            JSONObject obj = new JSONObject(result);
                            // A response counts as success only when code is exactly 200; a
                            // missing code reads as 0 and takes the toast branch.
                            boolean is_success = obj.optInt("code") == 200;
                            if (is_success) {
                                JSONObject dataObj = obj.optJSONObject("data");
                                // If data or list is missing, the null access below is caught by
                                // the outer catch and the list keeps what it held.
                                JSONArray typeArray = dataObj.optJSONArray("list");
                                // Rows go into a separate list first, so an exception partway
                                // through the loop leaves mData untouched.
                                List<HashMap<String, Object>> list = new ArrayList<>();
                                for (int i = 0; i < typeArray.length(); i++) {
                                    JSONObject itemObj = typeArray.optJSONObject(i);
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("bank_name", itemObj.optString("bank_name"));
                                    map.put("bank_logo", itemObj.optString("bank_logo"));
                                    // The row key bank_type holds the server's card_type field.
                                    map.put("bank_type", itemObj.optString("card_type"));
                                    // Only the suffix is real; a suffix of 1234 gives "* * * *  *
                                    // * * *  * * * * 1234".
                                    map.put("bank_no", "* * * *  * * * *  * * * * " + itemObj.optString("card_no_suffix"));
                                    // This id travels through BankManageActivity to
                                    // UnBindBankActivity when the card is unbound.
                                    map.put("bank_id", itemObj.optString("id"));
                                    list.add(map);
                                }
                                mData.clear();
                                mData.addAll(list);
                                mAdapter.setmData(mData);
                            } else {
                                // On a non-200 code the server's msg is toasted and the current
                                // rows stay.
                                ToastUtils.makeShortMessage(obj.optString("msg"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored: no toast, and the list keeps whatever it held.
                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                    }
                }, 0);
    }

    private void initListener(){
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are maps built by getBankList, so this cast relies on the adapter returning
                // that map for the position.
                HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
                // getBankList puts all five keys on every row and optString yields "" rather than
                // null, so these toString calls have a value to read.
                String bank_name = map.get("bank_name").toString();
                String bank_logo = map.get("bank_logo").toString();
                String bank_type = map.get("bank_type").toString();
                String bank_no = map.get("bank_no").toString();
                String bank_id = map.get("bank_id").toString();
                // The extra keys match the ones BankManageActivity.initData reads back.
                Intent intent = new Intent(BankListActivity.this, BankManageActivity.class);
                intent.putExtra("bank_name",bank_name);
                intent.putExtra("bank_logo",bank_logo);
                intent.putExtra("bank_type",bank_type);
                intent.putExtra("bank_no",bank_no);
                intent.putExtra("bank_id",bank_id);
                startActivity(intent);
            }
        });

        // A card added there appears here through the onResume refetch.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加银行卡
                startActivity(new Intent(BankListActivity.this, PayCodeAuthActivity.class));
            }
        });
    }
}
