/*
 * Turns the audio at the "oss_link" extra into text using TranscriptionDemo on background threads.
 * postVoice submits the link and stores the HttpResponse, then sends message 1, on which the
 * handler starts getResult. getResult fetches the transcription and sends message 2. Message 2
 * repeats the fetch while the result is empty; once it has content, the handler hides the progress
 * overlay and shows the first result's text. The response and result fields are written by worker
 * threads and read by the handler.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.rong.response.HttpResponse;
import com.beldano.hznt.ui.rong.utils.TranscriptionDemo;
import com.beldano.hznt.ui.rong.utils.VoiceResult;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.ossutils.JsonManager;

public class VoiceTextActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rt;
    private ProgressLayout layout;
    private TextView text;
    private String oss_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_text);
        initViews();
        initDatas();
        // Without a link neither the overlay nor any request is started.
        if(!TextUtils.isEmpty(oss_link)){
            addContentView(layout, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
            postVoice(oss_link);
        }
        rt.setOnClickListener(this);
    }

    private void initDatas() {
        Intent intent = getIntent();
        oss_link = intent.getStringExtra("oss_link");
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        text = (TextView) findViewById(R.id.text);
        // Created here but added to the screen only in onCreate, and only when a link is present.
        layout = new ProgressLayout(MyApplication.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
        }
    }

    private String result;
    private HttpResponse response;
    /**
     * Built in a field initializer while the activity is created, so it is bound to the main
     * looper and handleMessage may touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1:
                        if(response!=null)
                            getResult(response);
                        break;
                    case 2:
                        // no result yet: poll again
                        if(TextUtils.isEmpty(result)){
                            getResult(response);
                        }else {
                            layout.setVisibility(View.GONE);
                            VoiceResult voiceResult = JsonManager.parseJson(result, VoiceResult.class);
                            if(voiceResult!=null){
                                if(voiceResult.getResult()!=null){
                                    // Only the first entry is shown; an empty list throws, and the
                                    // catch below leaves the text unchanged.
                                    text.setText(voiceResult.getResult().get(0).getText());
                                }
                            }
                        }
                        LogUtil.e("********语音转文字的结果",result+"  --");
                        break;
                }
            } catch (Exception e) {
            }
        }
    };


    public void postVoice(final String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                response = TranscriptionDemo.post(url);
                // After onDestroy sets the handler to null, threads that finish late skip sending
                // their message.
                if(handler!=null)
                    handler.sendEmptyMessage(1);
            }
        }.start();
    }
    private void getResult(final HttpResponse response) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                result = TranscriptionDemo.get(response);
                if(handler!=null)
                    handler.sendEmptyMessage(2);
            }
        }.start();
    }
    @Override
    protected void onDestroy() {
        if(handler!=null){
            handler.removeCallbacks(null);
            // The worker threads check this null before sending, so no message is posted after the
            // activity is destroyed.
            handler = null;
        }
        super.onDestroy();
    }

}
