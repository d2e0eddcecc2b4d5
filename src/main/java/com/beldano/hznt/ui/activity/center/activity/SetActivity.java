/*
 * Settings screen where each row opens another screen, the back row closes this one, the checkbox
 * switches RongIM global notification quiet hours, and the exit row logs out and restarts the app.
 * onCreate binds the views first and then attaches one shared click listener, so initView must run
 * before addListener or the listener would be registered on null references. Each onStart asks
 * RongIM for the current quiet hours and sets the checkbox from the reply, so the box is re-read
 * whenever the screen becomes visible again.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.activity.WelcomeActivity;
import com.beldano.hznt.ui.activity.web.WebviewActivity;
import com.beldano.hznt.ui.fragment.FragmentSendBusiness;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

public class SetActivity extends BaseActivity {

    /**
     * Rows of the settings layout; the click listener tells them apart by comparing the clicked
     * view with these references.
     */
    private LinearLayout ll_set_back, ll_set_write_info, ll_set_bank_card, ll_set_motify_pwd, ll_set_pay_pwd,
            ll_set_bind_mobile, ll_set_secret, ll_set_commit_idea, ll_set_about_us, ll_set_exit;
    /**
     * Shows whether quiet hours are on; written by getNotification and read by the click listener.
     */
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
        addListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getNotification();
    }

    /**
     * Queries RongIM asynchronously; the checkbox changes only inside the success callback, and on
     * error it keeps whatever state it already had.
     */
    public void getNotification() {
        io.rong.imkit.RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String startTime, int spanMinutes) {
                LogUtil.e("*********","全局消息免打扰开始时间:"+startTime+"  时长:"+spanMinutes);
                //时长>1为已设置消息免打扰
                if (spanMinutes>1){
                    // Unchecking writes a span of 1 minute, which fails the greater-than-1 test
                    // and reads back as off; checking writes 1439, which reads back as on.
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Must run after setContentView, since findViewById searches the layout that call inflates.
     */
    private void initView() {
        ll_set_back = (LinearLayout) findViewById(R.id.ll_set_back);
        ll_set_write_info = (LinearLayout) findViewById(R.id.ll_set_write_info);
        ll_set_bank_card = (LinearLayout) findViewById(R.id.ll_set_bank_card);
        ll_set_motify_pwd = (LinearLayout) findViewById(R.id.ll_set_motify_pwd);
        ll_set_pay_pwd = (LinearLayout) findViewById(R.id.ll_set_pay_pwd);
        ll_set_bind_mobile = (LinearLayout) findViewById(R.id.ll_set_bind_mobile);
        ll_set_secret = (LinearLayout) findViewById(R.id.ll_set_secret);
        ll_set_commit_idea = (LinearLayout) findViewById(R.id.ll_set_commit_idea);
        ll_set_about_us = (LinearLayout) findViewById(R.id.ll_set_about_us);
        ll_set_exit = (LinearLayout) findViewById(R.id.ll_set_exit);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
    }

    /**
     * All eleven views share one listener, which dispatches on the identity of the clicked view.
     */
    private void addListener() {
        ll_set_back.setOnClickListener(listener);
        ll_set_write_info.setOnClickListener(listener);
        ll_set_bank_card.setOnClickListener(listener);
        ll_set_motify_pwd.setOnClickListener(listener);
        ll_set_pay_pwd.setOnClickListener(listener);
        ll_set_bind_mobile.setOnClickListener(listener);
        ll_set_secret.setOnClickListener(listener);
        ll_set_commit_idea.setOnClickListener(listener);
        ll_set_about_us.setOnClickListener(listener);
        ll_set_exit.setOnClickListener(listener);
        checkBox.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Identity comparison works because each view is looked up once in initView and the
            // same objects are the ones registered in addListener.
            if (v == ll_set_back) {
                // 返回
                finish();
            } else if (v == ll_set_write_info) {
                // 完善资料
                startActivity(new Intent(mContext, WriteInfoActivity.class));
            } else if (v == ll_set_bank_card) {
                // 我的银行卡
                startActivity(new Intent(mContext, MyBankCardActivity.class));
            } else if (v == ll_set_motify_pwd) {
                // 修改密码
                startActivity(new Intent(mContext, MotifyPassWordActivity.class));
            } else if (v == ll_set_pay_pwd) {
                // 设置支付密码
                if (MyApplication.getUserInfo() != null) {
                    // A paypwd value of 1 opens the reset screen and any other value opens the
                    // set-up screen; with no user info the click does nothing.
                    if (MyApplication.getUserInfo().getPaypwd() == 1) {
                        startActivity(new Intent(mContext, ResetPayPasswordActivity.class));
                    } else {
                        startActivity(new Intent(mContext, PayPasswordActivity.class));
                    }
                }
            } else if (v == ll_set_bind_mobile) {
                // 绑定手机号
                startActivity(new Intent(mContext, VerifyBindMobileActivity.class));
            } else if (v == ll_set_secret) {
                // 安全中心
                Intent intent = new Intent(mContext, WebviewActivity.class);
                // The page to show is passed to WebviewActivity under the path key.
                intent.putExtra("path", WebviewActivity.SET_SECRET);
                startActivity(intent);
            } else if (v == ll_set_commit_idea) {
                // 意见反馈
                startActivity(new Intent(mContext, FeedbackActivity.class));
            } else if (v == ll_set_about_us) {
                // 关于我们
                startActivity(new Intent(mContext, AboutUsActivity.class));
            } else if (v == ll_set_exit) {
                // 退出
                exit();
            } else if (v == checkBox) {
                //消息免扰
                int spanMinutes;
                // A CheckBox toggles itself before the click listener runs, so isChecked already
                // gives the new state.
                if (checkBox.isChecked()) {
                    // 1439 minutes is 23 h 59 min, so starting at 03:00:00 quiet hours last until
                    // 02:59 the next day, the whole day but one minute.
                    spanMinutes = 1439;
                } else {
                    // Turning off writes a 1-minute span instead of clearing quiet hours;
                    // getNotification treats any span of 1 or less as unchecked.
                    spanMinutes = 1;
                }
                LogUtil.e("********", "spanMinutes："+spanMinutes);
                // Both callbacks are empty, so the checkbox keeps the new state whatever the
                // result, and the next onStart reloads it from RongIM.
                RongIM.getInstance().setNotificationQuietHours("03:00:00", spanMinutes, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        }
    };

    /**
     * Cancelling passes a null listener, so it only dismisses the dialog and nothing is changed.
     */
    private void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this);
        builder.setMessage("退出登录后不会删除历史数据，但是会重新启动程序。");
        builder.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //上传银行卡的 flag置为 1
                FragmentSendBusiness.upload_card = 1;

                // 退出融云
                RongIM.getInstance().logout();
                // The login_info preferences keep the username but store an empty smg_token, so
                // after the restart the name is still saved while the token is blank.
                Map<String, String> params = new HashMap<>();
                params.put("username", MyApplication.getUserInfo().getUsername());
                params.put("smg_token", "");
                SharePreferenceUtil.saveSharePreferenceFile(mContext, "login_info", params);
                Intent intent = new Intent(MyApplication.getInstance(), WelcomeActivity.class);
                LogUtil.e("********", "主启动：" + getPackageName());
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
                PendingIntent restartIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
                // The alarm starts WelcomeActivity 500 ms from now on the wall clock, after the
                // process below has been killed; without it the app would just close.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent);
                // 结束进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).show();
    }
}
