/*
 * Base Application for the shared library layer. onCreate stores the running instance in a static
 * field that every static accessor here depends on, so they only work after the application has
 * been created. It also lazily builds a main-thread Handler and the xUtils database, caches the
 * parsed login user until its stored JSON changes, and fills common request parameters.
 */
package com.beldano.myutil;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.beldano.myutil.entity.LoginUserEntity;
import com.beldano.myutil.request.parse.ParseJsonEntity;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.lidroid.xutils.DbUtils;
import com.renroza.application.Init;

import java.util.Map;

/**
 * myutil 层的 Application 基类：应用的 Application 继承它，库里的代码通过它取得
 * 应用实例、主线程 Handler、登录用户信息和公共请求参数。
 */
public class MyAPP extends MultiDexApplication {

    // 是否处于测试版本,正式方式请改为false
    public static final boolean TEST_VERSION = false;

    /**
     * Used both as the preferences file name and as the key inside it.
     */
    public static final String USER_INFO_FILE_NAME = "user_info";

    /**
     * Set only in onCreate; static methods that use it fail or return defaults before that point.
     */
    private static MyAPP instance;
    private static Handler handler;

    /**
     * 客服电话
     */
    public String custom_phone_1 = "";

    /**
     * Only written here; this class has no getter for it.
     */
    private String commucatioinId = "";

    private DbUtils mDbUtils;

    // 缓存已解析的用户信息，存储内容变化时重新解析
    private static String userInfoJson;
    /**
     * Paired with userInfoJson: the parsed object is valid only for that exact stored string.
     */
    private static LoginUserEntity userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyAPP getInstance() {
        return instance;
    }

    /**
     * 主线程 Handler
     */
    public static synchronized Handler getHandler() {
        // Created on first use and bound to the main looper, so posted work always runs on the UI
        // thread whichever thread asked.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 栈顶 activity，由应用的 Application 记录并覆盖
     */
    public Activity getTopActivity() {
        // Always null in this class; only a subclass that tracks activities returns a real one.
        return null;
    }

    /**
     * 本地数据库（通话记录、群组、联系人等）
     */
    public synchronized DbUtils getmDbUtils() {
        if (mDbUtils == null) {
            // Opened once and reused; synchronized so two threads cannot create it at the same
            // time.
            mDbUtils = DbUtils.create(this, "myutil_xutils.db");
        }
        return mDbUtils;
    }

    /**
     * 系统通知管理
     */
    public static NotificationManager getNotificationManager() {
        return (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 保存绑定手机时服务端下发的验证码，校验页面从 Init.getValidateCode() 读取
     */
    public void setValidateCode(String code) {
        Init.setValidateCode(code);
    }

    public void setCommucatioinId(String commucatioinId) {
        this.commucatioinId = commucatioinId;
    }

    /**
     * 本地保存的登录用户信息（应用登录后写入 user_info），未登录时为 null
     */
    public static synchronized LoginUserEntity getUserInfo() {
        // Before the application is created there is nothing to read from, so it reports no user.
        if (instance == null) {
            return null;
        }
        String result = SharePreferenceUtil.getSharePreferenceData(instance, USER_INFO_FILE_NAME, USER_INFO_FILE_NAME);
        // An empty stored value clears the cache, so a logout is seen on the next call.
        if (TextUtils.isEmpty(result)) {
            userInfoJson = null;
            userInfo = null;
        } else if (!result.equals(userInfoJson)) {
            userInfo = ParseJsonEntity.parseJson(result, LoginUserEntity.class);
            userInfoJson = result;
        }
        return userInfo;
    }

    public static String getAppVersion() {
        // Stays "1" if the package lookup fails.
        String version = "1";
        try {
            PackageManager packageManager = instance.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(instance.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 公共请求参数，写入并返回传入的 map
     */
    public static Map<String, String> getCommonParamMap(Map<String, String> map) {
        // Writes into the caller's map, replacing any existing entries with these keys, and
        // returns the same map so calls can be chained.
        map.put("app_id", "1");
        map.put("app_version", getAppVersion());
        map.put("sdk_version", "1.0");
        map.put("plat", "android");
        map.put("key", "");
        return map;
    }
}
