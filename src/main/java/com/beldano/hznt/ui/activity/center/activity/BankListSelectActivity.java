/*
 * Lets the user pick a saved bank card and add new ones. The list shown, the chosen card number
 * and the selected position are static fields of WithdrawActivity, which this screen reads and
 * rewrites. Pull-to-refresh and a 200 result from AddBankCardActivity both send request 100.
 * onSuccess refills WithdrawActivity.bankLists in place and calls showBankList, which marks the
 * entry matching WithdrawActivity.bank_no. Tapping a row returns result code 200.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.BalanceBankListAdapter;
import com.beldano.hznt.ui.activity.center.entity.BankEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BankListSelectActivity extends BaseActivity {
    private LinearLayout ll_bank_card_back;
    private TextView tv_add_bank_card;
    private ListView lv_select_bank_card_list;
    /**
     * Request code for AddBankCardActivity, matched in onActivityResult.
     */
    private static final int ADD_BANK_CARD=1209;
    private BalanceBankListAdapter balanceBankListAdapter;
    private SwipeRefreshLayout srl_bank_list;  //刷新控件
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==ll_bank_card_back)
            {

              finish();
            }else if(v==tv_add_bank_card)
            {
                startActivityForResult(new Intent(mContext, AddBankCardActivity.class),ADD_BANK_CARD);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list_select);
        lv_select_bank_card_list=(ListView)findViewById(R.id.lv_select_bank_card_list);
        ll_bank_card_back=(LinearLayout)findViewById(R.id.ll_bank_card_back);
        tv_add_bank_card=(TextView)findViewById(R.id.tv_add_bank_card);
        srl_bank_list = (SwipeRefreshLayout) findViewById(R.id.srl_bank_list);
        srl_bank_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned on here and turned off in onSuccess.
                request(100);
                srl_bank_list.setRefreshing(true);
            }
        });
        ll_bank_card_back.setOnClickListener(listener);
        tv_add_bank_card.setOnClickListener(listener);
        // On this first call the adapter is null, so it is only built over WithdrawActivity's
        // current list; onCreate sends no request.
        showBankList();
    }
    private void showBankList(){
        if(balanceBankListAdapter==null)
        {
            // The adapter gets the shared list object itself, so the clear and addAll in onSuccess
            // change what it shows, and notifyDataSetChanged is enough.
            balanceBankListAdapter=new BalanceBankListAdapter(mContext,lv_select_bank_card_list, WithdrawActivity.bankLists);
            balanceBankListAdapter.setItemClickListener(new BalanceBankListAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                      // The result carries no Intent; the tapped position is not passed back from
                      // here.
                      setResult(200);
                    finish();
                }
            });
            lv_select_bank_card_list.setAdapter(balanceBankListAdapter);
        }
        else
        {
            // Every entry is scanned, and the last index whose trimmed bank_no equals
            // WithdrawActivity.bank_no wins. For example, if entry 2 matches, selectPosition
            // becomes 2. If nothing matches, selectPosition keeps its earlier value. bank_no is
            // the receiver of equals and is compared untrimmed.
            for(int i=0;i<WithdrawActivity.bankLists.size();i++)
            {
               if(WithdrawActivity.bank_no.equals((WithdrawActivity.bankLists.get(i).getBank_no()).trim()))
               {
                 WithdrawActivity.selectPosition=i;
               }
            }
            balanceBankListAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode,data);

        if(requestCode==ADD_BANK_CARD)
        {
            if(resultCode==200)
            {
               if(null!=data){
                   // The new card's number becomes the selection target, so showBankList marks it
                   // after the refresh below.
                   WithdrawActivity.bank_no=data.getStringExtra("bank_no");
               }
                // The list is reloaded on any 200 result, even one without data.
                request(100);
            }

        }

    }
    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode == 100) {
            new MyRequest(mContext).bank_list(requestCode, new HashMap<String, String>(), mAsyncTaskRequest, this);
        }
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("MyBankList", "response:" + response);
        if (requestCode == 100) {
            if(srl_bank_list!=null)
            {
                // The indicator is stopped before parsing, so it stops whether or not the reply
                // parses.
                srl_bank_list.setRefreshing(false);
            }
            BankEntity bankEntity = ParseJsonEntity.parseJson(response, BankEntity.class);
            if (bankEntity != null) {
                if (bankEntity.getCode() == 200) {
                    if (bankEntity.getData() != null) {
                        // The list is cleared and refilled instead of replaced, because the
                        // adapter holds this same list object.
                        WithdrawActivity.bankLists.clear();
                        WithdrawActivity.bankLists.addAll(bankEntity.getData().getBank_list());
                        showBankList();
                    }
                } else {
                    ToastUtils.makeShortMessage(bankEntity.getMsg());
                }

            }

        }

    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Failures are left to BaseActivity, and the refresh indicator is not touched here.
        super.onFailure(requestCode, result);
    }
}
