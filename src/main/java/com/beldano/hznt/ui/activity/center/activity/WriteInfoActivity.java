/*
 * Lets the signed-in user edit nickname, gender and description and send the changes to the
 * server. onCreate binds the views, attaches listeners and fills the fields from MyApplication's
 * user info, keeping those values as the old* baseline. Pressing commit reads the trimmed fields
 * and stops if nothing differs from the baseline or the gender is not 男 or 女. Otherwise it passes
 * a parameter map to request with code 99, which reaches doInBackground. On a code-200 reply,
 * onSuccess copies the non-empty edited values into the shared user info and closes the screen.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginUserEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善个人信息
 */
public class WriteInfoActivity extends BaseActivity {
    private static final int SELECT_AREA = 13021;
    /**
     * Trimmed values read at commit time; onSuccess writes the non-empty ones back to the user
     * info and resets each to empty.
     */
    private String nickName = "";
    private String gender = "";
    private String desc = "";
    private TextView tv_write_info_commit;
    private LinearLayout ll_write_info_back;
    private EditText et_write_info_nick;
    /**
     * Server code for the chosen gender, "1" for 男 and "2" for 女, assigned only during commit;
     * when gender is blank it keeps its previous value.
     */
    private String sex = "";
    private EditText et_write_info_gender;
    private EditText et_write_info_desc;
    /**
     * Values shown when the screen opened; commit compares against them to avoid sending an
     * unchanged form.
     */
    private String oldNickName = "";
    private String oldGender = "";
    private String oldDesc = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_info);
        // initView must run first because addListener and showInfo both use the view fields it
        // assigns. showInfo runs after addListener, so filling the gender field passes through the
        // TextWatcher, and 男 or 女 raise no toast there.
        initView();
        addListener();
        showInfo();
    }

    private void initView() {
        tv_write_info_commit = (TextView) findViewById(R.id.tv_write_info_commit);
        ll_write_info_back= (LinearLayout) findViewById(R.id.ll_write_info_back);
        et_write_info_nick= (EditText) findViewById(R.id.et_write_info_nick);
        et_write_info_gender= (EditText) findViewById(R.id.et_write_info_gender);
        et_write_info_desc= (EditText) findViewById(R.id.et_write_info_desc);
    }

    private void addListener() {
        ll_write_info_back.setOnClickListener(listener);
        tv_write_info_commit.setOnClickListener(listener);
        et_write_info_gender.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke, so clearing the field or typing a partial value shows
                // the toast; commit re-reads the field regardless.
                gender=s.toString().trim();
                if (!gender.equals("男")&&!gender.equals("女")){
                    ToastUtils.makeShortMessage("请输入“男”或“女”");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears whichever of the three edit fields gains focus, and leaves the text alone when focus
     * is lost.
     */
    private View.OnFocusChangeListener focusChangeListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                if (v==et_write_info_nick){
                    et_write_info_nick.setText("");
                }else if (v==et_write_info_gender){
                    et_write_info_gender.setText("");
                }else if (v==et_write_info_desc){
                    et_write_info_desc.setText("");
                }
            }

        }
    };




    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v==ll_write_info_back){
                finish();
            }
            else if (v==tv_write_info_commit){
                nickName=et_write_info_nick.getText().toString().trim();
                gender=et_write_info_gender.getText().toString().trim();
                desc=et_write_info_desc.getText().toString().trim();
                // Example: opening with nickname A and changing only the description makes this
                // false, so the request goes ahead with all three fields.
                if (nickName.equals(oldNickName)&& gender.equals(oldGender)&& desc.equals(oldDesc)){
                    ToastUtils.makeShortMessage("没有修改信息，无需提交");
                    return;
                }
                // An empty gender passes this check, and then no sex parameter is sent.
                if (!gender.equals("")){
                    if (!gender.equals("男")&&!gender.equals("女")){
                        ToastUtils.makeShortMessage("性别只能为“男”或“女”");
                        return;
                    }
                }
                LogUtil.e("lurs", "修改了nickName：" + nickName);
                LogUtil.e("lurs", "修改了gender：" + gender);
                LogUtil.e("lurs", "修改了desc：" + desc);
                // Without signed-in user info nothing is sent and no message is shown.
                if (MyApplication.getUserInfo()!=null){
                    Map<String,String>param=new HashMap<>();
                    param.put("nickname",nickName);
                    // By this point gender is 男, 女 or empty, so sex is put only for the first two.
                    if (gender.equals("男")){
                        sex="1";
                        param.put("sex",sex);
                    }else if (gender.equals("女")){
                        sex="2";
                        param.put("sex",sex);
                    }
                    param.put("nickname",nickName);
                    param.put("desc",desc);
                    // 99 is the request code that doInBackground and onSuccess test to recognise
                    // this call.
                    request(99,param);
                }
            }

        }
    };

    /**
     * 显示信息
     */
    private void showInfo() {
        LoginUserEntity userEntity = MyApplication.getUserInfo();
        if (userEntity!=null){
            oldNickName=userEntity.getNickname();
            et_write_info_nick.setText(oldNickName);
            // Sex "1" is shown as male and "2" as female; any other value leaves the field empty.
            if ("1".equals(userEntity.getSex())){
                oldGender="男";
                et_write_info_gender.setText(oldGender);
            }else if ("2".equals(userEntity.getSex())){
                oldGender="女";
                et_write_info_gender.setText(oldGender);
            }
            oldDesc=userEntity.getDesc();
            et_write_info_desc.setText(oldDesc);
        }
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // The AsyncTaskRequest is created on first use and reused for later requests.
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode==99){
            new MyRequest(mContext).change_info(requestCode,params,mAsyncTaskRequest,this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response=String.valueOf(result);
        LogUtil.e("WriteInfoActivity","response:"+response);
        if (requestCode==99){
            // A null parse result leaves the screen open and shows nothing.
            NormalResponseEntity normalResponseEntity=ParseJsonEntity.parseJson(response,NormalResponseEntity.class);
            if (normalResponseEntity!=null){
                if (normalResponseEntity.getCode()==200){
                    // Empty fields are not written back, so clearing a field on screen leaves the
                    // stored user info as it was; each written value is reset to empty.
                    if (!nickName.equals("")) {
                        MyApplication.getUserInfo().setNickname(nickName);
                        nickName="";
                    }
                    if (!gender.equals("")){
                        MyApplication.getUserInfo().setSex(sex);
                        gender="";
                    }
                    if (!desc.equals("")){
                        MyApplication.getUserInfo().setDesc(desc);
                        desc="";
                    }
                    finish();
                }
                // The server message is shown whether or not the code was 200.
                ToastUtils.makeShortMessage(normalResponseEntity.getMsg());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {

    }
}
