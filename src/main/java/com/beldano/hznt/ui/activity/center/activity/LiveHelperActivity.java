/*
 * Lists the current user's helpers and adds new ones by username. onCreate sends request 119, and
 * onSuccess replaces the contents of liveaide_lists and shows them through LiveHelperAdapter.
 * Adding a helper sends request 120 with the trimmed username; a 200 reply sends request 119
 * again, so the list is reloaded from the server rather than edited locally. The adapter is given
 * handler. A MESSAGE_CANCEL_LIVEHELPER_SUCCESS message carrying a row position in arg1 removes
 * that entry from the shared list and refreshes the view and the count text.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.LiveHelperAdapter;
import com.beldano.hznt.ui.activity.center.entity.LiveHelperEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 助手 界面
 */

public class LiveHelperActivity extends BaseActivity {

    //取消成功
    public static final int MESSAGE_CANCEL_LIVEHELPER_SUCCESS = 121212;

    //取消失败
    public static final int MESSAGE_CANCEL_LIVEHELPER_FAIL = 121213;

    private LinearLayout ll_add_live_helper_back;

    private TextView tv_add_live_helper_commit,tv_add_live_helper_count;

    private EditText et_add_live_helper;

    private ListView lv_add_live_helper_list;

    private LiveHelperAdapter liveHelperAdapter;
    /**
     * Initialised once and never reassigned. The adapter keeps this same instance, so the 119
     * reply refills it with clear and addAll, the handler removes from it, and
     * notifyDataSetChanged is enough to show either change.
     */
    private List<LiveHelperEntity.Data.Liveaide_list> liveaide_lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_helper);
        initView();
        addListener();
        getLiveHelper();
    }

    /**
     * 获取控件
     */
    private void initView(){
        ll_add_live_helper_back = (LinearLayout) findViewById(R.id.ll_add_live_helper_back);
        tv_add_live_helper_commit = (TextView) findViewById(R.id.tv_add_live_helper_commit);
        tv_add_live_helper_count = (TextView) findViewById(R.id.tv_add_live_helper_count);
        et_add_live_helper = (EditText) findViewById(R.id.et_add_live_helper);
        lv_add_live_helper_list = (ListView) findViewById(R.id.lv_add_live_helper_list);
    }

    /**
     * 添加点击事件
     */
    private void addListener(){
        ll_add_live_helper_back.setOnClickListener(listener);
        tv_add_live_helper_commit.setOnClickListener(listener);
        // Row clicks do nothing; the listener body is empty.
        lv_add_live_helper_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
        });
    }

    /**
     * 获取助手列表
     */
    private void getLiveHelper(){
        Map<String,String> param = new HashMap<String,String>();
        // Also called after a successful add, so the whole list is fetched again instead of
        // appending the new name.
        request(119,param);
    }

    /**
     * 展示数据
     */
    private void showLiveaide_lists(){
        // The first call creates the adapter over liveaide_lists and passes it handler; later
        // calls only notify it, because the list object is the same.
        if(liveHelperAdapter==null){
            liveHelperAdapter = new LiveHelperAdapter(mContext,liveaide_lists,handler);
            lv_add_live_helper_list.setAdapter(liveHelperAdapter);
        }else{
            LogUtil.e("LiveHelperActivity","liveaide_lists:"+liveaide_lists.size());
            liveHelperAdapter.notifyDataSetChanged();

        }
        // The count text is refreshed on each load, just as it is after a removal.
        showListToast();
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == MESSAGE_CANCEL_LIVEHELPER_SUCCESS){
                // arg1 is used directly as the index into liveaide_lists, so it must follow the
                // order the adapter shows. For example, arg1 1 with three helpers removes the
                // second entry.
                int position = msg.arg1;
                liveaide_lists.remove(position);
                // The entry is removed from the list either way; the refresh, toast and count text
                // happen only once the adapter exists.
                if(liveHelperAdapter!=null){
                    liveHelperAdapter.notifyDataSetChanged();
                    ToastUtils.makeShortMessage("取消成功");
                    showListToast();
                }
            }else if(msg.what == MESSAGE_CANCEL_LIVEHELPER_FAIL){
                ToastUtils.makeShortMessage("请求失败，请检查网络");
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * 显示现有助手数量，最多三位
     */
    private void showListToast(){
        StringBuilder sb = new StringBuilder();
        sb.append("现有");
        // Only the size is computed here, and the limit of three is fixed text. For example, two
        // entries give "现有2位助手，最多增加三位助手".
        sb.append(liveaide_lists.size()).append("位助手，最多增加三位助手");
        tv_add_live_helper_count.setText(sb.toString());
    }

    /**
     * 点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==ll_add_live_helper_back){
                finish();
            }else if(v==tv_add_live_helper_commit){
                String helperName = et_add_live_helper.getText().toString().trim();
                // Because the text is trimmed first, input made only of spaces counts as empty and
                // shows the hint string as a toast instead of sending a request.
                if(helperName.equals("")){
                    ToastUtils.makeShortMessage(getResources().getString(R.string.add_live_helper_hint));
                }else{
                    Map<String,String> param = new HashMap<String,String>();
                    // The username is the only parameter sent with request 120.
                    param.put("username",helperName);
                    request(120,param);
                }
            }
        }
    };

    @Override
    public void doInBackground(int requestCode, Map<String, String> param) {
        // Created on first use and shared by the 119 and 120 requests.
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if(requestCode==119){
            new MyRequest(mContext).live_helper_list(requestCode,param,mAsyncTaskRequest,this);

        }else if(requestCode==120){
            new MyRequest(mContext).add_live_helper(requestCode,param,mAsyncTaskRequest,this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response= String.valueOf(result);
        LogUtil.e("LiveHelperActivity","response:"+response);
        if(requestCode==119){
            LiveHelperEntity liveHelperEntity = ParseJsonEntity.parseJson(response,LiveHelperEntity.class);
            if(liveHelperEntity!=null){
                int code = liveHelperEntity.getCode();
                if(code == 200){
                    if(liveHelperEntity.getData()!=null){
                        // clear and addAll keep the list instance the adapter holds. A non-200
                        // code or null data leaves the old entries on screen.
                        liveaide_lists.clear();
                        liveaide_lists.addAll(liveHelperEntity.getData().getLiveaide_list());
                        showLiveaide_lists();
                    }
                }
            }
        }else if(requestCode==120){
            NormalResponseEntity normalResponseEntity = ParseJsonEntity.parseJson(response,NormalResponseEntity.class);
            if(normalResponseEntity!=null){
                int code = normalResponseEntity.getCode();
                if(code == 200){
                    // On success the server list is fetched again. The toast below shows the
                    // server message for success and error codes alike.
                    getLiveHelper();
                }
                ToastUtils.makeShortMessage(normalResponseEntity.getMsg());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Failures are passed on to BaseActivity.
        super.onFailure(requestCode, result);
    }
}
