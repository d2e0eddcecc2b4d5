/*
 * Lets the user write a subject and body and asks the server to send them as an email to the
 * address in the Intent's "email" extra. Send checks the address, subject and body in that order
 * and stops at the first empty one with a toast. Otherwise it lays a full-screen progress overlay
 * over the content and posts the three fields. The shared responses callback hides that overlay,
 * then confirms and closes on a 200 reply, or shows the server's message for any other code. A
 * network error shows a failure toast.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;

/**
 * <ul>
 * <li>功<b>能：</b>发送邮件</li>
 * <li>类<b>名：</b>SendEmail</li>
 * </ul>
 *
 */
public class SendEmail extends BaseActivity implements View.OnClickListener {

    private LinearLayout rt;
    private String email;
    private TextView title;
    private TextView content;
    private TextView btn_send;

    /**
     * Holds the most recently added progress overlay so that the callbacks can hide it; it stays
     * null until the first send that passes the checks.
     */
    private View dialog;

    private VolleyManager.Responses responses=new VolleyManager.Responses() {
        @Override
        public void onResponse(String json, int requestCode) {

            LogUtil.e("*****发送邮件返回",json);

            // The progress overlay is hidden before the request code is checked, so any response
            // clears it; errors clear it too.
            if(dialog!=null){
                dialog.setVisibility(View.GONE);
            }

            switch (requestCode){
                case HttpRequestCode.SEND_EMAIL:
                    ParentDoamin doamin= JsonManager.parseJson(json,ParentDoamin.class);
                    // A reply that does not parse as ParentDoamin gives null here, which produces
                    // no toast and leaves the screen open.
                    if(doamin!=null){
                        if(doamin.getCode()==200){
                            Toast.makeText(SendEmail.this,"发送成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(SendEmail.this,doamin.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            if(dialog!=null){
                dialog.setVisibility(View.GONE);
            }
            Toast.makeText(SendEmail.this,"发送失败",Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    private void initViews() {
        rt=(LinearLayout)findViewById(R.id.rt);
        title=(TextView)findViewById(R.id.title);
        content=(TextView)findViewById(R.id.content);
        btn_send=(TextView)findViewById(R.id.btn_send);
    }

    private void initDatas() {
        email=getIntent().getStringExtra("email");
        // A missing address only triggers a warning here; the screen stays open, and Post checks
        // the address again before sending.
        if(TextUtils.isEmpty(email)){
            Toast.makeText(SendEmail.this,"电子邮箱为空",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rt:
                finish();
                break;
            case R.id.btn_send:
                Post();
                break;
        }
    }

    private void Post(){
        String title1=title.getText().toString();
        String content1=content.getText().toString();

        if(TextUtils.isEmpty(email)){
            Toast.makeText(SendEmail.this,"电子邮箱为空",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(title1)){
            Toast.makeText(SendEmail.this,"标题不能为空",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(content1)){
            Toast.makeText(SendEmail.this,"内容不能为空",Toast.LENGTH_SHORT).show();
        }else{

            dialog=new ProgressLayout(MyApplication.getInstance());
            // The overlay is sized to the display width and height reported by WindowManage and is
            // added on top of the existing layout rather than replacing it.
            addContentView(dialog,new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width,WindowManage.getDispaly(this).height));
            // The fields are sent as email, subject and content, and the reply comes back through
            // responses tagged with the SEND_EMAIL request code.
            VolleyManager.volleyPost(UrlEntity.SEND_EMAIL, VolleyManager.getMap("email",email,"subject",title1,"content",content1),responses,HttpRequestCode.SEND_EMAIL);

        }

    }

}
