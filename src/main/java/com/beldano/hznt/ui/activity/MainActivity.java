/*
 * Hosts the app's main screen: five bottom-tab fragments are added once and then switched by
 * hiding the current one and showing the chosen one, while the bottom icons and labels follow
 * currentTabIndex. Every time the activity resumes, it reconnects RongIM for the logged-in user,
 * installs the user and group info providers, asks the server for the latest app version, and
 * registers the user's mobile number with the VOIP service before connecting to it. Server replies
 * for both the version check and the user-info lookups arrive in the shared responses callback,
 * which routes each one by the request code sent with it. Pressing back twice within two seconds
 * sends the app to the home screen instead of closing it.
 */
package com.beldano.hznt.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.myutil.entity.ApkUpdate;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.domain.User;
import com.beldano.hznt.services.MyService;
import com.beldano.hznt.ui.activity.appupdate.AppUpdate;
import com.beldano.hznt.ui.activity.login.activity.LoginActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginUserEntity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.fragment.BookFragment;
import com.beldano.hznt.ui.fragment.FragmentFind;
import com.beldano.hznt.ui.fragment.FragmentMyInfo;
import com.beldano.hznt.ui.fragment.FragmentSendBusiness;
import com.beldano.hznt.ui.fragment.FragmentSwop;
import com.beldano.hznt.utils.ImageUrl;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.liveshow.RoomChatKit;
import com.beldano.myutil.system.common.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.renroza.application.Init;
import com.renroza.tool.StringUtils;
import com.draronia.sdk.bean.LoginBean;
import com.draronia.sdk.tools.HttpTools;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.util.ArrayList;
import java.util.List;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 类的说明：主页面
 */
public class MainActivity extends BaseActivity {
    /**
     * Created and registered with APP_ID by initWeiXin during onCreate, so it is null until
     * onCreate has run.
     */
    public IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * imageViews, textViews and fragments are index-aligned: position i in each belongs to the
     * same tab, and onTabClicked indexes all three with one number from 0 to 4.
     */
    private ImageView[] imageViews;
    private TextView[] textViews;
    private android.support.v4.app.Fragment[] fragments;//五个fragment
    private FragmentSendBusiness sendBusiness;
    private BookFragment bookFragment;
    private FragmentFind find;//发现
    private FragmentSwop swop;
    private FragmentMyInfo info;//我的
    /**
     * Set by onTabClicked from the clicked view id; an id that matches no case leaves the previous
     * value, so that click reselects the last tab.
     */
    private int index;//选中fragment的index

