/*
 * Loads the user's fans from the server and lists them, and opens a card detail screen for a
 * tapped row. getFansList starts request 108. doInBackground sends it through MyRequest.my_fans
 * with this activity as callback. onSuccess parses the reply into FansEntity, stores its list in
 * my_fans and rebuilds the adapter. Pull-to-refresh repeats the same request. my_fans is shared by
 * the reply handler and the tap handler, so taps resolve against the list from the last successful
 * reply.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.center.adapter.FansListAdapter;
import com.beldano.hznt.ui.activity.center.entity.FansEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 我的粉丝

public class FansListActivity extends BaseActivity {
    private SwipeRefreshLayout srl_fans_list;
    private ListView lv_fans_list;
    private FansListAdapter fansListAdapter;
    private LinearLayout ll_fans_list_back;
    /**
     * Null until the first reply with code 200 and a non-null list. Each later reply of that kind
     * replaces it; lists are never merged.
     */
    private List<FansEntity.Data.My_follow> my_fans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_list);
        initView();
        addListener();
        getFansList();
    }

    private void initView(){
        lv_fans_list = (ListView) findViewById(R.id.lv_fans_list);
        ll_fans_list_back = (LinearLayout) findViewById(R.id.ll_fans_list_back);

        srl_fans_list = (SwipeRefreshLayout) findViewById(R.id.srl_fans_list);
    }

    private void addListener(){
        lv_fans_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                joinToOtherInfo(position);
            }
        });

        ll_fans_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        srl_fans_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFansList();
                srl_fans_list.setRefreshing(true);
            }
        });
    }

    /**
     * Builds a CardGroup.CardInfo from the tapped fan and passes it as the "user" extra; the
     * nickname fills both username and nickname. Before any list arrives, my_fans is null and the
     * get throws. The catch only logs that, so the tap does nothing.
     */
    public void joinToOtherInfo(int position){
        try{
            FansEntity.Data.My_follow myFollow = my_fans.get(position);
            if(myFollow!=null){
                Intent intent = new Intent(mContext,CardAllInfo.class);
                CardGroup.CardInfo card = new CardGroup.CardInfo();
                card.username = myFollow.getNickname();
                card.nickname = myFollow.getNickname();
                card.user_id=myFollow.getUser_id();
                intent.putExtra("user",card);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * No parameters are added; code 108 alone selects the fans call.
     */
    private void getFansList(){
        Map<String,String> param= new HashMap<>();
        request(108,param);
    }

    private void showFansList(){
        // The adapter is rebuilt with the list of each reply, so the rows on screen and the taps
        // use the same list.
        fansListAdapter = new FansListAdapter(mContext,lv_fans_list,my_fans);
        lv_fans_list.setAdapter(fansListAdapter);
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // One AsyncTaskRequest is created lazily and reused by later requests. Codes other than
        // 108 are ignored.
        if(mAsyncTaskRequest==null)
            mAsyncTaskRequest=new AsyncTaskRequest();
        if(requestCode==108){
            new MyRequest(mContext).my_fans(requestCode, params,mAsyncTaskRequest, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("FansListActivity","response:"+response);
        if(requestCode==108){
            if(srl_fans_list!=null)
                srl_fans_list.setRefreshing(false);
            // A reply that fails to parse only hides the spinner. A non-200 code shows the server
            // message. A 200 reply without data or without a list leaves the previous rows and
            // my_fans in place.
            FansEntity fansEntity = ParseJsonEntity.parseJson(response,FansEntity.class);
            if(fansEntity!=null){
                int code = fansEntity.getCode();
                if(code==200){
                    if(fansEntity.getData()!=null){
                        my_fans = fansEntity.getData().getMy_follow();
                        if(my_fans!=null){
                            showFansList();
                        }
                    }
                }else{
                    ToastUtils.makeShortMessage(fansEntity.getMsg());
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        super.onFailure(requestCode, result);
    }
}
