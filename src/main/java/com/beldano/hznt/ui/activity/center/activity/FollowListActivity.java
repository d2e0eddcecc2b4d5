/*
 * Loads the accounts the user follows and lists them, and opens a card detail screen for a tapped
 * row. getFollowsList starts request 109. doInBackground hands it to MyRequest.my_follow with this
 * activity as callback. onSuccess parses a FollowsEntity, keeps its list in my_follows and builds
 * a new adapter. Pull-to-refresh resends the request. Row taps read my_follows, so they match the
 * list from the last reply that carried one.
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
import com.beldano.hznt.ui.activity.center.adapter.FollowsListAdapter;
import com.beldano.hznt.ui.activity.center.entity.FollowsEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 我的关注

public class FollowListActivity extends BaseActivity {
    private SwipeRefreshLayout srl_follow_list;
    private LinearLayout ll_follow_list_back;
    private ListView lv_follow_list;
    private FollowsListAdapter followsListAdapter;
    /**
     * Null before the first 200 reply that has a list. Each such reply replaces it entirely.
     */
    private List<FollowsEntity.Data.My_follow> my_follows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        initView();
        addListener();
        getFollowsList();
    }

    private void initView(){
        ll_follow_list_back = (LinearLayout) findViewById(R.id.ll_follow_list_back);
        lv_follow_list = (ListView) findViewById(R.id.lv_follow_list);

        srl_follow_list = (SwipeRefreshLayout) findViewById(R.id.srl_follow_list);
    }

    private void addListener(){
        ll_follow_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lv_follow_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                joinToOtherInfo(position);
            }
        });

        srl_follow_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFollowsList();
                // The spinner is turned on here and turned off in onSuccess for code 109, whatever
                // the reply contains.
                srl_follow_list.setRefreshing(true);
            }
        });
    }

    /**
     * Passes the followed account to CardAllInfo as the "user" extra. The id comes from
     * getUser_id_b, where the fans screen uses getUser_id, and the nickname fills both name
     * fields. A tap before any list loads throws on the null list, and the catch only logs it.
     */
    public void joinToOtherInfo(int position){
        try{
            FollowsEntity.Data.My_follow myFollow= my_follows.get(position);
            if(myFollow!=null){
                Intent intent = new Intent(mContext, CardAllInfo.class);
                CardGroup.CardInfo card = new CardGroup.CardInfo();
                card.username = myFollow.getNickname();
                card.nickname = myFollow.getNickname();
                card.user_id=myFollow.getUser_id_b();
                intent.putExtra("user",card);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showFollowsList(){
        // Rebuilt from each reply's list, so rows and tap targets always follow my_follows.
        followsListAdapter = new FollowsListAdapter(mContext,my_follows);
        lv_follow_list.setAdapter(followsListAdapter);
    }

    private void getFollowsList(){
        // Sent without parameters; code 109 alone selects the follow list call.
        Map<String,String> param= new HashMap<>();
        request(109,param);
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // Lazily creates the shared AsyncTaskRequest. Only code 109 is dispatched; other codes are
        // ignored.
        if(mAsyncTaskRequest==null)
            mAsyncTaskRequest=new AsyncTaskRequest();
        if(requestCode==109){
            new MyRequest(mContext).my_follow(requestCode, params,mAsyncTaskRequest, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("FollowsListActivity","response:"+response);
        if(requestCode==109){
            if(srl_follow_list!=null)
                srl_follow_list.setRefreshing(false);
            // An unparseable reply only changes the spinner. A non-200 code toasts the server
            // message. A 200 reply lacking data or a list keeps both the old rows and my_follows.
            FollowsEntity followsEntity= ParseJsonEntity.parseJson(response,FollowsEntity.class);
            if(followsEntity!=null){
                int code= followsEntity.getCode();
                if(code==200){
                    if(followsEntity.getData()!=null){
                        my_follows= followsEntity.getData().getMy_follow();
                        if(my_follows!=null){
                            showFollowsList();
                        }
                    }
                }else{
                    ToastUtils.makeShortMessage(followsEntity.getMsg());
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        super.onFailure(requestCode, result);
    }
}