    /**
     * Starts at 0 to match initView, which shows sendBusiness and highlights the first icon and
     * label.
     */
    private int currentTabIndex;//当前fragment的index
    private View view;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime = 0;
    public static int isType = 0;
    public static int img_position = 1000;//图片的下标
    /** VOIP回拨时来电显示的号码，人脉页把它们存入手机通讯录；服务器未下发时为空 */
    public static List<String> voip_phone_list = new ArrayList<String>();
    /** 登录后申请的权限：通讯录、定位 */
    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initWeiXin();
        // The call client is checked before use, and when it is null the 720p video profile is
        // simply not set.
        if (RongCallClient.getInstance() != null) {
            RongCallClient.getInstance().setVideoProfile(RongCallCommon.CallVideoProfile.VIDEO_PROFILE_720P);
        }
        RongIM.getInstance().enableUnreadMessageIcon(true);
        RongIM.getInstance().enableNewComingMessageIcon(true);
        showTestDialog();
    }

    /**
     * VOIP登录连接
     */
    private void VOIPConnect() {
        String phone = MyApplication.getUserInfo().getMobile();
        LogUtil.e("********当前的手机号码",phone);
        Init.getHttpTools();
        // The result comes back as a Message on a Handler created on the calling (main) thread:
        // what 0 carries a LoginBean and what 1 carries an error object.
        HttpTools.Register(phone, Init.appId, Init.secretId, new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 0: /* 获取token成功 */
                            LoginBean loginBean = (LoginBean)msg.obj;
                            String code = loginBean.getCode();
                            // Codes "0" and "2" both count as success; any other code, including
                            // "1", saves nothing and does not connect.
                            if (!code.equals("0") && !code.equals("2")) {
                                if (code.equals("1")) {
                                    if (!StringUtils.isEmpty(loginBean.getMessage())){

                                    }
                                }
                            } else {
                                // The token, client number and phone are stored in Init before
                                // connecting, because UCSManager.connect reads the token back
                                // through Init.getLoginToken.
                                Init.setLoginToken(loginBean.getLoginToken());
                                Init.setclientNumber(loginBean.getClientNumber());
                                Init.setFirst_start_flag(false);
                                Init.setPhone(phone);//登录成功后保存使用的手机号码
                                LogUtil.e("*********","获取VOIP_token成功");
                                UCSManager.connect(Init.getLoginToken(), new ILoginListener() {
                                    @Override
                                    public void onLogin(UcsReason reason) {
                                        if (reason.getReason() == 300107) {  /* 300107表示成功 */
                                            LogUtil.e("************","连接VOIP服务器成功");
                                        } else {
                                            LogUtil.e("************","连接VOIP服务器失败");
                                        }
                                    }
                                });
                            }
                            break;
                        case 1:
                            LogUtil.e("************","连接获取token失败，msg："+msg.obj.toString());
                            break;
                    }
                }catch (Exception e){}
                super.handleMessage(msg);
            }
        });
    }

    private void initView()
    {
        //底部图标
        imageViews = new ImageView[5];
        imageViews[0] = ((ImageView) findViewById(R.id.iv_send_business));
        imageViews[1] = ((ImageView) findViewById(R.id.iv_book));
        imageViews[2] = ((ImageView) findViewById(R.id.iv_find));//发现
        imageViews[3] = ((ImageView) findViewById(R.id.iv_data_update));
        imageViews[4] = ((ImageView) findViewById(R.id.iv_my_info));//我的
        imageViews[0].setSelected(true);
        //底部TextView
        textViews = new TextView[5];
        textViews[0] = ((TextView) findViewById(R.id.send_business));
        textViews[1] = ((TextView) findViewById(R.id.tv_book));
        textViews[2] = ((TextView) findViewById(R.id.find));
        textViews[3] = ((TextView) findViewById(R.id.data_update));
        textViews[4] = ((TextView) findViewById(R.id.my_info));
        textViews[0].setTextColor(0xFF35BAFF);
        //fragment
        sendBusiness = new FragmentSendBusiness();
        bookFragment = new BookFragment();
        find = new FragmentFind();
        swop = new FragmentSwop();
        info = new FragmentMyInfo();
        fragments = new android.support.v4.app.Fragment[]{
                 sendBusiness,bookFragment,find,swop,info
        };
        // All five fragments are added in one transaction and all but sendBusiness are hidden, so
        // in the normal case a tab switch only hides one fragment and shows another.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, sendBusiness)
                .add(R.id.fragment_container, bookFragment)
                .add(R.id.fragment_container, find)
                .add(R.id.fragment_container, swop)
                .add(R.id.fragment_container, info)
                .hide(bookFragment)
                .hide(find)
                .hide(swop)
                .hide(info)
                .show(sendBusiness).commit();

    }

    private void initWeiXin()
    {
        // The true argument asks the WeChat SDK to check the app signature when it is called.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * button点击事件
     *
     * @param view
     */
    public void onTabClicked(View view) {
        // Maps the clicked view id to a tab index; tab 2 also calls find.Get() on every click, and
        // tab 4 sets the static FragmentMyInfo.isUpdateMyInfo flag before the fragment is shown.
        switch (view.getId()) {
            case R.id.re_weixin://发送商务

                index = 0;
                break;
            case R.id.my_book://通讯录

                index = 1;
                break;
            case R.id.re_contact_list:

                index = 2;
                find.Get();
                break;
            case R.id.re_find:

                index = 3;
                break;
            case R.id.re_profile:

                index = 4;
                FragmentMyInfo.isUpdateMyInfo=true;
                break;
        }

        // The transaction runs only when the tab changes; clicking the current tab skips it but
        // still re-applies the highlight below.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // The old tab is cleared before the new one is set, so when index equals currentTabIndex
        // the same icon ends up selected. For example, with currentTabIndex 0, clicking re_find
        // sets index 3, hides sendBusiness, shows swop, greys icon 0, colours icon 3 blue and
        // stores 3.
        imageViews[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        imageViews[index].setSelected(true);
        textViews[currentTabIndex].setTextColor(0xFF999999);
        textViews[index].setTextColor((0xFF35BAFF));
        currentTabIndex = index;
    }

    /**
     * 切换到第index个tab(0发送商务 1通讯录 2发现 3换思维 4我的)，效果同点击底部按钮；推送打开时使用
     */
    public void changeTab(int index) {
        // These ids are in the same order as the cases in onTabClicked, and the switch goes
        // through onTabClicked so the fragment and the highlight stay in step.
        int[] tabIds = {R.id.re_weixin, R.id.my_book, R.id.re_contact_list, R.id.re_find, R.id.re_profile};
        // Out-of-range values such as -1 or 5 are ignored.
        if (index < 0 || index >= tabIds.length) {
            return;
        }
        View tab = findViewById(tabIds[index]);
        // If the layout has no view with that id, nothing changes.
        if (tab != null) {
            onTabClicked(tab);
        }
    }

    /**
     * 重写返回键方法
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a first press at 10000 ms shows the toast and stores 10000; a second
            // press at 11500 ms is 1500 ms later, which is not over 2000, so it goes home.
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit), Toast.LENGTH_SHORT ).show();
                exitTime = System.currentTimeMillis();
            } else {
                // moveTaskToBack(false) moves the task only when this activity is the task root,
                // so the home intent is also sent to bring up the launcher either way; the
                // activity is not finished.
                moveTaskToBack(false);
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);

            }
            // Consuming the back key stops the default handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //启动服务
        Intent intent = new Intent(MainActivity.this, MyService.class);
        // Runs on every onStart; when MyService is already running, startService only delivers
        // another start request to it.
        startService(intent);
    }

    @Override
    protected void onResume() {
        // All four steps repeat on every resume, for example on return from another screen, so the
        // chat connection, the user info, the version check and the VOIP connection are all redone
        // each time.
        super.onResume();
        //登录融云
        loginRongYun();
        setRongUserInfo();
        //检查版本更新
        checkAppVersion();
        VOIPConnect();
    }

    /**
     * 检查app版本更新
     */
    private void checkAppVersion() {
        // The request code passed here is the request type that onResponse switches on to route
        // the reply to updateApk.
        VolleyManager.volleyGet(UrlEntity.CHECT_APP_VERSION, VolleyManager.getMap("app_type", "1"), responses, HttpRequestCode.CHECT_APP_VERSION);
    }

    /**
     * 设置融云当前用户信息及信息提供者
     */
    private void setRongUserInfo() {
        //设置当前用户信息
        LoginUserEntity loginUserEntity = MyApplication.getUserInfo();
        if(loginUserEntity != null){
            String RongUserId = loginUserEntity.getRong_id();
            String RongUserName = loginUserEntity.getNickname();
            String RongHeaderPic = loginUserEntity.getHead_pic();
            // An empty picture is replaced with "" so that Uri.parse always gets a non-null
            // string.
            if(TextUtils.isEmpty(RongHeaderPic)){
                RongHeaderPic = "";
            }
            RongIM.getInstance().setCurrentUserInfo(new UserInfo(RongUserId,RongUserName, Uri.parse(RongHeaderPic)));
            // Makes outgoing messages carry the current user's info.
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }
        //设置信息提供者
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            //当融云系统需要显示用户信息的时候会调用，结果通过请求返回后刷新缓存
            @Override
            public UserInfo getUserInfo(String userId) {
                LogUtil.e("*********融云要查询个人用户信息", "getUserInfo");
                // The lookup is asynchronous: null is returned now, and the reply comes back to
                // responses with type USER_INFO, which pushes the result into the RongIM cache through
                // refreshUserInfoCache. The true flag lets RongIM cache what is returned.
                VolleyManager.volleyPost(UrlEntity.USER_INFO, VolleyManager.getMap("user_id", userId), responses, HttpRequestCode.USER_INFO);
                return null;
            }
        }, true);

        // The group provider only logs and returns null, so no group info is supplied from here.
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            //当融云系统需要显示群组信息的时候会调用
            @Override
            public Group getGroupInfo(String s) {
                LogUtil.e("*********融云要查询群组信息", "setGroupInfoProvider");
                return null;
            }
        }, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so Umeng share and login flows that return through this
        // activity can finish.
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
    }

    /**
     * Shared by checkAppVersion and the user-info provider; the type argument is the request code
     * given to each call and picks the branch.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int type) {
            // Exceptions from parsing or from a missing data field are caught and ignored, and
            // onErrorResponse does nothing, so a failed lookup leaves the RongIM cache unchanged.
            try {
                switch (type) {
                    case HttpRequestCode.USER_INFO:
                        User user = JsonManager.parseJson(response, User.class);
                        if (user != null && user.getCode() == 200) {
                            User.UserInfo userInfo = user.getData().user_info;
                            if (userInfo != null) {
                                // The cache entry is keyed by the rong_id in the reply, not by the
                                // userId that RongIM asked for.
                                String rong_id = userInfo.rong_id;
                                LogUtil.e("MainActivity","rong_id"+userInfo.rong_id);
                                LogUtil.e("MainActivity","user"+userInfo.user_id);
                                // The nickname is used when it is non-empty; otherwise the
                                // username is used.
                                String name;
                                if (!TextUtils.isEmpty(userInfo.nickname)) {
                                    name = userInfo.nickname;
                                } else {
                                    if (!TextUtils.isEmpty(userInfo.nickname)) {
                                        name = userInfo.nickname;
                                    } else {
                                        name = userInfo.username;
                                    }
                                }
                                String head_pic_path = ImageUrl.getUrl(userInfo.head_pic_path);
                                UserInfo rongUser = new UserInfo(rong_id, name, Uri.parse(head_pic_path));
                                // Pushes the fetched user into RongIM, which filled the display
                                // after getUserInfo returned null.
                                RongIM.getInstance().refreshUserInfoCache(rongUser);
                            }
                        }
                        break;
                    case HttpRequestCode.CHECT_APP_VERSION://检查应用更新
                        updateApk(response);
                        break;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int type) {

        }
    };

    /**
     * Runs only for CHECT_APP_VERSION replies; nothing happens unless the code is 200 and the
     * server version is newer than the local one.
     */
    private void updateApk(String response) {
        ApkUpdate apkUpdate = JsonManager.parseJson(response, ApkUpdate.class);

        if (apkUpdate != null && apkUpdate.getCode() == 200) {
            //获取服务端的版本信息
            String strServerVersion = apkUpdate.getData().app_version.app_version;
            String appLocalVersion = MyApplication.getAppVersion();
            //判断是否需要更新
            if (compareVersion(strServerVersion, appLocalVersion) > 0) {
                // A force_update of 1 opens AppUpdate straight away with no way to cancel; any
                // other value shows a dialog that can be dismissed.
                if (apkUpdate.getData().app_version.force_update == 1) {
                    //强制更新
                    Intent intent = new Intent(MyApplication.getInstance(), AppUpdate.class);
                    intent.putExtra("update_info", apkUpdate.getData().app_version.update_info);
                    intent.putExtra("down_url", apkUpdate.getData().app_version.down_url);
                    startActivity(intent);
                } else {
                    //弹出更新对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("有新的版本");
                    final String[] versionInfos = new String[]{"更新内容：" + apkUpdate.getData().app_version.update_info};
                    builder.setItems(versionInfos, null);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button starts AppUpdate with the same two extras as the
                            // forced path.
                            Intent intent = new Intent(MyApplication.getInstance(), AppUpdate.class);
                            intent.putExtra("update_info", apkUpdate.getData().app_version.update_info);
                            intent.putExtra("down_url", apkUpdate.getData().app_version.down_url);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    //逐段比较版本号，返回正数表示a较新
    private int compareVersion(String a, String b) {
        // Parts are split on a literal dot and compared as integers, so "1.10" is newer than
        // "1.9". A missing part counts as 0, so "2.0.1" against "2.0" returns 1 at the third part,
        // and "1.2" equals "1.2.0".
        String[] pa = a.split("[.]");
        String[] pb = b.split("[.]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A non-numeric part throws NumberFormatException, which reaches the catch in
            // onResponse, and the check is dropped.
            int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    //去掉末尾的小数点
    private String subZeroAndDot(String s) {
        // Removes one trailing dot only: "1.2." becomes "1.2", but "1.2.." becomes "1.2.".
        return s.replaceAll("[.]$", "");
    }

    /**
     * Builds the current user from the stored login data, hands it to RoomChatKit, and connects
     * RongIM with the stored token.
     */
    private void loginRongYun() {
        LoginUserEntity loginUserEntity = MyApplication.getUserInfo();
        String rong_id = loginUserEntity.getRong_id();
        String rong_token = loginUserEntity.getRong_token();
        String head_pic = loginUserEntity.getHead_pic();
        head_pic = ImageUrl.getUrl(head_pic);
        LogUtil.e("LoginActivity", "头像url：" + head_pic);
        String nick = loginUserEntity.getNickname();
        // Only an empty nickname falls back to the username; a null nickname stays null.
        if (nick!=null&& nick.equals("")) {
            nick = loginUserEntity.getUsername();
        }
        Uri uri = Uri.parse(head_pic);
        UserInfo userInfo = new UserInfo(rong_id, nick, uri);
        RoomChatKit.setCurrentUser(userInfo);
        // Only a bad token gets a response: a toast and a LoginActivity launch, with this activity
        // left in place. Success and other errors are ignored.
        RongIM.connect(rong_token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                try {
                    ToastUtils.makeShortMessage("检测到帐号异常，需要重新登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
    private void showTestDialog()
    {



    }
}
