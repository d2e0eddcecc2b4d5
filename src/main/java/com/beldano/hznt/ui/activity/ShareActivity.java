/*
 * Screen that receives shared content. initData reads the shared text only when the launching
 * intent's flags equal FLAGS, and if no user is logged in it opens LoginActivity for a result,
 * using requestCode both as the request code and as the "LoginActivity" extra. The returned login
 * result is only passed to the superclass.
 */
package com.beldano.hznt.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.login.activity.LoginActivity;
import com.beldano.myutil.entity.LoginUserEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.img.util.ImageUrl;

public class ShareActivity extends BaseActivity {


    /** 被分享内容   */
    private String data = "";

    /** 标志     */
    private final int FLAGS = 101;

    /** 标志     */
    public static final int requestCode = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        if (!SharePreferenceUtil.getIsLogin(mContext)){
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            intent.putExtra("LoginActivity", requestCode);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_share;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initData(){
        Intent intent = getIntent();
        int code = intent.getFlags();
        // getFlags returns every flag bit together, so the text is read only when the flags are
        // exactly this value. Any extra bit leaves data as "".
        if (code == FLAGS){
            data = intent.getStringExtra("data");
            LogUtil.e("tag",data);
        }

    }

    private void loginRongYun(){
        LoginUserEntity userInfo = MyApplication.getUserInfo();
        String rongId = "";
        // The user id is used only when the stored rong id is empty; otherwise rongId stays "".
        if (TextUtils.isEmpty(userInfo.getRong_id())) {
            rongId = userInfo.getUser_id();
        }

        String rongToken = userInfo.getRong_token();
        String newUri = ImageUrl.getUrl(userInfo.getHead_pic());
        String nickname = userInfo.getNickname();
        // The nickname falls back to the username only when it is empty. A null nickname stays
        // null.
        if (nickname != null && nickname.equals("")){
            nickname = userInfo.getUsername();
        }
        Uri uri = Uri.parse(newUri);
    }

    private void sendMsg(){

    }


}
