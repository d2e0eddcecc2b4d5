/*
 * Collects a free-text reason for reporting a post and submits it to the server. The blog id and
 * report type arrive as Intent extras, which the category list screen supplies when it starts this
 * one. The send button checks the reason, sends a POST with all three values, shows a toast and
 * closes the screen at once without waiting for a reply.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

/**
 * <ul>
 * <li>功<b>能：</b>举报内容</li>
 * <li>类<b>名：</b>ReportPost</li>
 * </ul>
 *
 */
public class ReportPost extends BaseActivity implements View.OnClickListener {

    private LinearLayout rt;
    private Button post;
    private EditText report_reason;

    /**
     * Both fields default to 0 when the starting Intent lacks the extra, and both are sent as
     * decimal strings; for example, a type of 3 is sent as "3".
     */
    private int blog_id;
    private int type;

    // The report result is not evaluated; success is shown as soon as the request is sent.
    private VolleyManager.Responses responses=new VolleyManager.Responses() {
        @Override
        public void onResponse(String json, int requestCode) {

        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_post);
        // Views must be bound before the listeners below are attached; initDatas only reads the
        // Intent, so its order relative to initViews does not matter.
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        post.setOnClickListener(this);
    }

    private void initDatas() {
        Intent intent=getIntent();
        blog_id=intent.getIntExtra("blog_id",0);
        type=intent.getIntExtra("type",0);

    }

    private void initViews() {
        rt=(LinearLayout)findViewById(R.id.rt);
        post=(Button)findViewById(R.id.post);
        report_reason=(EditText)findViewById(R.id.report_reason);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rt:
                finish();
                break;
            case R.id.post:
                Post();
                break;
        }
    }

    private void Post(){
        String reason = report_reason.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so a reason made of a single
        // space passes and is sent.
        if(TextUtils.isEmpty(reason)){
            Toast.makeText(ReportPost.this,"请输入举报的原因",Toast.LENGTH_SHORT).show();
        }else {
            VolleyManager.volleyPost(UrlEntity.POST_REPORT, VolleyManager.getMap("blog_id",String.valueOf(blog_id),"type",String.valueOf(type),"report_reason",reason),responses,HttpRequestCode.POST_REPORT);
            Toast.makeText(ReportPost.this,"提交成功!",Toast.LENGTH_SHORT).show();
            // finish runs right after the request is queued, so the callbacks in responses can
            // fire after this screen has closed.
            finish();
        }
    }

}
