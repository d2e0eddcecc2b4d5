/*
 * Runs a real-name verification screen that moves between four panels (intro, form, success,
 * failure) by toggling their visibility. The cached user's can_live value picks the panel at
 * start, and the intro or retry button opens the form. The form needs a name, an ID number that
 * passes CheckCodeUtil and an ID photo uploaded through OssUpload, whose returned file ID is sent
 * with request code 97. A 200 reply shows the success panel and sets the cached can_live to "2",
 * so a later visit opens straight on success.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.checkid.CheckCodeUtil;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.PickImageHelper;

import java.util.HashMap;
import java.util.Map;

public class LiveVerifyctivity extends BaseActivity {

    /**
     * Request code for the image picker; onActivityResult only reacts to results that carry this
     * code.
     */
    private static final int UPLOAD_ID_CARD_PICTURE = 0x65;
    private LinearLayout ll_live_verify_back;
    private LinearLayout ll_repeat_verify;
    private TextView tv_go_verify_live;

    private TextView tv_verify_next;
    private LinearLayout ll_verify_first;
    private LinearLayout ll_verify_second;
    private LinearLayout ll_verify_success;
    private LinearLayout ll_verify_fail;
    private EditText et_verify_realname;
    private EditText et_verify_id;
    private ImageView iv_verify_id;
    /**
     * idCardNum and isValueID are written only by the ID field's watcher. isValueID holds "YES"
     * when the number is valid and otherwise the validator's message, which is then shown as the
     * toast.
     */
    private String idCardNum = "";
    private String realName = "";
    /**
     * Set by the upload callback; while it is empty no photo has been uploaded and submission is
     * blocked.
     */
    private String fileIDs = "";
    private String image_path = "";

    private String isValueID = "YES";
    private String level = "0";//0初始级别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_first);

        level = getIntent().getStringExtra("level");

        initView();

        addListener();

        // Runs after initView so the panel views it toggles already exist.
        showVerifyView();
    }

    private void initView() {
        ll_live_verify_back = (LinearLayout) findViewById(R.id.ll_live_verify_back);
        ll_repeat_verify = (LinearLayout) findViewById(R.id.ll_repeat_verify);
        tv_go_verify_live = (TextView) findViewById(R.id.tv_go_verify_live);
        tv_verify_next = (TextView) findViewById(R.id.tv_verify_next);
        ll_verify_first = (LinearLayout) findViewById(R.id.ll_verify_first);
        ll_verify_second = (LinearLayout) findViewById(R.id.ll_verify_second);
        ll_verify_success = (LinearLayout) findViewById(R.id.ll_verify_success);
        ll_verify_fail = (LinearLayout) findViewById(R.id.ll_verify_fail);
        et_verify_realname = (EditText) findViewById(R.id.et_verify_realname);
        et_verify_id = (EditText) findViewById(R.id.et_verify_id);
        iv_verify_id = (ImageView) findViewById(R.id.iv_verify_id);
    }

    private void addListener() {
        ll_live_verify_back.setOnClickListener(listener);
        ll_repeat_verify.setOnClickListener(listener);
        tv_go_verify_live.setOnClickListener(listener);
        tv_verify_next.setOnClickListener(listener);
        iv_verify_id.setOnClickListener(listener);

        et_verify_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation starts only once the field holds more than 15 characters; shorter
                // text leaves both fields unchanged. So until the field first exceeds 15
                // characters, idCardNum stays "" and isValueID stays "YES".
                if(s.length()>15){
                    idCardNum = s.toString().trim();
                    isValueID = CheckCodeUtil.IDCardValidate(idCardNum);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showVerifyView() {
        String can_live = MyApplication.getUserInfo().getCan_live();
        // "3" swaps the intro panel for the failure panel and "2" swaps it for the success panel.
        // "1" and any other value leave the intro panel showing; calling equals on can_live
        // requires getUserInfo() and its value to be non-null.
        if (can_live.equals("3")) {

            ll_verify_first.setVisibility(View.GONE);
            ll_verify_fail.setVisibility(View.VISIBLE);

        } else if (can_live.equals("2")) {

            ll_verify_first.setVisibility(View.GONE);
            ll_verify_success.setVisibility(View.VISIBLE);

        } else if (can_live.equals("1")) {

        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All clicks share this one listener, which dispatches by comparing view identity.
            if (v == tv_go_verify_live) {//立即认证
                ll_verify_second.setVisibility(View.VISIBLE);
                ll_verify_first.setVisibility(View.GONE);
            } else if (v == ll_live_verify_back) {
                finish();
            } else if (v == iv_verify_id) {
                PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.crop = true;
                option.cropOutputImageWidth = 800;
                option.cropOutputImageHeight = 494;
                option.multiSelect = false;
                // The cropped image's path comes back through onActivityResult under
                // UPLOAD_ID_CARD_PICTURE.
                PickImageHelper.pickImage(mContext, UPLOAD_ID_CARD_PICTURE, option, true);
            } else if (v == ll_repeat_verify) {
                ll_verify_second.setVisibility(View.VISIBLE);
                ll_verify_fail.setVisibility(View.GONE);
            } else if (v == tv_verify_next) {
                realName = et_verify_realname.getText().toString().trim();

                // Checks run in order and the first failure toasts and stops: empty name, too few
                // ID characters, ID rejected by the validator, no uploaded photo.
                if (realName.equals("")) {
                    ToastUtils.makeShortMessage("请输入真实姓名");
                } else if (isValueID.equals("YES") && idCardNum.length()<16) {
                    ToastUtils.makeShortMessage("请输入正确身份证号码");
                } else if (!isValueID.equals("YES")) {
                    ToastUtils.makeShortMessage(isValueID);
                } else if (fileIDs.equals("")) {
                    ToastUtils.makeShortMessage("请上传身份证正面照片");
                } else {
                    // identity_images carries the file ID returned by the upload, not the local
                    // image path.
                    Map<String, String> param = new HashMap<>();
                    param.put("identity", idCardNum);
                    param.put("realname", realName);
                    param.put("identity_images", fileIDs);
                    request(97, param);
                }

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPLOAD_ID_CARD_PICTURE) {
            // Only a non-null Intent is checked and resultCode is not inspected; the picked path
            // is read from the "file_path" extra.
            if (data != null) {
                String path = data.getStringExtra("file_path");
                OssUpload.uploadFiles(path, new OssUpload.HeadResult() {
                    @Override
                    public void result(String[] strings) {
                        // strings[0] is kept as the file ID for submission and strings[1] is the
                        // address used to load the preview into iv_verify_id, so the preview
                        // appears only once the upload reports its result.
                        fileIDs = strings[0];
                        image_path = strings[1];
                        VolleyManager.loaderImage(mContext,iv_verify_id,image_path,1000,1000);
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }
                });
            }
        }
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // Lazily creates the shared AsyncTaskRequest before the first request; only code 97 is
        // dispatched, to MyRequest.apply.
        if (null == mAsyncTaskRequest) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode == 97) {
            new MyRequest(mContext).apply(requestCode, params, mAsyncTaskRequest, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("LiveVerifyActity", "repsonse:" + response);
        // A null parse result is ignored without a message; a non-200 code shows the server
        // message and leaves the form open.
        if (requestCode == 97) {
            NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
            if (null != entity) {
                if (entity.getCode() == 200) {
                    ll_verify_second.setVisibility(View.GONE);
                    ll_verify_success.setVisibility(View.VISIBLE);
                    if (MyApplication.getUserInfo() != null) {
                        // Updating the cached flag makes showVerifyView pick the success panel the
                        // next time this screen opens.
                        MyApplication.getUserInfo().setCan_live("2");
                    }

                } else {
                    ToastUtils.makeShortMessage(entity.getMsg());
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Failures are passed unchanged to BaseActivity.
        super.onFailure(requestCode, result);
    }
}
