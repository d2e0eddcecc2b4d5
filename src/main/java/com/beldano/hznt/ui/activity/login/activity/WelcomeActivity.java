/*
 * Splash screen that sends the user either to the login screen or to the main screen. On each
 * start it reads the saved username and token from the "login_info" preferences; with no token it
 * opens login, otherwise it sends a token login (request code 6), and a 200 reply stores the user
 * info and opens the main screen. A 3-second timer set in onCreate opens login as a fallback if
 * the user is still not logged in. The isDoRunnable flag, cleared by login(), keeps a late timer
 * or reply from navigating a second time.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginResponseEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.liveshow.RoomChatKit;
import com.beldano.liveshow.model.SMGLive;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

public class WelcomeActivity extends BaseActivity {
    private String userName = "";
    private String smg_token = "";
    /**
     * True until login() runs; both the timer and the successful-login path check it before
     * navigating.
     */
    private boolean isDoRunnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);//应用启动动画界面
        LogUtil.e("************", "WelcomeActivity");
        try {
            // After 3 s, opens login only if no login has been recorded and login() has not
            // already run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!MyApplication.isIsLogin() && isDoRunnable) {
                        login();
                    }
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
            // If posting the timer throws, go to login at once.
            login();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen repeats the auto-login.
        MyApplication.init();
        autoLogin();
    }

    /**
     * 自动登录模块描述：
     * 1、先检测是否保存过登录令牌(smg_token)
     * 2、有令牌则执行自动登录，没有则执行跳转登录界面
     * 3、自动登录，登录成功(存储用户信息)，执行具体操作；
     * 登录失败或没有令牌则跳转至登录界面
     */
    private void autoLogin() {
        String[] keys = {"username", "smg_token"};
        Map<String, String> param = SharePreferenceUtil.getSharePreferenceData(MyApplication.getInstance(), "login_info", keys);
        userName = param.get("username");
        smg_token = param.get("smg_token");
        // A missing or empty token skips the network call and goes straight to login.
        if (smg_token == null || smg_token.equals("")) {
            SMGLive.isLogin = false;
            login();
        } else {
            // Token present: the result arrives in onSuccess or onFailure with request code 6.
            request(6);
        }
    }

    private void login() {
        // Cleared before leaving so the pending timer and any later success skip their navigation.
        isDoRunnable = false;
        Intent intent = new Intent();
        // Passes the stored username on to the login screen.
        intent.putExtra("username", userName);
        intent.setClass(mContext, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void main() {
        // Navigates only when checkPublishPermission returns true; otherwise this screen stays
        // open.
        if (checkPublishPermission()) {
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        }
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode == 6) {
            // Sends only the stored token; the params argument is not used for code 6.
            new MyRequest(MyApplication.getInstance()).login_token(requestCode, smg_token, mAsyncTaskRequest, this);
        }
        super.doInBackground(requestCode, params);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("WelcomeActity","requestCode:"+requestCode);
        if (requestCode == 6) {
            LoginResponseEntity loginResponseEntity = ParseJsonEntity.parseJson(response, LoginResponseEntity.class);
            if (loginResponseEntity != null) {
                if (loginResponseEntity.getCode() == 200) {
                    MyApplication.setUserInfo(loginResponseEntity.getData());
                    MyApplication.setIsLogin(true);
                    // If login() already ran, for example because the timer fired first, the main
                    // screen is not opened.
                    if (isDoRunnable)//此处判断防止出现异常跳转(来回跳转)
                        main();
                } else {
                    // A non-200 code or an unparsable reply clears SMGLive.isLogin and falls back
                    // to login.
                    SMGLive.isLogin = false;
                    login();
                }
            } else {
                SMGLive.isLogin = false;
                login();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Any request failure goes to the login screen.
        login();
    }

    /**
     * Builds the chat user from login data and connects RongIM with its token; a successful
     * connect stores the user and opens the main screen as onSuccess does, while a bad token or an
     * error goes to login.
     */
    private void loginRongYun(final LoginResponseEntity loginResponseEntity) {
        try {
            String rong_id = loginResponseEntity.getData().getRong_id();
            loginResponseEntity.getData().getSmg_token();
            String rong_token = loginResponseEntity.getData().getRong_token();
            StringBuilder stringBuilder = new StringBuilder();
            // Avatar URL is UrlEntity.IMAGEHOST followed by the head_pic path.
            stringBuilder.append(UrlEntity.IMAGEHOST).append(loginResponseEntity.getData().getHead_pic());
            String head_pic = stringBuilder.toString();
            String nick = loginResponseEntity.getData().getNickname();
            // Falls back to the username when the nickname is null or empty.
            if (nick == null || nick.equals("")) {
                nick = loginResponseEntity.getData().getUsername();
            }
            Uri uri = Uri.parse(head_pic);
            LogUtil.e("lurs", "nick:" + nick);
            UserInfo userInfo = new UserInfo(rong_id, nick, uri);
            RoomChatKit.setCurrentUser(userInfo);
            RongIM.connect(rong_token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    SMGLive.isLogin = false;
                    login();
                }

                @Override
                public void onSuccess(String s) {
                    MyApplication.setUserInfo(loginResponseEntity.getData());
                    SMGLive.isLogin = true;
                    MyApplication.setIsLogin(true);
                    // Same guard as in onSuccess: skips the main screen once login() has run.
                    if (isDoRunnable)
                        main();
                    LogUtil.e("lurs", "融云登录成功");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    SMGLive.isLogin = false;
                    login();
                }
            });
        } catch (Exception e) {

        }
    }

}
