/*
 * Changes the bound phone number in two steps. A code request (code 5) sends an SMS to the entered
 * number; a commit (code 107) then posts the number, the typed code and the sms_uniqid returned by
 * the first step. After a successful send, a Handler-driven 60-second countdown keeps the send
 * button disabled. The commit refuses to run until sms_uniqid has been set, so the send step must
 * succeed first, and a 200 reply to the commit closes the screen.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.entity.SendSMSCodeResponseEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.CheckMobile.AMUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MotifyBindMobileActivity extends BaseActivity {

    private LinearLayout ll_motify_bind_mobile_back;
    private TextView tv_motify_bind_new_mobile_commit;
    private TextView tv_motify_bind_new_mobile_send_code;

    private EditText et_motify_bind_new_mobile;
    private EditText et_motify_bind_new_mobile_sms_code;
    private String sms_code = "";
    private String phone = "";
    /**
     * Server-issued token from the send-code reply; it stays empty until a send succeeds and
     * bindNewMobile requires it.
     */
    private String sms_uniqid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motify_bind_mobile);
        initView();
        addListener();
    }

    private void initView() {
        ll_motify_bind_mobile_back = (LinearLayout) findViewById(R.id.ll_motify_bind_mobile_back);
        tv_motify_bind_new_mobile_commit = (TextView) findViewById(R.id.tv_motify_bind_new_mobile_commit);
        tv_motify_bind_new_mobile_send_code = (TextView) findViewById(R.id.tv_motify_bind_new_mobile_send_code);
        et_motify_bind_new_mobile = (EditText) findViewById(R.id.et_motify_bind_new_mobile);
        et_motify_bind_new_mobile_sms_code = (EditText) findViewById(R.id.et_motify_bind_new_mobile_sms_code);
    }

    private void addListener() {
        ll_motify_bind_mobile_back.setOnClickListener(listener);
        tv_motify_bind_new_mobile_send_code.setOnClickListener(listener);
        tv_motify_bind_new_mobile_commit.setOnClickListener(listener);
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==ll_motify_bind_mobile_back){
                finish();
            }else if(v==tv_motify_bind_new_mobile_send_code){
                sendNewMobileCode();
            }else if(v==tv_motify_bind_new_mobile_commit){
                bindNewMobile();
            }
        }
    };

    private void sendNewMobileCode() {
        phone = et_motify_bind_new_mobile.getText().toString().trim();
        // Empty input gets the resource message, and AMUtils.isMobile rejects any other text it
        // does not accept before a request is made.
        if(phone.equals("")){
            ToastUtils.makeShortMessage(getResources().getString(R.string.motify_bind_new_mobile_toast));
        }else if(!AMUtils.isMobile(phone)){
            ToastUtils.makeShortMessage("非法手机号");
        }else{
            Map<String,String> param = new HashMap<>();
            param.put("mobile",phone);
            param.put("tpl_id","1");
            // tpl_id and product are fixed values sent with every code request from this screen.
            param.put("product","新手机号绑定验证");
            request(5,param);
        }
    }

    private void bindNewMobile() {

        sms_code = et_motify_bind_new_mobile_sms_code.getText().toString().trim();
         // The number is read again from the field here, so the mobile submitted is whatever the
         // field holds at commit time.
         phone = et_motify_bind_new_mobile.getText().toString().trim();

        if(phone.equals("")){
            ToastUtils.makeShortMessage(getResources().getString(R.string.motify_bind_new_mobile_toast));
        }else if(sms_code.equals("")){
            ToastUtils.makeShortMessage(getResources().getString(R.string.reset_pay_pwd_sms_code_toast));
        }else if(sms_code.length()!=4){
            ToastUtils.makeShortMessage("手机验证码为4位数字");
        }else if(sms_uniqid.equals("")){
            ToastUtils.makeShortMessage("获取手机验证码请求出错，请重试");
        }else{
            Map<String,String> param = new HashMap<>();
            param.put("sms_uniqid",sms_uniqid);
            param.put("sms_code",sms_code);
            param.put("mobile",phone);
            request(107,param);
        }
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        if (null == mAsyncTaskRequest) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        // Lazily creates the shared AsyncTaskRequest. Code 5 goes to send_sms_code and 107 goes to
        // update_mobile; other codes do nothing.
        if(requestCode==5){
            new MyRequest(mContext).send_sms_code(requestCode,params,mAsyncTaskRequest,this);
        }else if(requestCode==107){
            new MyRequest(mContext).update_mobile(requestCode,params,mAsyncTaskRequest,this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("MotifyBindMobileActivity","response:"+response);
        if(requestCode==5){
            SendSMSCodeResponseEntity entity = ParseJsonEntity.parseJson(response,SendSMSCodeResponseEntity.class);
            if(null!=entity){
                // The countdown starts and the token is stored only on a 200 reply, while the
                // server message is toasted whatever the code.
                if(entity.getCode()==200){
                    setmGetCodeText();
                    sms_uniqid = entity.getData().getSms_uniqid();
                }
                ToastUtils.makeShortMessage(entity.getMsg());
            }
        }else if(requestCode==107){
            NormalResponseEntity entity = ParseJsonEntity.parseJson(response,NormalResponseEntity.class);
            if(null!=entity){
                ToastUtils.makeShortMessage(entity.getMsg());
                // On success the screen finishes after showing the message; otherwise it stays
                // open for another try.
                if(entity.getCode()==200){
                    finish();
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        super.onFailure(requestCode, result);
    }

    /**
     * Seconds left on the resend countdown, shared across ticks of setmGetCodeText and reset to 60
     * when the countdown ends.
     */
    private int time = 60;

    private void setmGetCodeText() {
        // The first run is posted with no delay, so the button is disabled and shows 59 at once;
        // each later tick is posted 1000 ms after the previous one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                time--;
                tv_motify_bind_new_mobile_send_code.setText(new StringBuilder().append(time).append(getResources().getString(R.string.login_sms_resend)).toString());
                tv_motify_bind_new_mobile_send_code.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                tv_motify_bind_new_mobile_send_code.setEnabled(false);
                // Counting from 60, the 60th tick brings time to 0 about 59 seconds after the
                // send. It restores the label, colour and enabled state, then resets time so the
                // next send counts from 60 again.
                if (time > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    tv_motify_bind_new_mobile_send_code.setEnabled(true);
                    tv_motify_bind_new_mobile_send_code.setText(getResources().getString(R.string.reg_send_code));
                    tv_motify_bind_new_mobile_send_code.setBackgroundColor(getResources().getColor(R.color.color_blue_18d38a));
                    time = 60;
                }
            }
        }, 0);
    }
}
