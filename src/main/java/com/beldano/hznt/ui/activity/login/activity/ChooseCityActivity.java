/*
 * Final registration step. It takes the signup fields passed in from earlier screens, lets the
 * user pick a region through AreaSelect, and posts everything to the reg endpoint.
 * onActivityResult stores the region and sets isFinish, which onClick requires before it builds
 * the request. The responses callback then parses the reply and hides the wait layer; on code 200
 * it saves the returned data and moves to LoginActivity. The callback only handles request code 1,
 * which is the code passed to volleyPost.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.AreaSelect;
import com.beldano.hznt.ui.activity.login.entity.RegisterResponseEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.PrintHelper;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {
    private String mSmsUniqid;
    private String mUserName;
    private String mInvitationCode;
    private String mTel;
    private String mVerifyCode;
    private String mPwd;
    private String errorRegPhone = "请输入手机号";
    public Activity mContext;
    private RelativeLayout rel_choose;
    private TextView tv_finish;
    private ImageView img_choose;
    private EditText tv_city;
    /**
     * Request code that onActivityResult uses to recognise results coming back from AreaSelect.
     */
    private static final int GET_ADDRESS_CODE = 15600;
    /**
     * Gates the finish button; it stays false until a region result has been handled.
     */
    private boolean isFinish = false;
    private int area_id = -1;//地区id
    private String area = "";//所在地区
    private String areaName;//最终选择的到街道的地址
    private ImageView img_back;
    private ProgressLayout layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras come from the previous registration screens; any extra that is absent stays null
        // and is put into the request map as null.
        mSmsUniqid = intent.getStringExtra("sms_uniqid");
        mUserName = intent.getStringExtra("username");
        mInvitationCode = intent.getStringExtra("invitation_code");
        mTel = intent.getStringExtra("tel");
        mVerifyCode = intent.getStringExtra("verification_code");
        mPwd = intent.getStringExtra("password");
        mContext = this;
        initView();
        addListener();
    }

    public void initView() {
        rel_choose = (RelativeLayout) findViewById(R.id.rel_choose);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        img_choose = (ImageView) findViewById(R.id.img_choose);
        tv_city = (EditText) findViewById(R.id.tv_city);
        img_back = (ImageView) findViewById(R.id.img_back);
    }

    public void addListener() {
        tv_finish.setOnClickListener(this);
        rel_choose.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    /**
     * Callback for the registration post. It runs after showDialog, so every path for request code
     * 1 calls hideDialog.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("ChooseCityActivity","注册成功返回结果："+response);
            if(requestCode == 1){
                RegisterResponseEntity registerResponseEntity = ParseJsonEntity.parseJson(
                        response, RegisterResponseEntity.class);
                if (registerResponseEntity != null) {
                    // The wait dialog is hidden when parsing succeeds, in the null branch below
                    // and in onErrorResponse.
                    hideDialog();
                    int code = registerResponseEntity.getCode();
                    LogUtil.d("===code=================>>", code + "");
                    // 200 means registered: the returned data is stored through
                    // SharePreferenceUtil, the login screen opens, and this screen finishes.
                    if (code == 200) {
                        ToastUtils.makeShortMessage(registerResponseEntity.getMsg());
                        SharePreferenceUtil.saveObject(mContext, registerResponseEntity.getData());
                        Intent intent1 = new Intent(mContext, LoginActivity.class);
                        ChooseCityActivity.this.startActivity(intent1);
                        finish();
                    } else if (code == 400) {
                        LogUtil.e("smg","注册："+registerResponseEntity.getMsg());
                        ToastUtils.makeShortMessage(registerResponseEntity.getMsg());
                    }else if(code == 400101){
                        ToastUtils.makeShortMessage(registerResponseEntity.getMsg());
                    }
                    else if(code == 400102){
                        ToastUtils.makeShortMessage(registerResponseEntity.getMsg());
                    }
                    else if(code == 400103){
                        ToastUtils.makeShortMessage(registerResponseEntity.getMsg());
                    }
                } else {
                    ToastUtils.makeShortMessage("请求出错，请重试");
                    hideDialog();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            ToastUtils.makeShortMessage("请求出错，请重试");
            hideDialog();
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_choose:
                startActivityForResult(new Intent(mContext, AreaSelect.class), GET_ADDRESS_CODE);
                break;
            case R.id.tv_finish:
                if (!isFinish) return;
                Map<String, String> params = new HashMap<>();
                // The phone number fills both the username field and the mobile field.
                params.put("username", mTel);
                params.put("password", mPwd);
                params.put("mobile", mTel);//手机号
                params.put("sms_code", mVerifyCode);//短信验证码
                params.put("sms_uniqid", mSmsUniqid);//短信码唯一标识
                params.put("recommend_code", mInvitationCode);//推荐码
                params.put("area_id", String.valueOf(area_id));//地区id
                // Only when area_id is 0 is the full adminArea/locality/subLocality path sent as
                // area. That is also the value area_id takes when AreaSelect returns no area_id
                // extra.
                if (area_id == 0) {
                    params.put("area", areaName);//所在地址，areaId为0时传
                }
                // log without the password and sms code
                Map<String, String> logParams = new HashMap<>(params);
                logParams.remove("password");
                logParams.remove("sms_code");
                PrintHelper.printMap("ChooseActivity", logParams);
                HttpManager.volleyPost(UrlEntity.hostUrl("member/api_users_new/reg"), params, responses, 1);
                // The wait layer appears after the post is queued; the callback hides it on
                // success, parse failure or error.
                showDialog();
                break;
            case R.id.img_back:
                finish();
                break;

        }
    }

    /**
     * 显示此等待框
     */
    private void showDialog() {
        // A new ProgressLayout is created on every call, and hideDialog only reaches the latest
        // one.
        layout = new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
    }
    /**
     * 关闭等待框
     */
    private void hideDialog() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_ADDRESS_CODE) {
            // A null Intent leaves the earlier region, the isFinish flag and the button state
            // unchanged.
            if (data != null) {
                LogUtil.e("=====data=========", data.getStringExtra("adminArea"));
                // A missing area_id extra becomes 0, which later makes onClick send areaName.
                area_id = data.getIntExtra("area_id", 0);
                String adminArea = data.getStringExtra("adminArea");
                String locality = data.getStringExtra("locality");
                String subLocality = data.getStringExtra("subLocality");
                // For adminArea A, locality B and subLocality C, area is "A/B", areaName is
                // "A/B/C", and the field shows "A•B".
                area = adminArea + "/" + locality;
                areaName = adminArea + "/" + locality + "/" + subLocality;
                // Shows only adminArea and locality, while areaName also carries subLocality.
                tv_city.setText(adminArea + "•" + locality);
                // The emptiness of area decides whether finishing is allowed; the button's
                // background is switched to match that state.
                if (!TextUtils.isEmpty(area)) {
                    isFinish = true;
                    tv_finish.setClickable(true);
                    tv_finish.setBackgroundResource(R.drawable.bg_button);
                } else {
                    isFinish = false;
                    tv_finish.setClickable(false);
                    tv_finish.setBackgroundResource(R.drawable.login_button_light);
                }
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected boolean isHasTitleLayout() {
        // No shared title bar; the layout supplies its own back button, img_back.
        return false;
    }

    @Override
    protected void setupTitleLayout() {

    }
}
