/*
 * Posts a video link to a card in two requests. A click on the send view checks that the title and
 * link fields are filled. Then send() shows a progress overlay and issues a GET that registers the
 * link as a file. onResponse reads the returned file id and POSTs the card's video record with the
 * title, the link and that id, closing the screen on success. Both requests use this activity as
 * their callback and are told apart by request code, and the overlay field is shared so any step
 * can hide it.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UpLoad;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;

import java.util.Map;

public class UpLoadVideoUrl extends BaseActivity implements View.OnClickListener, VolleyManager.Responses {
    private LinearLayout rt;
    private TextView btn_send;
    private EditText et_content;//标题
    private EditText path;//链接

    private ProgressLayout dialog;
    /**
     * Card the video belongs to. It is read once from the launching intent, is 0 when the extra is
     * absent, and is sent as card_id in the second request.
     */
    private int card_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load_video_url);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        btn_send = (TextView) findViewById(R.id.btn_send);
        et_content = (EditText) findViewById(R.id.et_content);
        path = (EditText) findViewById(R.id.path);
    }

    private void initDatas() {
        card_id = getIntent().getIntExtra("card_id",0);
    }

    @Override
    public void onClick(View v) {
        // Only the back row gets a listener in onCreate; the send case runs for any click
        // delivered with the btn_send id.
        switch (v.getId()){
            case R.id.rt:
                finish();
                break;
            //发布
            case R.id.btn_send:
                String content =et_content.getText().toString();
                // The title is checked before the link, so with both empty only the title prompt
                // appears. A title of only spaces passes, since only zero length counts as empty.
                if(TextUtils.isEmpty(content)){
                    Toast.makeText(getApplicationContext(), "请输入标题....", Toast.LENGTH_SHORT).show();
                }else{
                    String video_url = path.getText().toString();
                    if(TextUtils.isEmpty(video_url)){
                        Toast.makeText(getApplicationContext(), "请填写视频链接", Toast.LENGTH_SHORT).show();
                    }else{
                        send();
                    }
                }
                break;

        }

    }

    /**
     * 发布视频链接
     */
    private void send(){
        // The overlay is added on every send and is hidden when the code 73 reply arrives, when
        // step one fails, or on a network error.
        dialog = new ProgressLayout(MyApplication.getInstance());
        addContentView(dialog, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
        // Step one sends the raw link as path, with is_cloud_storage=1 and driver=third, tagged
        // UPLOAD_FILE so onResponse routes the reply to the first case.
        Map<String,String> map  = VolleyManager.getMap("path",path.getText().toString(), "is_cloud_storage","1",
                "driver","third");
        VolleyManager.volleyGet(UrlEntity.UPLOAD_FILE, map,this,HttpRequestCode.UPLOAD_FILE);
    }



    @Override
    public void onResponse(String response, int requestCode) {
        switch (requestCode) {
            //第一步:上传到app服务器
            case HttpRequestCode.UPLOAD_FILE:
                UpLoad upLoad = JsonManager.parseJson(response, UpLoad.class);
                if (upLoad != null) {
                    // Only code 200 continues. A null parse or any other code falls through to
                    // hide the overlay and show the failure toast.
                    if (upLoad.getCode() == 200) {
                        LogUtil.e("*****上传到APP服务器返回结果",response);
                        // The id returned by step one becomes media_list. Title and link are read
                        // again from the fields, so text edited while step one ran is what gets
                        // posted.
                        int id = upLoad.getData().id;
                        Map<String, String> map = VolleyManager.getMap("card_id", String.valueOf(card_id),"title",et_content.getText().toString(),"link",path.getText().toString(),
                                "media_list", String.valueOf(id));
                        VolleyManager.volleyPost(UrlEntity.CARD_UPLOAD_VIDEO, map, this, HttpRequestCode.CARD_UPLOAD_VIDEO);
                        // This break leaves the whole switch, skipping the failure handling below
                        // it.
                        break;
                    }
                }
                if (dialog != null) {
                    dialog.setVisibility(View.GONE);
                }
                Toast.makeText(UpLoadVideoUrl.this, "上传失败", Toast.LENGTH_SHORT).show();
                break;

            case HttpRequestCode.CARD_UPLOAD_VIDEO:
                // The overlay is hidden before parsing, so it disappears even when the reply
                // cannot be parsed; in that case no message is shown and the screen stays open.
                if (dialog != null) {
                    dialog.setVisibility(View.GONE);
                }
                ParentDoamin domain2 = JsonManager.parseJson(response, ParentDoamin.class);
                if (domain2 != null) {
                    if (domain2.getCode() == 200) {
                        finish();
                    } else {
                        Toast.makeText(UpLoadVideoUrl.this, domain2.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, int requestCode) {
        // Runs for either request code, so a network error in step one or step two hides the
        // overlay and shows the same toast.
        if (dialog != null) {
            dialog.setVisibility(View.GONE);
        }
        Toast.makeText(UpLoadVideoUrl.this, "网络错误", Toast.LENGTH_SHORT).show();
    }
}
