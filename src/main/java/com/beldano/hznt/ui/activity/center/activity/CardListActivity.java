/*
 * Lists the banks available for a new card and returns the chosen bank's name and code to the
 * caller. The list is requested with code 84 and parameter type "3", both on start and on
 * pull-to-refresh. onSuccess replaces the contents of bank_lists, and showBankCardList builds the
 * adapter once and afterwards only notifies it. Picking an item stores its position in the static
 * selectPosition and returns bank_name and bank_code with result code 200.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.BankCardListAdapter;
import com.beldano.hznt.ui.activity.center.entity.BankCardEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardListActivity extends BaseActivity {
    private ListView lv_card_name_list;
    private ImageView iv_card_list_back;
    private SwipeRefreshLayout srl_card_list;  //刷新控件
    private BankCardListAdapter bankCardListAdapter;
    /**
     * The adapter is built over this list, which is only ever cleared and refilled, never
     * reassigned.
     */
    private List<BankCardEntity.Data.Code_list> bank_lists=new ArrayList<>();
    /**
     * Being static, it keeps the last picked position across instances of this screen; it starts
     * at -1 and is written on each selection.
     */
    public static int selectPosition = -1;// 选择的条目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        lv_card_name_list=(ListView)findViewById(R.id.lv_card_name_list);
        iv_card_list_back=(ImageView)findViewById(R.id.iv_card_list_back);
        srl_card_list = (SwipeRefreshLayout) findViewById(R.id.srl_card_list);
        srl_card_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The same request serves the first load and refreshes; onSuccess turns the
                // spinner off.
                getBankCardList();
                srl_card_list.setRefreshing(true);
            }
        });
        iv_card_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with no data, so
                // AddBankCardActivity keeps its previous bank.
                finish();
            }
        });
        getBankCardList();
    }
    private void getBankCardList(){
        Map<String, String> param = new HashMap<>();
        // type "3" is sent unchanged with every list request.
        param.put("type","3");
        request( 84, param);
    }
    private void showBankCardList(){
        // The adapter holds bank_lists itself. Later refreshes change that list in place, so
        // notifyDataSetChanged is called after the first load.
        if(bankCardListAdapter==null)
        {
            bankCardListAdapter=new BankCardListAdapter(mContext,bank_lists);
            bankCardListAdapter.setOnSelectItemListener(onSelectItemListener);
            lv_card_name_list.setAdapter(bankCardListAdapter);
        }
        else
        {
            bankCardListAdapter.notifyDataSetChanged();
        }
    }
    private BankCardListAdapter.OnSelectItemListener onSelectItemListener=new BankCardListAdapter.OnSelectItemListener() {
        @Override
        public void onSelectItemListener(BankCardListAdapter.ViewHolder holder, int position) {
              selectPosition = position;
              // The position indexes bank_lists, which is the list the adapter displays.
              BankCardEntity.Data.Code_list bank=bank_lists.get(position);
            // For a null entry no result is set and the screen stays open.
            if(bank!=null)
            {
                Intent intent=new Intent();
                intent.putExtra("bank_name",bank.getValue());
                intent.putExtra("bank_code",bank.getCode_id());
                // AddBankCardActivity reads bank_name as a string and bank_code through
                // getIntExtra with a default of 0.
                setResult(200,intent);
                finish();
            }
        }
    };

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode == 84) {
            // get_code receives the map built in getBankCardList unchanged.
            new MyRequest(mContext).get_code(requestCode, params, mAsyncTaskRequest, this);
        }
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e(CardListActivity.class.getSimpleName(), "response:" + response);
        if(requestCode==84)
        {
            if(srl_card_list!=null)
            {
                // The indicator is stopped before parsing, so a reply that fails to parse still
                // ends the refresh.
                srl_card_list.setRefreshing(false);
            }
            BankCardEntity bankCardEntity= ParseJsonEntity.parseJson(response, BankCardEntity.class);
            if(bankCardEntity!=null)
            {
                if(bankCardEntity.getData()!=null)
                {
                    // Only a non-null code list replaces the data; otherwise the previous list
                    // stays on screen.
                    if(bankCardEntity.getData().getCode_list()!=null)
                    {
                        bank_lists.clear();
                        bank_lists.addAll(bankCardEntity.getData().getCode_list());
                        showBankCardList();
                    }
                }
            }

        }

    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Failures are left to BaseActivity, and the refresh indicator is not stopped here.
        super.onFailure(requestCode, result);
    }
}
