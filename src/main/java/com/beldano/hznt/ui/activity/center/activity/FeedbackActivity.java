/*
 * Collects a feedback report: the user picks one issue label from a three-column grid, types a
 * description, may attach a picture, then submits. onCreate starts request 117 for the labels, and
 * its reply fills feedback_labels and builds the grid once. Tapping a label records
 * currentPosition. Picking a picture goes through the image selector, and onActivityResult uploads
 * it and stores the returned value in feedback_picture. commitFeedback reads these fields, checks
 * them and sends request 118; a successful reply closes the screen.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.FeedBackLabelAdapter;
import com.beldano.hznt.ui.activity.center.entity.FeedbackLabelEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.yho.image.imp.ImageSelectorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 意见反馈页面

public class FeedbackActivity extends BaseActivity {
    private ImageView iv_feedback_picture;
    private LinearLayout ll_feedback_back;
    private TextView tv_feedback_commit;
    private EditText et_feedback_content;
    private RecyclerView rv_feedback_label;
    private FeedBackLabelAdapter adapter;
    /**
     * Set from the 117 reply. currentPosition is an index into this list.
     */
    private List<FeedbackLabelEntity.Data.Feedback_label> feedback_labels;
    private TextView currentView;
    /**
     * -1 means no label has been tapped yet. commitFeedback ignores any value outside the list's
     * range.
     */
    private int currentPosition=-1;
    private static final int FEEDBACK_UPLOAD_PICTURE_CODE = 10210;

    private String feedback_content;
    /**
     * Stays "" until a submit finds a selected label, and keeps the last value after that.
     */
    private String label_id="";
    /**
     * Empty until an upload finishes. Only a non-empty value is sent as the image parameter.
     */
    private String feedback_picture="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getLabel();
        initView();
        addListener();
    }

    private void initView(){
        iv_feedback_picture = (ImageView) findViewById(R.id.iv_feedback_picture);
        ll_feedback_back = (LinearLayout) findViewById(R.id.ll_feedback_back);
        tv_feedback_commit = (TextView) findViewById(R.id.tv_feedback_commit);
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        rv_feedback_label = (RecyclerView) findViewById(R.id.rv_feedback_label);
    }

    private void addListener(){
        ll_feedback_back.setOnClickListener(listener);
        tv_feedback_commit.setOnClickListener(listener);
        iv_feedback_picture.setOnClickListener(listener);
    }

    private void getLabel(){
        Map<String,String> param= new HashMap<>();
        request(117,param);
    }

    private void showLabel(){
        // Setup runs only on the first call. Later calls leave the grid with the labels it was
        // first given.
        if(adapter==null){
            rv_feedback_label.setLayoutManager(new GridLayoutManager(mContext, 3));
            adapter= new FeedBackLabelAdapter(mContext);
            adapter.setOnItemClickListener(itemClickListener);
            rv_feedback_label.setAdapter(adapter);
            adapter.setFeedback_labels(feedback_labels);
            adapter.notifyDataSetChanged();
        }
    }

    private void commitFeedback(){
        feedback_content = et_feedback_content.getText().toString().trim();
        // For example, after tapping the third label currentPosition is 2, and that label's code
        // id becomes label_id.
        if(currentPosition>=0&&currentPosition<feedback_labels.size()){
            label_id= feedback_labels.get(currentPosition).getCode_id();
        }
        // The label is checked first, then the text, so a report missing both only asks for the
        // label. Text of only spaces trims to empty and fails the second check. If both pass but
        // no user info is stored, nothing is sent and no message is shown.
        if(label_id.equals("")){
            ToastUtils.makeShortMessage("请选择一个问题标签");
        }else if(feedback_content.length()<=0){
            ToastUtils.makeShortMessage("请填写您的反馈意见");
        }else{
            // 仅在用户已登录时提交
            if(MyApplication.getUserInfo()!=null){
                Map<String,String> param= new HashMap<>();
                param.put("feedback_label",label_id);
                param.put("feedback_desc",feedback_content);
                if(!feedback_picture.equals(""))
                    param.put("image",feedback_picture);
                param.put("user_id", MyApplication.getUserInfo().getUser_id());
                request(118,param);
            }
        }
    }

    private void uploadPicture(){
       ImageSelectorUtils.showSimple(mContext);
    }

    /**
     * One listener serves the back button, the submit text and the picture. It tells them apart by
     * comparing the clicked view with each field.
     */
    private View.OnClickListener listener= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view==ll_feedback_back){
                finish();
            }else if(view==tv_feedback_commit){
                //确定
                commitFeedback();
            }else if(view==iv_feedback_picture){
                // 上传图片
                uploadPicture();
            }
        }
    };

    private FeedBackLabelAdapter.OnItemClickListener itemClickListener= new FeedBackLabelAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // Keeps a single highlighted label. The previously tapped text view is re-enabled and
            // turned dark, the new one is disabled and turned white, and its position is saved for
            // commitFeedback.
            if (holder instanceof FeedBackLabelAdapter.MyViewHolder) {
                if(currentView!=null){
                    currentView.setEnabled(true);
                    currentView.setTextColor(getResources().getColor(R.color.color_black_333333));
                }
                TextView textView = ((FeedBackLabelAdapter.MyViewHolder) holder).getTextView();
                currentView=textView;
                currentView.setEnabled(false);
                currentView.setTextColor(getResources().getColor(R.color.white));
                currentPosition=position;
            }
        }
    };

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // The AsyncTaskRequest is made lazily and shared. Code 117 fetches labels, 118 posts the
        // report, and other codes are ignored.
        if(mAsyncTaskRequest==null)
            mAsyncTaskRequest=new AsyncTaskRequest();
        if(requestCode==117){
            new MyRequest(mContext).feedback_label(requestCode, params,mAsyncTaskRequest, this);
        }else if(requestCode==118){
            new MyRequest(mContext).feedback(requestCode, params,mAsyncTaskRequest, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("FeedbackActivity","response:"+response);
        if(requestCode==117){
            FeedbackLabelEntity feedbackLabelEntity = ParseJsonEntity.parseJson(response, FeedbackLabelEntity.class);
            if(feedbackLabelEntity!=null){
                int code= feedbackLabelEntity.getCode();
                if(code==200){
                    if(feedbackLabelEntity.getData()!=null){
                        feedback_labels= feedbackLabelEntity.getData().getFeedback_label();
                        // Each label value is only logged. The loop condition also guards against
                        // a null list.
                        for(int i=0;feedback_labels!=null&&i<feedback_labels.size();i++){
                            LogUtil.e("FeedbackActivity","标签："+feedback_labels.get(i).getValue());
                        }

                        if(feedback_labels!=null){
                            showLabel();
                        }
                    }
                }
            }
        }else if(requestCode==118){
            NormalResponseEntity normalResponseEntity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
            if(normalResponseEntity!=null){
                // The server message is shown for any reply that parses, and the screen also
                // closes when the code is 200.
                if(normalResponseEntity.getCode()==200){
                    finish();
                }
                ToastUtils.makeShortMessage(normalResponseEntity.getMsg());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        super.onFailure(requestCode, result);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null) {
            // ImageSelectorUtils decides from the request and result codes whether this result
            // holds a selection. A null or empty list starts no upload.
            ArrayList<String> mSelectList =ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
            if (mSelectList!=null&& mSelectList.size()>0) {
                OssUpload.uploadFiles(mSelectList, new OssUpload.HeadResult() {
                    @Override
                    public void result(String[] result) {
                        feedback_picture=result[0];
                        String path=result[1];
                        VolleyManager.loaderImage(mContext, iv_feedback_picture, path, 200, 200);
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                    }
                });
            }
        }
    }
}
