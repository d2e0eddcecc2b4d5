/*
 * Posts a share request with an optional description to the server. The type and share_id values
 * come from the starting Intent. Pressing send shows a full-screen progress overlay and posts
 * share_id, type and the description. A 200 reply confirms and closes the screen, while any other
 * parsed reply shows the server's message. A network error hides the overlay and shows a failure
 * toast.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * <li>功<b>能：</b>分享名片到商友圈</li>
 * <li>类<b>名：</b>ShareBlog</li>
 * </ul>
 */
public class ShareBlog extends BaseActivity implements View.OnClickListener {

    private LinearLayout rt;
    private TextView btn_send;
    private EditText desc;

    /**
     * type is read as a string extra and is null when the Intent lacks it; share_id defaults to 0
     * and is sent as a decimal string.
     */
    private String type;
    private int share_id;

    private View dialog;

    private VolleyManager.Responses responses=new VolleyManager.Responses() {
        @Override
        public void onResponse(String json, int requestCode) {

            LogUtil.e("******分享名片到商友圈返回",json);
            switch (requestCode){
                case HttpRequestCode.SHARE_BLOG:

                    // The overlay is hidden only inside the SHARE_BLOG case, which is the only
                    // request this screen sends.
                    if(dialog!=null){
                        dialog.setVisibility(View.GONE);
                    }

                    ParentDoamin doamin= JsonManager.parseJson(json,ParentDoamin.class);
                    if(doamin!=null && doamin.getCode()==200){
                        toast("发送成功");
                        finish();
                    }else if(doamin!=null){
                        toast(doamin.getMsg());
                    }
                    break;
            }

        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            if(dialog!=null){
                dialog.setVisibility(View.GONE);
            }
            toast("发送失败");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_blog);
        initViews();
        initDatas();
        btn_send.setOnClickListener(this);
        rt.setOnClickListener(this);
    }

    private void initDatas() {

        Intent intent=getIntent();
        type=intent.getStringExtra("type");
        share_id=intent.getIntExtra("share_id",0);

    }

    private void initViews() {
        rt=(LinearLayout)findViewById(R.id.rt);
        btn_send=(TextView)findViewById(R.id.btn_send);
        desc=(EditText)findViewById(R.id.desc);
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
        // The overlay is added before the text is read and a new one is created on every tap,
        // and an error hides it.
        dialog=new ProgressLayout(MyApplication.getInstance());
        addContentView(dialog,new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width,WindowManage.getDispaly(this).height));
        String desc1=desc.getText().toString();
        // Blank input is sent as an empty string rather than left out, so the desc field is always
        // part of the request.
        if(TextUtils.isEmpty(desc1)){
            desc1="";
        }

        // share_id is converted with String.valueOf, so 42 is sent as "42". The reply comes back
        // through responses tagged with SHARE_BLOG.
        VolleyManager.volleyPost(UrlEntity.SHARE_BLOG,VolleyManager.getMap("share_id",String.valueOf(share_id),"type",type,"desc",desc1),responses,HttpRequestCode.SHARE_BLOG);

    }

}
