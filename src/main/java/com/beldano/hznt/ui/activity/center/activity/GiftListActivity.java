/*
 * Shows the user's gifts in a grid with a cash total, and lets the user cash out all of them after
 * a confirmation dialog. onCreate binds views and listeners, then sends request 110.
 * doInBackground issues the matching MyRequest call, and onSuccess parses the reply, stores the
 * gift list and money_count, and fills the grid. A confirmed withdrawal sends request 116, and a
 * 200 reply opens CashActivity and closes this screen. money_count links the list reply, the
 * displayed total and both withdrawal guards.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.MyGiftListAdapter;
import com.beldano.hznt.ui.activity.center.entity.MyGiftResponseEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物列表
 */

public class GiftListActivity extends BaseActivity {

    /**
     * ll_no_gift_list and ll_center_gift_list_container are toggled opposite each other: the
     * container is hidden while loading and shown only on a 200 reply with data, and the empty
     * view is shown on a non-200 code.
     */
    private LinearLayout ll_gift_list_back, ll_no_gift_list, ll_center_gift_list_container;

    private GridView gv_mygift_list;

    /**
     * Gift entries from the last 110 reply; the adapter is built on this list only when the first
     * non-empty reply arrives.
     */
    private List<MyGiftResponseEntity.Data.Assets_goods> my_gifts;
    private MyGiftListAdapter adapter;

    private TextView tv_cash_money, tv_gift_withdraw;

    /**
     * Total from the last list reply; it starts at 0, so withdrawal is refused until a reply sets
     * a non-zero value.
     */
    private long money_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_list);
        // Views must be bound before listeners are attached and before the request is sent,
        // because the reply writes into these views.
        initView();
        addListener();
        getMyGiftList();
    }

    /**
     * 获取控件
     */
    private void initView(){
        ll_gift_list_back = (LinearLayout) findViewById(R.id.ll_gift_list_back);
        ll_no_gift_list = (LinearLayout) findViewById(R.id.ll_no_gift_list);
        ll_center_gift_list_container = (LinearLayout) findViewById(R.id.ll_center_gift_list_container);
        gv_mygift_list = (GridView) findViewById(R.id.gv_mygift_list);
        tv_cash_money = (TextView) findViewById(R.id.tv_cash_money);
        tv_gift_withdraw = (TextView) findViewById(R.id.tv_gift_withdraw);
    }

    /**
     * 添加点击事件
     */
    private void addListener(){
        ll_gift_list_back.setOnClickListener(listener);
        tv_gift_withdraw.setOnClickListener(listener);
    }

    /**
     * 确认提现弹框
     */
    private void showCashDialog() {
        Dialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setMessage("是否将所有礼物提现？")
                .setPositiveButton("提现", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        giftCash();
                    }
                })
                .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 获取礼物列表数据
     */
    private void getMyGiftList(){
        // Stays hidden until onSuccess gets a 200 reply with data; the request carries an empty
        // parameter map.
        ll_center_gift_list_container.setVisibility(View.GONE);
        Map<String,String> param = new HashMap<String,String>();
        request(110,param);
    }

    /**
     * 展示礼物列表
     */
    private void showMyGiftList(){
        // The adapter is created once with the list it was given; later calls only refresh the
        // total text.
        if(adapter==null){
            adapter =new MyGiftListAdapter(mContext,my_gifts);
            gv_mygift_list.setAdapter(adapter);
        }
        // Integer division drops the remainder: money_count 257 shows as "25", and values from 1
        // to 9 show "0".
        tv_cash_money.setText(""+money_count/10);
    }

    /**
     * 礼物提现
     */
    private void giftCash(){
        // A second zero check after the one in the click handler, so the dialog's positive button
        // never sends request 116 with a zero total.
        if(money_count!=0){
            Map<String,String> param = new HashMap<String,String>();
            request(116,param);
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==ll_gift_list_back){
                finish();
            }else if(v==tv_gift_withdraw){
                // A zero total shows a toast instead of the confirmation dialog.
                if(money_count!=0){
                    showCashDialog();
                }else{
                    ToastUtils.makeShortMessage("没有可以提现的礼物");
                }
            }
        }
    };


    @Override
    public void doInBackground(int requestCode, Map<String, String> param) {
        // Created on first use and reused for every later request from this screen.
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        // Request codes other than 110 and 116 are ignored here.
        if(requestCode==110){
            new MyRequest(mContext).assets_goods(requestCode,param,mAsyncTaskRequest,this);
        }else if(requestCode==116){
            new MyRequest(mContext).gift_cash(requestCode,param,mAsyncTaskRequest,this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // String.valueOf turns a null result into the text "null", which is then passed to the
        // parser.
        String reponse = String.valueOf(result);
        LogUtil.e("GiftListActivity","response:"+reponse);
        if(requestCode==110){
            MyGiftResponseEntity myGiftResponseEntity = ParseJsonEntity.parseJson(reponse,MyGiftResponseEntity.class);
            // A null parse result leaves the views unchanged, and so does a 200 reply without
            // data.
            if(myGiftResponseEntity!=null){
                int code = myGiftResponseEntity.getCode();
                if(code == 200){
                    if(myGiftResponseEntity.getData()!=null){
                        ll_center_gift_list_container.setVisibility(View.VISIBLE);
                        ll_no_gift_list.setVisibility(View.GONE);
                        my_gifts = myGiftResponseEntity.getData().getAssets_goods();
                        money_count = myGiftResponseEntity.getData().getMoney_count();
                        // With null or empty gifts the container still becomes visible, but no
                        // adapter is set and the total text is not updated.
                        if(my_gifts!=null && my_gifts.size()>0){
                            showMyGiftList();
                        }
                    }
                }else {
                    ll_center_gift_list_container.setVisibility(View.GONE);
                    ll_no_gift_list.setVisibility(View.VISIBLE);
                    ToastUtils.makeShortMessage(myGiftResponseEntity.getMsg());
                }
            }
        }else if(requestCode==116){
            NormalResponseEntity normalResponseEntity = ParseJsonEntity.parseJson(reponse,NormalResponseEntity.class);
            if(normalResponseEntity!=null){
                int code = normalResponseEntity.getCode();
                if(code == 200){
                    // finish removes this screen, so pressing back from CashActivity does not
                    // return to it.
                    startActivity(new Intent(mContext,CashActivity.class));
                    finish();
                }else {
                    ToastUtils.makeShortMessage(normalResponseEntity.getMsg());
                }
            }
        }
    }

    /**
     * The body is empty, so after a failed list request the container stays hidden and money_count
     * stays 0.
     */
    @Override
    public void onFailure(int requestCode, Object result) {

    }
}
