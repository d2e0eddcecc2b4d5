/*
 * Shows the user's past live sessions and starts a new live broadcast. onCreate sends request 95.
 * A 200 reply fills myLives and creates MyLiveAdapter over it. Tapping a row opens PlayerActivity
 * with that entry's link when its playback value is 1. The go-live button sets the video type
 * through SMGLiveConst and opens LiveShowDataActivity with the room id, push URL and user id read
 * from MyApplication's user info.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.MyLiveAdapter;
import com.beldano.hznt.ui.activity.center.entity.MyLiveEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.liveshow.ui.activity.PlayerActivity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的直播
 */
public class LiveListActivity extends BaseActivity {

    private LinearLayout ll_mylive_vip_back;

    private TextView tv_go_liveshow;

    private ListView lv_mylive_list;

    /**
     * Set from the 95 reply; row clicks read it by position, so it is indexed in the same order as
     * the rows the adapter shows.
     */
    private List<MyLiveEntity.ResultEntity.MyLive> myLives;
    private MyLiveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        initView();
        addListener();
        getData();
    }

    /**
     * 获取控件
     */
    private void initView(){
        ll_mylive_vip_back = (LinearLayout) findViewById(R.id.ll_mylive_vip_back);
        tv_go_liveshow = (TextView) findViewById(R.id.tv_go_liveshow);
        lv_mylive_list = (ListView) findViewById(R.id.lv_mylive_list);
    }

    /**
     * 添加点击事件
     */
    private void addListener(){
        ll_mylive_vip_back.setOnClickListener(listener);
        tv_go_liveshow.setOnClickListener(listener);
        lv_mylive_list.setOnItemClickListener(lvListner);
    }

    /**
     * 获取直播列表
     */
    private void getData(){
        // No parameters are passed; doInBackground builds its own empty map for this code.
        request(95);
    }

    /**
     * 展示MyLive
     */
    private void setAdapter(){
        // Only the first successful reply creates and sets the adapter.
        if(adapter==null){
            adapter = new MyLiveAdapter(this,myLives);
            lv_mylive_list.setAdapter(adapter);
        }
    }

    public void startLiveShow() {
        // Any exception while building or starting the intent is caught and printed, and then no
        // screen opens.
        try {
            // Set before LiveShowDataActivity is started, so the type is already in place when
            // that screen opens.
            SMGLiveConst.setVideoType("video_live");
            Intent intent = new Intent(mContext, LiveShowDataActivity.class);
            intent.putExtra("rong_roomid", MyApplication.getUserInfo().getRong_roomid());
            intent.putExtra("pushurl", MyApplication.getUserInfo().getPushurl());
            intent.putExtra("user_id", MyApplication.getUserInfo().getUser_id());
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==ll_mylive_vip_back){
                finish();
            }else if(v==tv_go_liveshow){
                startLiveShow();
            }
        }
    };

    private AdapterView.OnItemClickListener lvListner = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only a playback value of 1 opens the player; any other value shows the
            // mylive_no_live toast.
            int palyback = myLives.get(position).getPlayback();
            if(palyback==1){
                String link = myLives.get(position).getLink();
                // A null link, or one of four characters or fewer, is skipped without any message.
                // For example, "http" is ignored while a full URL passes.
                if(link!=null && link.length()>4){
                    Intent intent = new Intent(mContext,PlayerActivity.class);
                    intent.putExtra("url", link);
                    intent.putExtra("isplay",true);
                    startActivity(intent);
                }
            }else{
                ToastUtils.makeShortMessage(getResources().getString(R.string.mylive_no_live));
            }
        }
    };

    @Override
    public void doInBackground(int requestCode, Map<String, String> param) {
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if(requestCode==95){
            // An empty map is built here, so the param argument is not used for code 95.
            new MyRequest(mContext).my_live(requestCode,new HashMap<String,String>(),mAsyncTaskRequest,this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("LiveListActivity","repsonse:"+response);
        if(requestCode==95){
            MyLiveEntity myLiveEntity = ParseJsonEntity.parseJson(response,MyLiveEntity.class);
            if(myLiveEntity!=null){
                int code = myLiveEntity.getCode();
                // Non-200 codes show the server's message. Null data or a null mylive list leaves
                // the list without an adapter.
                if(code == 200){
                    MyLiveEntity.ResultEntity myLive = myLiveEntity.getData();
                    if(myLive!=null){
                        myLives = myLive.getMylive();
                        if(myLives !=null){
                            setAdapter();
                        }
                    }
                }else{
                    ToastUtils.makeShortMessage(myLiveEntity.getMsg());
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Failures are passed on to BaseActivity.
        super.onFailure(requestCode, result);
    }
}
